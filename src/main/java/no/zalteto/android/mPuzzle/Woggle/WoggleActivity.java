/*
 * Sets up the Woggle puzzle screen. It fills the base activity's configuration fields (name,
 * layouts, board ID, language preference key) and forces a 4 by 4 grid at level 1 before handing
 * over to super.onCreate. Afterwards it gives the board the text view that shows the word being
 * built, and supplies the preferences class, tutorial class, menu items and hint behaviour.
 */
package no.zalteto.android.mPuzzle.Woggle;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class WoggleActivity extends mPuzzleActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		puzzlename = App.getStr(R.string.woggle);
		puzzlename_tutorial = "Woggle";
		activityID = R.layout.woggle_activity;
		boardID = R.id.woggle_board;
		hintDialogID = R.layout.wogglehints_dialog;
		rulesID = R.layout.woggle_rules;
		language_pref = "pref_woggle_language";
	
		// putExtra overwrites any size or level the caller put in the intent with 4, 4 and 1.
		getIntent().putExtra("SIZER", 4 );
		getIntent().putExtra("SIZEC", 4 );
		getIntent().putExtra("LEVEL", 1 );

		hasTutorial = true;
		super.onCreate(savedInstanceState);

		//Let the board show the word being built
		((WoggleBoard)board).word = (TextView)findViewById(R.id.TWord);
	}
		
	@Override
	public void loadPuzzle() 
	{
		super.loadPuzzle();
	}
	
	//Add options menu items
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Adds items with IDs 2, 3, 5 and 6 after the base items and returns the base result
		// unchanged.
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 0, getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
		menu.add(0, 3, 0, getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 5, 0, getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 6, 0, getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		
		return result;
	}
	
	@Override
	protected Class<Woggle_Preferences> getPreferencesClass() { return Woggle_Preferences.class; }
	
	@Override
	protected Class<Woggle_Tutorial> getTutorialClass() { return Woggle_Tutorial.class; }
	
	@Override
	public void showHints() { showMoreHints(); }
}
