/*
 * Sets up the shared puzzle activity for Sudoku. onCreate fills the inherited fields with the
 * Sudoku title, tutorial name and layout, board, hint-dialog and rules resource IDs, then hands
 * over to the base onCreate. The two class getters supply the Sudoku preferences and tutorial
 * screens. The options menu adds undo, next, clear, clear notes, config and rules entries, and
 * leaves out "next" for user-made puzzles.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.os.Bundle;
import android.view.Menu;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class SudokuActivity extends mPuzzleActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	puzzlename = App.getStr(R.string.sudoku);
    	puzzlename_tutorial = "Sudoku";
    	activityID = R.layout.sudoku_activity;
    	boardID = R.id.sudoku_board;
    	hintDialogID = R.layout.sudokuhints_dialog;
    	rulesID = R.layout.sudoku_rules;
    	hasTutorial = true;
    	// The fields are assigned before super.onCreate so they are already set when the base
    	// class runs its setup.
    	super.onCreate(savedInstanceState);
    }
	
	@Override
	protected Class<Sudoku_Preferences> getPreferencesClass() {
		return Sudoku_Preferences.class;
	}
	
	@Override
	protected Class<Sudoku_Tutorial> getTutorialClass() {
		return Sudoku_Tutorial.class;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		boolean isuserpuzzle = false;
		// The menu can be built before a board or game exists; in that case isuserpuzzle stays
		// false and the "next" entry is shown.
		if (board != null && board.getGame() != null) {
	    	isuserpuzzle = board.getGame().isUserPuzzle();
	    }
	    // Item ids 1 to 6 identify the entries in the order they are added; id 2 is absent for
	    // user puzzles.
	    menu.add(0, 1, 0, getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
	    if (!isuserpuzzle) menu.add(0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
	    menu.add(0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	    menu.add(0, 4, 0, getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
        return result;
	}
}
