/*
 * First step of the Kakuro chain: lists the five Kakuro variants with available and downloaded
 * counts for each. A tap opens KakuroSizeStart with the variant's database type in MTYPE and the
 * row label in TYPE. The size and difficulty screens forward both extras until they reach
 * KakuroActivity. onResume rebuilds the counts whenever the screen comes back to the front.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

/**
 * KakuroTypeStart
 * 
 * Start the game
 */

public class KakuroTypeStart extends HomeListActivity {
	/**
	 * Row positions of the variants; they must follow the order of the kakurotype labels and of
	 * the count array in onResume.
	 */
	protected static final int TYPE_NORMAL = 0;
	protected static final int TYPE_1_4    = 1;
	protected static final int TYPE_1_5    = 2;
	protected static final int TYPE_1_12   = 3;
	protected static final int TYPE_1_16   = 4;
	
	/**
	 * List of the menus shown in holders, used to know what the user had clicked
	 */
	protected String[] maintype = null; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		maintype = getResources().getStringArray(R.array.kakurotype);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakurotype);

		setTitle(App.getStr(R.string.lists_kakuro_title));
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);

		String avp = getResources().getString(R.string.availablepuzzles);
		String dp = getResources().getString(R.string.downloadedpuzzles);


		// Size and level are both passed as -1 here, while later screens pass real values; row i
		// counts the database type that the click switch maps position i to.
		String[] ap = {
				avp + ": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_KAKURO_NORMAL, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_KAKURO_NORMAL, -1, -1, -1),
				avp + ": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_KAKURO_1_4, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_KAKURO_1_4, -1, -1, -1),
				avp + ": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_KAKURO_1_5, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_KAKURO_1_5, -1, -1, -1),
				avp + ": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_KAKURO_1_12, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_KAKURO_1_12, -1, -1, -1),
				avp + ": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_KAKURO_1_16, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_KAKURO_1_16, -1, -1, -1)
		};
		setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename,R.id.AvailablePuzzles, maintype, ap));
	}


	/**
	 * onListItemClick()
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 * 
	 * What to do when an item on the list is clicked
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final Intent intent = new Intent(this, KakuroSizeStart.class);
		// The label text itself, not the position, is sent as TYPE and carried unchanged to the
		// game screen.
		intent.putExtra("TYPE", maintype[position]);
		
		switch ( position ) {		
		case TYPE_NORMAL:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_KAKURO_NORMAL);
			break;
			
		case TYPE_1_4:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_KAKURO_1_4);
			break;
		
		case TYPE_1_5:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_KAKURO_1_5);
			break;
			
			
		case TYPE_1_12:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_KAKURO_1_12);
			break;
			
		case TYPE_1_16:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_KAKURO_1_16);
			break;
			
		// No MTYPE is put for an unknown position, so the check below falls back to 0 through the
		// getIntExtra default.
		default:
			break;
		}
		
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// The next screen opens only when the chosen variant has at least one puzzle; otherwise
		// the tap does nothing.
		if ( mdb.getPuzzleCount(intent.getIntExtra("MTYPE", 0), -1, -1, -1) != 0 && intent != null) {
			startActivity(intent);
		}

	}
}
