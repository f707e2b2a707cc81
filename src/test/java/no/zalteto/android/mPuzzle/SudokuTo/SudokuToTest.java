/*
 * Robolectric tests for SudokuTo, in which the user and the computer take turns placing numbers on
 * an empty grid until one side fills a row, makes an illegal move or leaves no usable cell. A
 * custom shadow makes Activity's managed dialogs run Android's real showDialog and removeDialog,
 * so the end-of-game and number dialogs have content when prepared. open picks size and level rows
 * on the start screens. message, ok and number work on the latest managed dialog. The tests cover
 * play and resume, clearing after a loss, each way a game ends, the level-3 choice of cell, and
 * picking a cell on a zoomed board.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.util.Arrays;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.SudokuToDifflvlStart;
import no.zalteto.android.mPuzzle.SudokuToSizeStart;
import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;
import no.zalteto.puzzle.common.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SudokuToTest.ShadowManagedDialogs.class)
public class SudokuToTest extends ServerTestBase {

	/**
	 * Robolectric's showDialog calls onPrepareDialog before the dialog has its content; Android
	 * creates the dialog first. These run Android's own showDialog and removeDialog.
	 */
	@Implements(Activity.class)
	public static class ShadowManagedDialogs extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The @Direct reflector calls Activity's own showDialog instead of going back through
			// this shadow.
			return reflector(Managed.class, real).showDialog(id, args);
		}

		@Implementation
		protected void removeDialog(int id) {
			reflector(Managed.class, real).removeDialog(id);
		}
	}

	@ForType(Activity.class)
	interface Managed {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void removeDialog(int id);
	}

	/** SudokuToSizeStart row size (0 = 4x4), then SudokuToDifflvlStart row level-1. */
	static ActivityController<SudokuToActivity> open(int size, int level) {
		// Size row 0 is 4x4, 1 is 6x6 and 2 is 9x9; every SudokuTo intent carries MTYPE 600.
		Intent i = pick(Robolectric.buildActivity(SudokuToSizeStart.class).setup().get(), size);
		i = pick(Robolectric.buildActivity(SudokuToDifflvlStart.class, i).setup().get(), level - 1);
		assertEquals(600, i.getIntExtra("MTYPE", 0));
		return Robolectric.buildActivity(SudokuToActivity.class, i).setup();
	}

	static SudokuToBoard board(SudokuToActivity a) {
		return (SudokuToBoard) a.findViewById(R.id.sudokuto_board);
	}

	static SudokuGrid grid(SudokuToActivity a) {
		return board(a).getGame().getUserPuzzle();
	}

	static int filled(SudokuToActivity a) {
		// Counts nonzero cells by removing zeros, which works because these sizes use one digit
		// per cell.
		return grid(a).GridToString().replace("0", "").length();
	}

	static AlertDialog latest() {
		// The game uses managed dialogs, not fragments, so the latest dialog is read through
		// ShadowDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message() {
		return shadowOf(latest()).getMessage().toString();
	}

	static void ok() {
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the number in the open number dialog. */
	static void number(int num) {
		((ToggleButton) latest().findViewById(R.id.TableLayout01).findViewWithTag(String.valueOf(num))).performClick();
	}

	@Test
	public void anEmptyGridIsMadeOnTheDevicePlayedByTheNumberDialogAndResumed() {
		for (int size = 0; size < 3; size++) {
			int n = new int[] { 4, 6, 9 }[size];
			SudokuToActivity a = open(size, 1).get();
			// The puzzle starts empty: n * n zeros, so 16, 36 or 81 characters.
			assertEquals(new String(new char[n * n]).replace('\0', '0'), board(a).getGame().getPuzzle().GridToString());
			board(a).editCell(0, 0);
			number(n);
			assertEquals(n, grid(a).Get(0, 0));
			assertFalse(latest().isShowing());
			Cell move = board(a).getGame().getComputerMove();
			assertTrue(grid(a).Get(move) > 0);
			// The user's number plus the computer's answer give two filled cells.
			assertEquals(2, filled(a));
			assertFalse(board(a).isReadOnly());
		}
		ActivityController<SudokuToActivity> c = open(0, 1);
		assertEquals("SudokuTo - LVL 1", c.get().getTitle().toString());
		// setCellValue makes a move without the number dialog.
		board(c.get()).setCellValue(3, 3, 1);
		String saved = grid(c.get()).GridToString();
		c.pause().stop().destroy();
		SudokuToActivity again = open(0, 1).get();
		assertEquals(saved, grid(again).GridToString());
		assertEquals(1, new mPuzzleDatabase(again).getPuzzleCountDownloaded(600, 2, 2, 1));
	}

	@Test
	public void clearAfterALostGameLetsTheUserPlayAndTheComputerAnswerInTheNewGrid() {
		SudokuToActivity a = open(0, 1).get();
		board(a).setCellValue(0, 0, 1);
		// The computer's answer may have taken (0,1), so the second 1 goes to the first free cell
		// of row 0; a repeated 1 in the row loses the game.
		int c = grid(a).Get(0, 1) == 0 ? 1 : 2;
		board(a).setCellValue(0, c, 1);
		assertEquals(App.getStr(R.string.illegalmovelost), message());
		ok();
		assertTrue(board(a).isReadOnly());

		// Clear asks for confirmation, and afterwards there is no computer move until the user
		// plays again.
		shadowOf(a).clickMenuItem(2); // clear
		ok();
		assertEquals(0, filled(a));
		assertFalse(board(a).isReadOnly());
		assertNull(board(a).getGame().getComputerMove());
		board(a).setCellValue(0, 0, 2);
		assertEquals(2, filled(a));
		assertTrue(grid(a).Get(board(a).getGame().getComputerMove()) > 0);
	}

	@Test
	public void newGameConfigRulesAndUp() {
		SudokuToActivity a = open(1, 2).get();
		board(a).setCellValue(0, 0, 1);
		// A new game empties the grid and records a download for the 2x3 size at level 2.
		a.findViewById(R.id.BNewGame).performClick();
		assertEquals(0, filled(a));
		assertEquals(1, new mPuzzleDatabase(a).getPuzzleCountDownloaded(600, 2, 3, 2));

		shadowOf(a).clickMenuItem(3); // config
		Intent config = shadowOf(a).getNextStartedActivity();
		SudokuTo_Preferences p = Robolectric.buildActivity(SudokuTo_Preferences.class, config).setup().get();
		assertNotNull(p.findPreference("pref_scalable"));
		shadowOf(a).clickMenuItem(4); // rules
		assertEquals(App.getStr(R.string.rules), shadowOf(latest()).getTitle().toString());
		assertTrue(latest().isShowing());
		// Up opens Startup with FLAG_ACTIVITY_CLEAR_TOP set.
		shadowOf(a).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(a).getNextStartedActivity();
		assertEquals(Startup.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** A 4x4 game at level, with the user grid set to g, after the user's move v at (r,c). */
	static SudokuToActivity after(int level, String g, int r, int c, int v) {
		SudokuToActivity a = open(0, level).get();
		grid(a).StringToGrid(g);
		board(a).setCellValue(r, c, v);
		return a;
	}

	@Test
	public void eachWayAGameEnds() {
		// the user fills row 0
		SudokuToActivity a = after(1, "1230000000000000", 0, 3, 4);
		assertEquals(App.getStr(R.string.nicemove), message());
		ok();
		assertTrue(board(a).isReadOnly());
		// level 2 fills the row the user left one cell short
		a = after(2, "1200000000000000", 0, 2, 3);
		assertEquals(App.getStr(R.string.phonebeatyou), message());
		assertEquals(Cell.get(0, 3), board(a).getGame().getComputerMove());
		// after the user's 3 every empty cell is dead
		after(1, "1200000400213400", 1, 2, 3);
		assertEquals(App.getStr(R.string.nicemovenocells), message());
		// the computer's one legal move, a 1 at (0,3), leaves every empty cell dead
		a = after(1, "4020013020000014", 2, 1, 3);
		assertEquals(App.getStr(R.string.phonebeatyounocells), message());
		assertEquals(1, grid(a).Get(0, 3));
	}

	@Test
	public void levelThreeTakesTheOnlyCellThatLeavesNoUnitOneCellShort() {
		SudokuToGame g = new SudokuToGame(2, 2, 600, 3);
		// Rows are 0040, 4300, 0003 and 0401; at (2,0) row 2, column 0 and the lower-left box each
		// have three free cells, so it is the only cell returned.
		g.getUserPuzzle().StringToGrid("0040430000030401");
		SudokuToAI ai = new SudokuToAI();
		ai.setGame(g);
		// (0,0) is left out: its row and column keep three free cells, but its box only two
		assertEquals(Arrays.asList(Cell.get(2, 0)), ai.getCellsWithThreeOrMoreCoords());
		assertEquals(Cell.get(2, 0), ai.findNextSpot());
	}

	static void set(Board b, String name, Object value) throws Exception {
		// Sets a private Board field by reflection so a test can put the board in a zoom state
		// directly.
		Field f = Board.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(b, value);
	}

	@Test
	public void aTapOnAZoomedAndPannedBoardPicksTheCellUnderTheFinger() throws Exception {
		SudokuToActivity a = open(0, 1).get();
		SudokuToBoard b = board(a);
		int w = b.getWidth(), h = b.getHeight();
		// zoomed to 2x and panned to the lower right quarter
		set(b, "scale", 2f);
		set(b, "upper_x", w);
		set(b, "upper_y", h);
		// Drawing once with the zoom fields in place comes before the tap.
		b.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
		long t = SystemClock.uptimeMillis();
		// A tap at pixel (1,1) on a board zoomed 2x and panned by a full width and height is
		// expected to select (2,2), the first cell of the lower-right quarter, and to open the
		// number dialog.
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(2, b.getSelectedCell()[0]);
		assertEquals(2, b.getSelectedCell()[1]);
		assertTrue(latest().isShowing());
	}
}
