/*
 * Holds the letter grid, the target word and the player's current path through the cells. A
 * transcode map turns single grid characters into display strings, and both the word and the
 * letters read back from the path go through it, so they compare directly. The path is kept as an
 * ordered coordinate list plus a per-cell flag array, and every method that changes it updates
 * both.
 */
package no.zalteto.android.mPuzzle.Woggle;

import java.util.ArrayList;
import java.util.Hashtable;

import no.zalteto.android.mPuzzle.Common.Functions;
import no.zalteto.puzzle.common.Grid;

/**
 * Contains the logic for the Woggle grid
 */
public class WoggleGrid extends Grid implements Cloneable
{
	char[][] grid;
	private String word;
	private String orgword;
	private Hashtable<String,String> transcode = new Hashtable<String,String>();
	boolean[][] selected;
	ArrayList<int[]> selectedpos;
 
	public WoggleGrid(int sizer, int sizec)
	{ 
		super(sizer, sizec);
		rsize = sizer;
		csize = sizec;
	
		grid = new char[rsize][csize];
		InitPos();
	}
	
	
	public void InitPos()
	{
		selected = Functions.GetBooleanList(rsize, csize, false);
		selectedpos = new ArrayList<int[]>();
	}

	/**
	 * Return grid as a string
	 */
	@Override
	public String GridToString()
	{
		return null;
	}
	
	/**
	 * Return grid as a longstring
	 */
	@Override
	public String GridToStringLong()
	{
		return null;
	}
	
	/**
	 * Set grid from string
	 */
	@Override
	public void StringToGrid(String grid_text)
	{
		// Fills row-major: cell (r, c) takes character r*csize + c, so in a 4 by 4 grid (2,1)
		// takes index 9; a shorter string throws StringIndexOutOfBoundsException.
		for(int r = 0; r < rsize; r++)
			for(int c = 0; c < csize; c++)
			{
				int pos = r*csize + c;
				grid[r][c] = grid_text.charAt(pos);
			}
	}

	/**
	 * Set grid from long string
	 */
	@Override
	public void StringToGridLong(String grid_text)
	{
	}
	
	//Get number count
	@Override
	public int GetNumberCount()
	{
		return 0;
	}
	
	//Check for number complete
	@Override
	public int GetNumbersLeft()
	{
		return 0;
	}
	
	//Clear grid
	public void clear()
	{
		// Drops only the selection; letters, word and transcode stay.
		InitPos();
	}
	
	//Copy the letters and the selection
	@Override
	public Object clone()
	{
		try
    	{
	    	WoggleGrid result = (WoggleGrid)super.clone();
	    	char[][] copygrid = new char[rsize][csize];
	    	boolean[][] copyselected = new boolean[rsize][csize];
	    	ArrayList<int[]> copyselectedpos = new ArrayList<int[]>();
	    	for(int c = 0; c < csize; c++)
	    		for(int r = 0; r < rsize; r++)
	    		{
	    			copygrid[r][c] = grid[r][c];	
	    			copyselected[r][c] = selected[r][c];
	    		}
	    	for(int[] pos : selectedpos)
	    		copyselectedpos.add(new int[] {pos[0],pos[1]});
	    	
	    	result.selectedpos = copyselectedpos;
	    	result.selected = copyselected;
	    	result.grid = copygrid;
	    	return result;
    	}
    	catch (Exception e)
    	{
    		throw new Error("This should never happen!");
    	}
	}

	public String getOrgWord()
	{
		return orgword;
	}
	
	public void setWord(String word)
	{
		// orgword keeps the raw word, while word holds it converted letter by letter, so with
		// Q=QU, QIT becomes QuIT.
		orgword = word;
		this.word = "";
		for(int i = 0; i < word.length(); i++)
			this.word += convert(""+word.charAt(i));
	}
	
	public String getWord()
	{
		return word;
	}

	public void setTranscode(String trans)
	{
		if(trans != null)
		{
			String[] cons = trans.split(" ");
			for(String con : cons)
			{
				String[] co = con.split("=");
				if(co.length == 2)
				{
					// The first character keeps its case and the rest are lowercased, so Q=QU maps
					// Q to Qu; pieces that do not split into exactly two parts on = are skipped.
					String to = co[1].substring(0,1) + co[1].substring(1).toLowerCase();
					transcode.put(co[0], to);
				}
			}
		}
	}
	
	public void moveLastLetter(int[] coord)
	{
		int size = selectedpos.size();
		// Removes from the end back to and including coord: path (0,0),(0,1),(1,1) with coord
		// (0,1) leaves (0,0), and a coord not on the path empties it.
		for(int pos = size-1; pos >= 0; pos--)
		{
			int co[] = selectedpos.get(pos);
			selectedpos.remove(pos);
			selected[co[0]][co[1]] = false;
			if(co[0] == coord[0] && co[1] == coord[1])
				break;
		}
	}
	
	public void addUserLetter(int[] coord)
	{
		selected[coord[0]][coord[1]] = true;
		selectedpos.add(coord);
	}

	public void removeUserLetters()
	{
		InitPos();
	}
	
	public String getUserAnswer()
	{
		String result = "";
		for(int[] pos : selectedpos)
			result += getValue(pos[0],pos[1]);
		return result;
	}
	
	public String getUserAnswerForDB()
	{
		String result = "";
		// Produces space-separated r:c pairs with a trailing space, such as 0:0 0:1 plus a space,
		// which setUserAnswer reads back.
		for(int[] pos : selectedpos)
			result += pos[0] + ":" + pos[1] + " ";
		return result;
	}
	
	public void setUserAnswer(String coords)
	{
		// Appends to the current path rather than replacing it; pieces without exactly one colon
		// are skipped, and a non-numeric part throws NumberFormatException.
		String coord[] = coords.split(" ");
		for(String s : coord)
		{
			String[] pos = s.split(":");
			if(pos.length == 2)
			{
				int r = Integer.parseInt(pos[0]);
				int c = Integer.parseInt(pos[1]);
				addUserLetter(new int[] {r,c});
			}
		}
	}
	
	//Get the value of the character(s)
	public String getValue(int r, int c)
	{
		char letter = grid[r][c];
		return convert(""+letter);
	}
	
	//Convert a character (could be "Q" and become "Qu")
	public String convert(String letter)
	{
		return transcode.containsKey(letter) ? transcode.get(letter) : letter;
	}

}
