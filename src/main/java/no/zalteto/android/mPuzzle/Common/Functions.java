package no.zalteto.android.mPuzzle.Common;

import java.lang.reflect.Array;
import java.util.Random;

public class Functions
{

	/**
	 * One generator, seeded from the clock when the class loads, is shared by all callers, so
	 * sequences differ between runs.
	 */
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random(seed);

	// give x number of elements in an array initialized to fill
	public static boolean [] GetBooleanList(int size, boolean fill)
	{
		boolean[] result = new boolean[size];

		for(int i = 0; i < size; i++)
			result[i] = fill;

		return result;
	}

	// give x,y number of elements in an array initialized to fill
	public static boolean [][] GetBooleanList(int r, int c, boolean fill)
	{
		boolean[][] result = (boolean [][]) Array.newInstance(boolean.class,r,c);

		for(int rr = 0; rr < r; rr++)
			for(int cc = 0; cc < c; cc++)
				result[rr][cc] = fill;

		return result;
	}
	
	// give x number of elements in an array initialized to zero
	public static int [] GetZeroList(int size)
	{
		int[] result = new int[size];

		for(int i = 0; i < size; i++)
			result[i] = 0;

		return result;
	}

	/**
	 * Returns 0 to max-1. max must be positive or nextInt throws IllegalArgumentException.
	 */
	public static int GetRandom(int max)
	{
		return rnums.nextInt(max);
	}
}
