/*
 * Lists the five difficulty levels of a Calcudoku selection, with the available and downloaded
 * puzzle counts for each. The operation type and grid size arrive as intent extras from the size
 * screen. A tap opens the puzzle activity for the chosen level, but only when the database holds
 * at least one puzzle for it. The counts are re-read on every resume.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Calcudoku.CalcudokuActivity;
import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class CalcudokuDifflvlStart extends DownloadCountListActicity {
    /**
     * These constants are zero-based, but the LEVEL values sent and queried below run from 1 to 5.
     */
    public static final int LEVEL_EASY = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_DIFFICULT = 2;
    public static final int LEVEL_VERY_DIFFICULT = 3;
    public static final int LEVEL_IMPOSSIBLE = 4;
    
	protected String [] maintype = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // These defaults are assigned before super.onCreate runs, so any read during it sees them.
	    // The intent values are applied only afterwards.
	    sizer = 3;
	    sizec = 3;
	    mtype = 1;
	    maxlevel = 5;
		// The array's order must match the five rows of counts built in onResume, since
		// TextAdapter pairs them by index.
		maintype = getResources().getStringArray(R.array.diff_5_variant);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcudokudifflvl);
        
        // Each extra falls back to the default set above when it is absent.
        sizer = getIntent().getIntExtra("SIZER", sizer);
        sizec = getIntent().getIntExtra("SIZEC", sizec);
        mtype = getIntent().getIntExtra("MTYPE", mtype);

        setTitle(App.getStr(R.string.lists_calcudoku_title));
	}
	
    @Override 
    protected void onResume() {
		super.onResume();
        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Row i shows the counts for level i+1. For example, row 0 queries level 1.
        String [] ap = {
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 1),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 2) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 2),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 3) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 3),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 4) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 4),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 5) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 5)
        };
        // Rebuilt on each resume, so the counts refresh after returning from a puzzle.
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));		
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		Intent intent = new Intent(this, CalcudokuActivity.class);
		
		intent.putExtra("SIZER", sizer);
		intent.putExtra("SIZEC", sizec);
		intent.putExtra("MTYPE", mtype);
		
		// Converts the zero-based list position into the 1-based level. Position 2 becomes level
		// 3.
		intent.putExtra("LEVEL", position + 1);
        // Passes the display name received from the previous screen on unchanged.
        intent.putExtra("TYPE",
                getIntent().getStringExtra("TYPE"));

        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		
		// start the puzzle only if puzzles exist for this level
		if( mdb.getPuzzleCount(mtype, sizer, sizec, position + 1) != 0 && intent != null )
		{
            startActivity(intent);
		}
	}
}
