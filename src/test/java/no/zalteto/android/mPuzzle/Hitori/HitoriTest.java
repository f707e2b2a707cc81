/*
 * Drives Hitori under Robolectric. sizes and path walk the startup, size and level menus to the
 * game intent, open waits for the board's game, and tap advances a cell's mark as a touch does.
 * Solutions are read from hitori.json in PuzzleServer.DATA, the same data the test server hands
 * out. Later tests check hints, touch mapping and saving through the activity, and edge and grid
 * logic through HitoriGrid and SolutionGrid directly. open6 marks the tutorial as seen first, so
 * tests using it never meet the tutorial.
 */
package no.zalteto.android.mPuzzle.Hitori;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.HitoriDifflvlStart;
import no.zalteto.android.mPuzzle.HitoriSizeStart;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import puzzleserver.PuzzleServer;

@RunWith(RobolectricTestRunner.class)
public class HitoriTest extends ServerTestBase {
	/** Positions in the size list: 9x9, 6x6, 12x12, 16x16. */
	static final int[] SIZES = { 9, 6, 12, 16 };

	static JSONArray data() throws Exception {
		// Each entry of the file carries at least sizer, puzzle and solution, as the tests read
		// them.
		return new JSONArray(new String(Files.readAllBytes(Paths.get(PuzzleServer.DATA, "hitori.json")), StandardCharsets.UTF_8));
	}

	/** The first 6x6 puzzle of the stand-in server: the puzzle and its solution. */
	static JSONObject first6() throws Exception {
		return data().getJSONObject(0);
	}

	/** Startup, Hitori row: the size list. */
	static HitoriSizeStart sizes() {
		agreed();
		Intent i = startupRow(Startup.PROGRAM_HITORI);
		return Robolectric.buildActivity(HitoriSizeStart.class, i).setup().get();
	}

	/** Size list position, level 1: the intent that opens the game. */
	static Intent path(HitoriSizeStart sizes, int pos) {
		Intent i = pick(sizes, pos);
		// The position in the size list must give the SIZER that SIZES holds for it; for example,
		// position 1 gives 6.
		assertEquals(SIZES[pos], i.getIntExtra("SIZER", 0));
		i = pick(Robolectric.buildActivity(HitoriDifflvlStart.class, i).setup().get(), 0);
		assertEquals(200, i.getIntExtra("MTYPE", 0));
		assertEquals(HitoriActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static ActivityController<HitoriActivity> open(Intent i) {
		ActivityController<HitoriActivity> c = Robolectric.buildActivity(HitoriActivity.class, i).setup();
		// Returns only once the board holds a game, because the game can still be loading when
		// setup() returns.
		waitFor(() -> game(c.get()) != null);
		return c;
	}

	/** The 6x6 level 1 game, tutorial already seen. */
	static HitoriActivity open6() {
		App.playedPuzzle("Hitori");
		return open(path(sizes(), 1)).get();
	}

	static HitoriGame game(HitoriActivity a) {
		return (HitoriGame) ((HitoriBoard) a.findViewById(R.id.hitori_board)).getGame();
	}

	static void tap(HitoriActivity a, int r, int c, int times) {
		// Each editCell advances the mark one step, painted, then circled, then blank, so times
		// picks the mark counted from a blank cell.
		for (int i = 0; i < times; i++)
			((HitoriBoard) a.findViewById(R.id.hitori_board)).editCell(r, c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void everySizeOpensItsFirstPuzzleAndTheTutorialRunsOnce() throws Exception {
		HitoriSizeStart sizes = sizes();
		JSONArray data = data();
		for (int pos = 0; pos < SIZES.length; pos++) {
			HitoriActivity a = open(path(sizes, pos)).get();
			String puzzle = null;
			// The scan runs backward and overwrites on every match, so puzzle ends as the
			// lowest-index entry with that size, which is that size's first puzzle.
			for (int k = data.length() - 1; k >= 0; k--)
				if (data.getJSONObject(k).getInt("sizer") == SIZES[pos])
					puzzle = data.getJSONObject(k).getString("puzzle");
			assertEquals(puzzle, game(a).getPuzzle().GridToString());
			assertTrue(a.getTitle().toString().startsWith(App.getStr(R.string.hitori) + " 1-1"));
			// Only the first open, at position 0, sees the tutorial; later sizes start no further
			// activity because it has already run.
			if (pos > 0)
				assertNull(shadowOf(a).getNextStartedActivity());
			else
				walkTutorial(a, Hitori_Tutorial.class, R.string.tutorial_hitori_15);
		}
	}

	@Test
	public void tapsCycleTheMarksAndSolvingEndsSolvedThenNextLoadsTheSecond() throws Exception {
		HitoriActivity a = open6();
		HitoriGrid g = game(a).getUserPuzzle();
		tap(a, 0, 0, 1);
		assertTrue(g.isPainted(0, 0));
		tap(a, 0, 0, 1);
		assertTrue(g.isCircled(0, 0));
		tap(a, 0, 0, 1);
		assertFalse(g.isSet(0, 0));

		String solution = first6().getString("solution");
		for (int k = 0; k < 36; k++)
			tap(a, k / 6, k % 6, solution.charAt(k) == '*' ? 1 : 2);
		assertEquals(solution, g.GridToSolutionString());
		nextAfterSolved(a, (HitoriBoard) a.findViewById(R.id.hitori_board));
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1));
	}

	@Test
	public void whiteIsCircledSettingSolvesByPaintingAlone() throws Exception {
		// With this preference set, unmarked cells count as circled, so painting only the '*'
		// cells is enough for the solved dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_hitori_white_is_circled", true).commit();
		HitoriActivity a = open6();
		String solution = first6().getString("solution");
		for (int k = 0; k < 36; k++)
			if (solution.charAt(k) == '*')
				tap(a, k / 6, k % 6, 1);
		assertTrue(dialog(a, "dialog_solved").isShowing());
	}

	@Test
	public void hintMarksTheGreenCellAndTheDialogExplainsItOrTheWrongCells() throws Exception {
		HitoriActivity a = open6();
		Button hint = (Button) a.findViewById(R.id.BHint);
		hint.performClick();
		// The green hint comes later than the click, so this polls. Elements 1 and 2 are the cell
		// and element 4 is the technique.
		waitFor(() -> game(a).getGreenHint() != null);
		int[] green = game(a).getGreenHint();
		HitoriBoard board = (HitoriBoard) a.findViewById(R.id.hitori_board);
		assertEquals(green[1], board.getSelectedCell()[0]);
		assertEquals(green[2], board.getSelectedCell()[1]);
		// the first puzzle opens with four in a corner, which paints the green cell
		assertEquals(SolutionGrid.QUADCORNER, green[4]);
		// A second press on the hint button, with a green hint showing, opens the dialog that
		// explains it.
		hint.performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		assertEquals(App.getStr(R.string.quadcorner), text(d.getWindow().getDecorView(), R.id.TTitle));
		assertEquals(App.getStr(R.string.greenmustbeblack), text(d.getWindow().getDecorView(), R.id.TResult));
		d.dismiss();

		// (0,0) is white in the solution: painting it is wrong
		tap(a, 0, 0, 1);
		hint.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once a wrong cell exists, no green hint is given; the first hint has type 3, and the
		// next press explains it as a wrong cell.
		assertNull(game(a).getGreenHint());
		assertEquals(3, game(a).getHints().get(0)[0]);
		hint.performClick();
		assertEquals(App.getStr(R.string.redcellwrong), text(dialog(a, "dialog_hint").getWindow().getDecorView(), R.id.TResult));

		// technique 4 paints in some patterns and circles in others: the dialog says what the solution does
		View v = LayoutInflater.from(a).inflate(R.layout.hitorihints_dialog, null);
		int black = first6().getString("solution").indexOf('*');
		// k = 0 is a white cell in the solution and black is the first '*' index, so one pass
		// expects "circled" and the other "black".
		for (int k : new int[] { 0, black }) {
			game(a).clearHints();
			game(a).addHint(new int[] { 0, k / 6, k % 6, 0, SolutionGrid.TRIPLECORNER });
			game(a).getSolvingMethods().prepareDialog(game(a), v);
			assertEquals(App.getStr(k == 0 ? R.string.greenmustbecircled : R.string.greenmustbeblack), text(v, R.id.TResult));
		}
	}

	@Test
	public void aTapOnAGridWiderThanTallMarksTheCellUnderTheFinger() throws Exception {
		HitoriActivity a = open6();
		HitoriBoard board = (HitoriBoard) a.findViewById(R.id.hitori_board);
		// Two rows and four columns; the draw call lays out the cells before the touch is mapped
		// to one.
		HitoriGame wide = new HitoriGame(2, 4);
		board.setGame(wide);
		board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
		// the last cell of the second row
		float x = board.getWidth() * 0.9f, y = board.getHeight() * 0.9f;
		board.onTouch(board, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.onTouch(board, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(wide.getUserPuzzle().isPainted(1, 3));
	}

	@Test
	public void puzzleIsSavedOnPauseAndResumedFromStartup() throws Exception {
		App.playedPuzzle("Hitori");
		ActivityController<HitoriActivity> c = open(path(sizes(), 1));
		// Two taps leave (0,1) circled, and pause then saves the game.
		tap(c.get(), 0, 1, 2);
		c.pause().stop().destroy();
		Intent resume = startupRow(Startup.PROGRAM_RESUME);
		assertEquals(HitoriActivity.class.getName(), resume.getComponent().getClassName());
		assertTrue(game(open(resume).get()).getUserPuzzle().isCircled(0, 1));
	}

	@Test
	public void gridsWithMoreColumnsOrMoreRowsReadAndCheckTheirOwnCells() {
		HitoriGrid wide = new HitoriGrid(2, 3);
		// Six characters fill two rows of three cells, and the same string comes back out.
		wide.StringToGrid("123231");
		assertEquals("123231", wide.GridToString());
		wide.SolutionStringToGrid("*+--+*");
		assertEquals("*+--+*", wide.GridToSolutionString());

		// (2,2) and (3,1) painted on a 5x3 grid: (4,2) on the right edge keeps the white cells joined
		HitoriGrid tall = new HitoriGrid(5, 3);
		tall.setPainted(2, 2);
		tall.setPainted(3, 1);
		SolutionGrid sg = new SolutionGrid(tall);
		assertTrue(sg.ReduceCloseEdge());
		assertArrayEquals(new int[] { 0, 4, 2, 0, SolutionGrid.CLOSEEDGE }, sg.getHints().get(0));
		// The same check on an unpainted 3x5 grid finds nothing to mark.
		assertFalse(new SolutionGrid(new HitoriGrid(3, 5)).ReduceCloseEdge());
	}
}
