/*
 * Lists five Sudoku variants with their available and downloaded puzzle counts, and opens
 * SudokuSizeStart for a tapped variant that has at least one puzzle. The tapped row's label
 * travels on as the TYPE extra, which the size and level screens forward unchanged. The matching
 * mPuzzleDatabase type constant travels as MTYPE and fixes the variant for the rest of the chain.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class SudokuTypeStart extends HomeListActivity {
    /**
     * These are row positions in the variant list. Each one maps to one database type constant in
     * the click switch, and the count rows in onResume are built in the same order.
     */
    protected static final int TYPE_NORMAL = 0;
    protected static final int TYPE_DIAGONAL = 1;
    protected static final int TYPE_IRREGULAR = 2;
    protected static final int TYPE_ODDEVEN = 3;
    protected static final int TYPE_GT = 4;

    protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        maintype = getResources().getStringArray(R.array.sudokutype);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokutype);
        setTitle(App.getStr(R.string.lists_sudoku_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Each row passes -1 for both box sizes and the level, the same arguments the launch check
        // uses, so a variant shown with zero available does not launch. The rows are rebuilt on
        // every resume, so counts changed elsewhere appear on return.
        String[] ap={avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_SUDOKU_NORMAL, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_SUDOKU_NORMAL, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_SUDOKU_DIAGONAL, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_SUDOKU_DIAGONAL, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_SUDOKU_IRREGULAR, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_SUDOKU_IRREGULAR, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_SUDOKU_OE, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_SUDOKU_OE, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_SUDOKU_GT, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_SUDOKU_GT, -1, -1, -1)};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent=new Intent(this, SudokuSizeStart.class);
        // The label text itself is sent as TYPE, not the position, so later screens receive a
        // readable name.
        intent.putExtra("TYPE", maintype[position]);
        switch (position)
        {
        case TYPE_NORMAL:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_SUDOKU_NORMAL);
            break;
        case TYPE_DIAGONAL:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_SUDOKU_DIAGONAL);
            break;
        case TYPE_IRREGULAR:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_SUDOKU_IRREGULAR);
            break;
        case TYPE_ODDEVEN:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_SUDOKU_OE);
            break;
        case TYPE_GT:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_SUDOKU_GT);
        }
        // MTYPE is read back from the intent so the check uses the constant just chosen in the
        // switch.
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        //Do not launch if no puzzles available
        if (mdb.getPuzzleCount(intent.getIntExtra("MTYPE", 0), -1, -1, -1)==0)
        	return;
        if (intent!=null)
            startActivity(intent);
    }
}
