/*
 * Configures the shared puzzle activity for Hitori by setting its name, layout, board, hint dialog
 * and rules resource ids and turning on the tutorial, all before the base onCreate runs, because
 * that call reads these fields. It also names the preferences and tutorial activity classes and
 * adds next, clear, config and rules items to the options menu.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.os.Bundle;
import android.view.Menu;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class HitoriActivity extends mPuzzleActivity {
	public void onCreate(Bundle savedInstanceState) {
		puzzlename = App.getStr(R.string.hitori);
		puzzlename_tutorial = "Hitori";
		activityID = R.layout.hitori_activity;
		boardID = R.id.hitori_board;
		hintDialogID = R.layout.hitorihints_dialog;
		rulesID = R.layout.hitori_rules;
		hasTutorial = true;
		super.onCreate(savedInstanceState);
	}
	
	protected Class<Hitori_Preferences> getPreferencesClass() {
	    return Hitori_Preferences.class;
	}
	
	protected Class<Hitori_Tutorial> getTutorialClass() {
	    return Hitori_Tutorial.class;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base class fills the menu first, so these four items come after its entries.
		boolean result = super.onCreateOptionsMenu(menu);
		// Items use ids 2, 3, 5 and 6 in group 0, each with a stock Android icon.
		menu.add(0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
		menu.add(0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		return result;
	}
    
}
