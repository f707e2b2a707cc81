/*
 * Shuffle puzzle screen. onCreate fills in the name, layout, board, hint dialog and rules resource
 * IDs and turns on the tutorial, then hands over to the base puzzle activity. The overrides supply
 * the preferences and tutorial classes and add the game's own menu items.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import android.os.Bundle;
import android.view.Menu;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class ShuffleActivity extends mPuzzleActivity {	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All of these fields are assigned before super.onCreate, so they are already in place
		// when the base class setup runs.
		puzzlename = App.getStr(R.string.shuffle);
		puzzlename_tutorial = "Shuffle";
		activityID = R.layout.shuffle_activity;
		boardID = R.id.shuffle_board;
		hintDialogID = R.layout.shufflehints_dialog;
		rulesID = R.layout.shuffle_rules;
		hasTutorial = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Class<Shuffle_Preferences> getPreferencesClass() { return Shuffle_Preferences.class; }
	@Override
	protected Class<Shuffle_Tutorial> getTutorialClass() { return Shuffle_Tutorial.class; }

	/**
	 * The result of the base call is returned unchanged. Six items with IDs 1 to 6 are appended
	 * after the base menu, and a selected item is identified by that ID.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add( 0, 1, 0, getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
		menu.add( 0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
		menu.add( 0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add( 0, 4, 0, getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add( 0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add( 0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		return result;
	}
	
	@Override
	public void showHints() {
		showMoreHints();
	}
}
