/*
 * Static helpers for filled arrays, random numbers from one shared generator, and straight lines
 * between grid cells. getCellsOnLine uses isLegalLine and then steps from one end cell to the
 * other, listing every cell on the way.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import no.zalteto.puzzle.common.Cell;

public class Functions {
	/**
	 * The seed is taken once when the class loads, so every GetRandom call in a run draws from the
	 * same sequence.
	 */
	static long seed = System.currentTimeMillis(); 
	static Random rnums = new Random(seed);
	public static boolean[] GetBooleanList(int s,boolean fill) {
		boolean[] result = new boolean[s];
		for (int i=0;i<s;i++)
			result[i] = fill;
		return result;
	}
	
	public static boolean[][] GetBooleanList(int r,int c,boolean fill) {
		boolean result[][] = new boolean[r][c];
		for (int i=0;i<r;i++)
			for (int j=0;j<c;j++)
				result[i][j] = fill;
		return result;
	}
	
	public static int[] GetZeroList(int size) {
		int[] result = new int[size];
		for (int i=0;i<size;i++)
			result[i] = 0;		
		return result;
	}
	
	public static int GetRandom(int max) {
		// Returns a value from 0 to max-1; Random.nextInt throws for max of zero or less.
		return rnums.nextInt(max);
	}
	
	
	//A line is legal if it is horizontal, vertical or diagonal
	public static boolean isLegalLine(Cell from, Cell to) {
		if (from == null || to == null)
			return false;
		
		//straight horizontal
		if (from.getR() == to.getR())
			return true;
		//straight vertical
		if (from.getC() == to.getC())
			return true;
		//45 degrees
		if (Math.abs(from.getR()-to.getR()) == Math.abs(from.getC()-to.getC()))
			return true;
		
		return false;
	}
	
	public static List<Cell> getCellsOnLine(Cell from, Cell to) {
		List<Cell> result = new ArrayList<Cell>();
		
		// Null or non-straight endpoints give an empty list, not null.
		if (!(Functions.isLegalLine(from, to)))
			return result;;
		
		int r = from.getR();
		int c = from.getC();		
		
		// Each axis moves by -1, 0 or 1 per step. Because the line is legal, row and column reach
		// the target on the same step. Example: (2,5) to (0,3) gives steps -1,-1 and yields (2,5),
		// (1,4), (0,3); if from equals to, only that one cell is returned.
		int rdelta;
		if (to.getR() > from.getR())
			rdelta = 1;
		else if (to.getR() == from.getR())
			rdelta = 0;
		else
			rdelta = -1;
		
		int cdelta;
		if (to.getC() > from.getC())
			cdelta = 1;
		else if (to.getC() == from.getC())
			cdelta = 0;
		else
			cdelta = -1;
		result.add(Cell.get(r, c));
		while ((r != to.getR()) || (c != to.getC())) {
			r += rdelta;
			c += cdelta;			
			result.add(Cell.get(r, c));
		}
		return result;
	}	
}
