/*
 * Static helpers for the Hitori code: making and filling boolean arrays of one to three
 * dimensions, a time-seeded random source with a shuffle built on it, a linear membership test,
 * and listing the in-bounds orthogonal neighbours of a grid cell. GetRandom and both
 * NumbersToRandomList overloads draw from the same Random, so each call advances one shared
 * sequence.
 */
package no.zalteto.android.mPuzzle.Hitori;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Functions {
	public static List[][] allsolutions;
	public static boolean[][][] solutionlist;
	
	//helper function, to get a array full of false or true
	public static boolean[] GetBooleanList(int s, boolean fill){
		boolean[] result = new boolean[s];
		for (int i = 0; i < s; i++)
			result[i] = fill;
		return result;
	}

	//helper function, to get a filled 2d array of same value
	public static boolean[][] GetBooleanList(int r, int c, boolean fill){
		boolean[][] result = new boolean[r][c];
		for (int ri = 0; ri < r; ri++)
			for (int ci = 0; ci < c; ci++)
				result[ri][ci] = fill;
		return result;
	}

	//helper function, to get a filled 3d array of same value
	public static boolean[][][] GetBooleanList(int r, int c, int z, boolean fill){
		boolean[][][] result = new boolean[r][c][z];
		for (int ri = 0; ri < r; ri++)
			for (int ci = 0; ci < c; ci++)
				for (int zi = 0; zi < z; zi++)
					result[ri][ci][zi] = fill;
		return result;
	}
	
	public static void SetBooleanList(boolean[] list, boolean fill){
		for (int r = 0; r < list.length; r++)
			list[r] = fill;
	}
	
	public static void SetBooleanList(boolean[][] list, boolean fill){
		for (int r = 0; r < list.length; r++)
			for (int c = 0; c < list[r].length; c++)
				list[r][c] = fill;
	}
	
	public static void SetBooleanList(boolean[][][] list, boolean fill){
		for (int r = 0; r < list.length; r++)
			for (int c = 0; c < list[r].length; c++)
				for (int z = 0; z < list[r][c].length; z++)
					list[r][c][z] = fill;
	}
	
	/**
	 * New int arrays already start at zero, so the loop only restates that.
	 */
	public static int[] GetZeroList(int size) {
		int[] result = new int[size];
		for (int i = 0; i < size; i++)
			result[i] = 0;
		return result;
	}
	
	/**
	 * Seeded once from the clock when the class loads, so the sequence differs between runs.
	 */
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random(seed);
	/**
	 * Returns 0 to max-1; nextInt throws IllegalArgumentException unless max is positive.
	 */
	public static int GetRandom(int max){
		return rnums.nextInt(max);
	}

	public static int[] NumbersToRandomList(int max) {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < max; i++)
			l.add(new Integer(i));
		return NumbersToRandomList(l);
	}
	
	/**
	 * Each round removes a random element and writes it from the end of result backwards, so the
	 * passed list is left empty; e.g. [0,1,2] with picks 1, then 2, then 0 gives result[2]=1,
	 * result[1]=2, result[0]=0.
	 */
	public static int[] NumbersToRandomList(List<Integer> numbers) {
		int count = numbers.size();
		int[] result = new int[count];
		
		int pos;
		int num;
		while (numbers.size() > 0) {
			pos = GetRandom(numbers.size());
			num = numbers.remove(pos);
			result[--count] = num;
		}
		return result;
	}
	
	public static boolean NumberInSet(int[] set, int num) {
		for (int i = 0; i < set.length; i++)
			if (set[i] == num)
				return true;
		return false;
	}

	/**
	 * Each entry is {row, column}, bounded by the grid's row and column sizes: a corner cell
	 * yields two entries, a non-corner edge cell three and an inner cell four.
	 */
	public static List<int[]> GetAdjacentCoords(HitoriGrid grid, int r, int c) {
		List<int[]> coords = new ArrayList<int[]>();
		if (r > 0) coords.add(new int[]{r - 1, c});
		if (r < grid.GetRSize() - 1) coords.add(new int[]{r + 1, c});
		if (c > 0) coords.add(new int[]{r, c - 1});
		if (c < grid.GetCSize() - 1) coords.add(new int[]{r, c + 1});
		return coords;
	}
}
