/*
 * Menu of user-puzzle kinds built from a string array. A tap maps the row position to an activity
 * class and starts it. Only position TYPE_SUDOKU has a target, so tapping any other row does
 * nothing.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.tools.TextAdapter;

/**
 * Lists the kinds of puzzles the user can enter. Each row opens the list of that kind's stored
 * user puzzles.
 */
public class UserPuzzlesTypeStart extends HomeListActivity {
	/**
	 * List positions in R.array.userpuzzlestype order.
	 */
	protected static final int TYPE_SUDOKU = 0;

	protected String[] maintype = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// It is loaded before super.onCreate, so maintype is already set while the base class's
		// onCreate runs.
		maintype = getResources().getStringArray(R.array.userpuzzlestype);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_puzzles_type);

		setTitle(App.getStr(R.string.userpuzzles));
		// No count line per row, so the adapter gets no sub texts.
		setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, null));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = null;

		// Positions follow the array order, so position 0 is the first entry of
		// R.array.userpuzzlestype.
		switch (position) {
		case TYPE_SUDOKU:
			intent = new Intent(this, UserPuzzlesSudoku.class);
			break;
		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}
}
