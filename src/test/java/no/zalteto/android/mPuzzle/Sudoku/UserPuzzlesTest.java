/*
 * One long Robolectric scenario for a user-made Sudoku. It opens the add screen from the
 * user-puzzle list, enters numbers through the number dialog, and reads each Check result. It then
 * saves the puzzle under a name and number, reopens it from the list to play, opens it for
 * editing, and deletes it. check reduces the solution dialog to a string so each state of the grid
 * can be compared with one expected message. contextItem feeds the list a context-menu choice for
 * a given row without a real long press.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.UserPuzzlesSudoku;
import no.zalteto.android.mPuzzle.UserPuzzlesTypeStart;
import no.zalteto.android.mPuzzle.Dialogs.OneSolutionDialogFragment;
import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class UserPuzzlesTest extends ServerTestBase {

	static Board board(mPuzzleActivity a) {
		return (Board) a.findViewById(R.id.sudoku_board);
	}

	static void enter(mPuzzleActivity a, int r, int c, int num) {
		board(a).editCell(r, c);
		shadowOf(Looper.getMainLooper()).idle();
		((ToggleButton) a.getSupportFragmentManager().findFragmentByTag("number_dialog").getView()
				.findViewWithTag(String.valueOf(num))).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses Check: the message of the dialog, or "one" for the one-solution dialog. */
	static String check(UserAdd a) {
		a.findViewById(R.id.BCheck).performClick();
		AlertDialog d = dialog(a, "solution");
		TextView m = (TextView) d.findViewById(android.R.id.message);
		// The one-solution result is recognised by the fragment's class rather than by message
		// text, and is reported as "one".
		String text = a.getSupportFragmentManager().findFragmentByTag("solution") instanceof OneSolutionDialogFragment
				? "one" : m.getText().toString();
		// Dismissing and idling leaves no dialog open under the "solution" tag, so the next check
		// reads a fresh one.
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		return text;
	}

	static void contextItem(UserPuzzlesSudoku list, int id, int pos) {
		list.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info carries no view, with pos used as both the list position and the
				// row id.
				return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
			}
		});
	}

	@Test
	public void enterCheckSaveListPlayEditAndDeleteAUserSudoku() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_incorrect_moves", "wrong_solution").commit();
		App.playedPuzzle("Sudoku");
		UserPuzzlesTypeStart types = Robolectric.buildActivity(UserPuzzlesTypeStart.class).setup().get();
		Intent i = pick(types, 0);
		UserPuzzlesSudoku list = Robolectric.buildActivity(UserPuzzlesSudoku.class, i).setup().get();
		list.findViewById(R.id.Badd).performClick();
		ActivityController<UserAdd> c = Robolectric.buildActivity(UserAdd.class, shadowOf(list).getNextStartedActivity()).setup();
		UserAdd add = c.get();

		// An empty grid does not have one solution, and two 5s in row 0 then make it illegal.
		assertEquals(App.getStr(R.string.not_one_solution), check(add));
		enter(add, 0, 0, 5);
		enter(add, 0, 1, 5);
		assertEquals(App.getStr(R.string.not_legal), check(add));
		// Both 5s are cleared before the real puzzle is entered, so they cannot clash with its
		// givens.
		for (int col = 0; col < 2; col++) {
			board(add).setSelectedCell(0, col);
			add.findViewById(R.id.BClear).performClick();
		}
		String puzzle = SudokuTest.PUZZLE1;
		// Cell p is at row p / 9 and column p % 9; p = 10 puts PUZZLE1's '7' at (1,1).
		for (int p = 0; p < 81; p++)
			if (puzzle.charAt(p) != '0')
				enter(add, p / 9, p % 9, puzzle.charAt(p) - '0');
		assertEquals("one", check(add));

		c.pause().stop().destroy();
		// Rebuilding the add screen with its own intent brings back the grid entered before it was
		// destroyed.
		c = Robolectric.buildActivity(UserAdd.class, add.getIntent()).setup();
		add = c.get();
		assertEquals(puzzle, board(add).getGame().getUserPuzzle().GridToString());
		board(add).setSelectedCell(1, 0);
		add.findViewById(R.id.BClear).performClick();
		// legal, with enough givens, but without the 3 at (1,0) it has several solutions
		assertEquals(App.getStr(R.string.not_one_solution), check(add));
		enter(add, 1, 0, 3);
		add.findViewById(R.id.BSave).performClick();
		AlertDialog save = dialog(add, "save_puzzle");
		((EditText) save.findViewById(R.id.ET_user_puzzle_name)).setText("Mine");
		((EditText) save.findViewById(R.id.ET_user_puzzle_number)).setText("7");
		// Confirming the save dialog stores the puzzle with the name "Mine" and number 7 and
		// closes the add screen.
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());

		list = Robolectric.buildActivity(UserPuzzlesSudoku.class, i).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.puzzle_list);
		assertEquals(1, lv.getAdapter().getCount());
		String row = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.LV_name)).getText().toString();
		// The list row shows both the name and the number, and the row text is used as the failure
		// message.
		assertTrue(row, row.contains("Mine") && row.contains("7"));
		lv.performItemClick(null, 0, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		SudokuActivity a = SudokuTest.open(play).get();
		assertTrue(SudokuTest.game(a).isUserPuzzle());
		assertEquals(puzzle, ((SudokuGrid) SudokuTest.game(a).getPuzzle()).GridToString());
		// A user puzzle that has just been opened has no undo history.
		a.findViewById(R.id.BUndo).performClick();
		assertTrue(dialog(a, "dialog_noundo").isShowing());

		contextItem(list, R.id.M_edit, 0);
		UserAdd edit = Robolectric.buildActivity(UserAdd.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals(puzzle, board(edit).getGame().getUserPuzzle().GridToString());
		edit.findViewById(R.id.BCancel).performClick();
		assertTrue(edit.isFinishing());
		// Deleting row 0 empties both the list adapter and the stored user puzzles.
		contextItem(list, R.id.M_delete, 0);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(0, new mPuzzleDatabase(list).getUserPuzzlesForList(1).size());
	}

}
