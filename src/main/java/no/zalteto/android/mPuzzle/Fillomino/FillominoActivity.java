/*
 * Sets up the Fillomino screen on the shared puzzle activity. It fills in the puzzle names and the
 * layout, board, dialog and rules resource IDs, then hands over to the base creation. It keeps the
 * board's option to shade completed blocks in step with a stored preference. The option is read
 * again after each puzzle load and on every resume, so a change made in the preferences screen
 * takes effect on return.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class FillominoActivity extends mPuzzleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		puzzlename = App.getStr(R.string.fillomino);
		puzzlename_tutorial = "Fillomino";
		activityID = R.layout.fillomino_activity;
		boardID = R.id.fillomino_board;
		hintDialogID = R.layout.fillominohints_dialog;
		rulesID = R.layout.fillomino_rules;
		fixedNumberCount = 12;
		hasTutorial = true;

		// The fields are assigned first so they already hold the Fillomino values when the base
		// onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadPuzzle() {
		super.loadPuzzle();
		// The board's option is set again after every load, so a newly loaded puzzle is drawn with
		// the current setting.
		checkFillSetting();
	}

	@Override
	public void onResume() {
		super.onResume();
		checkFillSetting();
	}

	public void checkFillSetting() {
		// The preference defaults to false, so finished blocks are not shaded until the user turns
		// the option on.
		boolean fill = PreferenceManager.getDefaultSharedPreferences(board.getContext())
		.getBoolean("pref_fillomino_fillfinished", false);
		((FillominoBoard)board).setFillFinished(fill);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base result is returned unchanged, so adding these items does not change whether the
		// menu is shown.
		boolean result = super.onCreateOptionsMenu(menu);

		// Item IDs 1 to 6 identify these entries when a selection comes back.
		menu.add(0, 1, 0, getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
		menu.add(0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
		menu.add(0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 4, 0, getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		
		return result;
	}

	@Override
	protected Class<Fillomino_Preferences> getPreferencesClass() {
		return Fillomino_Preferences.class;
	}

	@Override
	protected Class<Fillomino_Tutorial> getTutorialClass() {
		return Fillomino_Tutorial.class;
	}

}
