/*
 * Drives the Shuffle game through its real screens against the server that ServerTestBase runs.
 * path follows Startup to ShuffleSizeStart to the game intent; open builds ShuffleActivity and
 * waits until its board has a game; enter taps a cell and presses a number in the number dialog.
 * Tests then read and change the ShuffleGame model through the board: its puzzle, user grid, notes
 * and solution. Most tests call App.playedPuzzle before opening; the first test does not and walks
 * the tutorial. The last two tests use ShuffleGrid directly.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.ShuffleSizeStart;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.puzzle.common.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShuffleTest extends ServerTestBase {
	/**
	 * Indexed by the size row, so FIRST[0] is the 3x3 puzzle. Each string is compared whole with
	 * GridToString, so any change to the server's first puzzle for a size must be copied here.
	 */
	static final String[] FIRST = { "071200000", "00020000070000000500000400080015",
			"00240009030020000100000002001100000017150700000000" };

	/** Startup, Shuffle row, size row pos (0 = 3x3): the intent that opens the game. */
	static Intent path(int pos) {
		// Skips the disclaimer and wizards, so Startup goes straight to its list.
		agreed();
		Intent i = startupRow(Startup.PROGRAM_SHUFFLE);
		assertEquals(ShuffleSizeStart.class.getName(), i.getComponent().getClassName());
		// pos chooses the size row; the resulting intent must open the game activity.
		i = pick(Robolectric.buildActivity(ShuffleSizeStart.class, i).setup().get(), pos);
		assertEquals(ShuffleActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static ActivityController<ShuffleActivity> open(Intent i) {
		ActivityController<ShuffleActivity> c = Robolectric.buildActivity(ShuffleActivity.class, i).setup();
		// game() returns null until the board has its game, which loads in the background.
		waitFor(() -> game(c.get()) != null);
		return c;
	}

	static ShuffleBoard board(ShuffleActivity a) {
		return (ShuffleBoard) a.findViewById(R.id.shuffle_board);
	}

	static ShuffleGame game(ShuffleActivity a) {
		return (ShuffleGame) board(a).getGame();
	}

	/** A tap on the cell, then num in the number dialog. */
	static void enter(ShuffleActivity a, int r, int c, int num) {
		// editCell opens the number dialog; the idle commits its fragment before the toggle is
		// looked up by its tag, which is the digit as text.
		board(a).editCell(r, c);
		shadowOf(Looper.getMainLooper()).idle();
		((ToggleButton) a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView()
				.findViewWithTag(String.valueOf(num))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachSizeOpensItsFirstPuzzleAtLevelOneAndTheTutorialOnce() {
		// Size rows 0, 1 and 2 give 3, 4 and 5 rows, which the GetRSize check below confirms.
		for (int pos = 0; pos < 3; pos++) {
			Intent i = path(pos);
			// The intent carries no level, and the game is still expected to open at level 1.
			assertFalse(i.hasExtra("LEVEL"));
			ShuffleActivity a = open(i).get();
			assertEquals(FIRST[pos], game(a).getPuzzle().GridToString());
			assertEquals(pos + 3, game(a).getPuzzle().GetRSize());
			assertEquals(1, game(a).getPuzzle().getDifflvl());
			// All three sizes are opened in one test; only the first opening starts the tutorial,
			// so the later sizes must start nothing.
			if (pos > 0)
				assertNull(shadowOf(a).getNextStartedActivity());
			else
				walkTutorial(a, Shuffle_Tutorial.class, R.string.tutorial_shuffle_6);
		}
	}

	@Test
	public void hintShowsTheHintTextThenSolvingEndsSolvedAndNextLoadsTheSecond() {
		// Without this call, as the first test shows, opening the game queues the tutorial intent.
		App.playedPuzzle("Shuffle");
		// Row 2 is the 5x5 size, which the 5 × 5 loop below relies on.
		ShuffleActivity a = open(path(2)).get();
		Button hint = (Button) a.findViewById(R.id.BHint);
		// Shuffle has no solving methods: the hint layout is shown as it is
		hint.performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		assertTrue(d.isShowing());
		// The label stays Hint while unsolved; nextAfterSolved later expects Next.
		assertEquals(App.getStr(R.string.hint), hint.getText().toString());
		d.dismiss();

		// Only cells that are 0 in the puzzle are filled, so given cells are never edited.
		ShuffleGrid s = game(a).getSolution();
		for (int r = 0; r < 5; r++)
			for (int c = 0; c < 5; c++)
				if (game(a).getPuzzle().Get(r, c) == 0)
					enter(a, r, c, s.Get(r, c));
		nextAfterSolved(a, board(a));
		// A fresh database object reads what the solve recorded; the test expects 1 for arguments
		// (1, 1).
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1));
	}

	@Test
	public void notesUndoAndClear() {
		App.playedPuzzle("Shuffle");
		ShuffleActivity a = open(path(0)).get();
		board(a).editCell(2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// With the note box ticked, pressing 8 records a note rather than a value.
		DialogFragment numbers = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("number_dialog");
		((CheckBox) numbers.getView().findViewWithTag("note")).performClick();
		((ToggleButton) numbers.getView().findViewWithTag("8")).performClick();
		assertTrue(game(a).getPuzzleNotes().isNoteSet(2, 2, 8));
		((CheckBox) numbers.getView().findViewWithTag("note")).performClick();
		// The note box is unticked first, then the dialog is closed, so the enter calls below
		// place real values.
		numbers.dismiss();

		enter(a, 2, 2, 8);
		enter(a, 2, 1, 9);
		assertEquals(8, game(a).getUserPuzzle().Get(2, 2));
		// Undo takes back the last entry, (2,1), and leaves the 8 at (2,2).
		a.findViewById(R.id.BUndo).performClick();
		assertEquals(0, game(a).getUserPuzzle().Get(2, 1));
		// The menu item with id 1 then empties (2,2) as well.
		shadowOf(a).clickMenuItem(1);
		assertEquals(0, game(a).getUserPuzzle().Get(2, 2));
		enter(a, 2, 2, 8);
		// After 8 is entered again, BClear empties the cell.
		a.findViewById(R.id.BClear).performClick();
		assertEquals(0, game(a).getUserPuzzle().Get(2, 2));
	}

	@Test
	public void illegalNumberSettingMarksANumberRepeatedAnywhereInTheGrid() {
		App.playedPuzzle("Shuffle");
		// Set before the game opens, so the game starts with this incorrect-move mode.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_incorrect_moves", "illegal_number").commit();
		ShuffleActivity a = open(path(0)).get();
		// 7 is given at (0,1): a 7 anywhere else in the grid repeats it
		enter(a, 2, 2, 7);
		// The repeated number is still stored; it is only marked.
		assertEquals(7, game(a).getUserPuzzle().Get(2, 2));
		assertTrue(game(a).isIncorrectCell(Cell.get(2, 2)));
		assertFalse(game(a).isIncorrectCell(Cell.get(0, 2)));
	}

	@Test
	public void puzzleIsSavedOnPauseAndResumedFromStartup() {
		App.playedPuzzle("Shuffle");
		// Row 1 is the 4x4 size, where 11 is a valid entry.
		ActivityController<ShuffleActivity> c = open(path(1));
		enter(c.get(), 0, 0, 11);
		// The note is set on the model directly, not through the dialog, and must still survive
		// the save.
		game(c.get()).getPuzzleNotes().setNoteForCell(0, 2, 3);
		// The pause saves the game; destroy ends this activity before Startup offers it again.
		c.pause().stop().destroy();

		Intent resume = startupRow(Startup.PROGRAM_RESUME);
		ShuffleActivity again = open(resume).get();
		// The resumed game must be the same first 4x4 puzzle with the entry and the note kept.
		assertEquals(FIRST[1], game(again).getPuzzle().GridToString());
		assertEquals(11, game(again).getUserPuzzle().Get(0, 0));
		assertTrue(game(again).getPuzzleNotes().isNoteSet(0, 2, 3));
	}

	@Test
	public void solvedOnlyWhenEveryCellEqualsTheSolution() {
		App.playedPuzzle("Shuffle");
		ShuffleActivity a = open(path(0)).get();
		ShuffleGame g = game(a);
		// The user grid is set to a clone of the solution, which isSolution must accept.
		g.setUserPuzzle((ShuffleGrid) g.getSolution().clone());
		assertTrue(g.isSolution());
		// swapping the last two cells of the bottom row keeps its sum but breaks the columns
		ShuffleGrid u = g.getUserPuzzle();
		// The two cells are swapped through the user grid, and isSolution must now be false.
		int v = u.Get(2, 1);
		u.Set(2, 1, u.Get(2, 2));
		u.Set(2, 2, v);
		assertFalse(g.isSolution());
		// a string of the wrong width leaves the grid as it was
		u.StringToGrid("1234");
		// v sits at (2,2) after the swap, so finding it there shows the short string changed
		// nothing.
		assertEquals(v, u.Get(2, 2));
	}

	@Test
	public void theHighestNumberIsTheLargestSumOnceCounted() {
		// Size 3 here; the sums string below holds six values.
		ShuffleGrid g = new ShuffleGrid(3);
		g.StringToSums("12 15 18 14 16 15 ");
		// Loading only sums leaves the start count at 0.
		assertEquals(0, g.GetStartcount());
		// The highest number is the largest of the six sums, 18.
		assertEquals(18, g.getHighestNumberInGrid());
	}
}
