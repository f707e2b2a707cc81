/*
 * Shows eight difficulty levels for one Sudoku variant and grid shape, and starts SudokuActivity
 * for the level the user taps. Each row also shows how many puzzles are available and how many are
 * downloaded at that level. The variant and box sizes arrive as the MTYPE, SIZER and SIZEC extras
 * and are stored in fields inherited from DownloadCountListActicity. onCreate fills those fields,
 * onResume queries mPuzzleDatabase with them, and onListItemClick forwards them together with the
 * level and the TYPE label.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.DownloadCountListActicity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Sudoku.SudokuActivity;
import no.zalteto.android.tools.TextAdapter;

public class SudokuDifflvlStart extends DownloadCountListActicity {
    /**
     * These are zero-based row positions in the level list. A row at position p launches LEVEL
     * p+1, so LEVEL_MEDIUM (3) is the fourth row and sends LEVEL 4.
     */
    public static final int LEVEL_SUPER_EASY = 0;
    public static final int LEVEL_VERY_EASY = 1;
    public static final int LEVEL_EASY = 2;
    public static final int LEVEL_MEDIUM = 3;
    public static final int LEVEL_HARD = 4;
    public static final int LEVEL_HARDER = 5;
    public static final int LEVEL_VERY_HARD = 6;
    public static final int LEVEL_SUPER_HARD = 7;

    protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The defaults are written before super.onCreate, so the inherited fields already hold a 3
    	// by 3 normal Sudoku with eight levels while the superclass initialises. The extras read
    	// after it override only the sizes and the variant.
    	sizer = 3;
    	sizec = 3;
    	mtype = mPuzzleDatabase.TYPE_SUDOKU_NORMAL;
    	maxlevel = 8;
    	maintype = getResources().getStringArray(R.array.diff_8);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokudifflvl);
        sizer = getIntent().getIntExtra("SIZER", sizer);
        sizec = getIntent().getIntExtra("SIZEC", sizec);
        mtype = getIntent().getIntExtra("MTYPE", mtype);
        setTitle(App.getStr(R.string.lists_sudoku_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Entry i holds the counts for level i+1, which is the level a tap on row i sends, so each
        // row's two lines match what the click handler does. Because this runs in onResume, the
        // numbers are rebuilt each time the screen comes back to the front.
        String[] ap={avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 1),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 2)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 2),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 3)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 3),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 4)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 4),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 5)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 5),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 6)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 6),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 7)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 7),
        		avp+": "+mdb.getPuzzleCount(mtype, sizer, sizec, 8)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, sizer, sizec, 8)};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent=new Intent(this, SudokuActivity.class);
        intent.putExtra("SIZER", sizer);
        intent.putExtra("SIZEC", sizec);
        intent.putExtra("MTYPE", mtype);
        // List positions start at 0 and the levels queried above start at 1, hence the +1.
        intent.putExtra("LEVEL", position+1);
        intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
        // The count is checked for the same level that LEVEL carries, so tapping an empty level
        // leaves the user on this list.
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        //Do not launch if no puzzles available
        if (mdb.getPuzzleCount(mtype, sizer, sizec, position+1)==0)
        	return;
        if (intent!=null) {
        	startActivity(intent);
        }
    }

}
