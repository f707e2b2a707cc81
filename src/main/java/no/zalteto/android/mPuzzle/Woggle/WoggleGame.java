/*
 * Wraps a WoggleGrid as a Game: it loads a saved puzzle from a database cursor, checks the
 * solution by comparing the converted target word with the converted letters on the selection
 * path, and deep-copies its grids when cloned.
 */
package no.zalteto.android.mPuzzle.Woggle;

import android.content.Context;
import android.database.Cursor;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;

public class WoggleGame extends Game 
{
	//Create an empty puzzle
	public WoggleGame() { }

	public WoggleGame(int sizer, int sizec)
	{
		puzzle = new WoggleGrid(sizer,sizec);
		Init(sizer,sizec);
	}
	
	@Override
	public void populateFromCursor(Cursor c)
	{
		int sizer = c.getInt(c.getColumnIndex("SIZER"));
		int sizec = c.getInt(c.getColumnIndex("SIZEC"));
		
		WoggleGrid puzzle = new WoggleGrid(sizer, sizec);
		//Populate puzzle with the select data
		populateFromCursorStandard(c, puzzle);
		// Transcode must be set before setWord, since setWord converts each letter through it; in
		// the other order a Q in the word would stay Q and never match a Qu cell.
		puzzle.setTranscode(c.getString(c.getColumnIndex("TRANSCODE")));
		puzzle.setWord(c.getString(c.getColumnIndex("WORD")));
		puzzle.setLanguage(c.getString(c.getColumnIndex("LANGUAGE")));

		// Cloned before the saved answer is applied, so userpuzzle has the letters and word but no
		// selection; the saved path goes into puzzle only.
		WoggleGrid userpuzzle = (WoggleGrid)puzzle.clone();
		//Load answer as well
		if(!c.isNull(c.getColumnIndex("USERPUZZLE")))
		{
			String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
			puzzle.setUserAnswer(userp);
		}
		
		this.puzzle = puzzle;
		this.userpuzzle = userpuzzle;
	}
	
	@Override
	public void createEmptyPuzzle(Context context, int mtype, int difflvl, int sizer, int sizec, String lang)
	{
		
	}

	@Override
	public WoggleGrid getPuzzle()
	{
		return (WoggleGrid)puzzle;
	}

	public void setPuzzle(WoggleGrid puzzle)
	{
		this.puzzle = puzzle;
	}

	
	@Override
	public WoggleGrid getSolution()
	{
		return (WoggleGrid)solution;
	}
	
	@Override
	public WoggleGrid getUserPuzzle()
	{
		return (WoggleGrid)userpuzzle;
	}
	
	public void setUserPuzzle(WoggleGrid userpuzzle)
	{
		this.userpuzzle = userpuzzle;
	}
	
	//Return true if the cell is editable
	@Override
	public boolean isEditableCell(Cell cell)
	{
		return true;
	}

	@Override
	public void clearPuzzle()
	{
		getPuzzle().clear();
	}
		
	@Override
	public boolean isSolution()
	{
		// Both sides are converted: with Q=QU, the word QIT is stored as QuIT, and selecting Q, I,
		// T yields Qu+I+T, which matches.
		return getPuzzle().getWord().equals(getPuzzle().getUserAnswer());
	}
	
	@Override
	public Object clone()
	{
		try
    	{
	    	WoggleGame result = (WoggleGame)super.clone();
	    	result.puzzle = (WoggleGrid)puzzle.clone();
	    	result.userpuzzle = (WoggleGrid)userpuzzle.clone();
	    	return result;
    	}
    	catch (Exception e)
    	{
    		// Turns a failed clone into an unchecked Error.
    		throw new Error("This should never happen!");
    	}
	}

	@Override
	public boolean calculateHint(mPuzzleActivity context)
	{
		return false;
	}
	
	
	@Override
	public SolvingMethods getSolvingMethods()
	{
		return new WoggleSolvingMethods();
	}

}
