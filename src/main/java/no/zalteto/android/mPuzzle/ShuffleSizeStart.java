/*
 * Lists the three square Shuffle board sizes, each row showing how many puzzles of the chosen
 * puzzle type are available and downloaded, and opens ShuffleActivity for the picked size. The
 * puzzle type arrives as the MTYPE extra in onCreate, the counts are rebuilt on each onResume, and
 * a tap forwards MTYPE, the incoming TYPE extra and the row's size to the game.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Shuffle.ShuffleActivity;
import no.zalteto.android.tools.TextAdapter;

public class ShuffleSizeStart extends HomeListActivity
{
	// Constants
	public static final int TYPE_3X3	= 0;
	public static final int TYPE_4X4	= 1;
	public static final int TYPE_5X5	= 2;
	
	/**
	 * Fallback board size sent when a tapped position matches none of the three size cases.
	 */
	private int sizer		= 3;
	private int sizec		= 3;
	private int mtype		= mPuzzleDatabase.TYPE_SHUFFLE_NORMAL;
    protected String[] maintype = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Row titles; their order must match TYPE_3X3 to TYPE_5X5 and the count rows built in
		// onResume.
		maintype = getResources().getStringArray(R.array.shufflesizes);
		    
		super.onCreate(savedInstanceState);
        setContentView(R.layout.shufflesize);

		Intent in	= getIntent();
        mtype		= in.getIntExtra("MTYPE", mtype);   
        
        setTitle(App.getStr(R.string.lists_shuffle_title));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
    	// Queried on every resume, so the counts shown reflect the database each time this screen
    	// comes back to the front.
    	mPuzzleDatabase mdb = new mPuzzleDatabase(this);
    	String avp = getResources().getString(R.string.availablepuzzles);
    	String dp = getResources().getString(R.string.downloadedpuzzles);		
    	String ap[] = { 
            		avp+": "+mdb.getPuzzleCount(mtype,3,3,-1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype,3,3,-1),
            		avp+": "+mdb.getPuzzleCount(mtype,4,4,-1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype,4,4,-1),
            		avp+": "+mdb.getPuzzleCount(mtype,5,5,-1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mtype,5,5,-1)
                };
	    
		setListAdapter(new TextAdapter( this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));	        			
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{		
		Intent intent	= new Intent(this, ShuffleActivity.class);
		
		intent.putExtra("MTYPE", mtype);
		intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));

		switch(position)
		{
		case TYPE_3X3:
			intent.putExtra("SIZER", 3);
			intent.putExtra("SIZEC", 3);
			break;
		case TYPE_4X4:
			intent.putExtra("SIZER", 4);
			intent.putExtra("SIZEC", 4);
			break;
		case TYPE_5X5:
			intent.putExtra("SIZER", 5);
			intent.putExtra("SIZEC", 5);
			break;
		default:
			intent.putExtra("SIZER", sizer);
			intent.putExtra("SIZEC", sizec);
		}

    	mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// The game only opens when the database reports a non-zero count for this type and size;
		// for example, picking 4x4 when no 4x4 puzzles of this type exist leaves the user on this
		// list.
		if ( mdb.getPuzzleCount( mtype, intent.getIntExtra("SIZER", sizer), intent.getIntExtra("SIZEC", sizec), -1 ) != 0 &&
    			intent != null ) 
    	{
    		startActivity(intent);
    	}			
	}
}
