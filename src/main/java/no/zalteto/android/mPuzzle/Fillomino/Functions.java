package no.zalteto.android.mPuzzle.Fillomino;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * General functions for puzzles.
 */

public class Functions {
	
	public static boolean[][][] solutionlist;
	public static List[][] allsolutions;
	
	/**
	 * Seeded once per class load from the clock, so sequences differ between runs. A Random built
	 * with the same seed repeats the sequence.
	 */
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random(seed);
	

	
	// Create boolean arrays
	// 1-dimension
	public static boolean[] GetBooleanList(int s, boolean fill) {
		boolean[] result = new boolean[s];
		for(int i=0;i<s;i++) {
			result[i] = fill;
		} 
		return result;
	}
	
	// 2-dimensions
	public static boolean[][] GetBooleanList(int r, int c, boolean fill) {
		// Builds a rectangular r by c array. New boolean arrays start false, so the loop only
		// changes values when fill is true.
		boolean[][] result = new boolean[r][c];
		for(int r2=0;r2<r;r2++) {
			for(int c2=0;c2<c;c2++) {
				result[r2][c2] = fill;
			} 
		} 
		return result;
	}
	
	// 3-dimensions
	public static boolean[][][] GetBooleanList(int r, int c, int z, boolean fill) {
		boolean[][][] result = new boolean[r][c][z];
		for(int r2=0;r2<r;r2++) {
			for(int c2=0;c2<c;c2++) {
				for(int z2=0;z2<z;z2++) {
					result[r2][c2][z2] = fill;
				}
			} 
		} 
		return result;
	}
	
	// Make all values in a boolean array the same 
	// 2-dimensions
	public static void SetBooleanList(boolean[][] list, boolean fill) {
		for(int r2=0;r2<list.length;r2++) {
			for(int c2=0;c2<list[r2].length;c2++) {
				list[r2][c2] = fill;
			} 
		} 
	}
	
	// 3-dimensions
	public static void SetBooleanList(boolean[][][] list, boolean fill) {
		for(int r2=0;r2<list.length;r2++) {
			for(int c2=0;c2<list[r2].length;c2++) {
				for(int z2=0;z2<list[r2][c2].length;z2++) {
					list[r2][c2][z2] = fill;
				}
			}
		} 
	}
	
	// Create a list of <size> cell numbers with the value 0
	public static int[] GetZeroList(int size) {
		int[] result = new int[size];
		for(int i=0;i<size;i++) {
			result[i] = 0;
		} return result;
	}
	
	// A new random number between 0 and <max> - 1, uses seeds
	public static int GetRandom(int max) {
		// max must be at least 1, or nextInt throws IllegalArgumentException.
		return rnums.nextInt(max);
	} 
	
	
	// Place the numbers 0 to <max> - 1 in a random order
	public static int[] NumbersToRandomList(int max) {
		List<Integer> l = new ArrayList<Integer>();
		for(int i=0;i<max;i++) {
			l.add(new Integer(i));
		}
		return NumbersToRandomList(l);
	}
	
	// Place the given numbers in a random order; empties the given list
	public static int[] NumbersToRandomList(List<Integer> numbers) {
		int count = numbers.size();
		int[] result = new int[count];
		while(numbers.size() > 0) {
			int pos = GetRandom(numbers.size());
			// pos is an int, so this calls remove(int index) and not remove(Object).
			int num = numbers.remove(pos);
			result[--count] = num;
		}
		return result;
	}
	
	
	
	// Check for the existence of a number in a list
	public static boolean NumberInSet(int[] set, int num) {
		for(int i=0;i<set.length;i++) {
			if (set[i] == num) return true;
		} return false;
	}	
	
	// Cache for adjacent coordinates
	public static List[][] adjacentcache = null;
	
	// Used for returning a list of all adjacent coordinates of {r,c} that can be modified without affecting others
	public static List<int[]> GetAdjacentCoordsCopy(FillominoGrid grid, int r, int c) {
		List<int[]> coords = new ArrayList<int[]>();
		if (r > 0) coords.add(new int[] {r-1,c});
		if (r < grid.GetRSize()-1) coords.add(new int[] {r+1,c});
		if (c > 0) coords.add(new int[] {r,c-1});
		if (c < grid.GetCSize()-1) coords.add(new int[] {r,c+1});
		return coords;
	}
	
	// Used for returning a list of all adjacent coordinates of {r,c}
	public static List<int[]> GetAdjacentCoords(FillominoGrid grid, int r, int c) {
		// The cache is sized from the grid passed and rebuilt when a grid of another size comes.
		if (adjacentcache == null || adjacentcache.length != grid.GetRSize() || adjacentcache[0].length != grid.GetCSize()) {
			int rsize = grid.GetRSize();
			int csize = grid.GetCSize();
			adjacentcache = new List[rsize][csize];
			for(int r2=0;r2<rsize;r2++) {
				for(int c2=0;c2<csize;c2++) {
					adjacentcache[r2][c2] = new ArrayList<int[]>();
				}
			}
		}
		List<int[]> coords;
		// An empty list means the entry is not built yet. On a 1x1 grid it stays empty and is
		// rebuilt on each call.
		if (adjacentcache[r][c].size() > 0) {
			coords = adjacentcache[r][c];
		} else {
			coords = new ArrayList<int[]>();
			if (r > 0) coords.add(new int[] {r-1,c});
			if (r < grid.GetRSize()-1) coords.add(new int[] {r+1,c});
			if (c > 0) coords.add(new int[] {r,c-1});
			if (c < grid.GetCSize()-1) coords.add(new int[] {r,c+1});
			adjacentcache[r][c] = coords;
		}
		// This is the cached list itself, so a caller that changes it changes later results. Use
		// GetAdjacentCoordsCopy when the list will be edited.
		return coords;
	}	
	
	// Return a list of all cells that has a value of 0
	public static List<int[]> getAllEmptyCells(FillominoGrid grid)
	{
		int rsize = grid.GetRSize();
		int csize = grid.GetCSize();
		List<int[]> result = new ArrayList<int[]>();
		for(int r=0;r<rsize;r++)
		{
			for(int c=0;c<csize;c++)
			{
				if (grid.getGrid(r, c) == 0)
				{
					result.add(new int[] { r, c } );
				}
			}
		}
		return result;
	}
}
