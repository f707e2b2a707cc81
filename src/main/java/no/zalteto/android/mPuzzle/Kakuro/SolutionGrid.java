/*
 * Finds the next logical step in a Kakuro puzzle and reports it as a hint. It keeps a
 * candidate-number set for every cell, backed by a working copy of the puzzle's values and clues.
 * ReduceLogic runs a fixed chain of deduction techniques and stops at the first one that succeeds.
 * That technique marks cells with markGreen or markBlue, sets hintText, and usually fills values
 * or removes candidates. Cells that get a fixed value go through ReduceCellTo, which recomputes
 * the candidates of every free cell in the same row and column run. The player's notes and the
 * known solution serve as extra checks before the pure logic.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Each constant below is a hint kind that is passed to markGreen or markBlue to say which
 * technique produced the mark.
 */
public class SolutionGrid extends SGrid {

	public static final int INITIALGRID = 0;

	public static final int NOTELACKINGSOLUTION = 1;

	public static final int INITIALCELL = 2;

	public static final int SINGLESOLUTION = 3;

	public static final int SINGLESOLUTIONUPDOWN = 4;

	public static final int SINGLESOLUTIONBLOCK = 5;

	public static final int QUADRATICSOLUTION = 6;

	public static final int ILLEGALPERMUTATION = 7;

	public static final int NOLOGICSOLUTION = 8;

	public static final int WRONGSOLUTION = 9;

	
	/**
	 * Number of hint kinds, one for each value from 0 to 9.
	 */
	public static final int SOLUTIONTYPESCOUNT = 10;
	
	/**
	 * Candidate flags indexed [row][column][value-1], so grid[r][c][4] being true means 5 is still
	 * possible in that cell.
	 */
	public boolean[][][] grid;
	private int highestnumber = 0;

	KakuroGrid sol;
	
	/**
	 * Working copy whose values change as cells are solved; left and down hold the run clues and
	 * cell marks the playable positions.
	 */
	KakuroGrid g;
	KakuroGrid orgg;
	
	PuzzleNotes pn;
	
	public SolutionGrid(KakuroGrid g, KakuroGrid sol, PuzzleNotes pn) {
		// The third dimension is sized by the highest number, which matches the value-1 indexing
		// used throughout.
		this.grid = new boolean[g.GetRSize()][g.GetCSize()][g.GetHighestNumber()];
		this.sol = sol;
		this.g = (KakuroGrid)g.clone();
		this.orgg = (KakuroGrid)g.clone();
		this.pn = pn;
		// Init runs on the grid passed in, not on the clone, but both have the same size and
		// clues.
		Init(g);
	}
	
	public void Init(KakuroGrid g) {
		highestnumber = g.GetHighestNumber();
		// Clear all candidate flags
		for(int c = 0; c < g.GetCSize(); c++)
			for(int r = 0; r < g.GetRSize(); r++) {
				for(int num = 0; num < g.GetHighestNumber(); num++)
					this.grid[r][c][num] = false;
			}

		// Prepares Functions for this number range before any combination lookups run.
		Functions.GenerateSolutionList(g.GetHighestNumber());
		
		// Resets the per-cell hint numbers and hint text inherited from SGrid so that no earlier
		// hint remains.
		this.hintnums = new int[g.GetRSize()][g.GetCSize()];
		this.hintText = "";
	}
	
	/**
	 * Copies the candidate flags cell by cell, so sg must be at least as large as this object's
	 * working grid.
	 */
	public void CopySolutionGrid(SolutionGrid sg) {
		for(int c = 0; c < g.GetCSize(); c++)
			for(int r = 0; r < g.GetRSize(); r++) {
				for(int num = 0; num < g.GetHighestNumber(); num++)
					this.grid[r][c][num] = sg.grid[r][c][num];
			}		
	}
	
	public KakuroGrid GetGrid() {
		return g;
	}
	
	/**
	 * Keeps the given reference without cloning it, and does not reallocate the candidate array,
	 * so the new grid must be no larger than the first one.
	 */
	public void SetGrid(KakuroGrid g) {
		this.g = g;
		Init(g);
	}

	@Override
	public void ReduceLogic() {
		ReduceLogicMethods();
	}

	/**
	 * Returns false when any playable cell has lost every candidate, which means the current
	 * values cannot lead to a solution.
	 */
	public boolean CheckLegalSolutionGrid() {
		int rsize = this.g.GetRSize();
		int csize = this.g.GetCSize();
		int highestnumber = this.highestnumber;
		for(int r = 0; r < rsize; r++) {
			for(int c = 0; c < csize; c++) {
				if(!this.g.cell[r][c]) 
					continue;
				int count = 0;
				for(int num = 0; num < highestnumber; num++) 
					if(grid[r][c][num]) count++;
				if(count == 0)
					return false;
			}
		}
		return true;
	}
	
	public boolean ReduceLogicMethods() {
		// reduce grid
		return ReduceMethods();
	}

	/**
	 * Short-circuit evaluation runs the techniques in this order and stops at the first that
	 * returns true, so each call applies exactly one step. Note checks come first, then single
	 * candidates, then run checks on small runs, and the most costly permutation checks come last.
	 */
	public boolean ReduceMethods() {
		if(!(
				CheckNotesForSolutionNumber() ||
				InitializeGrid(true) ||
				CheckNewSolutionInGrid() ||
				CheckSingleSolutionBlock(2) ||
				CheckSingleSolutionBlock(3) ||
				CheckSingleSolutionBlock(4) ||
				CheckSingleSolutionBlock(5) ||
				CheckQuadrat(2) ||
				CheckIllegalPermutation(2) ||
				CheckIllegalPermutation(3) ||
				CheckIllegalPermutation(4) ||
				CheckIllegalPermutation(5) ||
				CheckIllegalPermutation(6)
		)) {
			// end of game hint.. no more to do
			markGreen(0, 0, 0, NOLOGICSOLUTION);
			return false;
		}
		return true;
	}

	/**
	 * Writes the value first, so that recomputing the neighbours sees it as taken, and only then
	 * reduces this cell's own flags to that single value.
	 */
	public void ReduceCellTo(int r, int c, int num) {
		g.grid[r][c] = num;
		RemoveFromDown(r, c, num);
		RemoveFromLeft(r, c, num);
		// Turns the value into a zero-based index so it can be compared with i.
		num--;
		for(int i = 0; i < g.GetHighestNumber(); i++)
			if(i != num)
				grid[r][c][i] = false;
	}

	/**
	 * Ignores num and rebuilds the candidates of each unfilled cell in the column run above and
	 * below. Each walk stops at the first non-cell, and the upward walk stops before row 0.
	 */
	public void RemoveFromDown(int r, int c, int num) {
		num--;
		int rsize = g.GetRSize();
		for(int rr = r + 1; rr < rsize && g.cell[rr][c]; rr++) {
			if(g.cell[rr][c] && g.grid[rr][c] == 0)
				InitializeCell(rr, c);
		}
		for(int rr = r - 1; rr > 0 && g.cell[rr][c]; rr--) {
			if(g.cell[rr][c] && g.grid[rr][c] == 0)
				InitializeCell(rr, c);
		}
	}

	/**
	 * Does the same as RemoveFromDown along the row, and the leftward walk stops before column 0.
	 */
	public void RemoveFromLeft(int r, int c, int num) {
		num--;
		int csize = g.GetCSize();
		for(int cc = c + 1; cc < csize && g.cell[r][cc]; cc++) {
			if(g.cell[r][cc] && g.grid[r][cc] == 0)
				InitializeCell(r, cc);
		}
		for(int cc = c - 1; cc > 0 && g.cell[r][cc]; cc--) {
			if(g.cell[r][cc] && g.grid[r][cc] == 0)
				InitializeCell(r, cc);
		}
	}

	/**
	 * Hints when the player has notes in a cell but has not noted the correct value taken from
	 * sol. This is checked before any logic because such notes would mislead every later step.
	 */
	public boolean CheckNotesForSolutionNumber() {
		int rsize = g.GetRSize();
		int csize = g.GetCSize();
		for(int r = 1; r < rsize; r++) {
			for(int c = 1; c < csize; c++) {
				if(!g.cell[r][c] || !pn.hasNotes(r,c))
					continue;
				if(!pn.isNoteSet(r,c,sol.grid[r][c])) {
					markGreen(r, c, sol.grid[r][c], NOTELACKINGSOLUTION);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Recomputes candidates cell by cell. When checknotes is set, it returns at the first cell
	 * whose notes conflict with the logic, which leaves the later cells still holding their
	 * previous flags.
	 */
	public boolean InitializeGrid(boolean checknotes) {
		int rsize = g.GetRSize();
		int csize = g.GetCSize();
		for(int r = 1; r < rsize; r++) 
			for(int c = 1; c < csize; c++) {
				if(!g.cell[r][c]) 
					continue;
				InitializeCell(r, c);
				if(checknotes && CheckNotes(r, c)) return true;
			}
		return false;
	}

	/**
	 * Clears all flags first, because FindPossibleNumbers lists only the allowed values and gives
	 * no false entries for the rest.
	 */
	public void InitializeCell(int r, int c) {
		int highestnumber = this.highestnumber;
		int[] numbers = FindPossibleNumbers(new int[]{ r, c });
		for(int i = 0; i < highestnumber; i++)
			this.grid[r][c][i] = false;
		for(int i = 0; i < numbers.length; i++)
			this.grid[r][c][numbers[i]-1] = true;
	}

	/**
	 * A noted value that the logic rules out is a player error and becomes the hint. For example,
	 * if the notes hold 7 but grid[r][c][6] is false, the hint is about 7.
	 */
	public boolean CheckNotes(int r, int c) {
		if(!pn.hasNotes(r,c)) return false;
		boolean[] notes = pn.getNotesForCellBoolean(r, c);
		for(int i = 0; i < highestnumber; i++) {
			if(notes[i] && grid[r][c][i] != notes[i]) {
				markGreen(r, c, i+1, INITIALCELL);
				hintText += String.format(App.getStr(R.string.hint_text_check_notes), i+1);
				return true;
			}
		}
		// With no conflict, the candidates are narrowed to the noted values, so the player's own
		// eliminations carry into later techniques.
		for(int i = 0; i < highestnumber; i++) {
			if(!notes[i])
				grid[r][c][i] = false;
		}
		return false;
	}

	/**
	 * Takes the first unfilled position that has exactly one candidate. Positions that never
	 * received candidates have a count of 0 and are skipped.
	 */
	public boolean CheckNewSolutionInGrid() {
		for(int r = 0; r < g.GetRSize(); r++) {
			for(int c = 0; c < g.GetCSize(); c++) {
				if(g.grid[r][c] != 0)
					continue;
				int count = 0;
				int num = 0;
				for(int pos = 0; pos < g.GetHighestNumber(); pos++) {
					if(grid[r][c][pos]) {
						count++;
						num = pos;
					}
				}
				if(count == 1) {
					// The mark must be made before ReduceCellTo, because it counts this cell among
					// the free cells of its runs.
					CheckNewSolutionInGridMark(r, c, num+1);
					ReduceCellTo(r, c, num+1);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the simple hint when the cell is the only free cell in its row or column run. Otherwise
	 * it explains the result as the overlap of the row and column candidate lists.
	 */
	public void CheckNewSolutionInGridMark(int r, int c, int num) {
		List<int[]> cleft = GetBlockCoordsLeft(r, c, false);
		List<int[]> cdown = GetBlockCoordsDown(r, c, false);
		if( 
				GetBlockCoordsLeft(r, c, true).size() == 1 || 
				GetBlockCoordsDown(r, c, true).size() == 1
		) {
			markGreen(r, c, num, SINGLESOLUTION);
			return;
		}
		markGreen(r, c, num, SINGLESOLUTIONUPDOWN);
		for(int[] cell : cleft)
			markBlue(cell[0], cell[1], 0, SINGLESOLUTIONUPDOWN);
		for(int[] cell : cdown)
			markBlue(cell[0], cell[1], 0, SINGLESOLUTIONUPDOWN);
		boolean[] nums = FindPossibleNumbersLeft(new int[]{ r, c });
		String lefttext = "";
		// Builds a comma-separated list of allowed values, for example flags for 1 and 3 give
		// "1,3". The variable pos places a comma before every entry except the first.
		for(int i = 0, pos = 0; i < nums.length; i++) {
			if(nums[i]) {
				if(pos++ > 0) lefttext += ",";
				lefttext += (i+1);
			}
		}
		String downtext = "";
		nums = FindPossibleNumbersDown(new int[]{ r, c });
		for(int i = 0, pos = 0; i < nums.length; i++) {
			if(nums[i]) {
				if(pos++ > 0) downtext += ",";
				downtext += (i+1);
			}
		}

		hintText = String.format(
				App.getStr(R.string.kakuro_hint_new_solutions_1), 
				lefttext, 
				downtext,
				num
				);

	}

	/**
	 * size is the exact number of free cells a run must have, so each block size is tried in its
	 * own pass.
	 */
	public boolean CheckSingleSolutionBlock(int size) {
		// The same run is tested again from each of its free cells, so this is not efficient, but
		// any cell in the run finds it.
		boolean result = false;
		for(int r = 0; r < g.GetRSize(); r++) {
			for(int c = 0; c < g.GetCSize(); c++) {
				if(!g.cell[r][c] || g.grid[r][c] != 0)
					continue;
				if(
						CheckSingleSolutionBlockDown(r, c, size) ||
						CheckSingleSolutionBlockLeft(r, c, size)
				) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Builds the run's remaining sum and free cells, then asks for the number combinations that
	 * fit. Only values that are still a candidate somewhere in the run are allowed.
	 */
	public List<List<Integer>> GetAllPossibleCombos(int r, int c, boolean left) {
		List<int[]> coords;
		int sum;
		if(left) {
			coords = GetBlockCoordsLeft(r, c, true);
			sum = GetBlockSumLeft(GetBlockCoordsLeft(r, c, false), g.left[r][c]);
		}
		else {
			coords = GetBlockCoordsDown(r, c, true);
			// The column clue is also passed through GetBlockSumLeft, which simply subtracts the
			// filled values from whatever clue it is given.
			sum = GetBlockSumLeft(GetBlockCoordsDown(r, c, false), g.down[r][c]);
		}
		return Functions.getAllPossibleLegalCombinations(sum, coords.size(), getAllLegalNumbers(coords));
	}
	
	public boolean CheckSingleSolutionBlockDown(int r, int c, int size) {
		boolean result = false;
		List<int[]> coords = GetBlockCoordsDown(r, c, true);
		// Only runs whose free-cell count equals size are tried in this pass.
		if(coords.size() == size) {
			int sum = GetBlockSumLeft(GetBlockCoordsDown(r, c, false), g.down[r][c]);
			List<List<Integer>> possol = Functions.getAllPossibleLegalCombinations(sum, coords.size(), getAllLegalNumbers(coords));
			result = CheckAndSetCells(coords, possol);
		}
		return result;
	}

	public boolean CheckSingleSolutionBlockLeft(int r, int c, int size) {
		boolean result = false;
		List<int[]> coords = GetBlockCoordsLeft(r, c, true);
		if(coords.size() == size) {
			int sum = GetBlockSumLeft(GetBlockCoordsLeft(r, c, false), g.left[r][c]);
			List<List<Integer>> possol = Functions.getAllPossibleLegalCombinations(sum, coords.size(), getAllLegalNumbers(coords));
			result = CheckAndSetCells(coords, possol);
		}
		return result;
	}

	public boolean CheckIllegalPermutation(int size) {
		boolean result = false;
		for(int r = 0; r < g.GetRSize(); r++) {
			for(int c = 0; c < g.GetCSize(); c++) {
				if(!g.cell[r][c] || g.grid[r][c] != 0)
					continue;
				if(
						CheckIllegalPermutationDown(r, c, size) ||
						CheckIllegalPermutationLeft(r, c, size)
				) {
					return true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Union of the candidates over the given cells. For example, cells {1,2} and {2,4} give
	 * {1,2,4}.
	 */
	public boolean[] getAllLegalNumbers(List<int[]> coords) {
		boolean[] result = Functions.GetBooleanList(highestnumber, false);
		int coordssize = coords.size();
		for(int i = 0; i < coordssize; i++) {
			int r = coords.get(i)[0];
			int c = coords.get(i)[1];
			for(int y = 0; y < highestnumber; y++) {
				if(grid[r][c][y]) {
					result[y] = true;
				}
			}
		}
		return result;
	}
	
	public boolean CheckIllegalPermutationDown(int r, int c, int size) {
		List<int[]> coords = GetBlockCoordsDown(r, c, true);
		if(coords.size() != size)
			return false;
		// Requires the examined cell to be first in coords, because CheckAndSetCell only narrows
		// the cell at index 0 of each permutation.
		int r2 = coords.get(0)[0];
		int c2 = coords.get(0)[1];
		if(r2 != r || c2 != c)
			return false;

		int sum = GetBlockSumLeft(GetBlockCoordsDown(r, c, false), g.down[r][c]);
		List<List<Integer>> possol = Functions.getAllPossibleLegalCombinations(sum, coords.size(), getAllLegalNumbers(coords));
		return CheckAndSetCell(coords, possol);
	}

	public boolean CheckIllegalPermutationLeft(int r, int c, int size) {
		List<int[]> coords = GetBlockCoordsLeft(r, c, true);
		if(coords.size() != size)
			return false;
		int r2 = coords.get(0)[0];
		int c2 = coords.get(0)[1];
		if(r2 != r || c2 != c)
			return false;

		int sum = GetBlockSumLeft(GetBlockCoordsLeft(r, c, false), g.left[r][c]);
		List<List<Integer>> possol = Functions.getAllPossibleLegalCombinations(sum, coords.size(), getAllLegalNumbers(coords));
		return CheckAndSetCell(coords, possol);
	}

	/**
	 * Tests every ordering of every combination against each cell's own candidates. The run is
	 * filled only when exactly one ordering fits, and the first filled cell is marked green while
	 * the others are marked blue.
	 */
	public boolean CheckAndSetCells(List<int[]> coords, List<List<Integer>> possol) {
		boolean result = false;
		int count = 0;
		List<Integer> solution = null;
		int possolsize = possol.size();
		int coordssize = coords.size();
		for(int i = 0; i < possolsize; i++) {
			List<List<Integer>> numbers = Functions.GetAllPermutations(possol.get(i));
			int numberssize = numbers.size();
			for(int y = 0; y < numberssize; y++) {
				boolean found = true;
				List<Integer> nums = numbers.get(y);
				for(int z = 0; z < coordssize; z++) {
					int r = coords.get(z)[0];
					int c = coords.get(z)[1];
					int num = nums.get(z) - 1;
					if(!grid[r][c][num]) {
						found = false;
						break;
					}
				}
				if(!found)
					continue;
				count++;
				solution = nums;
			}
		}
		int countgreen = 0;
		if(count == 1) {
			int solutionsize = solution.size();
			result = true;
			for(int i = 0; i < solutionsize; i++) {
				int r = coords.get(i)[0];
				int c = coords.get(i)[1];
				int num = solution.get(i);

				if(countgreen++ == 0)
					markGreen(r, c, num, SINGLESOLUTIONBLOCK);
				else
					markBlue(r, c, num, SINGLESOLUTIONBLOCK);

				// Filling a cell also recomputes the rest of the row and column, so later cells in
				// this loop are checked against the updated grid.
				ReduceCellTo(r, c, num);

			}
			hintText = App.getStr(R.string.kakuro_hint_new_solutions_2);
		}
		return result;
	}

	/**
	 * Collects every value that the first cell takes in some ordering that fits, then removes its
	 * other candidates. For example, with remaining sum 4, first cell {1,2,3} and second cell
	 * {1,3}, only (1,3) and (3,1) fit, so 2 is removed.
	 */
	public boolean CheckAndSetCell(List<int[]> coords, List<List<Integer>> possol) {
		boolean result = false;
		boolean[] n = Functions.GetBooleanList(g.GetHighestNumber(), false);
		int possolsize = possol.size();
		int coordssize = coords.size();
		for(int i = 0; i < possolsize; i++) {
			List<List<Integer>> numbers = Functions.GetAllPermutations(possol.get(i));
			int numberssize = numbers.size();
			for(int y = 0; y < numberssize; y++) {
				boolean found = true;
				List<Integer> nums = numbers.get(y);
				for(int z = 0; z < coordssize; z++) {
					int r = coords.get(z)[0];
					int c = coords.get(z)[1];
					int num = nums.get(z) - 1;
					if(!grid[r][c][num]) {
						found = false;
						break;
					}
				}
				if(!found) continue;
				int num = nums.get(0) - 1;
				n[num] = true;
			}
		}
		int r = coords.get(0)[0];
		int c = coords.get(0)[1];
		int highestnumber = this.highestnumber;
		for(int i = 0; i < highestnumber; i++) {
			if(!n[i] && grid[r][c][i]) {
				markGreen(r, c, i+1, ILLEGALPERMUTATION);
				result = true;
				grid[r][c][i] = false;
			}
		}
		// Updates the notes only when something was removed, and sends the cell's remaining flags
		// to setNoteNumbers.
		if(result)
			setNoteNumbers(grid[r][c]);
		return result;
	}

	public boolean CheckQuadrat(int size) {
		boolean result = false;
		// The loops stop one short of the edge so that r+1 and c+1 stay inside the grid.
		for(int r = 1; r < g.GetRSize() - 1; r++) {
			for(int c = 1; c < g.GetCSize() - 1; c++) {
				if(
						!g.cell[r][c] || 
						!g.cell[r + 1][c] || 
						!g.cell[r][c + 1] || 
						!g.cell[r + 1][c + 1] 
					)
					continue;
				if(
						g.grid[r][c] != 0 ||
						g.grid[r+1][c] != 0 ||
						g.grid[r][c+1] != 0 ||
						g.grid[r+1][c+1] != 0
				) {
					continue;
				}
				if(CheckQuadratCells(r, c, size)) return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Joins the legal pairs of the top row, the left and right columns and the bottom row of a 2x2
	 * square. It returns false as soon as a second consistent filling appears, and fills all four
	 * cells when exactly one remains.
	 */
	public boolean CheckQuadratCells(int r, int c, int size) {
		boolean result = false;
		
		int[][] table = new int[size][size];
		int[][] soltable = new int[size][size];
		int count = 0;
		int LEFT = 1, DOWN = 2;
		// Each run list starts with the square's own cells, so entries 0 and 1 of every
		// permutation are the two square cells of that run. For example, the top row from (r,c)
		// lists (r,c) and then (r,c+1).
		List<List<Integer>> l1left = GetAllPermutationsOnCoords(r, c, LEFT, 2);
		List<List<Integer>> l1down = GetAllPermutationsOnCoords(r, c, DOWN, 2);
		List<List<Integer>> l2down = GetAllPermutationsOnCoords(r, c+1, DOWN, 2);
		List<List<Integer>> l3left = GetAllPermutationsOnCoords(r+1, c, LEFT, 2);

		for(int i = 0; i < l1left.size(); i++) {
			List<Integer> l1leftnums = l1left.get(i);
			table[0][0] = l1leftnums.get(0);
			table[0][1] = l1leftnums.get(1);
			for(int y = 0; y < l1down.size(); y++) {
				List<Integer> l1downnums = l1down.get(y);
				int num1down = l1downnums.get(0);
				// The top-left value of the column pair must match the value already chosen by the
				// row pair, and the loops below apply the same rule to the shared corners.
				if(num1down != table[0][0]) continue;
				table[1][0] = l1downnums.get(1);
				for(int z = 0; z < l2down.size(); z++) {
					List<Integer> l2downnums = l2down.get(z);
					int num2down = l2downnums.get(0);
					if(num2down != table[0][1]) continue;
					table[1][1] = l2downnums.get(1);
					for(int w = 0; w < l3left.size(); w++) {
						List<Integer> l3leftnums = l3left.get(w);
						int num3left1 = l3leftnums.get(0).intValue();
						int num3left2 = l3leftnums.get(1).intValue();
						if(table[1][0] != num3left1 || table[1][1] != num3left2) continue;
						soltable[0][0] = table[0][0];
						soltable[1][0] = table[1][0];
						soltable[0][1] = table[0][1];
						soltable[1][1] = table[1][1];						
						if(++count > 1) return false;
					}
				}
			}
		}
		if(count == 1) {
			result = true;
			markGreen(r, c, soltable[0][0], QUADRATICSOLUTION);
			ReduceCellTo(r, c, soltable[0][0]);
			markBlue(r + 1, c, soltable[1][0], QUADRATICSOLUTION);
			ReduceCellTo(r + 1, c, soltable[1][0]);
			markBlue(r, c + 1, soltable[0][1], QUADRATICSOLUTION);
			ReduceCellTo(r, c + 1, soltable[0][1]);
			markBlue(r + 1, c + 1, soltable[1][1], QUADRATICSOLUTION);
			ReduceCellTo(r + 1, c + 1, soltable[1][1]);
		}
		return result;
	}
	
	/**
	 * way equal to 2 means the column run, and any other value means the row run. Candidate lists
	 * are built in the same order as the coordinates, so permutation positions match
	 * GetBlockCoords order.
	 */
	public List<List<Integer>> GetAllPermutationsOnCoords(int r, int c, int way, int size) {
		int DOWN = 2;
		List<int[]> coords;
		int sum;
		if(way == DOWN) {
			coords = GetBlockCoordsDown(r, c, true);
			sum = GetBlockSumLeft(GetBlockCoordsDown(r, c, false), g.down[r][c]);
		}
		else {
			coords = GetBlockCoordsLeft(r, c, true);
			sum = GetBlockSumLeft(GetBlockCoordsLeft(r, c, false), g.left[r][c]);
		}
		List<List<Integer>> numbers = new ArrayList<List<Integer>>();
		for(int i = 0; i < coords.size(); i++) {
			int r1 = coords.get(i)[0];
			int c1 = coords.get(i)[1];
			List<Integer> num = new ArrayList<Integer>();
			for(int y = 0; y < g.GetHighestNumber(); y++)
				if(grid[r1][c1][y])
					num.add(new Integer(y + 1));
			numbers.add(num);
		}
		return Functions.GetLegalPermutations(numbers, sum);
	}
	
	/**
	 * Subtracts the filled values from the clue. For example, clue 17 with a 9 already placed
	 * leaves 8.
	 */
	public int GetBlockSumLeft(List<int[]> coords, int sum) {
		for(int i = 0; i < coords.size(); i++) {
			int r = coords.get(i)[0];
			int c = coords.get(i)[1];
			sum -= g.grid[r][c];
		}
		return sum;
	}
	
	/**
	 * Collects from r downward first and then upward. When the starting cell is included it is
	 * therefore always at index 0, and with free set the filled cells are skipped.
	 */
	public List<int[]> GetBlockCoordsDown(int r, int c, boolean free) {
		List<int[]> coords = new ArrayList<int[]>();
		for(int rr = r; rr < g.GetRSize() && g.cell[rr][c]; rr++) {
			if(free && g.grid[rr][c] != 0)
				continue;
			coords.add(new int[]{ rr, c });
		}
		for(int rr = r - 1; rr > 0 && g.cell[rr][c]; rr--) {
			if(free && g.grid[rr][c] != 0)
				continue;
			coords.add(new int[]{ rr, c });
		}
		return coords;
	}

	public List<int[]> GetBlockCoordsLeft(int r, int c, boolean free) {
		List<int[]> coords = new ArrayList<int[]>();
		for(int cc = c; cc < g.GetCSize() && g.cell[r][cc]; cc++) {
			if(free && g.grid[r][cc] != 0)
				continue;
			coords.add(new int[]{ r, cc });
		}
		for(int cc = c - 1; cc > 0 && g.cell[r][cc]; cc--) {
			if(free && g.grid[r][cc] != 0)
				continue;
			coords.add(new int[]{ r, cc });
		}
		return coords;
	}

	public int[] FindPossibleNumbers(int[] coord) {
		boolean[] numbers = Functions.GetBooleanList(g.GetHighestNumber(), false);
		boolean[] left = FindPossibleNumbersLeft(coord);
		boolean[] down = FindPossibleNumbersDown(coord);
		for(int i = 0; i < g.GetHighestNumber(); i++)
			if(left[i] && down[i]) numbers[i] = true;

		return GetNumbers(numbers);
	}

	/**
	 * Excludes values already used in the row run and counts the free cells, this one included.
	 * For example, clue 10 with a 3 placed and one other free cell gives rleft 7 and rcount 2,
	 * which are then passed to the Functions reduction.
	 */
	protected boolean[] FindPossibleNumbersLeft(int[] coord) {
		boolean[] numbers = Functions.GetBooleanList(g.GetHighestNumber(), true);
		int gr = coord[0];
		int gc = coord[1];
		int rsum = 0;
		int rcount = 1;
		for(int c = gc - 1; c >= 0 && g.cell[gr][c]; c--) {
			if(g.grid[gr][c] != 0) {
				numbers[g.grid[gr][c]-1] = false;
				rsum += g.grid[gr][c];		
			} else {
				rcount++;
			}
		}
		for(int c = gc + 1; c < g.GetCSize() && g.cell[gr][c]; c++) {
			if(g.grid[gr][c] != 0) {
				numbers[g.grid[gr][c]-1] = false;
				rsum += g.grid[gr][c];		
			} else {
				rcount++;
			}
		}
		int rleft = g.left[gr][gc] - rsum;
		// A zero clue means the position has no row clue, so only the duplicate exclusion applies.
		if(g.left[gr][gc] != 0)
			Functions.ReduceToPossibleNumbers(numbers, rleft, rcount);
		return numbers;
	}

	protected boolean[] FindPossibleNumbersDown(int[] coord) {
		boolean[] numbers = Functions.GetBooleanList(g.GetHighestNumber(), true);
		int gr = coord[0];
		int gc = coord[1];
		int csum = 0;
		int ccount = 1;
		for(int r = gr - 1; r >= 0 && g.cell[r][gc]; r--) {
			if(g.grid[r][gc] != 0) {
				numbers[g.grid[r][gc]-1] = false;
				csum += g.grid[r][gc];		
			} else {
				ccount++;
			}
		}
		for(int r = gr + 1; r < g.GetRSize() && g.cell[r][gc]; r++) {
			if(g.grid[r][gc] != 0) {
				numbers[g.grid[r][gc]-1] = false;
				csum += g.grid[r][gc];
			} else {
				ccount++;
			}
		}
		// Same calculation as the row version, applied to the column clue.
		int cleft = g.down[gr][gc] - csum;
		if(g.down[gr][gc] != 0)
			Functions.ReduceToPossibleNumbers(numbers, cleft, ccount);
		return numbers;
	}

	/**
	 * Fills the result from the end, so the values come out in descending order. For example,
	 * flags for 1 and 3 give [3,1].
	 */
	protected int[] GetNumbers(boolean[] numbers) {
		int count = 0;
		for(int i = 0; i < g.GetHighestNumber(); i++) {
			if(numbers[i]) count++;
		}
		int[] result = new int[count];
		for(int i = 0; i < g.GetHighestNumber(); i++) {
			if(numbers[i]) result[--count] = i+1;
		}
		return result;
	}
}
