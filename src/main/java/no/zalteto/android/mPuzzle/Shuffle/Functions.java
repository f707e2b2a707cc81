/*
 * Static helpers for Shuffle grids: filled arrays, random integers from one generator seeded by
 * the clock when the class loads, and lists of the coordinates in a row or column.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Functions {
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random(seed);
	public static boolean[] GetBooleanList(int size, boolean fill) {
		boolean[] result = new boolean[size];
		for (int i = 0; i < size; i++) 
			result[i] = fill;
		return result;
	}
	public static int[] GetZeroList(int size) {
		int[] result = new int[size];
		for (int i = 0; i < size; i++) 
			result[i] = 0;
		return result;
	}
	/**
	 * maxval must be positive, as Random.nextInt throws otherwise; the result lies in 0..maxval-1.
	 */
	public static int GetRandom(int maxval) {
		return rnums.nextInt(maxval);
	}
	/**
	 * Returns {r,c} pairs in column order; with removesolutions set only cells holding 0 are kept,
	 * so a fully filled row gives an empty list.
	 */
	public static List<int[]> GetRowCoords(ShuffleGrid g, int r, boolean removesolutions) {
		List<int[]> result = new ArrayList<int[]>();
		for (int c = 0; c < g.GetCSize(); c++) {
			if (!removesolutions || g.grid[r][c] == 0) {
				result.add(new int[]{r,c});
			}
		}
		return result;
	}

	public static List<int[]> GetColumnCoords(ShuffleGrid g, int c, boolean removesolutions) {
		List<int[]> result = new ArrayList<int[]>();
		for (int r = 0; r < g.GetRSize(); r++) {
			if (!removesolutions || g.grid[r][c] == 0) {
				result.add(new int[]{r,c});
			}
		}
		return result;
	}
}
