/*
 * Robolectric tests that walk the app from Startup into a 9x9 Sudoku game fetched from the test
 * server, then play it through the real views. path picks the first row on each start screen and
 * returns the intent that opens the game. open waits until the board holds a game or the no-game
 * dialog shows. enter taps a number in the popup number dialog as a cell tap would. Preferences
 * are written before open so the activity starts with them, and each test checks the result on the
 * game's grids, its notes, the dialogs or the database.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.SudokuDifflvlStart;
import no.zalteto.android.mPuzzle.SudokuSizeStart;
import no.zalteto.android.mPuzzle.SudokuTypeStart;
import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.Accelerometer;
import no.zalteto.android.tools.Timer;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Grid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SudokuTest extends ServerTestBase {
	/**
	 * The puzzle the server gives first for normal 9x9 level 1, row-major with one digit per cell;
	 * the save and user-puzzle tests reuse it.
	 */
	static final String PUZZLE1 = "000000000376009020000540000402030081600000000000004709000900000940000030800000016";

	/** Startup, Sudoku row, normal, 9x9, level 1: the intent that opens the game. */
	static Intent path() {
		agreed();
		Intent i = startupRow(Startup.PROGRAM_SUDOKU);
		// Each pick selects row 0 and returns the intent that screen started; the assertions check
		// that the extras name the normal type and size 3 along the way.
		i = pick(Robolectric.buildActivity(SudokuTypeStart.class, i).setup().get(), 0);
		assertEquals(1, i.getIntExtra("MTYPE", 0));
		i = pick(Robolectric.buildActivity(SudokuSizeStart.class, i).setup().get(), 0);
		assertEquals(3, i.getIntExtra("SIZER", 0));
		i = pick(Robolectric.buildActivity(SudokuDifflvlStart.class, i).setup().get(), 0);
		assertEquals(SudokuActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static ActivityController<SudokuActivity> open(Intent i) {
		ActivityController<SudokuActivity> c = Robolectric.buildActivity(SudokuActivity.class, i).setup();
		// Setup alone does not leave a game on the board, so this waits for either a game or the
		// no-game dialog; callers must check which of the two they got.
		waitFor(() -> board(c.get()).getGame() != null || dialog(c.get(), "dialog_nogame") != null);
		return c;
	}

	static Board board(SudokuActivity a) {
		return (Board) a.findViewById(R.id.sudoku_board);
	}

	static Game game(SudokuActivity a) {
		return board(a).getGame();
	}

	/** Enters a value as a tap on the cell does: the popup number dialog. */
	static void enter(SudokuActivity a, int r, int c, int num) {
		board(a).editCell(r, c);
		// Idling the main looper lets the number dialog fragment attach before its view is looked
		// up, and the second idle runs what the click posts.
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView();
		((ToggleButton) v.findViewWithTag(String.valueOf(num))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scans only a 9x9 area and returns null once every cell holds a value, which is what ends the
	 * solving loop below.
	 */
	static int[] firstEmpty(SudokuActivity a) {
		Grid g = game(a).getUserPuzzle();
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				if (g.Get(r, c) == 0)
					return new int[] { r, c };
		return null;
	}

	@Test
	public void pathFromStartupDownloadsThePuzzleAndOpensTheTutorialOnce() {
		SudokuActivity a = open(path()).get();
		assertEquals(PUZZLE1, ((SudokuGrid) game(a).getPuzzle()).GridToString());
		// Two level-1 puzzles are stored after the first open; the solving test expects one after
		// playing through to the next puzzle.
		assertEquals(2, new mPuzzleDatabase(a).getPuzzleCountDownloaded(1, 3, 3, 1));
		assertTrue(a.getTitle().toString().startsWith(App.getStr(R.string.sudoku) + " 1-1"));
		Intent tutorial = shadowOf(a).getNextStartedActivity();
		assertEquals(Sudoku_Tutorial.class.getName(), tutorial.getComponent().getClassName());

		Sudoku_Tutorial t = Robolectric.buildActivity(Sudoku_Tutorial.class, tutorial).setup().get();
		TextView text = (TextView) t.findViewById(R.id.tutorial_text);
		String first = text.getText().toString();
		stepToEnd(t);
		assertFalse(first.equals(text.getText().toString()));
		t.findViewById(R.id.tutorials_button_cancel).performClick();
		assertTrue(t.isFinishing());

		SudokuActivity again = open(a.getIntent()).get();
		// The tutorial opens on the first visit only, so reopening starts no activity.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void solvingByTheNumberDialogEndsSolvedThenNextLoadsTheSecondPuzzle() {
		App.playedPuzzle("Sudoku");
		SudokuActivity a = open(path()).get();
		Grid solution = game(a).getSolution();
		// Each pass enters the solution value and rescans, so the grid fills one cell at a time
		// until firstEmpty returns null.
		for (int[] e = firstEmpty(a); e != null; e = firstEmpty(a))
			enter(a, e[0], e[1], solution.Get(e[0], e[1]));
		nextAfterSolved(a, board(a));
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1));
		assertEquals(1, new mPuzzleDatabase(a).getPuzzleCountDownloaded(1, 3, 3, 1));
	}

	@Test
	public void numberBarNotesClearAndUndoByButtonMenuAndShake() {
		App.playedPuzzle("Sudoku");
		// Written before open so the game starts with the number bar shown and shake-to-undo
		// turned on.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_usenumberbar", true).putBoolean("pref_shake_undo", true).commit();
		SudokuActivity a = open(path()).get();
		int[] e = firstEmpty(a);
		board(a).setSelectedCell(e[0], e[1]);
		TableRow bar = (TableRow) a.findViewById(R.id.TLNumbersRow2);
		Button five = null;
		// Finds the bar button labelled 5 by its text, not by its position in the row.
		for (int i = 0; i < bar.getChildCount(); i++)
			if ("5".equals(((Button) bar.getChildAt(i)).getText().toString()))
				five = (Button) bar.getChildAt(i);
		five.performClick();
		assertEquals(5, game(a).getUserPuzzle().Get(e[0], e[1]));
		a.findViewById(R.id.BClear).performClick();
		assertEquals(0, game(a).getUserPuzzle().Get(e[0], e[1]));

		((CheckBox) a.findViewById(R.id.CBNote)).performClick();
		five.performClick();
		assertTrue(game(a).getPuzzleNotes().isNoteSet(e[0], e[1], 5));
		five.performLongClick();
		assertEquals(5, game(a).getUserPuzzle().Get(e[0], e[1]));

		// The first undo brings back the note state from before the long click, and menu item 1
		// then leaves the cell empty.
		a.findViewById(R.id.BUndo).performClick();
		assertTrue(game(a).getPuzzleNotes().isNoteSet(e[0], e[1], 5));
		shadowOf(a).clickMenuItem(1);
		assertEquals(0, game(a).getUserPuzzle().Get(e[0], e[1]));
		// Shakes up to five times until the history runs out and the no-undo dialog appears.
		for (int i = 0; i < 5 && dialog(a, "dialog_noundo") == null; i++)
			a.onAccelerometerShake(Accelerometer.TYPE_SHAKE);
		assertTrue(dialog(a, "dialog_noundo").isShowing());
	}

	@Test
	public void hintMarksTheGreenCellThenTheDialogExplainsIt() {
		App.playedPuzzle("Sudoku");
		SudokuActivity a = open(path()).get();
		Button hint = (Button) a.findViewById(R.id.BHint);
		hint.performClick();
		// The first press only marks the green cell and selects it, so the test waits for it; the
		// second press opens the hint dialog and puts the button's hint text back.
		waitFor(() -> game(a).getGreenHint() != null);
		int[] green = game(a).getGreenHint();
		assertEquals(green[1], board(a).getSelectedCell()[0]);
		assertEquals(green[2], board(a).getSelectedCell()[1]);

		hint.performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		assertTrue(((TextView) d.findViewById(R.id.TTitle)).getText().length() > 0);
		assertNotNull(d.findViewById(R.id.SBOne));
		assertEquals(App.getStr(R.string.hint), hint.getText().toString());
	}

	@Test
	public void wrongMoveSettingsRefuseOrMarkWrongValues() {
		App.playedPuzzle("Sudoku");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_incorrect_moves", "wrong_solution").commit();
		SudokuActivity a = open(path()).get();
		int[] e = firstEmpty(a);
		// Adds one to the right value modulo 9, so 9 becomes 1 and 4 becomes 5; the result always
		// differs from the solution and stays within 1 to 9.
		int wrong = game(a).getSolution().Get(e[0], e[1]) % 9 + 1;
		enter(a, e[0], e[1], wrong);
		assertEquals(0, game(a).getUserPuzzle().Get(e[0], e[1]));

		PreferenceManager.getDefaultSharedPreferences(a).edit().putString("pref_incorrect_moves", "illegal_number").commit();
		// Rereads the preferences so the running board uses the changed setting.
		board(a).setPrefValues("");
		// (1,0) holds a given 3; a 3 in the same row's empty cell is illegal
		enter(a, 1, 3, 3);
		assertEquals(3, game(a).getUserPuzzle().Get(1, 3));
		assertTrue(game(a).isIncorrectCell(Cell.get(1, 3)));
	}

	@Test
	public void puzzleIsSavedOnPauseAndResumedFromStartup() {
		App.playedPuzzle("Sudoku");
		ActivityController<SudokuActivity> c = open(path());
		int[] e = firstEmpty(c.get());
		int v = game(c.get()).getSolution().Get(e[0], e[1]);
		enter(c.get(), e[0], e[1], v);
		// Ending the activity's lifecycle is what stores the game, so the resume row can find it.
		c.pause().stop().destroy();

		Intent resume = startupRow(Startup.PROGRAM_RESUME);
		assertEquals(SudokuActivity.class.getName(), resume.getComponent().getClassName());
		SudokuActivity again = open(resume).get();
		assertEquals(PUZZLE1, ((SudokuGrid) game(again).getPuzzle()).GridToString());
		assertEquals(v, game(again).getUserPuzzle().Get(e[0], e[1]));
	}

	@Test
	public void timerStoppedAndStartedWithinATickStepsOnceASecond() {
		int[] steps = { 0 };
		Timer t = new Timer((time, text) -> steps[0]++, 1000, 0);
		// One step at the first start, one at the restart and three over the three idle seconds
		// give 5.
		t.start();
		shadowOf(Looper.getMainLooper()).idle();
		t.stop();
		t.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// one step at each start, then one a second
		assertEquals(5, steps[0]);
	}

	@Test
	public void noPuzzleAtAllShowsTheNoGameDialog() {
		App.playedPuzzle("Sudoku");
		// Asks for a level for which the server gives no puzzle, so open ends with the no-game
		// dialog and no game.
		Intent i = path().putExtra("LEVEL", 8);
		SudokuActivity a = open(i).get();
		assertNull(game(a));
		yes(a, "dialog_nogame");
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuClearsNotesAndPuzzleAndOpensConfigRulesAndTutorial() {
		App.playedPuzzle("Sudoku");
		SudokuActivity a = open(path()).get();
		int[] e = firstEmpty(a);
		enter(a, e[0], e[1], 5);
		game(a).getPuzzleNotes().setNoteForCell(0, 0, 1);
		shadowOf(a).clickMenuItem(4); // clear notes
		assertFalse(game(a).getPuzzleNotes().hasNotes(0, 0));
		shadowOf(a).clickMenuItem(3); // clear
		yes(a, "clear_dialog");
		assertEquals(0, game(a).getUserPuzzle().Get(e[0], e[1]));
		game(a).getPuzzleNotes().setNoteForCell(0, 0, 2);
		// Undo restores the state saved with the clear step, so a note set directly on the notes
		// object afterwards is gone.
		a.undo();
		assertFalse(game(a).getPuzzleNotes().isNoteSet(0, 0, 2));

		shadowOf(a).clickMenuItem(5);
		Intent config = shadowOf(a).getNextStartedActivity();
		Sudoku_Preferences p = Robolectric.buildActivity(Sudoku_Preferences.class, config).setup().get();
		assertNotNull(p.findPreference("pref_sudoku_autoremovenote"));
		shadowOf(a).clickMenuItem(6);
		assertTrue(dialog(a, "dialog_rules").isShowing());
		shadowOf(a).clickMenuItem(8);
		assertEquals(Sudoku_Tutorial.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFreeBuildsMenusLackGoToIdAndDownloadAll() {
		App.playedPuzzle("Sudoku");
		Intent i = path();
		SudokuActivity a = open(i).get();
		// Item 7 is not in the options menu in this build.
		assertNull(shadowOf(a).getOptionsMenu().findItem(7));
		SudokuDifflvlStart d = Robolectric.buildActivity(SudokuDifflvlStart.class, a.getIntent()).setup().get();
		assertNull(shadowOf(d).getOptionsMenu().findItem(DownloadCountListActicity.MENU_DOWNLOAD));
	}

	@Test
	public void everyOfferedTypeAndSizeLoadsFromTheServer() {
		App.playedPuzzle("Sudoku");
		Intent path = path();
		// Each row is MTYPE, SIZER and SIZEC; the assertions expect type 2 to use diagonals, type
		// 3 irregular boxes, type 5 odd/even marks and type 6 greater-than relations.
		int[][] offered = { { 2, 3, 3 }, { 3, 3, 3 }, { 5, 3, 3 }, { 6, 3, 3 }, { 1, 2, 3 }, { 1, 3, 4 }, { 1, 4, 4 } };
		for (int[] o : offered) {
			SudokuActivity a = open(new Intent(path).putExtra("MTYPE", o[0]).putExtra("SIZER", o[1]).putExtra("SIZEC", o[2])).get();
			SudokuGrid g = (SudokuGrid) game(a).getPuzzle();
			assertEquals(o[0], g.GetType());
			assertEquals(o[1] * o[2], g.GetRSize());
			assertEquals(o[0] == 2, g.usediagonals);
			boolean irregular = false;
			// Runs only for 9x9, comparing each box number with the regular layout r / 3 * 3 + c /
			// 3; for (4,7) that is 1 * 3 + 2 = 5.
			for (int r = 0; r < 9 && o[1] == 3 && o[2] == 3; r++)
				for (int c = 0; c < 9; c++)
					irregular |= g.boxes[r][c] != r / 3 * 3 + c / 3;
			assertEquals(o[0] == 3, irregular);
			assertEquals(o[0] == 5, g.useoddeven);
			assertEquals(o[0] == 6, g.usegreaterthan);
			assertFalse(game(a).isSolution());
		}
	}

	@Test
	public void fakeTurnableModeTurnsTheNumbersWithTheDevice() throws Exception {
		App.playedPuzzle("Sudoku");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_isfaketurnable", true).putBoolean("pref_usenumberbar", true).commit();
		SudokuActivity a = open(path()).get();
		// The orientation listener is a private field of the base activity, so reflection is the
		// only way the test can feed it angles.
		java.lang.reflect.Field f = no.zalteto.android.mPuzzle.Common.mPuzzleActivity.class.getDeclaredField("orientationStatus");
		f.setAccessible(true);
		android.view.OrientationEventListener os = (android.view.OrientationEventListener) f.get(a);
		// At 50 degrees the angle stays 0, while 85 turns the game to landscape at 270, and the
		// number bar buttons rotate with it.
		os.onOrientationChanged(50);
		assertEquals(0, a.getAngle());
		os.onOrientationChanged(85);
		assertTrue(a.isLandscape());
		assertEquals(270, a.getAngle());
		TableRow bar = (TableRow) a.findViewById(R.id.TLNumbersRow2);
		assertEquals(270f, bar.getChildAt(bar.getChildCount() - 1).getRotation(), 0);
	}
}
