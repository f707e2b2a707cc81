/*
 * Drives the hint engine as the game does and checks two things: that repeated hints solve whole
 * puzzles of every format, and that single elimination methods fire on hand-built candidate grids.
 * solve builds a new SolutionGrid from the player's grid, the solution and the notes on each
 * press, runs ReduceLogic, and takes the single mark whose first element is 0 through green. A
 * null noteNumbers means a value step, which is written into the grid; otherwise it is an
 * elimination, whose notes are written back for the next press. empty and only skip the game and
 * set a SolutionGrid's candidate flags directly.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import no.zalteto.puzzle.common.PuzzleNotes;

import org.junit.Test;

/**
 * The hint engine driven as SudokuGame.calculateHint does: a new SolutionGrid per press from the
 * player's grid, the solution and the notes, one ReduceLogic(), then getHints() and noteNumbers.
 */
public class SudokuHintEngineTest {

	/**
	 * A solved 4x4 grid, row-major with one digit per cell, used as the answer by several variant
	 * puzzles below.
	 */
	private static final String SOL4 = "2134342143121243";

	/** The one green mark {0, r, c, num, type} of a step. */
	private static int[] green(SolutionGrid sg) {
		int[] green = null;
		for (int[] hint : sg.getHints()) {
			// A first element of 0 marks the green hint; the assertion fails if a step reports
			// two, and the check after the loop fails if it reports none.
			if (hint[0] == 0) {
				assertNull("one green hint per step", green);
				green = hint;
			}
		}
		assertNotNull("a logical step", green);
		return green;
	}

	/**
	 * Presses hint until solved, placing each value step (checked against the solution) and
	 * autofilling the notes of each elimination step. Notes are dropped after a placement, so
	 * they never contradict it.
	 */
	private static void solve(SudokuGrid user, String solution) {
		// The solution grid is overwritten from a clone of the player's grid, so StringToGrid
		// reads it as a grid of the same size.
		SudokuGrid sol = (SudokuGrid) user.clone();
		sol.StringToGrid(solution);
		int n = user.GetNumberCount();
		// Sized rows by columns by numbers, each n.
		PuzzleNotes notes = new PuzzleNotes(n, n, n);
		// The cap of 1000 presses ends the loop if the engine stalls, and the assertion after the
		// loop then fails instead of the test hanging.
		for (int press = 0; press < 1000 && !user.GridToString().equals(solution); press++) {
			SolutionGrid sg = new SolutionGrid(user, sol, notes);
			sg.ReduceLogic();
			int[] h = green(sg);
			// A null noteNumbers marks a placement, and its value is checked against the solution
			// before it is written.
			if (sg.noteNumbers == null) {
				assertEquals(sol.grid[h[1]][h[2]], h[3]);
				user.grid[h[1]][h[2]] = h[3];
				notes = new PuzzleNotes(n, n, n);
			} else {
				// The cell's notes are replaced, not added to, so after the step they hold exactly
				// the engine's noteNumbers.
				notes.unsetNotesForCell(h[1], h[2]);
				for (int num : sg.noteNumbers) notes.setNoteForCell(h[1], h[2], num);
			}
		}
		assertEquals(solution, user.GridToString());
	}

	private static SolutionGrid empty(int sizer, int sizec) {
		SudokuGrid g = new SudokuGrid(sizer, sizec);
		int n = g.GetNumberCount();
		// The same empty grid serves as both the player's grid and the solution.
		return new SolutionGrid(g, g, new PuzzleNotes(n, n, n));
	}

	private static void only(SolutionGrid sg, int r, int c, int... nums) {
		// Candidate flags are indexed by number minus one, so only(sg, 0, 0, 1, 2) leaves flags 0
		// and 1 set and clears the rest.
		Arrays.fill(sg.grid[r][c], false);
		for (int num : nums) sg.grid[r][c][num - 1] = true;
	}

	@Test
	public void hintsOnFresh9x9NameSolutionValues() {
		SudokuGrid user = new SudokuGrid(3, 3);
		user.StringToGrid("300800000406931000005040900000000400178002090502000001004020000007500632003090540");
		solve(user, "391875264426931857785246913639718425178452396542369781854623179917584632263197548");
	}

	@Test
	public void variantFormatsAreReadAndTheirHintsSolve() {
		SudokuGrid normal = new SudokuGrid(2, 2);
		normal.StringToGrid("0034002003001200"); // row-major, one digit per cell
		assertEquals(3, normal.grid[0][2]);
		assertEquals(2, normal.grid[3][1]);
		normal.StringToGrid("12"); // a wrong length is ignored
		assertEquals(3, normal.grid[0][2]);
		solve(normal, SOL4);

		SudokuGrid big = new SudokuGrid(3, 4); // 12x12: two zero-padded digits per cell
		// A 12x12 grid has 144 cells at two characters each, so 288 characters: "12" and "07" fill
		// the first two cells and 284 zeros fill the rest.
		big.StringToGrid("1207" + "0".repeat(284));
		assertEquals(12, big.grid[0][0]);
		assertEquals(7, big.grid[0][1]);

		SudokuGrid diagonal = new SudokuGrid(2, 2); // unique only with the diagonals
		diagonal.usediagonals = true;
		diagonal.StringToGrid("0000000143000000");
		solve(diagonal, SOL4);

		SudokuGrid irregular = new SudokuGrid(2, 2);
		// One box number per cell, row-major, so boxes[1][0] is read from character 4, which is
		// '2'.
		irregular.StringToBoxes("0001201122312333");
		assertEquals(2, irregular.boxes[1][0]);
		irregular.StringToGrid("0030001030400000");
		solve(irregular, "1234241331424321");

		SudokuGrid oddeven = new SudokuGrid(2, 2);
		oddeven.StringToOddEven("1001011010010110"); // one character per cell, 1 = even
		assertTrue(oddeven.oddeven[0][0]);
		assertFalse(oddeven.oddeven[0][1]);
		oddeven.StringToGrid("0030002003001000");
		solve(oddeven, SOL4);

		SudokuGrid greater = new SudokuGrid(2, 2); // relations from SOLUTION, then no givens
		greater.StringToGrid(SOL4);
		greater.InitGreaterThan();
		greater.ClearData();
		assertTrue(greater.greaterthanc[0][0]); // 2 > 1
		assertFalse(greater.greaterthanr[0][0]); // 2 < 3
		assertFalse(greater.greaterthanc[0][1]); // 1 and 3 are in different boxes
		solve(greater, SOL4);
	}

	@Test
	public void eliminationStepsFireOnceOnEverySize() {
		// Disjoint chain {1,2} {2,3} {1,3} in rows 0 and 3: one step, notes of its green cell.
		SolutionGrid sg = empty(3, 3);
		only(sg, 0, 0, 1, 2);
		only(sg, 0, 1, 2, 3);
		only(sg, 0, 2, 1, 3);
		only(sg, 3, 0, 4, 5);
		only(sg, 3, 1, 5, 6);
		only(sg, 3, 2, 4, 6);
		sg.ReduceLogic();
		// Both rows hold a chain, but only one step is reported, with cell (0,3) and number 1;
		// that cell keeps 2 through 9, so the step drops only 1 there.
		assertArrayEquals(new int[] {0, 0, 3, 1, SolutionGrid.DISJOINTCHAIN}, green(sg));
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9), sg.noteNumbers);

		// Nishio with digit 1: at (0,0) it leaves column 1 no cell for 1.
		sg = empty(2, 2);
		// With 1 cleared from (2,1) and (3,1), only (0,1) and (1,1) can take 1 in column 1; a 1 at
		// (0,0) removes it from (0,1) by row and from (1,1) by box.
		sg.grid[2][1][0] = false;
		sg.grid[3][1][0] = false;
		assertTrue(sg.ReduceMethodsNishio());
		assertArrayEquals(new int[] {0, 0, 0, 1, SolutionGrid.NISHIO}, green(sg));

		// Naked pair {1,2} in the first column of 12x12 and 16x16 grids.
		for (int sizer = 3; sizer <= 4; sizer++) {
			// sizer 3 and 4 with sizec 4 give 12x12 and 16x16 grids; the pair in rows 0 and 1 of
			// column 0 removes 1 first from (2,0).
			sg = empty(sizer, 4);
			only(sg, 0, 0, 1, 2);
			only(sg, 1, 0, 1, 2);
			assertTrue(sg.ReduceMethodDisjointSubsets());
			assertArrayEquals(new int[] {0, 2, 0, 1, SolutionGrid.DISJOINTSUBSETS}, green(sg));
		}
	}
}
