package no.zalteto.puzzle.common;

import java.util.List;
import java.util.Random;

/**
 * Class with common functions used in all games.
 */

public class Functions
{
	/**
	 * Seeded once from the clock. All games draw from this one generator.
	 */
	protected static long seed = System.currentTimeMillis();
	protected static Random rnums = new Random(seed);

	/**
	 * Zeroing a list with boolean values
	 *
	 * @param list Boolean list (one-dimensial)
	 * @param val Boolean value you want all cells in list to be zeroed to
	 */
	public static void ZeroBooleanList(boolean[] list, boolean val) {
		int size = list.length;

		for (int pos = 0; pos < size; pos++)
			list[pos] = val;
	}

	/**
	 * Zeroing a list with boolean values
	 *
	 * @param list Boolean list (two-dimential)
	 * @param val Boolean value you want all cells in list to be zeroed to
	 */
	public static void ZeroBooleanList(boolean[][] list, boolean val) {
		// Assumes a rectangular array with at least one row, since the width is taken from row 0.
		int rsize = list.length, csize = list[0].length;

		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				list[r][c] = val;
	}

	/**
	 * Creates a list of booleans and sets the value of each element to <i>fill</i>
	 *
	 * @param s Number of elements in list
	 * @param fill Boolean value you want all cells in list to be set to
	 * @return One-dimenional, initialized list of booleans
	 */
	public static boolean[] GetBooleanList(int s, boolean fill) {
		boolean[] result = new boolean[s];
		for (int i = 0; i < s; i++)
			result[i] = fill;
		return result;
	}

	/**
	 * Creates a Grid of booleans and sets the value of each cell to <i>fill</i>
	 *
	 * @param r Number of rows
	 * @param c Number of columns
	 * @param fill Boolean value you want all cells in list to be set to
	 * @return Two-dimenional, initialized list of booleans
	 */
	public static boolean[][] GetBooleanList(int r, int c, boolean fill) {
		boolean[][] result = new boolean[r][c];
		for (int r1 = 0; r1 < r; r1++)
			for (int c1 = 0; c1 < c; c1++)
				result[r1][c1] = fill;
		return result;
	}

	/**
	 * Initalizes a list with boolean values
	 *
	 * @param r Number of rows
	 * @param c Number of columns
	 * @param nums Number of elements in third dimension.
	 * @param fill Boolean value you want all cells in list to be set to
	 * @return Three-dimenional, initialized list of booleans
	 */
	public static boolean[][][] GetBooleanList(int r, int c, int nums, boolean fill) {
		boolean[][][] result = new boolean[r][c][nums];
		for (int r1 = 0; r1 < r; r1++)
			for (int c1 = 0; c1 < c; c1++)
				for (int n = 0; n < nums; n++)
					result[r1][c1][n] = fill;
		return result;
	}

	/**
	 * Creates a list of integers set to zero
	 *
	 * @param size Number of elements
	 * @return initialized list
	 */
	public static int[] GetZeroList(int size) {
		int[] result = new int[size];
		for (int i = 0; i < size; i++)
			result[i] = 0;
		return result;
	}

	/**
	 * Random number.
	 *
	 * @param max
	 * @return Random number between 0 and max-1
	 */
	public static int GetRandom(int max) {
		// max must be positive, or Random.nextInt throws IllegalArgumentException.
		return rnums.nextInt(max);
	}

	/**
	 * Prints a list of booleans to standrad output
	 *
	 * @param list Boolean list (one-dimensial)
	 */
	public static void PrintBooleanList(boolean[] list) {
		for (int r = 0; r < list.length; r++)
			System.out.print((list[r] ? "X " : "- "));
		System.out.println();
	}

	/**
	 * Prints a list of booleans to standrad output
	 *
	 * @param list Boolean list (two-dimenional)
	 */
	public static void PrintBooleanList(boolean[][] list) {
		for (int r = 0; r < list.length; r++) {
			for (int c = 0; c < list[r].length; c++)
				System.out.print((list[r][c] ? "X " : "- "));
			System.out.println();
		}
	}
	
		/**
	 * Prints a list of integers to standrad output
	 *
	 * @param list Integer list (two-dimenional)
	 */
	public static void PrintIntList(int[][] list) {
		for (int r = 0; r < list.length; r++) {
			for (int c = 0; c < list[r].length; c++)
				System.out.print(list[r][c] + " ");
			System.out.println();
		}
	}

	/**
	 * Prints a list of integers to standrad output
	 *
	 * @param list Integer list (one-dimenional)
	 */
	public static void PrintIntList(int[] list) {
		for (int r = 0; r < list.length; r++) {
			System.out.println(r + " " + list[r]);
		}
	}
  
	/**
	 * Prints a list of integers to standrad output
	 *
	 * @param list List of integer arrays
	 */
	public static void PrintIntList(List<int[]> list) {
		for (int[] l : list) {
			System.out.print("[");
			for (int pos = 0; pos < l.length; pos++)
				System.out.print(l[pos] + " ");
			System.out.println("]");
		}
	}
	
	/**
	 * Rows needed to lay out numbers 1..max in NoteColumns columns. For max 9 that is 3 columns
	 * and (8/3)+1 = 3 rows; for max 6, 3 columns and 2 rows.
	 */
	public static int NoteRows(int max) {
		int c = NoteColumns(max);
		return ((max-1) / c) + 1;
	}

	/**
	 * Smallest square-ish width: max 9 gives 3, max 10 gives 4.
	 */
	public static int NoteColumns(int max) {
		return (int) Math.ceil(Math.sqrt(max));
	}

	/**
	 * num is 1-based. For num 5 and max 9, index 4 gives row 1, column 1; num 7 gives row 2,
	 * column 0.
	 */
	public static int[] NotePos(int num, int max) {
		int[] result = new int[2];
		int col = NoteColumns(max);

		num--;
		int c = num % col;
		int r = num / col;

		result[0] = r;
		result[1] = c;

		return result;
	}
	
	/**
	 * Concatenates the last cols numbers counting down, with no separator. Max 9 gives "987" and
	 * max 10 gives "10987".
	 */
	public static String lastNoteLine(int max) {
		String result = "";
		int cols = NoteColumns(max);
		for (int i = 0; i < cols; i++)
			result += max-i;
		return result;
	}
}
