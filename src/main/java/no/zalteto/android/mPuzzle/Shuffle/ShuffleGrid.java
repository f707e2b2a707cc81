/*
 * Shuffle grid holding cell values plus a target sum for each row and column. Sums start as an
 * even split from InitData, and StringToSums can replace them from a space-separated string. Cells
 * round-trip through a fixed-width digit string whose width is the digit count of rsize*csize.
 * Init recounts the filled cells and raises the highest sum, and the two count getters call it
 * first.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import no.zalteto.puzzle.common.Grid;

public class ShuffleGrid extends Grid implements Cloneable {
	/**
	 * One sum per row in sumr and one per column in sumc.
	 */
	public int[] sumr, sumc;
	
	/**
	 * startcount and numbersingrid are both set by Init to the number of non-zero cells.
	 */
	private int startcount = 0;
	private int numbersingrid = 0;
	private int numlength = 0;
	/**
	 * Largest sum seen so far; Init and StringToSums only ever raise it.
	 */
	private int highestnumber = 0;

	@Override
	public int GetNumbersLeft() { return 0; }
	@Override
	public int GetNumberCount() { return rsize*csize; }
	@Override
	public int GetCSize() { return csize; }
	@Override
	public int GetRSize() { return rsize; }
	/**
	 * Default sums split 1+...+n evenly. For 3x3: 45 in total, so 15 per row and per column. For
	 * 2x3: 21 in total, rows 21/2=10 after integer truncation, columns 21/3=7.
	 */
	public void InitData() {
		sumr = new int[rsize];
		sumc = new int[csize];
		int sum = 0;
		for (int i = 1; i <= GetNumberCount(); i++)
			sum += i;
		for (int i = 0; i < rsize; i++)
			sumr[i] = sum/rsize;
		for (int i = 0; i < csize; i++)
			sumc[i] = sum/csize;
	}
	public void ClearData() {
		for (int c = 0; c < csize; c++) {
    		for (int r = 0; r < rsize; r++) {
        		grid[r][c] = 0;
    		}
		}
	}
	/**
	 * Sizes are set before grid and InitData use them; InitData then allocates the sum arrays.
	 */
	public ShuffleGrid(int sr, int sc) {
		super(sr,sc);
		rsize = sr;
		csize = sc;
		grid = new int[rsize][csize];
	    InitData();
	    ClearData();
	}
	public ShuffleGrid(int s) {
		super(s,s);
		rsize = s;
		csize = s;
		grid = new int[rsize][csize];
	    InitData();
	    ClearData();
	}
	/**
	 * Both counters are reset and recounted, but highestnumber is not reset, so it keeps any
	 * larger value found earlier.
	 */
	public void Init() {
		startcount = 0;
		numbersingrid = 0;
		for (int c = 0; c < csize; c++) {
    		for (int r = 0; r < rsize; r++) {
    			if (grid[r][c] != 0) {
    				startcount++;
    				numbersingrid++;
    			}
    		}
		}
		
		for (int i = 0; i < rsize; i++)
			if (highestnumber < sumr[i])
				highestnumber = sumr[i];
		for (int i = 0; i < csize; i++)
			if (highestnumber < sumc[i])
				highestnumber = sumc[i];
	}
	public int GetNumbersInGrid() {
		Init();
		return numbersingrid;
	}
	public int GetStartcount() {
		Init();
		return startcount;
	}
	@Override
	public int Get(int r, int c) {
		return grid[r][c];
	}
	@Override
	public void Set(int r, int c, int value) {
		if (grid[r][c] == 0)
			numbersingrid++;
		grid[r][c] = value;
	}

	public int GetSumr(int r) {
		return sumr[r];
	}
	public int GetSumc(int c) {
		return sumc[c];
	}
	@Override
	public Object clone() {
		try {
			// After super.clone, grid, sumr and sumc are replaced by fresh arrays, so edits to the
			// copy do not reach this grid.
			ShuffleGrid yourCopy = (ShuffleGrid)super.clone();
			int[][] copygrid = new int[rsize][csize];
			int[] copysumr = new int[sumr.length];
			int[] copysumc = new int[sumc.length];
			for (int c = 0; c < csize; c++)
				for (int r = 0; r < rsize; r++)
					copygrid[r][c] = grid[r][c];
			for (int r = 0; r < rsize; r++)
				copysumr[r] = sumr[r];
			for (int c = 0; c < csize; c++)
				copysumc[c] = sumc[c];
			yourCopy.grid = copygrid;
			yourCopy.sumr = copysumr;
			yourCopy.sumc = copysumc;
			return yourCopy;
		}
	    catch (Exception e)
	    {
	        throw new Error("This should never happen!");
	    }
	}
	@Override
	public void StringToGrid(String str) {
		// For example, a 3x3 grid has count 9, width 1 and expects 9 characters, and a 4x4 grid
		// has count 16, width 2 and expects 32 characters. A string of any other length leaves the
		// grid unchanged.
		int numlength = Integer.toString(GetNumberCount()).length();
		if (str.length() == (csize*rsize)*numlength) {
	    	for (int r = 0; r < rsize; r++) {
	    		for (int c = 0; c < csize; c++) {
	    			int pos = (r*csize+c)*numlength;
	    			grid[r][c] = Integer.parseInt(str.substring(pos, pos+numlength));
	    		}
	    	}
		}
	}
	@Override
	public void StringToGridLong(String str) {
		//Long format is not implemented
	}
	@Override
	public String GridToString() {
		String result = "";
    	for (int r = 0; r < rsize; r++)
    		for (int c = 0; c < csize; c++)
    			result += ConvertNumber(grid[r][c]);
    	return result;
	}
	@Override
	public String GridToStringLong() {
		//Long format is not implemented
		return null;
	}
	/**
	 * Row sums come first and then column sums, each followed by a space. StringToSums reads them
	 * in the same order, so a 2x2 grid with all sums 5 gives "5 5 5 5 ".
	 */
	public String SumsToString() {
		String result = "";
    	for (int r = 0; r < rsize; r++)
    		result += sumr[r] + " ";
    	for (int c = 0; c < csize; c++)
    		result += sumc[c]  + " ";
    	return result;
	}
	
	public void StringToSums(String sums) {
    	// String.split drops the trailing empty token. Fewer than rsize+csize tokens throws
    	// ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException.
    	String[] sum = sums.split(" ");
    	int pos = 0;
		for (int r = 0; r < rsize; r++) {
    		sumr[r] = Integer.parseInt(sum[pos++]);
    		if (sumr[r] > highestnumber)
    			highestnumber = sumr[r]; 
    	}
    	for (int c = 0; c < csize; c++) {
    		sumc[c] = Integer.parseInt(sum[pos++]);
    		if (sumc[c] > highestnumber)
    			highestnumber = sumc[c];
    	}
    }
	public int GetNumberLength() {
		// Cached after the first call; 0 means not yet computed.
		if (numlength == 0)
			numlength = Integer.toString(GetNumberCount()).length();
    	return numlength;
    }
	public String ConvertNumber(int num) {
    	String result = "";
    	int numlength = GetNumberLength();
    	int numl = Integer.toString(num).length();
    	// Pads with leading zeros up to the width; a number already as long as the width, or
    	// longer, gets none.
    	for (int i = numl; i < numlength; i++)
    		result += "0";
    	result += Integer.toString(num);
    	return result;
    }
	@Override
	public int getHighestNumberInGrid() {
		return highestnumber;
	}
}
