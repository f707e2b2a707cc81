/*
 * Robolectric tests that drive the Calcudoku screens through their views, using helpers inherited
 * from ServerTestBase such as pick, waitFor and dialog. Static helpers walk the type, size and
 * level menus and start the game, waiting for its puzzle. They enter numbers by clicking the
 * number dialog's toggle buttons, and hint presses once to calculate and again to open the
 * explanation. The tests cover menu routing, notes and conflict marking, hints, solving and next,
 * saving and resuming, the shared cell index after the tutorial, and the cage arithmetic in
 * Functions.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.CalcudokuDifflvlStart;
import no.zalteto.android.mPuzzle.CalcudokuSizeStart;
import no.zalteto.android.mPuzzle.CalcudokuTypeStart;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.PuzzleNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalcudokuTest extends ServerTestBase {
	/** MTYPE of each row of CalcudokuTypeStart, and the grid size of each row of CalcudokuSizeStart. */
	static final int[] MTYPES = { 701, 704, 703, 705, 706, 709, 712, 707, 711, 713, 714, 715 };
	/**
	 * Size row 0 is 6, so path(type, 0) opens a 6x6 grid. The loops to 6 and the % 6 + 1 shifts
	 * below rely on this.
	 */
	static final int[] SIZES = { 6, 4, 5, 7, 8, 9 };

	static CalcudokuTypeStart types() {
		agreed();
		return Robolectric.buildActivity(CalcudokuTypeStart.class, startupRow(Startup.PROGRAM_CALCUDOKU)).setup().get();
	}

	/** Startup, Calcudoku row, type row, size row, level 1: the intent that opens the game. */
	static Intent path(int type, int size) {
		// pick yields the Intent a row would start. Each Intent is fed to the next menu, so the
		// level menu sees the type and size chosen before it.
		Intent i = pick(Robolectric.buildActivity(CalcudokuSizeStart.class, pick(types(), type)).setup().get(), size);
		return pick(Robolectric.buildActivity(CalcudokuDifflvlStart.class, i).setup().get(), 0);
	}

	static ActivityController<CalcudokuActivity> open(Intent i) {
		ActivityController<CalcudokuActivity> c = Robolectric.buildActivity(CalcudokuActivity.class, i).setup();
		// Polls until the board has a game, since the puzzle is not there yet when setup returns.
		waitFor(() -> game(c.get()) != null);
		return c;
	}

	static Board board(CalcudokuActivity a) {
		return (Board) a.findViewById(R.id.calcudoku_board);
	}

	static CalcudokuGame game(CalcudokuActivity a) {
		return (CalcudokuGame) board(a).getGame();
	}

	/** Taps a cell and returns the number dialog it opens. */
	static View tap(CalcudokuActivity a, int r, int c) {
		board(a).editCell(r, c);
		// Idling the main looper runs the pending fragment transaction, so the number_dialog
		// fragment exists when it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView();
	}

	static void enter(CalcudokuActivity a, int r, int c, int num) {
		((ToggleButton) tap(a, r, c).findViewWithTag(String.valueOf(num))).performClick();
		// Runs the work posted by the click before the caller inspects the game.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses hint and waits for the step; a second press opens the dialog that explains it. */
	static AlertDialog hint(CalcudokuActivity a) {
		Button hint = (Button) a.findViewById(R.id.BHint);
		// The first click starts the calculation, and waitFor blocks until hints exist. Only then
		// does the second click open dialog_hint.
		hint.performClick();
		waitFor(() -> game(a).hasHints());
		hint.performClick();
		return dialog(a, "dialog_hint");
	}

	static String text(AlertDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	@Test
	public void pathOpensTheTwelveTypesSixSizesAndTheGameThenItsTutorialOnce() {
		CalcudokuTypeStart t = types();
		// MTYPE is checked for all twelve type rows, while sizes are checked only under the first
		// type.
		for (int pos = 0; pos < MTYPES.length; pos++)
			assertEquals(MTYPES[pos], pick(t, pos).getIntExtra("MTYPE", 0));
		CalcudokuSizeStart s = Robolectric.buildActivity(CalcudokuSizeStart.class, pick(t, 0)).setup().get();
		for (int pos = 0; pos < SIZES.length; pos++)
			assertEquals(SIZES[pos], pick(s, pos).getIntExtra("SIZER", 0));
		Intent i = pick(Robolectric.buildActivity(CalcudokuDifflvlStart.class, pick(s, 0)).setup().get(), 0);
		assertEquals(1, i.getIntExtra("LEVEL", 0));
		CalcudokuActivity a = open(i).get();
		assertEquals(701, game(a).getPuzzle().GetType());
		assertEquals(6, game(a).getPuzzle().GetRSize());

		// the tutorial is titled as a tutorial, not with the bare game name
		Activity tu = walkTutorial(a, Calcudoku_Tutorial.class, R.string.tutorial_calcudoku_10);
		assertEquals(App.getStr(R.string.tutorial_calcudoku_title), ((TextView) tu.findViewById(R.id.tutorial_title)).getText().toString());
		// A second open of the same intent starts no activity, so the tutorial is offered only
		// once.
		assertNull(shadowOf(open(i).get()).getNextStartedActivity());
	}

	@Test
	public void digitsNotesAutoRemovedNotesRepeatsInLinesUndoAndClear() {
		App.playedPuzzle("Calcudoku");
		// From the checks below, auto-remove makes a placed digit erase that note in its row and
		// column. illegal_number makes a repeat in a line count as incorrect.
		prefs().putBoolean("pref_calcudoku_autoremovenote", true).putString("pref_incorrect_moves", "illegal_number").commit();
		CalcudokuActivity a = open(path(0, 0)).get();
		assertNull(a.findViewById(R.id.BCombinations));
		View d = tap(a, 1, 1);
		((CheckBox) d.findViewWithTag("note")).performClick();
		((ToggleButton) d.findViewWithTag("3")).performClick();
		((ToggleButton) d.findViewWithTag("5")).performClick();
		PuzzleNotes notes = game(a).getPuzzleNotes();
		assertTrue(notes.isNoteSet(1, 1, 3) && notes.isNoteSet(1, 1, 5));

		// (1,4) shares row 1 with the noted cell, so note 3 goes. (4,1) then shares column 1, so
		// note 5 goes and the cell has none left.
		enter(a, 1, 4, 3);
		assertFalse(notes.isNoteSet(1, 1, 3));
		enter(a, 4, 1, 5);
		assertFalse(notes.hasNotes(1, 1));
		enter(a, 4, 4, 3);
		enter(a, 5, 5, 3);
		// (1,4) and (4,4) both hold 3 in column 4. (5,5) shares no line with either, so it stays
		// correct.
		assertTrue(game(a).isIncorrectCell(Cell.get(1, 4)) && game(a).isIncorrectCell(Cell.get(4, 4)));
		assertFalse(game(a).isIncorrectCell(Cell.get(5, 5)));
		// Draws to an offscreen bitmap so the drawing path runs with incorrect cells present.
		// Nothing is asserted on the pixels.
		board(a).draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

		a.findViewById(R.id.BUndo).performClick();
		// Undo takes back only the last entry, the 3 at (5,5).
		assertEquals(0, game(a).getUserPuzzle().Get(5, 5));
		board(a).setSelectedCell(4, 4);
		a.findViewById(R.id.BClear).performClick();
		// Clearing (4,4) leaves (1,4) as the only 3 in column 4, so its conflict goes too.
		assertFalse(game(a).isIncorrectCell(Cell.get(1, 4)));
	}

	@Test
	public void hintDialogExplainsPlacementsEliminationsAndWrongCells() {
		App.playedPuzzle("Calcudoku");
		// Type row 8 is MTYPE 711, at size 6.
		CalcudokuActivity a = open(path(8, 0)).get();
		AlertDialog d = hint(a);
		int[] green = game(a).getGreenHint();
		// A mark is {colour, r, c, num, type}, so [1] and [2] are the cell the board selects and
		// [3] is the number the text reports.
		assertEquals(green[1], board(a).getSelectedCell()[0]);
		assertEquals(green[2], board(a).getSelectedCell()[1]);
		assertEquals(String.format(App.getStr(R.string.greenmustbe), green[3]), text(d, R.id.TResult));
		assertNotNull(d.findViewById(R.id.SBOne));

		// placed up to this puzzle's first elimination step: the engine finds that (5,4) cannot be 3
		int[][] placed = { { 0, 0, 5 }, { 0, 5, 6 }, { 2, 2, 1 }, { 2, 3, 5 } };
		for (int[] p : placed)
			board(a).setCellValue(p[0], p[1], p[2]);
		d = hint(a);
		// Colour 0 is GREEN in SGrid, so the first mark is the green cell itself, with step type
		// 11.
		assertEquals("[0, 5, 4, 3, 11]", Arrays.toString(game(a).getHints().get(0)));
		assertEquals(5, board(a).getSelectedCell()[0]);
		assertEquals(App.getStr(R.string.reducecomboplussline), text(d, R.id.TTitle));
		// An elimination places nothing, so the result line is the hintlater text rather than a
		// number.
		assertEquals(App.getStr(R.string.hintlater), text(d, R.id.TResult));

		// x % 6 + 1 never equals x on 1 to 6, for example 6 becomes 1 and 3 becomes 4, so (0,0) is
		// surely wrong.
		board(a).setCellValue(0, 0, game(a).getSolution().Get(0, 0) % 6 + 1);
		d = hint(a);
		assertEquals(App.getStr(R.string.wrongsolution), text(d, R.id.TTitle));
		assertEquals(App.getStr(R.string.redcellwrong), text(d, R.id.TResult));

		// notes that leave out the cell's answer are flagged before any other step
		board(a).setCellValue(0, 0, game(a).getSolution().Get(0, 0));
		int answer = game(a).getSolution().Get(1, 1);
		// The same shift gives a note that can never be the answer.
		game(a).getPuzzleNotes().setNoteForCell(1, 1, answer % 6 + 1);
		d = hint(a);
		// Elements 1 to 4 of the green mark are row, column, number and type.
		assertEquals("[1, 1, " + answer + ", " + SolutionGrid.NOTELACKINGSOLUTION + "]", Arrays.toString(Arrays.copyOfRange(game(a).getGreenHint(), 1, 5)));
		assertEquals(App.getStr(R.string.notelackingsolution) + ": " + answer, text(d, R.id.TResult));
	}

	@Test
	public void solvingEndsSolvedAndNextLoadsTheSecondPuzzle() {
		App.playedPuzzle("Calcudoku");
		CalcudokuActivity a = open(path(0, 0)).get();
		CalcudokuGrid sol = game(a).getSolution();
		// r + c < 10 skips only (5,5) in a 6x6, since 5 + 5 is the sole sum of 10.
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 6; c++)
				if (r + c < 10)
					board(a).setCellValue(r, c, sol.Get(r, c));
		assertNull(dialog(a, "dialog_solved"));
		// The last cell goes through the number dialog, as a player would enter it, before next is
		// checked.
		enter(a, 5, 5, sol.Get(5, 5));
		nextAfterSolved(a, board(a));
		// After next, the database reports one downloaded puzzle for type 701, 6 by 6, level 1.
		assertEquals(1, new mPuzzleDatabase(a).getPuzzleCountDownloaded(701, 6, 6, 1));
	}

	@Test
	public void puzzleIsSavedOnPauseAndResumedFromStartup() {
		App.playedPuzzle("Calcudoku");
		ActivityController<CalcudokuActivity> c = open(path(0, 0));
		enter(c.get(), 2, 3, 4);
		game(c.get()).getPuzzleNotes().setNoteForCell(0, 0, 6);
		// Full teardown, so the reopened game can only get the entry and note from what was stored
		// on pause.
		c.pause().stop().destroy();

		// Startup's resume row reopens the puzzle that was being played.
		CalcudokuActivity a = open(startupRow(Startup.PROGRAM_RESUME)).get();
		assertEquals(4, game(a).getUserPuzzle().Get(2, 3));
		assertTrue(game(a).getPuzzleNotes().isNoteSet(0, 0, 6));
		assertEquals(1, game(a).getPuzzle().getPos());
	}

	/** The tutorial's 4x4 game replaces the static cell index; coming back restores the puzzle's. */
	@Test
	public void afterTheTutorialTheCellIndexHoldsThePuzzleCagesAgain() {
		App.playedPuzzle("Calcudoku");
		// illegal_number is needed for the conflict check at the end.
		prefs().putString("pref_incorrect_moves", "illegal_number").commit();
		// Size row 5 is 9, so the 4x4 tutorial visibly replaces the 81-cell index.
		ActivityController<CalcudokuActivity> c = open(path(0, 5));
		CalcudokuActivity a = c.get();
		// Menu item 8 starts the tutorial, which the next-started activity below shows.
		shadowOf(a).clickMenuItem(8);
		c.pause();
		// The tutorial is built from the intent the game started and set up while the game is
		// paused.
		Robolectric.buildActivity(Calcudoku_Tutorial.class, shadowOf(a).getNextStartedActivity()).setup();
		assertEquals(16, Cells.all().size());
		// Resuming must rebuild the index from the game's puzzle, which the box count and
		// membership checks confirm.
		c.resume();

		CalcudokuGrid p = game(a).getPuzzle();
		assertEquals(p.getBoxCount(), Cells.getBoxCount());
		for (Cell cell : Cells.all())
			assertTrue(Cells.box(p.getBox(cell)).contains(cell));
		// (8,8) and (8,0) share row 8, so two 1s conflict. That only shows if the index covers 9x9
		// again.
		enter(a, 8, 8, 1);
		enter(a, 8, 0, 1);
		assertTrue(game(a).isIncorrectCell(Cell.get(8, 8)));
		// Two undos take both entries back before the hint is asked for.
		a.undo();
		a.undo();
		assertTrue(hint(a).isShowing());
		assertNotNull(game(a).getGreenHint());
	}

	/** A 4x4 with every kind of cage (the tutorial's puzzle). */
	static CalcudokuGrid tutorialGrid() {
		CalcudokuGrid g = new CalcudokuGrid(4, 4);
		// Cage index per cell in row-major order. For example, cage 0 sits at positions 11, 14 and
		// 15, that is (2,3), (3,2) and (3,3).
		g.StringToBoxes("1:5:5:4:1:3:6:7:2:3:6:0:2:3:0:0");
		// Operation per cage, matched by the cage comments in the test below: 0 is +, 1 is -, 2 is
		// x, 3 is : and 4 is a single cell.
		g.StringToMath("2:1:3:2:4:0:0:4");
		// Target per cage. For example, cage 0 is 16 with x, so 4, 4, 1 fits.
		g.StringToSum("16:1:2:24:3:3:4:2");
		// Cells.Init rebuilds the static cell index from g, the same shared index the tutorial
		// test above watches.
		Cells.Init(g);
		return g;
	}

	/** The cage's one combination for these values (in its cells' row-major order) is these values. */
	static boolean fits(CalcudokuGrid g, int box, int... values) {
		// Each cell gets a single candidate, so the only possible combination is values itself.
		// fits checks that it is returned and is the only one.
		int[][] nums = new int[values.length][];
		for (int i = 0; i < values.length; i++)
			nums[i] = new int[] { values[i] };
		List<int[]> combos = Functions.getPossibilities(g, box, nums);
		return combos.size() == 1 && Arrays.equals(values, combos.get(0));
	}

	@Test
	public void cagesHoldTheirArithmeticWithRepeatsOnlyAcrossLines() {
		CalcudokuGrid g = tutorialGrid();
		assertEquals(15, g.typesToInt());
		assertTrue(fits(g, 4, 3) && !fits(g, 4, 2));                 // 3
		assertTrue(fits(g, 5, 1, 2) && !fits(g, 5, 1, 3));           // 3+
		// Minus accepts either order, as 4, 3 and 3, 4 both fit.
		assertTrue(fits(g, 1, 4, 3) && fits(g, 1, 3, 4) && !fits(g, 1, 4, 2));  // 1-
		assertTrue(fits(g, 2, 1, 2) && fits(g, 2, 4, 2) && !fits(g, 2, 3, 1));  // 2:
		// 3 x 4 x 2 = 24 fits, while 3 x 4 x 1 = 12 does not.
		assertTrue(fits(g, 3, 3, 4, 2) && !fits(g, 3, 3, 4, 1));     // 24x
		// 16x over (2,3), (3,2), (3,3): 4 may repeat across row and column, not within one
		assertTrue(fits(g, 0, 4, 4, 1) && !fits(g, 0, 4, 1, 4));
	}

	@Test
	public void factorsEndWithTheLastPrimeAndAPlusCageAlreadyAtItsTargetLeavesNoCandidate() {
		// 6 yields 1, 2, 3 with no 6, while the prime 7 yields 1 and 7.
		assertEquals(Arrays.asList(1, 2, 3), Functions.getFactors(6));
		assertEquals(Arrays.asList(1, 7), Functions.getFactors(7));

		// 3+ over row 0, with 3 already in its first cell
		CalcudokuGrid g = new CalcudokuGrid(3, 3);
		// Three row cages of a 3x3, and only cage 0, the 3+ on row 0, matters here.
		g.StringToBoxes("0:0:0:1:1:1:2:2:2");
		g.StringToMath("0:0:0");
		g.StringToSum("3:6:6");
		Cells.Init(g);
		// With 3 already placed, the other cells of the 3+ cage must add to 0, which no number
		// from 1 to 3 can do.
		g.Set(0, 0, 3);
		boolean[] numbers = { true, true, true };
		Functions.minimizePossibilities(g, Cell.get(0, 1), numbers);
		// new boolean[3] is all false, so every candidate of (0,1) was removed.
		assertArrayEquals(new boolean[3], numbers);
	}

}
