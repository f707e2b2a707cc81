/*
 * Drives the Fillomino game under Robolectric the way a player would: path follows the startup,
 * size and level menus to the game intent, open waits until the board holds a loaded game, and
 * tap, enter, pressHint and followHints work through the number dialog and the hint button. The
 * remaining tests call the solver classes directly on small grids. Every helper reaches the game
 * through the board view, so the board is the state they share. Preferences must be written before
 * open, because the activity reads them during setup.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import static org.junit.Assert.assertArrayEquals;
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.FillominoDifflvlStart;
import no.zalteto.android.mPuzzle.FillominoSizeStart;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.puzzle.common.PuzzleNotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FillominoTest extends ServerTestBase {
	/** The first 6x6 puzzle of level 1 in stubs/puzzleserver/fillomino.json. */
	static final String PUZZLE6 = "000000000000000100000306050701000100010000000000060000060000000000020002";

	/** Startup, Fillomino row, then the size row and level 1: the intent that opens the game. */
	static Intent path(int sizeRow) {
		agreed();
		Intent i = startupRow(Startup.PROGRAM_FILLOMINO);
		// Each menu activity is set up with the intent from the previous pick, so the chain must
		// run in order; the last assertion checks that it ends at the game activity and not at
		// another menu.
		FillominoSizeStart sizes = Robolectric.buildActivity(FillominoSizeStart.class, i).setup().get();
		i = pick(sizes, sizeRow);
		i = pick(Robolectric.buildActivity(FillominoDifflvlStart.class, i).setup().get(), 0);
		assertEquals(FillominoActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static ActivityController<FillominoActivity> open(Intent i) {
		ActivityController<FillominoActivity> c = Robolectric.buildActivity(FillominoActivity.class, i).setup();
		// setup() can return before the board has a game, so the controller is handed back only
		// once getGame is non-null; every helper below depends on that.
		waitFor(() -> board(c.get()).getGame() != null);
		return c;
	}

	static FillominoBoard board(FillominoActivity a) {
		return (FillominoBoard) a.findViewById(R.id.fillomino_board);
	}

	static FillominoGame game(FillominoActivity a) {
		return (FillominoGame) board(a).getGame();
	}

	/** Taps the cell and, in the number dialog, the given tags ("note", "1".."12"). */
	static void tap(FillominoActivity a, int r, int c, String... tags) {
		board(a).editCell(r, c);
		// Idling runs the posted work that attaches the number dialog fragment; without it
		// findFragmentByTag would find nothing to click.
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView();
		// Tags are clicked in the order given, so "note" switches to note mode before the number
		// and "ok" closes the dialog; the idle after the loop lets the clicks reach the game
		// before any assertion.
		for (String tag : tags)
			v.findViewWithTag(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void enter(FillominoActivity a, int r, int c, int num) {
		tap(a, r, c, String.valueOf(num));
	}

	static int[] pressHint(FillominoActivity a) {
		a.findViewById(R.id.BHint).performClick();
		// The hint is ready only some time after the click, so this polls until a green hint
		// exists. Elements 1 and 2 are the row and column, and the board must have selected that
		// cell.
		waitFor(() -> game(a).getGreenHint() != null);
		int[] green = game(a).getGreenHint();
		assertArrayEquals(new int[] { green[1], green[2] }, board(a).getSelectedCell());
		return green;
	}

	/** Enters the green cell's number of count hints, as a player would; returns the next green. */
	static int[] followHints(FillominoActivity a, int count) {
		// Each step checks that the hinted number (element 3) matches the solution before entering
		// it. For example, followHints(a, 7) enters seven hinted numbers and returns the eighth
		// hint without entering it.
		for (int step = 0; step < count; step++) {
			int[] green = pressHint(a);
			assertEquals(game(a).getSolution().Get(green[1], green[2]), green[3]);
			enter(a, green[1], green[2], green[3]);
		}
		return pressHint(a);
	}

	static FillominoGrid grid(int n, String s) {
		FillominoGrid g = new FillominoGrid(n, n);
		// Builds a square n by n grid filled from the puzzle string.
		g.StringToGrid(s);
		return g;
	}

	@Test
	public void pathFromSizeStartDownloadsTheTwoDigitPuzzleAndWalksTheTutorialOnce() {
		Intent i = path(FillominoSizeStart.TYPE_6X6);
		assertEquals(6, i.getIntExtra("SIZEC", 0));
		assertEquals(500, i.getIntExtra("MTYPE", 0));
		assertEquals(1, i.getIntExtra("LEVEL", 0));
		FillominoActivity a = open(i).get();
		assertEquals(PUZZLE6, game(a).getPuzzle().GridToString());
		// The database reports two downloaded puzzles for this size and level once the game has
		// opened.
		assertEquals(2, new mPuzzleDatabase(a).getPuzzleCountDownloaded(500, 6, 6, 1));
		assertTrue(a.getTitle().toString().startsWith(App.getStr(R.string.fillomino) + " 1-1"));
		// playedPuzzle was not called, so the first open starts the tutorial; it is walked to its
		// last page and then cancelled.
		Activity t = walkTutorial(a, Fillomino_Tutorial.class, R.string.tutorial_fillomino_13);
		t.findViewById(R.id.tutorials_button_cancel).performClick();
		assertTrue(t.isFinishing());

		// Opening the same intent again starts no activity, which shows that the tutorial runs
		// only once.
		assertNull(shadowOf(open(a.getIntent()).get()).getNextStartedActivity());
	}

	@Test
	public void twelveNumbersNotesUndoAndShadedBlocks() throws Exception {
		// Marks the tutorial as seen, so open lands directly on the board.
		App.playedPuzzle("Fillomino");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_fillomino_fillfinished", true).commit();
		FillominoActivity a = open(path(FillominoSizeStart.TYPE_6X6)).get();
		// The private board field is read by reflection to confirm that the preference reached the
		// board at setup.
		Field fill = FillominoBoard.class.getDeclaredField("fillfinished");
		fill.setAccessible(true);
		assertTrue((Boolean) fill.get(board(a)));
		FillominoGrid user = game(a).getUserPuzzle();
		assertTrue(user.fullblock[1][1]); // a given 1
		enter(a, 0, 0, 12);
		assertEquals(12, user.Get(0, 0));
		shadowOf(a).clickMenuItem(1); // undo
		assertEquals(0, user.Get(0, 0));
		// A 1 is a complete block on its own, so entering it at once marks (5,4) in fullblock.
		enter(a, 5, 4, 1);
		assertTrue(user.fullblock[5][4]);

		// Note mode accepts values above 9, so 11 is stored as a note rather than as the cell's
		// number.
		tap(a, 0, 0, "note", "11", "ok");
		assertArrayEquals(new int[] { 11 }, game(a).getPuzzleNotes().getNotesForCell(0, 0));
	}

	@Test
	public void aWrongEntryIsMarkedRedAndSolvingEndsSolvedThenNextLoadsTheSecondPuzzle() {
		App.playedPuzzle("Fillomino");
		FillominoActivity a = open(path(FillominoSizeStart.TYPE_6X6)).get();
		FillominoGrid solution = game(a).getSolution();
		enter(a, 0, 0, 4);
		a.findViewById(R.id.BHint).performClick();
		// With a wrong number on the board the first hint is the wrong-cell kind: element 0 is 3,
		// and elements 1 and 2 point at (0,0).
		assertArrayEquals(new int[] { 3, 0, 0, 0 }, game(a).getHints().get(0));

		// Every cell that differs from the solution is overwritten, including the wrong 4 at
		// (0,0), so the grid ends up equal to the solution.
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 6; c++)
				if (game(a).getUserPuzzle().Get(r, c) != solution.Get(r, c))
					enter(a, r, c, solution.Get(r, c));
		nextAfterSolved(a, board(a));
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1, 500, 0, 0, 0, ""));
	}

	/** The hint task keeps the autofilled notes within the twelve the notes hold. */
	@Test
	public void hintsUpToANoteStepAutofillOnlyUpToTwelveThenA9x9HintWorksToo() {
		App.playedPuzzle("Fillomino");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_fillomino_autofill", true).commit();
		FillominoActivity a = open(path(FillominoSizeStart.TYPE_6X6)).get();
		// the engine's candidates of (0,4) run to 17 at the eighth hint
		assertArrayEquals(new int[] { 0, 0, 4, 5, SolutionGrid.TOFEWPOSSIBLE }, followHints(a, 7));
		// The eighth press opens the hint dialog instead of only marking a cell. Autofill leaves
		// (0,4) with the notes 1 to 12 except 5, never more than twelve.
		a.findViewById(R.id.BHint).performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		assertEquals(App.getStr(R.string.tofewpossible), ((TextView) d.findViewById(R.id.TTitle)).getText().toString());
		assertArrayEquals(new int[] { 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12 }, game(a).getPuzzleNotes().getNotesForCell(0, 4));

		// the 9x9 after the 6x6 rebuilds the neighbour cache
		FillominoActivity b = open(new Intent(a.getIntent()).putExtra("SIZER", 9).putExtra("SIZEC", 9)).get();
		assertArrayEquals(new int[] { 0, 0, 0, 11, SolutionGrid.TOFEWPOSSIBLE }, followHints(b, 3));
	}

	/** PUZZLE two digits a cell, so the saved grid keeps a 10 to 12. */
	@Test
	public void twelveAndNotesAreSavedOnPauseAndResumedFromStartup() {
		App.playedPuzzle("Fillomino");
		ActivityController<FillominoActivity> c = open(path(FillominoSizeStart.TYPE_9X9));
		enter(c.get(), 2, 4, 12);
		tap(c.get(), 0, 0, "note", "10", "ok");
		// Pausing saves the game; the 12 needs both digits of its cell in the saved string to come
		// back intact.
		c.pause().stop().destroy();

		// The resume row starts the game activity straight away with the saved puzzle, entry and
		// note.
		FillominoActivity again = open(startupRow(Startup.PROGRAM_RESUME)).get();
		assertEquals(9, game(again).getPuzzle().GetRSize());
		assertEquals(12, game(again).getUserPuzzle().Get(2, 4));
		assertTrue(game(again).getPuzzleNotes().isNoteSet(0, 0, 10));
	}

	/** checkForSinglePossibleCells, the only rule left here, marks the cells it fills. */
	@Test
	public void theOnlyArrangementOfABlockIsGivenAsGreenHints() {
		FillominoGrid solution = grid(6, "020303020201020103060606040401060605040408060505080808020205010808080805");
		FillominoGrid user = grid(6, "000000000201020103000000000001000005040000060500080800020000010000000005");
		SolutionGrid sg = new SolutionGrid(user, solution, new PuzzleNotes(6, 6, 12));
		// ReduceLogic records green hints laid out as 0, row, column, number and technique, so
		// both hints fill a 5 in row 0.
		sg.ReduceLogic();
		assertArrayEquals(new int[] { 0, 3, 5, 5, SolutionGrid.CHECKFORSINGLEPOSSIBLECELLS }, sg.getHints().get(0));
		assertArrayEquals(new int[] { 0, 4, 5, 5, SolutionGrid.CHECKFORSINGLEPOSSIBLECELLS }, sg.getHints().get(1));
		assertEquals(2, sg.getHints().size());
	}

	@Test
	public void startCountReachOfANumberAndBlockArrangements() {
		FillominoGrid g = grid(3, "400000000");
		SolutionGrid sg = new SolutionGrid(g, g, new PuzzleNotes(3, 3, 12));
		// (0,2) is two steps from the 4, though the walk first comes near it by a longer way
		assertEquals(8, sg.FindPossibleSolutionCellsCell(0, 0).size());

		g.Init();
		// The cell is passed as a {row, column} pair.
		g.setGrid(new int[] { 2, 2 }, 1);
		assertEquals(2, g.GetNumbersInGrid());
		assertEquals(1, g.GetStartcount());

		// (0,2) can hold nothing, so every arrangement of the bottom row fails
		g = grid(3, "010231000");
		sg = new SolutionGrid(g, g, new PuzzleNotes(3, 3, 12));
		// InitializeGrid runs before getAdjacentNumber and the solving calls use the grid.
		sg.InitializeGrid();
		List<int[]> row = g.getAdjacentNumber(1, 1, 0);
		SolveCoords sc = new SolveCoords();
		sc.GetSolutions(g, sg, row);
		// Called a second time, the returned count must still equal sc.grids.size(), so a call
		// does not add to the list left by an earlier call.
		int count = sc.GetSolutions(g, sg, row);
		assertTrue(count > 1);
		assertEquals(count, sc.grids.size());
		// Forced solving to depth 3 finds no single solution here and records no hint.
		assertFalse(sg.SolveOnlyOneSolutionForce(3));
		assertTrue(sg.getHints().isEmpty());
	}
}
