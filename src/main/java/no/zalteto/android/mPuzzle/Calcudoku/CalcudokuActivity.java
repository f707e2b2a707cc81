/*
 * Sets up the shared puzzle activity for Calcudoku. onCreate fills inherited fields with the
 * puzzle's name, layout, board, hint dialog and rules resources, then hands over to the base
 * class. The menu adds six Calcudoku actions after the base items.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import android.os.Bundle;
import android.view.Menu;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class CalcudokuActivity extends mPuzzleActivity {

	public void onCreate(Bundle savedInstanceState) {
		puzzlename = App.getStr(R.string.calcudoku);
		puzzlename_tutorial = "Calcudoku";
		activityID = R.layout.calcudoku_activity;
		boardID = R.id.calcudoku_board;
		hintDialogID = R.layout.calcudokuhints_dialog;
		rulesID = R.layout.calcudoku_rules;
		hasTutorial = true;
		
		// The fields above are assigned first so they are already set when the base onCreate runs.
		super.onCreate(savedInstanceState);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        
		// Items get ids 1 to 6 in group 0, and the value from the base menu is returned unchanged.
		menu.add(0,1,0,getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
		menu.add(0,2,0,getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
		menu.add(0,3,0,getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0,4,0,getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0,5,0,getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0,6,0,getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		return result;
	}
	@Override
	protected Class<Calcudoku_Preferences> getPreferencesClass()
	{
		return Calcudoku_Preferences.class;
	}
    @Override
    protected Class<Calcudoku_Tutorial> getTutorialClass() {
        return Calcudoku_Tutorial.class;
    }
}
