/*
 * Lists the two Fillomino grid sizes with their puzzle counts. A tap opens the difficulty screen
 * with the type, the chosen size and the display name. This happens only when puzzles of that size
 * exist.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class FillominoSizeStart extends HomeListActivity {
	/**
	 * The list shows 9x9 first and 6x6 second. The fillominosizes array and the rows in onResume
	 * must keep this order.
	 */
	public static final int TYPE_9X9	= 0;
	public static final int TYPE_6X6	= 1;
	
	/**
	 * These values are used only by the default branch of the click switch.
	 */
	private int 	sizer			= 9;
	private int 	sizec			= 9;
	private int		mtype			= mPuzzleDatabase.TYPE_FILLOMINO_NORMAL;


	protected String [] maintype = null;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		maintype = getResources().getStringArray(R.array.fillominosizes);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fillominosize);
	    
	    mtype = getIntent().getIntExtra("MTYPE", mtype);

        setTitle(App.getStr(R.string.lists_fillomino_title));
	}
	
    @Override 
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb = new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Every row passes -1 as the level argument, and only the size differs between the rows.
        String [] ap = {
        		avp + ": " + mdb.getPuzzleCount(mtype, 9, 9, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 9, 9, -1),
        		avp + ": " + mdb.getPuzzleCount(mtype, 6, 6, -1) + "\n" + dp + ": " + mdb.getPuzzleCountDownloaded(mtype, 6, 6, -1),
        };
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));        
    }
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {  
		Intent intent = new Intent(this, FillominoDifflvlStart.class);
	    intent.putExtra("MTYPE", mtype);
        intent.putExtra("TYPE",
                getIntent().getStringExtra("TYPE"));

		// Position 1, for example, sends a 6x6 size.
		switch( position )
		{
		case TYPE_9X9 :
			intent.putExtra("SIZER", 9);
			intent.putExtra("SIZEC", 9);
			break;
		case TYPE_6X6 :
			intent.putExtra("SIZER", 6);
			intent.putExtra("SIZEC", 6);
			break;
		default:
			intent.putExtra("SIZER", sizer);
			intent.putExtra("SIZEC", sizec);
			break;
		}
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// The size is taken back from the intent, so the check matches what the next screen
		// receives.
		if( mdb.getPuzzleCount(mtype, intent.getIntExtra("SIZER", sizer), intent.getIntExtra("SIZEC", sizec), -1) != 0 && intent != null )
		{
            startActivity(intent);
		}
	}
}
