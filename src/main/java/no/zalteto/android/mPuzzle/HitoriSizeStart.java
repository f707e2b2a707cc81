/*
 * Lists the Hitori board sizes 9x9, 6x6, 12x12 and 16x16, each with available and downloaded
 * puzzle counts for the puzzle type from the MTYPE extra. A tap turns the row into a size and
 * opens HitoriDifflvlStart with that size, the type and the TYPE label, but only when the database
 * reports puzzles for that size.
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
 * HitoriSizeStart
 * 
 * Start the game
 */

public class HitoriSizeStart extends HomeListActivity {
	/**
	 * Row positions of the sizes; they must match the order of the hitorisizes labels and of the
	 * count array built in onResume.
	 */
	public static final int TYPE_9X9    = 0;
	public static final int TYPE_6X6    = 1;
	public static final int TYPE_12X12  = 2;
	public static final int TYPE_16X16  = 3;
	
	/**
	 * Fallback size, sent only from the default branch when a row position matches none of the
	 * size constants.
	 */
	private int sizer = 3; 
	private int sizec = 3;
	private int mtype = mPuzzleDatabase.TYPE_HITORI_NORMAL;
	
	/**
	 * List of the menu labels shown in the list
	 */
	protected String[] maintype = null; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		maintype = getResources().getStringArray(R.array.hitorisizes);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hitorisize);

		mtype = getIntent().getIntExtra("MTYPE",mtype);
		setTitle(App.getStr(R.string.lists_hitori_title));
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);

		String avp = getResources().getString(R.string.availablepuzzles);
		String dp = getResources().getString(R.string.downloadedpuzzles);


		// Each row passes -1 as the level argument, where the difficulty screen passes a level
		// from 1 up; the row order follows the TYPE_ constants.
		String[] ap = {
				avp + ": "+mdb.getPuzzleCount(this.mtype, 9, 9, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, 9, 9, -1),
				avp + ": "+mdb.getPuzzleCount(this.mtype, 6, 6, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, 6, 6, -1),
				avp + ": "+mdb.getPuzzleCount(this.mtype,12,12, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype,12,12, -1),
				avp + ": "+mdb.getPuzzleCount(this.mtype,16,16, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype,16,16, -1)
		};
		setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename,R.id.AvailablePuzzles, maintype, ap));
	}


	/**
	 * onListItemClick
	 * 
	 * What to do when an item on the list is clicked
	 * 
	 * @param ListView l
	 * @param View v
	 * @param int position
	 * @param long id
	 * @return void
	 * @access protected
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, HitoriDifflvlStart.class);
		intent.putExtra("MTYPE", mtype);
		intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));

		switch ( position ) {		
		case TYPE_9X9:
			intent.putExtra("SIZER", 9);
			intent.putExtra("SIZEC", 9);
			break;

		case TYPE_6X6:
			intent.putExtra("SIZER", 6);
			intent.putExtra("SIZEC", 6);
			break;

		case TYPE_12X12:
			intent.putExtra("SIZER", 12);
			intent.putExtra("SIZEC", 12);
			break;

		case TYPE_16X16:
			intent.putExtra("SIZER", 16);
			intent.putExtra("SIZEC", 16);
			break;

		default:
			intent.putExtra("SIZER", sizer);
			intent.putExtra("SIZEC", sizec);
			break;
		}

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// The size is read back from the intent, so the check uses exactly what was sent; for
		// example, position 2 puts 12 and 12, so the count asked for is type, 12, 12, -1.
		if ( mdb.getPuzzleCount(this.mtype, intent.getIntExtra("SIZER", sizer), intent.getIntExtra("SIZEC", sizec), -1) != 0 && intent != null) {
			startActivity(intent);
		}

	}
}
