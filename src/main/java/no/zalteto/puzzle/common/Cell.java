package no.zalteto.puzzle.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells are shared objects, one per position, held in a static grid that serves the whole program.
 * Equality compares position only.
 */
public class Cell
{
	/**
	 * Indexed [row][column]. This grid is replaced by every call to Init, which creates new Cell
	 * objects.
	 */
	public static Cell[][] cells;
	public static int rsize = 0;
	public static int csize = 0;

	protected int r = -1;
	protected int c = -1;

	private Cell(int r, int c) {
		this.r = r;
		this.c = c;
	}

	/**
	 * Make sure cell Cell[r][c] exists.
	 * May initialize grid if this cell is outside current bounds.
	 *
	 * @param r
	 * @param c
	 */
	private static void checkExists(int r, int c) {
		// A rebuild makes a grid of exactly (r+1) x (c+1) and drops every Cell created before. For
		// example, get(0, 10) on a 9x9 grid leaves a 1x11 grid.
		boolean init = false;
		if (cells == null)
			init = true;
		if (!init && cells.length <= r)
			init = true;
		if (!init && cells[0].length <= c)
			init = true;
		if (init)
			Init(r+1, c+1);
	}

	/**
	 * Get cell Cell[r][c] if it exists, otherwise create it.
	 *
	 * @param r
	 * @param c
	 * @return Cell[r][c]
	 */
	public static Cell get(int r, int c) {
		checkExists(r, c);
		return cells[r][c];
	}

	/**
	 * Get cell Cell[cell[0]][cell[1]] if it exists, otherwise create it.
	 *
	 * @param cell two-element int array (row, column)
	 * @return Cell, or <b>null</b> if cell is null
	 */
	public static Cell get(int[] cell) {
		if (cell == null)
			return null;
		return get(cell[0], cell[1]);
	}

	/**
	 * @see #get(int, int) get method for more information
	 */
	public static Cell Get(int r, int c) {
		return get(r, c);
	}

	/**
	 * Initialize entire grid to make sure all cells exist.
	 * Is automatically done when needed if this method is not used.
	 * 
	 * @param rsize
	 * @param csize
	 */
	public static void Init(int rsize, int csize) {
		Cell.rsize = rsize;
		Cell.csize = csize;
		cells = new Cell[rsize][csize];
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				cells[r][c] = new Cell(r, c);
	}

	/**
	 * @see #r() method for more information.
	 */
	public int getR() {
		return r;
	}

	/**
	 * @see #c() method for more information.
	 */
	public int getC() {
		return c;
	}
	
	/**
	 * Eksempelvis der en cell refereres til som R1C1
	 * @return 0-based row, 0 for R1C1
	 */
	public int r() {
		return r;
	}

	/**
	 * Eksempelvis der en cell refereres til som R1C1
	 * @return 0-based column, 0 for R1C1
	 */
	public int c() {
		return c;
	}

	/**
	 * Get cell Cell[r-1][c]
	 *
	 * @return adjacent cell or <b>null</b> if cell is in first row
	 */
	public Cell getAbove() {
		// These neighbour checks use rsize and csize from the last Init, not the current array
		// length.
		return r > 0 ? get(r-1, c) : null;
	}

	/**
	 * Get cell Cell[r+1][c]
	 *
	 * @return adjacent cell or <b>null</b> if cell is in last row
	 */
	public Cell getBelow() {
		return r < rsize-1 ? get(r+1, c) : null;
	}

	/**
	 * Get cell cell[r][c-1]
	 *
	 * @return adjacent cell or <b>null</b> if cell is in first column
	 */
	public Cell getLeft() {
		return c > 0 ? get(r, c-1) : null;
	}

	/**
	 * Get cell cell[r][c+1]
	 *
	 * @return adjacent cell or <b>null</b> if cell is in last column
	 */
	public Cell getRight() {
		return c < csize-1 ? get(r, c+1) : null;
	}

	/**
	 * Get list of all adjacent cells.
	 *
	 * @return List of cells with any adjacent cells
	 */
	public List<Cell> getAdjacent() {
		// Neighbours are added in the order left, right, above, below. A corner cell gets 2, an
		// edge cell 3 and an inner cell 4.
		List<Cell> result = new ArrayList<Cell>();
		if (getLeft() != null)
			result.add(getLeft());
		if (getRight() != null)
			result.add(getRight());
		if (getAbove() != null)
			result.add(getAbove());
		if (getBelow() != null)
			result.add(getBelow());
		return result;
	}

	/**
	 * Print this cells position to standard output.
	 * First position is r1c1
	 */
	public void Print() {
		// Prints 1-based, so r=0, c=2 prints R1C3.
		System.out.print("R"+(r+1)+"C"+(c+1));
	}

	/**
	 * Print this cells position to standard output.
	 * First position is r1c1
	 * Will also print new line
	 */
	public void Println() {
		Print();
		System.out.println();
	}

	/**
	 * Compares position only, so a Cell from before a rebuild still equals the new Cell at the
	 * same spot.
	 */
	public boolean equals(Object object) {
		if (object instanceof Cell)
			return (r == ((Cell) object).r && c == ((Cell) object).c);
		else
			return false;
	}

	public int hashCode() {
		return r * 31 + c;
	}
}
