/*
 * Extends Grid with cage data: boxes maps each cell to a cage index, and the parallel arrays
 * boxmath and boxsum hold each cage's operation code and target. Cell values, targets and
 * operations convert to colon-separated strings and back. StringToGridLong reads a long text form
 * holding sums with operators plus a 1-based cage map, which GridToStringLong writes again. clone
 * gives the copy its own boxmath and boxsum arrays.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.Grid;

public class CalcudokuGrid extends Grid implements Cloneable {
	public static final int MATHPLUS = 0;
	public static final int MATHMINUS = 1;
	public static final int MATHMULTIPLY = 2;
	public static final int MATHDIVIDE = 3;
	/**
	 * Marks a cage that just sets its value; in the long form it is a sum with no operator.
	 */
	public static final int MATHSET = 4;
	
	public int boxmath[];
	public int boxsum[];
	
    public boolean hasplus = true;
    public boolean hasminus = true;
    public boolean hasdivide = true;
    public boolean hasmultiply = true;

	public CalcudokuGrid(int rsize, int csize) {
		super(rsize, csize);
		this.Init();
	}
	
	public int GetNumberCount() {
		return rsize;
	}
	
	public void Init() {
	}
	
	public int GetCSize() {
		return csize;
	}
	
	public int GetRSize() {
		return rsize;
	}

    public int getBoxMath(int box)
    {
      return boxmath[box];
    }

	public int getBoxMath(Cell cell)
	{
		return boxmath[boxes[cell.getR()][cell.getC()]];
	}

	public int getBoxSum(Cell cell)
	{
		return boxsum[boxes[cell.getR()][cell.getC()]];
	}

    /**
     * New arrays are zero-filled, so every cage starts as MATHPLUS with target 0 until filled in.
     */
    public void InitBoxes(int boxcount)
    {
      this.boxcount = boxcount;
      this.boxmath = new int[boxcount];
      this.boxsum = new int[boxcount];
    }


    /**
     * MATHSET and any unknown code count as allowed.
     */
    public boolean hasType(int type) {
        switch (type) {
            case MATHPLUS:
                return hasplus;
            case MATHMINUS:
                return hasminus;
            case MATHMULTIPLY:
                return hasmultiply;
            case MATHDIVIDE:
                return hasdivide;
        }
        return true;
    }

    @Override
	public String GridToString() {
		// Row-major with ':' between values, so a 2x2 grid of 1 2 / 2 1 becomes "1:2:2:1".
		String r = "";
		for (int i = 0; i < rsize; i++)
			for (int j = 0; j < csize; j++) {
				if (i!= 0 || j != 0)
					r += ":";
				r += grid[i][j];
			}
		return r;
	}
	
	@Override
	public void StringToGrid(String s) {
	    // Expects at least rsize*csize numeric pieces; fewer throw an out-of-bounds exception and
	    // non-numbers throw NumberFormatException.
	    String[] ts = s.split(":",rsize*csize+1);
	    int count = 0;
	    for (int i = 0; i < rsize; i++)
	      for (int j = 0; j < csize; j++)
	        grid[i][j] = Integer.parseInt(ts[count++]);
	}
	
	public String SumToString() {
		String r = "";
		for (int i=0; i < getBoxCount();i++)
		{
      if (i != 0)
          r += ":";
      r += boxsum[i];
    }
		return r;
	}
	
	public void StringToSum(String s) {
	    String[] ts = s.split(":",rsize*csize+1);
	    // The array takes the piece count but only getBoxCount() entries are parsed, so the box
	    // count must already be set; "12:3:5" with three cages gives 12, 3, 5.
	    boxsum = new int[ts.length];
	    for (int i=0; i < getBoxCount(); i++)
	        boxsum[i] = Integer.parseInt(ts[i]);
	}
	
	public String MathToString() {
		String r = "";
		for (int i=0; i < getBoxCount();i++)
		{
	      if (i != 0)
	          r += ":";
	      r += boxmath[i];
	    }
		return r;
	}
	
	public void StringToMath(String s) {
	    String[] ts = s.split(":",rsize*csize+1);
	    boxmath = new int[ts.length];
	    for (int i=0; i < getBoxCount(); i++)
	        boxmath[i] = Integer.parseInt(ts[i]);
		
	}
	
	@Override
	public void StringToGridLong(String line) {
		// For a 2x2 grid, "3:+#4:*;1:1#2:2" gives cage 0 target 3 with plus and cage 1 target 4
		// with multiply, with row 0 in cage 0 and row 1 in cage 1.
		String[] boxsplit = line.split(";",rsize*csize+1);
		String[] boxdata = boxsplit[0].split("#",rsize*csize+1);
		String[] boxgrid = boxsplit[1].split("#",rsize*csize+1);
	    int count = 0;
	    
	    for (int i = 0; i < rsize; i++) {
	    	String[] tl = boxgrid[i].split(":", rsize*csize+1);
	    	for (int j = 0; j < csize; j++) {
	    		boxes[i][j] = Integer.parseInt(tl[j])-1;
	    		// count ends as the highest 0-based index, so cages numbered 1 to 5 give count 4
	    		// and five cages.
	    		if (boxes[i][j] >= count)
	    			count = boxes[i][j]; 
	    	}
	    }
	    
        InitBoxes(count+1);

	    // boxdata must not list more cages than the map holds, or the arrays overflow.
	    for (int i=0; i < boxdata.length; i++)
	    {
	    	String[] tl = boxdata[i].split(":", rsize*csize+1);
	    	boxsum[i] = Integer.parseInt(tl[0]);
	    	try {
	    		// An entry "6:" leaves an empty second piece and "6" has none; both throw a
	    		// subtype of IndexOutOfBoundsException and become MATHSET, while an unknown sign
	    		// keeps the default MATHPLUS.
	    		char x = tl[1].charAt(0);
	    		switch (x) {
	    			case '+': boxmath[i] = MATHPLUS; break;
	    			case '-': boxmath[i] = MATHMINUS; break;
	    			case '*': boxmath[i] = MATHMULTIPLY; break;
	    			case '/': boxmath[i] = MATHDIVIDE; break;
	    		}
	    	}
	    	catch (IndexOutOfBoundsException x) {
	    		// If no operation is specified, the box just sets its value.
	    		boxmath[i] = MATHSET;
	    	}

	    }
	    
	    // Called only once boxes has been filled from the map.
	    Cells.Init(this);
	}
	
	@Override
	public String GridToStringLong() {

		String result = "";
		for (int i = 0; i < boxmath.length; i++)
		{
			// A MATHSET cage writes "6:" with nothing after it, which StringToGridLong reads back
			// as MATHSET.
			result += boxsum[i]+":";
			switch (boxmath[i]) {
				case MATHPLUS: result += "+"; break;
				case MATHMINUS: result += "-"; break;
				case MATHMULTIPLY: result += "*"; break;
				case MATHDIVIDE: result += "/"; break;
			}
			if (i<boxmath.length-1) result +="#";
		}
    result += ";";
		for (int i = 0; i<rsize; i++)
		{
			for (int j=0; j<csize; j++)
			{
				// Cage indexes go back to the 1-based form StringToGridLong expects.
				result += (boxes[i][j]+1);
				if(j<csize-1) result += ":";
			}
			if (i<rsize-1) result +="#";
		}
		return result;
	}

    @Override
    public Object clone()
    {
        try {
            // boxmath and boxsum are copied only when boxmath is set, and boxsum must be at least
            // as long as boxmath.
            CalcudokuGrid clone = (CalcudokuGrid)super.clone();
            if (boxmath != null) {
            	int boxcount = boxmath.length;
            	int[] newbm = new int[boxcount];
            	int[] newbs = new int[boxcount];
            	
            	for (int i=0; i<boxcount; i++) {
            		newbm[i] = boxmath[i];
            		newbs[i] = boxsum[i];
            	}
            	clone.boxmath = newbm;
            	clone.boxsum = newbs;
            }
            return clone;
        } catch (Exception ex) { throw new Error("This should never happen!"); }
	}


	@Override
	public int GetNumbersLeft() {
		return 0;
	}

    public void PrintBoxmath()
    {
      for (int i=0; i<rsize; i++)
      {
        for (int j=0; j<csize; j++)
        {
          if (grid[i][j] < 10) System.out.print(" ");
          System.out.print(boxmath[boxes[i][j]]);
          System.out.print(" ");
        }
        System.out.println();
      }
    }

    public void PrintBoxsums()
    {
      for (int i=0; i<rsize; i++)
      {
        for (int j=0; j<csize; j++)
        {
          if (grid[i][j] < 10) System.out.print(" ");
          System.out.print(boxsum[boxes[i][j]]);
          System.out.print(" ");
        }
        System.out.println();
      }
    }

	/**
	 * Counts cages that Cells.box reports as having exactly one cell.
	 */
	public int countSingleCells() {
		int result = 0;
    for (int i = 0, count = getBoxCount(); i < count; i++)
        if (Cells.box(i).size() == 1) result++;

    return result;
	}

	/**
	 * Bit set of operations in use: plus 1, minus 2, multiply 4, divide 8; MATHSET adds nothing,
	 * so plus and divide cages give 9.
	 */
	public int typesToInt() {
		int result = 0;
		for (int i = 0, count = getBoxCount(); i < count; i++)
		{
			switch (boxmath[i])
			{ 
			case MATHPLUS: result |= 1; break;
			case MATHMINUS: result |= 1 << 1; break;
			case MATHMULTIPLY: result |= 1 << 2; break;
			case MATHDIVIDE: result |= 1 << 3; break;
			}
		}
		return result;
	}
}
