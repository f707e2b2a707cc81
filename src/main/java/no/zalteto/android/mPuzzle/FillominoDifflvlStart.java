/*
 * Lists the four Fillomino difficulty levels with their available and downloaded counts. The grid
 * size and type come as intent extras from the size screen. A tap opens the Fillomino puzzle for
 * the chosen level, but only if at least one such puzzle exists in the database.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Fillomino.FillominoActivity;
import no.zalteto.android.tools.TextAdapter;

public class FillominoDifflvlStart extends DownloadCountListActicity {
    /**
     * These constants already run from 1 to 4, matching the position+1 LEVEL values used below.
     */
    public static final int LEVEL_EASY = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HARD = 3;
    public static final int LEVEL_SUPER_HARD = 4;
    
	protected String [] maintype = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The defaults of 9x9 and the normal type are assigned before super.onCreate. The intent
        // extras override them afterwards.
        sizer = 9;
        sizec = 9;
        mtype = mPuzzleDatabase.TYPE_FILLOMINO_NORMAL;
	    maxlevel = 4;
		// The diff_4 array must have four entries, in the same order as the four count rows.
		maintype = getResources().getStringArray(R.array.diff_4);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillominodifflvl);
        
        sizer = getIntent().getIntExtra("SIZER", sizer);
        sizec = getIntent().getIntExtra("SIZEC", sizec);
        mtype = getIntent().getIntExtra("MTYPE", mtype);

        setTitle(App.getStr(R.string.lists_fillomino_title));
	}
	
    @Override 
    protected void onResume() {
		super.onResume();
        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Row i reports level i+1 for the current type and size.
        String [] ap = {
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 1),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 2) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 2),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 3) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 3),
        		avp + ": " + mdb.getPuzzleCount(mtype, sizer, sizec, 4) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 4)
        };
        // Recreated on every resume, so the counts stay current after downloads or play.
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));		
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		Intent intent = new Intent(this, FillominoActivity.class);
		
		intent.putExtra("SIZER", sizer);
		intent.putExtra("SIZEC", sizec);
		intent.putExtra("MTYPE", mtype);
		
		// Position 0 becomes level 1, which equals LEVEL_EASY.
		intent.putExtra("LEVEL", position + 1);
        // Forwards the display name from the previous screen as is.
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
