/*
 * Shows one list row per difficulty level for the Hitori puzzle type and board size received from
 * the previous screen, and pairs each level label with its available and downloaded puzzle counts.
 * onCreate sets defaults and then reads the SIZER, SIZEC and MTYPE extras. onResume rebuilds the
 * counts from the puzzle database each time the screen comes to the front. A tap forwards the
 * size, type, level and TYPE label to HitoriActivity, but only when that level has puzzles.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Hitori.HitoriActivity;
import no.zalteto.android.tools.TextAdapter;

/**
 * HitoriDifflvlStart
 * 
 * Start the game
 */

public class HitoriDifflvlStart extends DownloadCountListActicity {
	/**
	 * Zero-based row positions of the eight levels; the level sent on and counted in the database
	 * is the position plus one, so LEVEL_SUPER_EASY (0) is level 1.
	 */
	public final static int LEVEL_SUPER_EASY = 0;
	public final static int LEVEL_VERY_EASY  = 1;
	public final static int LEVEL_EASY       = 2;
	public final static int LEVEL_MEDIUM     = 3;
	public final static int LEVEL_HARD       = 4;
	public final static int LEVEL_HARDER     = 5;
	public final static int LEVEL_VERY_HARD  = 6;
	public final static int LEVEL_SUPER_HARD = 7;

	/**
	 * List of the menu labels shown in the list
	 */
	protected String[] maintype = null; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Defaults are assigned before super.onCreate, so the inherited fields already hold them
		// while the superclass sets itself up; the intent extras read below override them
		// afterwards.
		sizer = 3; 
		sizec = 3;
		mtype = mPuzzleDatabase.TYPE_HITORI_NORMAL; 
		maxlevel = 8;
		maintype = getResources().getStringArray(R.array.diff_8);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hitoridifflvl);

		sizer = getIntent().getIntExtra("SIZER",sizer);
		sizec = getIntent().getIntExtra("SIZEC",sizec);
		mtype = getIntent().getIntExtra("MTYPE",mtype);
		setTitle(App.getStr(R.string.lists_hitori_title));
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);

		String avp = getResources().getString(R.string.availablepuzzles);
		String dp = getResources().getString(R.string.downloadedpuzzles);


		// Entry i holds the counts for level i + 1 and must stay in the same order as the maintype
		// labels.
		String[] ap = {
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 1),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 2)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 2),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 3)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 3),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 4)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 4),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 5)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 5),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 6)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 6),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 7)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 7),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 8)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 8)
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
		Intent intent = new Intent(this, HitoriActivity.class);

		intent.putExtra("SIZER", sizer);
		intent.putExtra("SIZEC", sizec);
		intent.putExtra("MTYPE", mtype);
		// Row positions start at 0 and levels start at 1, so tapping the third row (position 2)
		// opens level 3.
		intent.putExtra("LEVEL", position+1);
		intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// When the chosen level has no puzzles, the tap does nothing.
		if ( mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, position+1) != 0 && intent != null) {
			startActivity(intent);
		}

	}
}
