/*
 * Configures the Kakuro screen on top of the shared puzzle activity. onCreate fills in the name,
 * layout, board, hint dialog and rules resource ids, then hands over to the base class. The
 * options menu adds Kakuro's items plus a combinations entry. Selecting that entry opens a dialog
 * built from the current board, and every other item is passed on to the base class.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.Dialogs.CombinationDialogFragment;
import no.zalteto.android.mPuzzle.R;

public class KakuroActivity extends mPuzzleActivity {

	/**
	 * Kept apart from the ids 1 to 6 used for the other menu items, so onOptionsItemSelected can
	 * tell it from them.
	 */
	protected static final int MENU_COMBINATIONS = 100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        puzzlename = App.getStr(R.string.kakuro);
        puzzlename_tutorial = "Kakuro";
        activityID = R.layout.kakuro_activity;
        boardID = R.id.kakuro_board;
        hintDialogID = R.layout.kakurohints_dialog;
        rulesID = R.layout.kakuro_rules;
        hasTutorial = true;
        // Called last so that every field above already holds its Kakuro value while the base
        // class creates the activity.
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
      boolean result = super.onCreateOptionsMenu(menu);
      menu.add(0, 1, 0, getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
      menu.add(0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
      menu.add(0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
      menu.add(0, 4, 0, getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
      menu.add(0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
      menu.add(0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
      menu.add(0, MENU_COMBINATIONS, 0, getResources().getString(R.string.combinations)).setIcon(android.R.drawable.ic_menu_agenda);
      return result;
    }
	
	@Override
    protected Class<Kakuro_Preferences> getPreferencesClass()
    {
    	return Kakuro_Preferences.class;
    }
	
	@Override
    protected Class<Kakuro_Tutorial> getTutorialClass()
    {
    	return Kakuro_Tutorial.class;
    }	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  boolean handled;
	  switch (item.getItemId()) {
	    // Only this id is handled here; ids 1 to 6 fall to the default branch and reach the base
	    // class.
	    case MENU_COMBINATIONS:
	      DialogFragment df = CombinationDialogFragment.newInstance(board);
	      df.show(getSupportFragmentManager(), "dialog_combination");
	      handled = true;
	    break;
	    default:
	      handled = super.onOptionsItemSelected(item);
	  }
	  return handled;
	}

}
