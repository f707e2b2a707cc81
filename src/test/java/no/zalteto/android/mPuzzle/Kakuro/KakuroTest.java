/*
 * Drives Kakuro under Robolectric along the startup, type, size and level menus. path picks one
 * row in each menu in turn, and open waits until the board holds a game. Expected puzzles come
 * from kakuro.json in PuzzleServer.DATA, matched by mtype and pos. The tests cover entry through
 * the number dialog and the number bar, notes, undo, hints, the combinations dialog and saving.
 * The last two tests call Functions and KakuroGame directly, without an activity. path14 marks the
 * tutorial as seen, so only the first test meets it.
 */
package no.zalteto.android.mPuzzle.Kakuro;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.KakuroDifflvlStart;
import no.zalteto.android.mPuzzle.KakuroSizeStart;
import no.zalteto.android.mPuzzle.KakuroTypeStart;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;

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
public class KakuroTest extends ServerTestBase {
	/**
	 * Indexed by the KakuroTypeStart row: the number count that a puzzle of that type reports.
	 */
	static final int[] MAXNUM = { 9, 4, 5, 12, 16 };
	/**
	 * Indexed by the KakuroSizeStart row: the SIZER extra that row sets.
	 */
	static final int[] SIZE = { 9, 5, 6, 12, 16 };

	/** Startup (which fetches the counts), Kakuro row: the intent that opens KakuroTypeStart. */
	static Intent kakuroRow() {
		agreed();
		return startupRow(Startup.PROGRAM_KAKURO);
	}

	/** KakuroTypeStart row type, KakuroSizeStart row size, level 1: the intent that opens the game. */
	static Intent path(Intent typeStart, int type, int size) {
		Intent i = pick(Robolectric.buildActivity(KakuroTypeStart.class, typeStart).setup().get(), type);
		// MTYPE is 100 plus the type row; for example, row 1 gives 101, the mtype that
		// serverPuzzle(101, …) looks up.
		assertEquals(100 + type, i.getIntExtra("MTYPE", 0));
		i = pick(Robolectric.buildActivity(KakuroSizeStart.class, i).setup().get(), size);
		assertEquals(SIZE[size], i.getIntExtra("SIZER", 0));
		i = pick(Robolectric.buildActivity(KakuroDifflvlStart.class, i).setup().get(), 0);
		assertEquals(KakuroActivity.class.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The 1-4 type on 5x5, the tutorial already seen. */
	static Intent path14() {
		App.playedPuzzle("Kakuro");
		return path(kakuroRow(), 1, 1);
	}

	static ActivityController<KakuroActivity> open(Intent i) {
		ActivityController<KakuroActivity> c = Robolectric.buildActivity(KakuroActivity.class, i).setup();
		waitFor(() -> board(c.get()).getGame() != null);
		return c;
	}

	static Board board(KakuroActivity a) {
		return (Board) a.findViewById(R.id.kakuro_board);
	}

	static KakuroGame game(KakuroActivity a) {
		return (KakuroGame) board(a).getGame();
	}

	static JSONArray serverPuzzles() throws Exception {
		return new JSONArray(new String(Files.readAllBytes(Paths.get(PuzzleServer.DATA, "kakuro.json")), "UTF-8"));
	}

	static JSONObject serverPuzzle(int mtype, int pos) throws Exception {
		// The file is read again on every call; the method returns the first entry with both the
		// mtype and the pos, or null if none matches.
		JSONArray all = serverPuzzles();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("mtype") == mtype && all.getJSONObject(i).getInt("pos") == pos)
				return all.getJSONObject(i);
		return null;
	}

	/** Enters a value as a tap on the cell does: the popup number dialog. */
	static void enter(KakuroActivity a, int r, int c, int num) {
		board(a).editCell(r, c);
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView();
		((ToggleButton) v.findViewWithTag(String.valueOf(num))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number bar button for num; bars of more than 9 numbers are split over two rows. */
	static Button bar(KakuroActivity a, int num) {
		// Both rows are searched because a bar with more than nine numbers is split over two; null
		// means no button is labelled num, as for 17 on the 16-number bar.
		for (int id : new int[] { R.id.TLNumbersRow1, R.id.TLNumbersRow2 }) {
			TableRow row = (TableRow) a.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++)
				if (String.valueOf(num).equals(((Button) row.getChildAt(i)).getText().toString()))
					return (Button) row.getChildAt(i);
		}
		return null;
	}

	@Test
	public void everyTypeOpensItsPuzzleAtItsSizeAndTheTutorialOnce() throws Exception {
		Intent row = kakuroRow();
		for (int t = 0; t < 5; t++) {
			// t picks both the type row and the size row, so type t opens at size t; for example,
			// t = 1 is the 1-4 type on 5x5.
			KakuroActivity a = open(path(row, t, t)).get();
			assertEquals(serverPuzzle(100 + t, 1).getString("puzzle"), game(a).getSolution().GridToString());
			assertEquals(MAXNUM[t], game(a).getPuzzle().GetNumberCount());
			// In a fresh game nothing is entered yet, so the numbers left equal the grid count.
			assertEquals(game(a).getUserPuzzle().GetGridCount(), game(a).getUserPuzzle().GetNumbersLeft());
			if (t > 0)
				assertNull(shadowOf(a).getNextStartedActivity());
			else
				walkTutorial(a, Kakuro_Tutorial.class, R.string.tutorial_kakuro_7);
		}
	}

	@Test
	public void solvingByTheNumberDialogEndsSolvedThenNextLoadsTheSecondPuzzle() throws Exception {
		KakuroActivity a = open(path14()).get();
		KakuroGrid sol = game(a).getSolution();
		// (0,1) opens no number dialog, while cells marked in sol.cell, in rows and columns 1 to
		// 4, are filled through the dialog.
		board(a).editCell(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.getSupportFragmentManager().findFragmentByTag("number_dialog"));
		for (int r = 1; r < 5; r++)
			for (int c = 1; c < 5; c++)
				if (sol.cell[r][c])
					enter(a, r, c, sol.grid[r][c]);
		nextAfterSolved(a, board(a));
		// Next loads the entry at pos 2 of the same mtype.
		assertEquals(serverPuzzle(101, 2).getString("puzzle"), game(a).getSolution().GridToString());
		assertEquals(1, new mPuzzleDatabase(a).getStats(1, 1));
	}

	@Test
	public void numberBarUpToSixteenNotesAutoRemovedClearAndUndo() {
		App.playedPuzzle("Kakuro");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_usenumberbar", true).putBoolean("pref_kakuro_autoremovenote", true).commit();
		KakuroActivity a = open(path(kakuroRow(), 4, 4)).get();
		KakuroGrid user = game(a).getUserPuzzle();
		PuzzleNotes notes = game(a).getPuzzleNotes();
		assertNull(bar(a, 17));
		// With the number bar on, a click enters its number into the selected cell and BClear
		// empties that cell again.
		board(a).setSelectedCell(1, 14);
		bar(a, 16).performClick();
		assertEquals(16, user.Get(1, 14));
		a.findViewById(R.id.BClear).performClick();
		assertEquals(0, user.Get(1, 14));

		// a long press notes 2 in the cell right of (1,14) and in the one below it; then 2 in (1,14)
		board(a).setSelectedCell(1, 15);
		bar(a, 2).performLongClick();
		board(a).setSelectedCell(2, 14);
		bar(a, 2).performLongClick();
		assertTrue(notes.isNoteSet(1, 15, 2) && notes.isNoteSet(2, 14, 2));
		board(a).setSelectedCell(1, 14);
		bar(a, 2).performClick();
		assertEquals(2, user.Get(1, 14));
		// With auto-remove on, entering the 2 cleared the noted 2 in both neighbours, and as their
		// only note they have no notes left.
		assertFalse(notes.hasNotes(1, 15));
		assertFalse(notes.hasNotes(2, 14));

		// Three undos by three routes (the button, menu item 1 and undo()) step back one change
		// each: first the note at (1,15), then the one at (2,14), then the value.
		a.findViewById(R.id.BUndo).performClick();
		assertTrue(notes.isNoteSet(1, 15, 2));
		shadowOf(a).clickMenuItem(1);
		assertTrue(notes.isNoteSet(2, 14, 2));
		a.undo();
		assertEquals(0, user.Get(1, 14));
	}

	@Test
	public void hintMarksTheGreenCellThenExplainsItAndWrongDigitsTurnRed() {
		KakuroActivity a = open(path14()).get();
		Button hint = (Button) a.findViewById(R.id.BHint);
		hint.performClick();
		waitFor(() -> game(a).getGreenHint() != null);
		int[] green = game(a).getGreenHint();
		// Element 3 of the green hint is the solution's digit for the cell at elements 1 and 2.
		assertEquals(game(a).getSolution().grid[green[1]][green[2]], green[3]);
		assertEquals(green[1], board(a).getSelectedCell()[0]);
		assertEquals(green[2], board(a).getSelectedCell()[1]);

		hint.performClick();
		AlertDialog d = dialog(a, "dialog_hint");
		assertEquals(new KakuroSolvingMethods().GetLongTypeText(green[4], null), ((TextView) d.findViewById(R.id.TTitle)).getText().toString());
		assertEquals(String.format(App.getStr(R.string.greenmustbe), green[3]), ((TextView) d.findViewById(R.id.TResult)).getText().toString());
		assertTrue(d.findViewById(R.id.SBOne) instanceof KakuroBoard);

		// green[3] % 4 + 1 maps each digit from 1 to 4 to a different digit in that range (4 gives
		// 1, 2 gives 3), so the entry is always wrong.
		enter(a, green[1], green[2], green[3] % 4 + 1);
		hint.performClick();
		// The wrong digit leaves a single hint of type 3, which the next press explains as a wrong
		// cell.
		assertEquals(1, game(a).getHints().size());
		assertEquals(3, game(a).getHints().get(0)[0]);
		hint.performClick();
		assertEquals(App.getStr(R.string.redcellwrong), ((TextView) dialog(a, "dialog_hint").findViewById(R.id.TResult)).getText().toString());
	}

	@Test
	public void combinationsForTheSelectedCellByButtonAndMenuAndTheButtonHiddenByTheSetting() {
		KakuroActivity a = open(path14()).get();
		// (1,1) starts an across sum of 4 over two cells and a down sum of 7 over three
		enter(a, 1, 2, 3);
		board(a).setSelectedCell(1, 1);
		a.findViewById(R.id.BCombinations).performClick();
		AlertDialog d = dialog(a, "dialog_combination");
		String count = " " + App.getStr(R.string.count) + ": ";
		// Each header gives the run's sum and its cell count, and the lines below list every set
		// of distinct digits for it: 1+3 = 4 across, and 1+2+4 = 7 down.
		assertEquals(App.getStr(R.string.leftsum) + ": 4" + count + "2", ((TextView) d.findViewById(R.id.CKakuroLeft)).getText().toString());
		assertEquals(App.getStr(R.string.downsum) + ": 7" + count + "3", ((TextView) d.findViewById(R.id.CKakuroDown)).getText().toString());
		assertEquals("1 3 \n", ((TextView) d.findViewById(R.id.TKakuroLeft)).getText().toString());
		assertEquals("1 2 4 \n", ((TextView) d.findViewById(R.id.TKakuroDown)).getText().toString());
		// limited: the placed 3 leaves 1 for the one empty cell of the across sum
		d.findViewById(R.id.CB_kakuro_impossible_combos).performClick();
		assertEquals("1 \n", ((TextView) d.findViewById(R.id.TKakuroLeft)).getText().toString());
		d.dismiss();

		// Opened from the menu, the dialog lists all sets again; the limiting checkbox from before
		// is not kept.
		shadowOf(a).clickMenuItem(KakuroActivity.MENU_COMBINATIONS);
		assertEquals("1 3 \n", ((TextView) dialog(a, "dialog_combination").findViewById(R.id.TKakuroLeft)).getText().toString());

		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("pref_hide_kakuro_combo", true).commit();
		// The activity reads the preference when it is created, so the hidden button shows only in
		// a new open.
		assertEquals(View.GONE, open(a.getIntent()).get().findViewById(R.id.BCombinations).getVisibility());
	}

	@Test
	public void menuClearsThePuzzleAndPauseSavesForResume() throws Exception {
		ActivityController<KakuroActivity> c = open(path14());
		KakuroActivity a = c.get();
		enter(a, 1, 1, 1);
		shadowOf(a).clickMenuItem(3); // clear
		// The clear menu item asks first, and yes confirms that dialog.
		yes(a, "clear_dialog");
		assertEquals(0, game(a).getUserPuzzle().Get(1, 1));

		enter(a, 1, 1, 1);
		// The note is set straight on the notes object; it must still be there after the save and
		// resume.
		game(a).getPuzzleNotes().setNoteForCell(2, 1, 2);
		c.pause().stop().destroy();
		KakuroActivity again = open(startupRow(Startup.PROGRAM_RESUME)).get();
		assertEquals(serverPuzzle(101, 1).getString("puzzle"), game(again).getSolution().GridToString());
		assertEquals(1, game(again).getUserPuzzle().Get(1, 1));
		assertTrue(game(again).getPuzzleNotes().isNoteSet(2, 1, 2));
	}

	@Test
	public void combinationListsHoldEverySetOfDistinctDigitsForASumAndCount() {
		// allsolutions is indexed by sum and cell count, and each entry lists the sets of distinct
		// digits from 1 to n; for example, 13 over two cells is 4+9, 5+8 or 6+7.
		Functions.GenerateSolutionList(9);
		assertEquals("[[4, 9], [5, 8], [6, 7]]", Functions.allsolutions[13][2].toString());
		assertEquals("[[1, 2, 3, 4, 5, 6, 7, 8, 9]]", Functions.allsolutions[45][9].toString());
		Functions.GenerateSolutionList(16);
		// Rebuilding with 16 replaces the 9-digit lists; 31 over two cells can only be 15+16.
		assertEquals("[[15, 16]]", Functions.allsolutions[31][2].toString());
		// 16 digits give 560 sets of three, spread over the sums 6 to 45
		int sets = 0;
		for (int sum = 0; sum < Functions.allsolutions.length; sum++)
			sets += Functions.allsolutions[sum][3].size();
		// 560 is the number of ways to choose 3 digits out of 16; the sums run from 1+2+3 = 6 to
		// 14+15+16 = 45.
		assertEquals(560, sets);
		assertEquals("[[1, 2, 3]]", Functions.allsolutions[6][3].toString());

		// one digit a cell from each cell's list, none repeated, reaching the sum
		List<List<Integer>> picks = Functions.GetLegalPermutations(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(1, 2, 3)), 4);
		assertEquals(Arrays.asList(1, 3), picks.get(0));
		assertEquals(1, picks.size());
	}

	@Test
	public void aRepeatedDigitIsIncorrectOnlyWithinItsOwnRun() throws Exception {
		// the 1-4 puzzle: column 1 holds a down run over rows 1 to 3, row 3 an across run over columns 1 to 4
		KakuroGame g = new KakuroGame(5, 5);
		KakuroGrid user = new KakuroGrid(5, 5, 4);
		user.StringToGrid(serverPuzzle(101, 1).getString("puzzle"));
		user.RemoveGridCells();
		g.setUserPuzzle(user);
		// Values are written straight into grid, so no entry or undo logic runs.
		user.grid[1][1] = 4;
		user.grid[4][2] = 4;
		// (1,1) and (4,2) share no run, so two 4s there are not marked incorrect.
		assertFalse(g.isIncorrectCell(Cell.get(1, 1)));
		user.grid[3][1] = 4;
		// (3,1) is in the same down run as (1,1), so both become incorrect while (4,2) does not.
		assertTrue(g.isIncorrectCell(Cell.get(1, 1)));
		assertTrue(g.isIncorrectCell(Cell.get(3, 1)));
		assertFalse(g.isIncorrectCell(Cell.get(4, 2)));
		user.grid[3][4] = 4;
		// (3,4) shares the across run of row 3 with (3,1), so the repeat marks it as well.
		assertTrue(g.isIncorrectCell(Cell.get(3, 4)));
	}
}
