/*
 * Lists four Sudoku grid shapes for one variant with their available and downloaded puzzle counts,
 * and opens SudokuDifflvlStart for a tapped shape that has at least one puzzle. The variant
 * arrives as the MTYPE extra. Each shape is passed on as the pair of box sizes SIZER and SIZEC,
 * and the TYPE label is forwarded unchanged.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class SudokuSizeStart extends HomeListActivity {
    /**
     * These are row positions in the size list. The grid side is SIZER times SIZEC; for example,
     * TYPE_12X12 sends 3 and 4, and 3 * 4 = 12.
     */
    public static final int TYPE_9X9 = 0;
    public static final int TYPE_6X6 = 1;
    public static final int TYPE_12X12 = 2;
    public static final int TYPE_16X16 = 3;

    /**
     * Fallback box sizes, used only by the switch's default branch and as defaults when the extras
     * are read back.
     */
    private int sizer = 3;
    private int sizec = 3;
    private int mtype = mPuzzleDatabase.TYPE_SUDOKU_NORMAL;

    protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        maintype = getResources().getStringArray(R.array.sudokusizes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokusize);
        mtype = getIntent().getIntExtra("MTYPE", mtype);
        setTitle(App.getStr(R.string.lists_sudoku_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // The rows follow the switch order (3,3), (2,3), (3,4), (4,4), with -1 passed for the
        // level, the same value the launch check uses.
        String[] ap={avp+": "+mdb.getPuzzleCount(mtype, 3, 3, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, 3, 3, -1),
        		avp+": "+mdb.getPuzzleCount(mtype, 2, 3, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, 2, 3, -1),
        		avp+": "+mdb.getPuzzleCount(mtype, 3, 4, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, 3, 4, -1),
        		avp+": "+mdb.getPuzzleCount(mtype, 4, 4, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype, 4, 4, -1)};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent=new Intent(this, SudokuDifflvlStart.class);
        intent.putExtra("MTYPE", mtype);
        intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
        switch (position)
        {
        case TYPE_9X9:
            intent.putExtra("SIZER", 3);
            intent.putExtra("SIZEC", 3);
            break;
        case TYPE_6X6:
            intent.putExtra("SIZER", 2);
            intent.putExtra("SIZEC", 3);
            break;
        case TYPE_12X12:
            intent.putExtra("SIZER", 3);
            intent.putExtra("SIZEC", 4);
            break;
        case TYPE_16X16:
            intent.putExtra("SIZER", 4);
            intent.putExtra("SIZEC", 4);
            break;
        default:
            intent.putExtra("SIZER", sizer);
            intent.putExtra("SIZEC", sizec);
            break;
        }
        // The sizes are read back from the extras just written, so the check covers exactly the
        // shape that would be sent on. A shape with no puzzles leaves the user on this list.
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        //Do not launch if no puzzles available
        if (mdb.getPuzzleCount(mtype, intent.getIntExtra("SIZER", sizer), intent.getIntExtra("SIZEC", sizec), -1)==0)
        	return;
        if (intent!=null) {
        	startActivity(intent);
        }
    }
}
