/*
 * Holds a rows-by-columns char grid and a boolean safe mask marking cells covered by placed words.
 * It also keeps a table from each placed word to its end coordinates. SetWord reads the word from
 * the letters on a straight line, so letters must be loaded before words are set. Other methods
 * turn the grid, a row, a column or a diagonal into a string, list cells in one of eight
 * directions, and print to the console.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Grid;

public class WordSearchGrid extends Grid implements Cloneable {
	public boolean[][] safe;
	public final static int R = 0;
	public final static int C = 1;
	/**
	 * Keys are the words as read from the grid, and values are {r1,c1,r2,c2}. Setting the same
	 * word again replaces its entry. Hashtable key order is not fixed, so word lists come out in
	 * no set order.
	 */
	private Hashtable<String,Integer[]> usedwords = null;
	public int rsize,csize;
	public char[][] grid;
		
	public WordSearchGrid(int r,int c) {
		super(r,c);
		Init(r,c);		
	}
	
	/**
	 * Init replaces the letters, safe flags and word table; new letters are char 0 and new flags
	 * are false.
	 */
	public void Init(int r,int c)
	{		
		rsize = r;
		csize = c;
		grid = new char[r][c];
		safe = Functions.GetBooleanList(r, c, false);
		usedwords = new Hashtable<String,Integer[]>();
	}
	
	public Object clone()
	{
		try {
			WordSearchGrid copy = (WordSearchGrid)super.clone();
			// Init gives the copy new arrays and an empty word table. Letters and safe flags are
			// then copied cell by cell, but placed words are not.
			copy.Init(rsize,csize);
			for (int r=0;r<rsize;r++)
				for (int c=0;c<csize;c++)
				{
					copy.grid[r][c] = grid[r][c];
					copy.safe[r][c] = safe[r][c];
				}
			return copy;
		}catch (Exception e) {
			throw new Error("This should never happen!");
		}
	}
	
	public int GetCSize() {
			return csize;
	}

	public int GetRSize() {
		return rsize;
	}
	
	public void Print() {
		for (int r=0;r<rsize;r++) {
			for (int c=0;c<csize;c++) {
				System.out.print(grid[r][c]+" ");
				System.out.print(" ");
			}
			System.out.println();		
		}
	}

	public void PrintWithSafe() {

		for (int r=0;r<rsize;r++)
		{
			for (int c=0;c<csize;c++)
			{
				System.out.print(grid[r][c]);
				if (safe[r][c])
					System.out.print("* ");
				else
					System.out.print("  ");
				System.out.print(" ");
			}
			System.out.println();		
		}


	}
	
	@Override
	public void StringToGrid(String str) {
		int pos = 0;
		for (int r=0;r<rsize;r++)
			for (int c=0; c<csize;c++)
				grid[r][c] = str.charAt(pos++);
	}
	
	
	public String GridToStringLong()
	{
		return null;
	}
	
	public void StringToGridLong(String s)
	{
	}
	

	/**
	 * Writes the same row-by-row order that StringToGrid reads.
	 */
	public String GridToString()
	{
		String result = "";
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++)
				result +=grid[r][c];
		return result;
	}

	public String rowToString(int r) {
		String result = "";
		for (int c=0;c<csize;c++)
			result +=grid[r][c];
		return result;
	}
	
	public String columnToString(int c) {
		String result = "";
		for (int r=0;r<rsize;r++)
			result +=grid[r][c];
		return result;
	}
	
	/**
	 * Walks up and to the right from (rstart,0) until the row drops below 0 or the column reaches
	 * csize. Example: rstart 2 reads (2,0), (1,1), (0,2).
	 */
	public String rowUpToString(int rstart) {
		String result = "";
		for (int c=0,r=rstart;r >= 0;c++,r--)
			if (c == csize)
				break;			
			else				
				result += grid[r][c];	
		return result;
	}
	
	public String columnUpToString(int cstart) {
		String result = "";
		// Starts on the bottom row at column cstart and walks up and to the right.
		for (int r=rsize-1,c=cstart;c < csize;c++,r--)
			if (r == -1)
				break;			
			else
				result +=grid[r][c];
		return result;
	}
	
	public String columnDownToString(int cstart) {
		String result = "";
		// Starts on the top row at column cstart and walks down and to the right.
		for (int r=0,c=cstart;c < csize;r++,c++)
			if (r == rsize)
				break;			
			else
				result +=grid[r][c];
		return result;
	}
	
	public String rowDownToString(int rstart) {
		String result = "";
		// Starts at (rstart,0) and walks down and to the right.
		for (int c=0,r=rstart;r < rsize;c++,r++)
			if (c == csize)
				break;			
			else
				result +=grid[r][c];
		return result;
	}
	
	//Get a list of cells indexes. (r,c,r,c,...)
	public List<Integer> GetCells(int r,int c,int rot,int length) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i=0;i < length;i++) {
			result.add(r);
			result.add(c);
			switch (rot)
			{
				case 0:c++;break;
				case 1:c++;r++;break;
				case 2:r++;break;
				case 3:r++;c--;break;
				case 4:c--;break;
				case 5:r--;c--;break;
				case 6:r--;break;
				case 7:r--;c++;break;
			}
			
			if (i < length - 1 && (r < 0 || c < 0 || r >= rsize || c >= csize))
				return null;
		}
		return result;
	}
	
	public int getUsedProcent() {
		int result = 0;
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++)
				if (safe[r][c])
					result++;
		
		// Percent of cells marked safe, with integer division truncating: 1 of 3 gives 33. A
		// 0-cell grid throws ArithmeticException.
		return (result*100/(rsize*csize));
	}
	
		
	public Integer[] getCoordsForWord(String word) {
		return usedwords.get(word);
	}
	
	public List<String> getInsertedWords() {
		List<String> result = new ArrayList<String>();
		Enumeration<String> en = usedwords.keys();	
		while (en.hasMoreElements()) {
			String word = en.nextElement();
			result.add(word);
		}
		return result;
	}
	
	public void PrintWords() {
		Enumeration<String> en = usedwords.keys();
		while (en.hasMoreElements()) {
			String word = en.nextElement();
			Integer[] coords = usedwords.get(word);
			System.out.println(word+" R"+coords[0]+"C"+coords[1]+" R"+coords[2]+"C"+coords[3]);
		}
	}
	
	public int GetNumbersLeft()
	{
		return 0;
	}
	
	public int GetNumberCount()
	{
		return 0;
	}
	
	public void fillDummy() {
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++)
				grid[r][c] = 'A';
	}
	
	/**
	 * Writes only the end coordinates, as r1:c1:r2:c2 joined by ";", which is the format
	 * StringToUsedWords reads; words are rebuilt from the letters on load.
	 */
	public String UsedWordsToString() {
		String result = "";
		Enumeration<String> en = usedwords.keys();	
		while (en.hasMoreElements()) {
			String word = en.nextElement();
			Integer[] coords = usedwords.get(word);
			if (result.length() > 0)
				result += ";";
			result += coords[0]+":"+coords[1]+":"+coords[2]+":"+coords[3];
		}
		return result;
	}
	
	public void StringToUsedWords(String words) {
		StringTokenizer elems = new StringTokenizer(words,";");
		while (elems.hasMoreElements()) {
			String elem = elems.nextToken();
			// Each entry needs four integers. Otherwise StringTokenizer throws
			// NoSuchElementException or parseInt throws NumberFormatException.
			StringTokenizer subelems = new StringTokenizer(elem,":");
			int r1 = Integer.parseInt(subelems.nextToken());
			int c1 = Integer.parseInt(subelems.nextToken());
			int r2 = Integer.parseInt(subelems.nextToken());
			int c2 = Integer.parseInt(subelems.nextToken());
			SetWord(Cell.get(r1,c1),Cell.get(r2,c2));
		}
	}
	
	/**
	 * Every cell on the line is marked safe. If the endpoints are not on a straight line, no cell
	 * is marked and the word read is empty.
	 */
	public void SetWord(Cell from, Cell to) {
		List<Cell> wordcells = Functions.getCellsOnLine(from, to);
		for (Cell cell : wordcells)
			safe[cell.getR()][cell.getC()] = true;
		usedwords.put(GetWord(from,to),new Integer[] {from.getR(),from.getC(),to.getR(),to.getC()});		
	}
	
	/**
	 * Letters are read in from-to order, so (1,9) to (1,1) reads row 1 from right to left.
	 */
	public String GetWord(Cell from, Cell to) {
		String result = "";
		List<Cell> wordcells = Functions.getCellsOnLine(from, to);
		for (Cell cell: wordcells)
			result +=grid[cell.getR()][cell.getC()];
		return result;
	}
	
	public List<String> GetWords() {
		List<String> words = new ArrayList<String>();
		Enumeration<String> en = usedwords.keys();	
		while (en.hasMoreElements()) {
			String word = en.nextElement();
			words.add(word);
		}
		return words;
	}
	
	/**
	 * Exact, case-sensitive match against the stored words.
	 */
	public boolean hasWord(String word) {
		return usedwords.containsKey(word);
	}
	
	public Integer[] getPositionOfWord(String word) {
		return usedwords.containsKey(word)?usedwords.get(word):null;
	}
	
	public Hashtable<String,Integer[]> getWords() {
		return usedwords;		
	}
	
}
