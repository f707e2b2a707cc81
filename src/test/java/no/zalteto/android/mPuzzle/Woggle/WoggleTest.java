/*
 * Drives the Woggle word-tracing game through the same screens a player uses: a Startup row, then
 * the language list, then WoggleActivity. The helpers build the opening intent, wait until the
 * board holds a game, tap tiles by number through the board's editCell, read the word line and
 * read the hint dialog's text. The tests check that each language opens its own first puzzle, that
 * solving then going on stays in the chosen language, the tap rules, the hint texts, resuming a
 * saved selection, and clearing from the menu.
 */
package no.zalteto.android.mPuzzle.Woggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.WoggleLanguageStart;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WoggleTest extends ServerTestBase {
	/**
	 * The first puzzle's word for each language list position 0 to 4, in the order of
	 * woggle_language_entryvalues, so FIRST[pos] pairs with codes[pos].
	 */
	static final String[] FIRST = { "KITCHEN", "SOMMERFUGL", "FENSTER", "PAPILLON", "MARIPOSA" };
	// Tiles are numbered r*4+c. The first English grid is EGBU NHCL NCIT SHCK: KITCHEN is 15 10 11 6 5 0 4.
	static final int[] SOMMERFUGL = { 11, 14, 15, 10, 9, 6, 7, 3, 2, 5 };

	/** Startup, Woggle row, language row pos: the intent that opens the game. */
	static Intent path(int pos) {
		agreed();
		Intent i = startupRow(Startup.PROGRAM_WOGGLE);
		i = pick(Robolectric.buildActivity(WoggleLanguageStart.class, i).setup().get(), pos);
		// Fails at once if the chosen row leads anywhere but the game, rather than letting a later
		// cast or lookup fail.
		assertEquals(WoggleActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * The tests read game(...) straight after opening, so this blocks until the board reports a
	 * non-null game.
	 */
	static ActivityController<WoggleActivity> open(Intent i) {
		ActivityController<WoggleActivity> c = Robolectric.buildActivity(WoggleActivity.class, i).setup();
		waitFor(() -> game(c.get()) != null);
		return c;
	}

	static WoggleBoard board(WoggleActivity a) {
		return (WoggleBoard) a.findViewById(R.id.woggle_board);
	}

	static WoggleGame game(WoggleActivity a) {
		return (WoggleGame) board(a).getGame();
	}

	/**
	 * Tile t sits at row t/4 and column t%4 on the 4 by 4 board, so 15 is row 3, column 3 and 6 is
	 * row 1, column 2. Idling the main looper runs any work the taps posted before the test
	 * asserts.
	 */
	static void tap(WoggleActivity a, int... tiles) {
		for (int t : tiles)
			board(a).editCell(t / 4, t % 4);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String word(WoggleActivity a) {
		// the board writes the word line when it draws
		board(a).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		return ((TextView) a.findViewById(R.id.TWord)).getText().toString();
	}

	/**
	 * Reads TResult from the dialog the hint button opens. It then dismisses the dialog and idles
	 * the looper, so the test goes on with no dialog showing.
	 */
	static String hint(WoggleActivity a) {
		a.findViewById(R.id.BHint).performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		String text = ((TextView) d.findViewById(R.id.TResult)).getText().toString();
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	@Test
	public void eachLanguageOpensItsOwnPuzzleAndTheTutorialOnce() {
		// The list position also fixes the puzzle type: position 2, for example, must give MTYPE
		// 302 and the LANG codes[2].
		String[] codes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.woggle_language_entryvalues);
		for (int pos = 0; pos < 5; pos++) {
			Intent i = path(pos);
			assertEquals(300 + pos, i.getIntExtra("MTYPE", 0));
			assertEquals(codes[pos], i.getStringExtra("LANG"));
			WoggleActivity a = open(i).get();
			assertEquals(FIRST[pos], game(a).getPuzzle().getOrgWord());
			assertEquals(codes[pos], game(a).getPuzzle().getLanguage());
			// Only the first game opened in this loop, English, starts the tutorial, which
			// walkTutorial pages through. The later languages start no activity, which is the
			// "once" in the test name.
			if (pos > 0)
				assertNull(shadowOf(a).getNextStartedActivity());
			else
				walkTutorial(a, Woggle_Tutorial.class, R.string.tutorial_woggle_5);
		}
	}

	/** The next puzzle is looked for in the language chosen on the list, not the settings' "en": it is there at once, no download. */
	@Test
	public void solvingThenNextStaysInTheChosenLanguage() {
		App.playedPuzzle("Woggle");
		WoggleActivity a = open(path(1)).get();
		tap(a, SOMMERFUGL);
		assertEquals("SOMMERFUGL", word(a));
		assertTrue(dialog(a, "dialog_solved").isShowing());
		Button hint = (Button) a.findViewById(R.id.BHint);
		// Once the puzzle is solved, the hint button's label changes to "next" and the button asks
		// for the next puzzle.
		assertEquals(App.getStr(R.string.next), hint.getText().toString());
		hint.performClick();
		dialog(a, "dialog_next").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The intent still carries the list's "no" after the next puzzle loads, and that puzzle is
		// the Norwegian KJØKKEN.
		assertEquals("no", a.getIntent().getStringExtra("LANG"));
		assertEquals("KJØKKEN", game(a).getPuzzle().getOrgWord());
		// One stat is expected for puzzle type 301, which is 300 plus list position 1.
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1, 301, 4, 4, 1, "no"));
	}

	@Test
	public void aTapMustTouchTheLastTileAndATapOnAChosenTileTakesItBack() {
		App.playedPuzzle("Woggle");
		WoggleActivity a = open(path(0)).get();
		// 15 is K. Tile 0 does not touch 15, so that tap is ignored. Then 10, 11 and 6 add I, T
		// and C, which gives "KITC".
		tap(a, 15, 0, 10, 11, 6);
		assertEquals("KITC", word(a));
		// Tile 10 is already chosen as the I, so this tap drops it and every tile after it,
		// leaving "K".
		tap(a, 10);
		assertEquals("K", word(a));
	}

	@Test
	public void hintNamesTheFirstWrongLetterOrTheNextOne() {
		App.playedPuzzle("Woggle");
		WoggleActivity a = open(path(0)).get();
		assertEquals(App.getStr(R.string.nextcharacteris) + ": K", hint(a));
		tap(a, 15, 14);
		assertEquals(App.getStr(R.string.secondcharacterwrong), hint(a));
		// Tapping 14, the last chosen tile, takes it back. Then 10, 11, 6 and 7 spell KITCL, and L
		// is wrong at position 5.
		tap(a, 14, 10, 11, 6, 7);
		assertEquals(App.getStr(R.string.your) + " 5" + App.getStr(R.string.thcharacterwrong), hint(a));
	}

	/** Calls the hint dialog's own fill-in on the whole word, then on the word and one more tile. */
	@Test
	public void hintPastTheLastLetterNamesNoNextLetter() {
		App.playedPuzzle("Woggle");
		WoggleActivity a = open(path(0)).get();
		TextView v = (TextView) LayoutInflater.from(a).inflate(R.layout.wogglehints_dialog, null);
		// This spells the whole word KITCHEN, so the fill-in leaves the text empty. Tile 8 is an N
		// that touches 4, which makes the word eight letters long, and the fill-in then reports
		// position 8 as wrong.
		tap(a, 15, 10, 11, 6, 5, 0, 4);
		game(a).getSolvingMethods().prepareDialog(game(a), v);
		assertEquals("", v.getText().toString());
		tap(a, 8);
		game(a).getSolvingMethods().prepareDialog(game(a), v);
		assertEquals(App.getStr(R.string.your) + " 8" + App.getStr(R.string.thcharacterwrong), v.getText().toString());
	}

	@Test
	public void selectionIsSavedOnPauseAndResumedFromStartup() {
		App.playedPuzzle("Woggle");
		ActivityController<WoggleActivity> c = open(path(1));
		// Tiles 11 and 14 are the first two tiles of SOMMERFUGL, so the saved answer must be "SO".
		tap(c.get(), 11, 14);
		c.pause().stop().destroy();

		WoggleActivity again = open(startupRow(Startup.PROGRAM_RESUME)).get();
		assertEquals("SO", game(again).getPuzzle().getUserAnswer());
		// the next puzzle is asked for in the resumed puzzle's language, not the setting's
		assertEquals("no", again.getIntent().getStringExtra("LANG"));
	}

	@Test
	public void menuClearClearsTheSelection() {
		App.playedPuzzle("Woggle");
		WoggleActivity a = open(path(0)).get();
		tap(a, 15, 10);
		// Menu item 3 leads to the confirmation dialog tagged clear_dialog.
		shadowOf(a).clickMenuItem(3);
		dialog(a, "clear_dialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", game(a).getPuzzle().getUserAnswer());
	}

	/** A path of touching, unused tiles whose letters spell the word, or null. */
	static List<Integer> trace(WoggleGrid g, List<Integer> path) {
		String w = g.getOrgWord();
		// The path is complete when it has one tile per letter of the word.
		if (path.size() == w.length())
			return path;
		for (int t = 0; t < 16; t++) {
			// When the path is empty, last is t itself, so any tile passes the touch test as a
			// start.
			int last = path.isEmpty() ? t : path.get(path.size() - 1);
			// Skips a tile that is already used, one more than one row or column away (diagonal
			// neighbours count), or one whose letter is not the next letter of the word.
			if (path.contains(t) || Math.abs(t / 4 - last / 4) > 1 || Math.abs(t % 4 - last % 4) > 1
					|| g.grid[t / 4][t % 4] != w.charAt(path.size()))
				continue;
			// Backtracking: the tile is added and the search goes deeper. If that fails, the tile
			// is removed, so the search can try the next t with the path as it was before.
			path.add(t);
			if (trace(g, path) != null)
				return path;
			path.remove(path.size() - 1);
		}
		return null;
	}
}
