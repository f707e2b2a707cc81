/*
 * Lists the twelve Calcudoku operation variants with their available and downloaded puzzle counts.
 * It is the first step of a chain that goes from this screen to the size screen, then the
 * difficulty screen, then the puzzle. A tap sends the chosen database type as MTYPE and the row's
 * display name as TYPE. The later screens forward TYPE unchanged. The next screen opens only if
 * the database holds puzzles of that type.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class CalcudokuTypeStart extends HomeListActivity {
	/**
	 * List positions, numbered 0 to 11. The calcudokutype array, the rows in onResume and the
	 * switch in onListItemClick must all follow this same order.
	 */
	protected static final int TYPE_PLUS					= 0;
	protected static final int TYPE_MULTIPLY				= 1;
	protected static final int TYPE_PLUS_MINUS				= 2;
	protected static final int TYPE_PLUS_MULTIPLY			= 3;
	protected static final int TYPE_MINUS_MULTIPLY			= 4;
	protected static final int TYPE_PLUS_DIVIDE				= 5;
	protected static final int TYPE_MULTIPLY_DIVIDE			= 6;
	protected static final int TYPE_PLUS_MINUS_MULTIPLY		= 7;
	protected static final int TYPE_PLUS_MINUS_DIVIDE		= 8;
	protected static final int TYPE_PLUS_MULTIPLY_DIVIDE	= 9;
	protected static final int TYPE_MINUS_MULTIPLY_DIVIDE	= 10;
	protected static final int TYPE_PLUS_MINUS_MULTIPLY_DIVIDE	= 11;

	
	/**
	 * Filled from resources in onCreate. Its entries are the row labels and also the TYPE names
	 * passed onward.
	 */
	protected String [] maintype = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate, so the array is already set by the time the superclass
		// code runs.
		maintype = getResources().getStringArray(R.array.calcudokutype);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calcudokutype);

        setTitle(App.getStr(R.string.lists_calcudoku_title));
	}
	
    @Override 
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // One row per variant, in the same order as the position constants. The size and level
        // arguments are both -1 in every row.
        String [] ap = {
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_DIVIDE, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY_DIVIDE, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_DIVIDE, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY_DIVIDE, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY_DIVIDE, -1, -1, -1),
        		avp + ": " + mdb.getPuzzleCount(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY_DIVIDE, -1, -1, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY_DIVIDE, -1, -1, -1)
        };
        // Rebuilt on every resume, so the counts reflect puzzles added since the screen was last
        // shown.
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }   
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		Intent intent = new Intent(this, CalcudokuSizeStart.class);
		// Sends the label shown to the user. The following screens only copy this string, and they
		// do not parse it.
		intent.putExtra("TYPE",  maintype[position]);
		
		// Translates the list position into the database type constant. For example, position 3
		// (TYPE_PLUS_MULTIPLY) sends TYPE_CALCUDOKU_PLUS_MULTIPLY.
		switch( position )
		{
		case TYPE_PLUS:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS);
			break;
		case TYPE_MULTIPLY:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY);
			break;
		case TYPE_PLUS_MINUS:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS);
			break;
		case TYPE_PLUS_MULTIPLY:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY);
			break;
		case TYPE_MINUS_MULTIPLY:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY);
			break;
		case TYPE_PLUS_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_DIVIDE);
			break;
		case TYPE_MULTIPLY_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_MULTIPLY_DIVIDE);
			break;
		case TYPE_PLUS_MINUS_MULTIPLY:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY);
			break;
		case TYPE_PLUS_MINUS_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_DIVIDE);
			break;
		case TYPE_PLUS_MULTIPLY_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MULTIPLY_DIVIDE);
			break;
		case TYPE_MINUS_MULTIPLY_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_MINUS_MULTIPLY_DIVIDE);
			break;
		case TYPE_PLUS_MINUS_MULTIPLY_DIVIDE:
			intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY_DIVIDE);
			break;
		// An unmatched position leaves MTYPE unset.
		default:
			break;
		}
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		
		// Reads MTYPE back with a default of 0. This is what makes an unset MTYPE get checked as
		// type 0.
		if( mdb.getPuzzleCount(intent.getIntExtra("MTYPE", 0), -1, -1, -1) != 0 && intent != null )
		{
            startActivity(intent);
		}
		
	}   
}
