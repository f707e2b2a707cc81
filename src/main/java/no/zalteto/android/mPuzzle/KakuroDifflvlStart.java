/*
 * Kakuro counterpart of the Hitori difficulty list, with five levels. It lists each level of the
 * received type and board size with available and downloaded counts, refreshed whenever the screen
 * resumes. A tap opens KakuroActivity for that level if the database reports puzzles for it.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Kakuro.KakuroActivity;
import no.zalteto.android.tools.TextAdapter;

/**
 * KakuroDifflvlStart
 * 
 * Start the game
 */

public class KakuroDifflvlStart extends DownloadCountListActicity {
	/**
	 * Zero-based row positions; the count array holds five entries, for levels 1 to 5, so only
	 * LEVEL_SUPER_EASY to LEVEL_HARD line up with a count, and the level passed on is position +
	 * 1.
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
		// Defaults, including maxlevel 5, are set before super.onCreate so the inherited fields
		// hold them during it; the SIZER, SIZEC and MTYPE extras from KakuroSizeStart replace them
		// afterwards.
		sizer = 3; 
		sizec = 3;
		mtype = mPuzzleDatabase.TYPE_KAKURO_NORMAL; 
		maxlevel = 5;
		maintype = getResources().getStringArray(R.array.diff_5);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kakurodifflvl);

		sizer = getIntent().getIntExtra("SIZER",sizer);
		sizec = getIntent().getIntExtra("SIZEC",sizec);
		mtype = getIntent().getIntExtra("MTYPE",mtype);
		setTitle(App.getStr(R.string.lists_kakuro_title));
	}

	@Override
	protected void onResume() {
		super.onResume();

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);

		String avp = getResources().getString(R.string.availablepuzzles);
		String dp = getResources().getString(R.string.downloadedpuzzles);


		// Entry i shows the counts for level i + 1 and must follow the order of the diff_5 labels.
		String[] ap = {
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 1),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 2)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 2),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 3)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 3),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 4)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 4),
				avp + ": "+mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, 5)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(this.mtype, this.sizer, this.sizec, 5)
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
		Intent intent = new Intent(this, KakuroActivity.class);

		intent.putExtra("SIZER", sizer);
		intent.putExtra("SIZEC", sizec);
		intent.putExtra("MTYPE", mtype);
		// Position 0 becomes level 1, and position 4 becomes level 5.
		intent.putExtra("LEVEL", position+1);
		// The TYPE label chosen on KakuroTypeStart is passed along unchanged; getStringExtra
		// yields null if it is absent.
		intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// When this level has no puzzles, the tap is ignored.
		if ( mdb.getPuzzleCount(this.mtype, this.sizer, this.sizec, position+1) != 0 && intent != null) {
			startActivity(intent);
		}

	}
}
