/*
 * Builds and serves static lists of cells grouped as the whole grid, each row, each column and
 * each box, for one active grid size at a time. Init must run before any query, because every
 * lookup reads arrays that only Init and boxes allocate. Init calls Cell.Init, which replaces
 * Cell's shared grid with new Cell objects, so the lists here always hold the current instances.
 * Box lists need rsize and csize to be set first, so boxes is meant to run after Init.
 */
package no.zalteto.puzzle.common;

import java.util.ArrayList;
import java.util.List;

public class Cells
{
	private static List<Cell> allCells;
	private static List<Cell>[] rowCells;
	private static List<Cell>[] columnCells;
	private static List<Cell>[] boxCells;
	private static int rsize = -1;
	private static int csize = -1;
	private static int[][] boxes;

	/**
	 * Resets only the sizes; the lists built by the last Init are kept and still returned.
	 */
	public static void clear() {
		rsize = -1;
		csize = -1;
	}
	
	/**
	 * Passes the grid's boxes array, which a Grid allocates as all zeros, so a grid whose boxes
	 * were never set puts every cell in box 0.
	 */
	public static void Init(Grid grid) {
		Init(grid.GetRSize(), grid.GetCSize(), grid.boxes);
	}

	public static void Init(int rsize, int csize) {
		Init(rsize, csize, null);
	}

	@SuppressWarnings("unchecked") // Array cast
	public static void Init(int rsize, int csize, int[][] boxes) {
		Cell.Init(rsize, csize);
		Cells.rsize = rsize;
		Cells.csize = csize;
		allCells = new ArrayList<Cell>();
		rowCells = new List[rsize];
		columnCells = new List[csize];
		for (int r = 0; r < rsize; r++) {
			rowCells[r] = new ArrayList<Cell>();
			for (int c = 0; c < csize; c++) {
				rowCells[r].add(Cell.get(r, c));
				allCells.add(Cell.get(r, c));
			}
		}
		for (int c = 0; c < csize; c++) {
			columnCells[c] = new ArrayList<Cell>();
			for (int r = 0; r < rsize; r++)
				columnCells[c].add(Cell.get(r, c));
		}
		if (boxes != null)
			boxes(boxes);
	}

	@SuppressWarnings("unchecked") // Array cast
	public static void boxes(int[][] boxes) {
		// Box numbers are used directly as indices, so the array length is the highest number plus
		// one; with numbers 0 to 8 this gives 9 lists.
		int max = 0;
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				if (boxes[r][c] > max)
					max = boxes[r][c];

		boxCells = new List[max+1];
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// A box number that no cell uses keeps a null entry.
				if (boxCells[boxes[r][c]] == null)
					boxCells[boxes[r][c]] = new ArrayList<Cell>();
				boxCells[boxes[r][c]].add(Cell.get(r, c));
			}
		}
		// Keeps a reference to the caller's array, so later edits to it change boxnr results but
		// not the already built box lists.
		Cells.boxes = boxes;
	}

	public static List<Cell> all() {
		return allCells;
	}
	
	/**
	 * A new list, so the caller may add or remove entries without changing allCells; the Cell
	 * objects themselves are shared.
	 */
	public static List<Cell> allCopy() {
		List<Cell> result = new ArrayList<Cell>();
		for (Cell cell : allCells)
			result.add(cell);
		return result;
	}

	/**
	 * Returns the shared internal list; changing it changes what every later caller sees.
	 */
	public static List<Cell> row(int r) {
		return rowCells[r];
	}

	public static List<Cell> row(Cell cell) {
		return rowCells[cell.r()];
	}

	public static List<Cell> column(int c) {
		return columnCells[c];
	}

	public static List<Cell> column(Cell cell) {
		return columnCells[cell.c()];
	}

	public static List<Cell> box(int box) {
		return boxCells[box];
	}

	public static List<Cell> box(int r, int c) {
		return boxCells[boxes[r][c]];
	}

	public static List<Cell> box(Cell cell) {
		return boxCells[boxes[cell.r()][cell.c()]];
	}
	
	public static int boxnr(int r, int c) {
		return boxes[r][c];
	}
	
	public static int boxnr(Cell cell) {
		return boxes[cell.r()][cell.c()];
	}
	
	/**
	 * Counts max+1, so unused box numbers below the highest are included.
	 */
	public static int getBoxCount() {
		return boxCells.length;		
	}

	// Positions within the box of those given cells that lie in it
	public static List<Integer> cellsToBoxPosition(int boxnr, List<Cell> cells) {
		List<Integer> result = new ArrayList<Integer>();
		List<Cell> box = Cells.box(boxnr);
		for (Cell cell : cells) {
			// indexOf matches on row and column through Cell.equals; cells outside the box are
			// skipped, and positions come out in the order of the given list.
			int pos = box.indexOf(cell);
			if (pos != -1)
				result.add(pos);
		}
		return result;
	}
}
