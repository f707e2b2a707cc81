/*
 * Holds a Hitori puzzle board: the inherited grid of numbers plus per-cell flags, where cell false
 * means painted black and lockedcell true means circled, and checks a marking against the puzzle
 * rules. Cells are marked through setPainted, setCircled and clearCell, which keep painted cells
 * uncircled. CheckLegal tests for adjacent painted cells, for duplicate numbers among unpainted
 * cells and for connectivity of the unpainted cells; the last uses a flood fill that records its
 * visits in checked. Boards travel as strings: StringToGrid and GridToString carry the numbers
 * zero-padded to a fixed width, while GridToSolutionString and SolutionStringToGrid carry the
 * marks as one character per cell.
 */
package no.zalteto.android.mPuzzle.Hitori;

import no.zalteto.puzzle.common.Grid;

public class HitoriGrid extends Grid implements Cloneable {

	/**
	 * True while the cell is unpainted; false marks it painted black.
	 */
	public boolean[][] cell;
	/**
	 * True when the cell is circled; setPainted clears it, so a painted cell is not also circled.
	 */
	public boolean[][] lockedcell;
	/**
	 * Visit marks for the connectivity flood fill; this is scratch state, and clone and
	 * PopulateWithGrid do not copy it.
	 */
	public boolean[][] checked;
	private SolutionGrid sg;
	/**
	 * Cached digit width of the larger board dimension; 0 means GetNumberLength has not computed
	 * it yet.
	 */
	private int numlength = 0;
	public int difflvl = 0;
	public long startsolve;
	public long stopsolve;

	public HitoriGrid(int r, int c) {
		super(r, c);
		Init(r, c);
	}

	/**
	 * Replaces all arrays with fresh ones, so every cell starts unpainted, uncircled and
	 * unvisited, and every number is 0.
	 */
	public void Init(int r, int c) {
		rsize = r;
		csize = c;

		grid = new int[r][c];
		cell = Functions.GetBooleanList(r, c, true);
		lockedcell = Functions.GetBooleanList(r, c, false);
		checked = Functions.GetBooleanList(r, c, false);
	}

	/**
	 * Clears all marks but keeps the numbers in grid.
	 */
	public void reset() {
		lockedcell = Functions.GetBooleanList(rsize, csize, false);
		cell = Functions.GetBooleanList(rsize, csize, true);
	}

	@Override
	public int GetNumberCount() {
		return rsize;
	}

	@Override
	public Object clone() {
		try {
			// super.clone copies only the array references, so Init gives the copy its own arrays
			// before the values are copied in. Without that step both boards would share and
			// change the same arrays.
			HitoriGrid bg = (HitoriGrid) super.clone();
			bg.Init(rsize, csize);

			for (int r = 0; r < rsize; r++) {
				for (int c = 0; c < csize; c++) {
					bg.cell[r][c] = cell[r][c];
					bg.lockedcell[r][c] = lockedcell[r][c];
					bg.grid[r][c] = grid[r][c];
				}
			}
			return bg;
		} catch (Exception e) {
			throw new Error("This should never happen!");
		}
	}

	@Override
	public int GetCSize() {
		return csize;
	}

	@Override
	public int GetRSize() {
		return rsize;
	}

	public int GetHighestNumber() {
		return rsize;
	}

	/**
	 * Counts unpainted cells, whether circled or not.
	 */
	public int GetGridCount() {
		int i = 0;
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (cell[r][c]) {
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * Counts cells that are neither painted nor circled.
	 */
	@Override
	public int GetNumbersLeft() {
		int i = 0;
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (!isSet(r, c)) {
					i++;
				}
			}
		}
		return i;
	}

	public long GetSolveTime() {
		return stopsolve - startsolve;
	}

	@Override
	public void StringToGrid(String s) {
		// Each number takes as many characters as the larger dimension has digits. Example: a 12
		// by 12 board uses width 2, so the string must be 288 characters long, and cell (1, 3) is
		// read from positions 30 and 31.
		int size = rsize > csize ? rsize : csize;
		int numlength = Integer.toString(size).length();
		int left = csize * rsize * numlength;
		// A string of any other length is ignored and grid is left unchanged.
		if (s.length() == left) {
			for (int r = 0; r < rsize; r++) {
				for (int c = 0; c < csize; c++) {
					int pos = r * csize + c;
					pos *= numlength;
					String num = s.substring(pos, pos + numlength);
					grid[r][c] = Integer.parseInt(num);
				}
			}
		}
	}

	@Override
	public String GridToString() {
		String s = "";
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// ConvertNumber pads each number to the same width that StringToGrid reads, so the
				// two methods round-trip.
				s += ConvertNumber(grid[r][c]);
			}
		}
		return s;
	}
	
	@Override
	public String GridToStringLong(){
		return null;
	}
	
	@Override
	public void StringToGridLong(String s){

	}

	public String GridToSolutionString() {
		String s = "";
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// Writes '-' for circled, '+' for plain unpainted and '*' for painted; lockedcell
				// is not written for painted cells.
				if (cell[r][c]) {
					if (lockedcell[r][c]) {
						s += "-";
					} else {
						s += "+";
					}
				} else {
					s += "*";
				}
			}
		}
		return s;
	}

	public void SolutionStringToGrid(String s) {
		// Only a string of exactly one character per cell is read; a character other than the
		// three codes leaves that cell as it was.
		if (s.length() == csize * rsize) {
			for (int r = 0; r < rsize; r++) {
				for (int c = 0; c < csize; c++) {
					int pos = r * csize + c;
					String lock = s.substring(pos, pos + 1);
					if (lock.equals("-")) {
						cell[r][c] = true;
						lockedcell[r][c] = true;
					} else if (lock.equals("+")) {
						cell[r][c] = true;
						lockedcell[r][c] = false;
					} else if (lock.equals("*")) {
						cell[r][c] = false;
						lockedcell[r][c] = false;
					}
				}
			}
		}
	}

	public int GetNumberLength() {
		if (numlength == 0) {
			int size = rsize > csize ? rsize : csize;
			numlength = Integer.toString(size).length();
		}
		return numlength;
	}

	/**
	 * Left-pads with zeros to GetNumberLength, so with width 2 the number 7 becomes "07". A number
	 * with more digits than the width is returned unpadded rather than cut.
	 */
	public String ConvertNumber(int i) {
		String ret = "";
		int numlength = GetNumberLength();
		int size = Integer.toString(i).length();
		for (int q = size; q < numlength; q++) {
			ret += "0";
		}
		ret += Integer.toString(i);
		return ret;
	}

	/**
	 * With addpainted false, only adjacency and connectivity are tested. With true, it also
	 * requires that no row or column repeats an unpainted number and that CheckAddingPainted
	 * passes.
	 */
	public boolean CheckLegal(boolean addpainted) {
		boolean ret = false;

		// No two painted cells may be adjacent
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (!cell[r][c]) {
					// Any two orthogonally adjacent painted cells make the marking illegal at
					// once.
					if (r > 0 && !cell[r - 1][c]) {
						return ret;
					}
					if (r < rsize - 1 && !cell[r + 1][c]) {
						return ret;
					}
					if (c > 0 && !cell[r][c - 1]) {
						return ret;
					}
					if (c < csize - 1 && !cell[r][c + 1]) {
						return ret;
					}
				}
			}
		}
		if (!addpainted) {
			ret = CheckLegalPath();
		} else if (CheckLegalNumbers() && CheckLegalPath()
				&& CheckAddingPainted()) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns false if some open cell with no painted neighbour could also be painted while the
	 * unpainted cells stay connected. Each trial cell is restored before the method moves on or
	 * returns, so the board ends unchanged.
	 */
	public boolean CheckAddingPainted() {
		boolean ret = false;
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (!isSet(r, c)) {
					// Counts painted neighbours; only cells with none are tried, because painting
					// next to a painted cell already fails the adjacency rule.
					int free = 0;
					if (r > 0 && !cell[r - 1][c]) {
						free++;
					}
					if (r < rsize - 1 && !cell[r + 1][c]) {
						free++;
					}
					if (c > 0 && !cell[r][c - 1]) {
						free++;
					}
					if (c < csize - 1 && !cell[r][c + 1]) {
						free++;
					}
					if (free == 0) {
						// Fails if this cell could also be painted without breaking the path
						cell[r][c] = false;
						if (CheckLegalPath()) {
							cell[r][c] = true;
							return ret;
						} else {
							cell[r][c] = true;
						}
					}
				}
			}
		}
		return true;
	}

	public boolean CheckLegalNumbers() {
		boolean ret = false;

		// Numbers must lie in 1..max(rsize, csize), because each value minus one is used as an
		// index into nums.
		int size = rsize > csize ? rsize : csize;
		boolean[] nums = Functions.GetBooleanList(size, false);
		for (int r = 0; r < rsize; r++) {
			// Cleared for each row so that only duplicates within one line count; painted cells
			// are skipped.
			Functions.SetBooleanList(nums, false);
			for (int c = 0; c < csize; c++) {
				if (cell[r][c]) {
					if (nums[grid[r][c] - 1]) {
						return ret;
					} else {
						nums[grid[r][c] - 1] = true;
					}
				}
			}
		}

		for (int c = 0; c < csize; c++) {
			Functions.SetBooleanList(nums, false);
			for (int r = 0; r < rsize; r++) {
				if (cell[r][c]) {
					if (nums[grid[r][c] - 1]) {
						return ret;
					} else {
						nums[grid[r][c] - 1] = true;
					}
				}
			}
		}

		return true;
	}

	public boolean CheckLegalPath() {
		boolean ret = false;
		// The recursive fill treats checked cells as visited, so marks from an earlier run must be
		// cleared first.
		Functions.SetBooleanList(checked, false);
		// The fill starts at (0, 0), or at (0, 1) when (0, 0) is painted; if both are painted the
		// check fails at once. On a board that passed the adjacency test, at least one of the two
		// is unpainted.
		if (cell[0][0]) {
			CheckLegalPathRecursive(0, 0);
		} else if (cell[0][1]) {
			CheckLegalPathRecursive(0, 1);
		} else {
			return ret;
		}
		// Any unpainted cell the fill did not reach lies in a separate region.
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (cell[r][c] && !checked[r][c]) {
					return ret;
				}
			}
		}
		return true;
	}

	/**
	 * Depth-first fill over unpainted neighbours; marking a cell before recursing stops the fill
	 * from visiting it again.
	 */
	public void CheckLegalPathRecursive(int row, int col) {
		if (!checked[row][col]) {
			checked[row][col] = true;

			// Check up
			if (row > 0) {
				if (cell[row - 1][col]) {
					CheckLegalPathRecursive(row - 1, col);
				}
			}

			// Check down
			if (row < rsize - 1) {
				if (cell[row + 1][col]) {
					CheckLegalPathRecursive(row + 1, col);
				}
			}

			// Check left
			if (col > 0) {
				if (cell[row][col - 1]) {
					CheckLegalPathRecursive(row, col - 1);
				}
			}

			// Check right
			if (col < csize - 1) {
				if (cell[row][col + 1]) {
					CheckLegalPathRecursive(row, col + 1);
				}
			}
		}
	}

	/**
	 * True when every cell that is not circled is painted; it does not itself check the puzzle
	 * rules.
	 */
	public boolean isSolved() {
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (!lockedcell[r][c]) {
					if (cell[r][c]) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Counts cells that are painted or circled, which is the complement of GetNumbersLeft.
	 */
	public int GetCountSet() {
		int ret = 0;
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (!cell[r][c] || lockedcell[r][c]) {
					ret++;
				}
			}
		}
		return ret;
	}

	public void setPainted(int r, int c) {
		cell[r][c] = false;
		lockedcell[r][c] = false;
	}

	public boolean isPainted(int r, int c) {
		return !cell[r][c];
	}

	public void setCircled(int r, int c) {
		lockedcell[r][c] = true;
		cell[r][c] = true;
	}

	public boolean isCircled(int r, int c) {
		return lockedcell[r][c];
	}

	public void clearCell(int r, int c) {
		cell[r][c] = true;
		lockedcell[r][c] = false;
	}

	public boolean isSet(int r, int c) {
		return isPainted(r, c) || isCircled(r, c);
	}

	/**
	 * The row argument only selects the number. The result is false once that number appears twice
	 * in column c, counting the cell itself.
	 */
	public boolean isSingleInColumn(int r, int c) {
		boolean result = true;
		int count = 0;
		int number = grid[r][c];

		for (int row = 0; row < rsize; row++) {
			if (grid[row][c] == number)
				count++;

			if (count > 1) {
				result = false;
				break;
			}
		}

		return result;
	}

	public boolean isSingleInRow(int r, int c) {
		boolean result = true;
		int count = 0;
		int number = grid[r][c];

		for (int col = 0; col < csize; col++) {
			if (grid[r][col] == number)
				count++;

			if (count > 1) {
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Copies numbers and marks from g, so g must be at least as large as this board. Visit marks
	 * are not copied.
	 */
	public void PopulateWithGrid(HitoriGrid g) {
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				cell[r][c] = g.cell[r][c];
				grid[r][c] = g.grid[r][c];
				lockedcell[r][c] = g.lockedcell[r][c];
			}
		}
	}

	/**
	 * Returns 1 for circled, 2 for painted and 0 for an open cell.
	 */
	public int GetType(int r, int c) {
		if (cell[r][c] && lockedcell[r][c]) {
			return 1;
		} else if (!cell[r][c]) {
			return 2;
		}
		return 0;
	}

	/**
	 * Mirrors the board left to right by swapping column c with column csize - 1 - c. Example:
	 * with csize 5, columns 0 and 4 swap, columns 1 and 3 swap, and column 2 stays.
	 */
	public void SwapVertical() {
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize / 2; c++) {
				int tgrid = grid[r][c];
				boolean tcell = cell[r][c];
				boolean tlocked = lockedcell[r][c];

				grid[r][c] = grid[r][csize - 1 - c];
				cell[r][c] = cell[r][csize - 1 - c];
				lockedcell[r][c] = lockedcell[r][csize - 1 - c];

				grid[r][csize - 1 - c] = tgrid;
				cell[r][csize - 1 - c] = tcell;
				lockedcell[r][csize - 1 - c] = tlocked;
			}
		}
	}

	/**
	 * Mirrors the board top to bottom in the same way, swapping row r with row rsize - 1 - r.
	 */
	public void SwapHorizontal() {
		for (int c = 0; c < csize; c++) {
			for (int r = 0; r < rsize / 2; r++) {
				int tgrid = grid[r][c];
				boolean tcell = cell[r][c];
				boolean tlocked = lockedcell[r][c];

				grid[r][c] = grid[rsize - 1 - r][c];
				cell[r][c] = cell[rsize - 1 - r][c];
				lockedcell[r][c] = lockedcell[rsize - 1 - r][c];

				grid[rsize - 1 - r][c] = tgrid;
				cell[rsize - 1 - r][c] = tcell;
				lockedcell[rsize - 1 - r][c] = tlocked;
			}
		}
	}

	public SolutionGrid GetSG() {
		return sg;
	}
}
