/*
 * Lists the Calcudoku grid sizes for one operation type, each with its available and downloaded
 * puzzle counts. A tap forwards the type, the chosen size and the display name to the difficulty
 * screen. It does so only when puzzles of that type and size exist.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class CalcudokuSizeStart extends HomeListActivity {
	/**
	 * Position constants in list order, which starts with 6x6 and then goes 4x4, 5x5, 7x7, 8x8 and
	 * 9x9. The calcudokusizes array and the rows in onResume must keep this order.
	 */
	public static final int TYPE_6X6	= 0;
	public static final int TYPE_4X4	= 1;
	public static final int TYPE_5X5	= 2;
	public static final int TYPE_7X7	= 3;
	public static final int TYPE_8X8	= 4;
	public static final int TYPE_9X9	= 5;
	
	/**
	 * These 3x3 values are used only by the default branch of the click switch.
	 */
	private int 	sizer			= 3;
	private int 	sizec			= 3;
	private int		mtype			= mPuzzleDatabase.TYPE_CALCUDOKU_NORMAL;


	protected String [] maintype = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		maintype = getResources().getStringArray(R.array.calcudokusizes);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcudokusize);
	    
	    // Keeps the normal type as the default when no MTYPE extra is given.
	    mtype = getIntent().getIntExtra("MTYPE", mtype);

        setTitle(App.getStr(R.string.lists_calcudoku_title));
	}
	
    @Override 
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Every row passes -1 as the level argument, and only the square size changes from row to
        // row.
        String [] ap = {
        		avp + ": " + mdb.getPuzzleCount(mtype, 6, 6, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 6, 6, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 4, 4, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 4, 4, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 5, 5, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 5, 5, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 7, 7, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 7, 7, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 8, 8, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 8, 8, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 9, 9, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 9, 9, -1),
        };
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));        
    }
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		Intent intent = new Intent(this, CalcudokuDifflvlStart.class);
	    intent.putExtra("MTYPE", mtype);
        intent.putExtra("TYPE",
                getIntent().getStringExtra("TYPE"));

		// Maps the position to a square size. For example, position 1 gives SIZER and SIZEC both
		// 4.
		switch( position )
		{
		case TYPE_6X6 :
			intent.putExtra("SIZER", 6);
			intent.putExtra("SIZEC", 6);
			break;
		case TYPE_4X4 :
			intent.putExtra("SIZER", 4);
			intent.putExtra("SIZEC", 4);
			break;
		case TYPE_5X5 :
			intent.putExtra("SIZER", 5);
			intent.putExtra("SIZEC", 5);
			break;
		case TYPE_7X7 :
			intent.putExtra("SIZER", 7);
			intent.putExtra("SIZEC", 7);
			break;
		case TYPE_8X8 :
			intent.putExtra("SIZER", 8);
			intent.putExtra("SIZEC", 8);
			break;
		case TYPE_9X9 :
			intent.putExtra("SIZER", 9);
			intent.putExtra("SIZEC", 9);
			break;
		default:
			intent.putExtra("SIZER", sizer);
			intent.putExtra("SIZEC", sizec);
			break;
		}
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// Reads the size back from the intent, so the count is checked for exactly the size being
		// sent.
		if( mdb.getPuzzleCount(mtype, intent.getIntExtra("SIZER", sizer), intent.getIntExtra("SIZEC", sizec), -1) != 0 && intent != null )
		{
            startActivity(intent);
		}
	}
}
