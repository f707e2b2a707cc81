/*
 * Adds a pro-only menu item that downloads puzzles for each difficulty from 1 to maxlevel, one
 * level at a time, then restarts the activity with its original intent. sizer, sizec, mtype and
 * maxlevel are protected and start at 0.
 */
package no.zalteto.android.mPuzzle.Common;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import no.zalteto.android.mPuzzle.R;

public class DownloadCountListActicity extends HomeListActivity implements PuzzleLoadListener
{
	public static final int MENU_DOWNLOAD = Menu.FIRST + 0;
	private int downloadlvl = 0;
	protected int sizer = 0;
	protected int sizec = 0;
	protected int mtype = 0;
	protected int maxlevel = 0;

	public DownloadCountListActicity() 
	{

	}

	public boolean onCreateOptionsMenu(final Menu aMenu) 
	{
	    boolean result = super.onCreateOptionsMenu(aMenu);

	   	if (Version.isPro())
	   	{			   
	   	aMenu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, getResources().getString(R.string.download_all_to_count))
	   			.setIcon(android.R.drawable.ic_input_get);
	   	}
	    
	    return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) 
	{        
	    boolean result = true;

	    switch(item.getItemId())
	    {
	        case MENU_DOWNLOAD:
	        {
	        	// Passing null starts the chain at level 1 because downloadlvl begins at 0; with
	        	// maxlevel 0 the activity just restarts.
	        	onPuzzlesLoaded(null);
	            result = true;
	            break;
	        }

	        default:
	        	result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}

	// Downloads the next difficulty level until maxlevel is reached, then restarts the activity
	public void onPuzzlesLoaded(Game game) {
		// Each call advances one level: with maxlevel 3, the calls fetch levels 1, 2 and 3 and the
		// fourth restarts. The restart creates a new instance, so downloadlvl begins at 0 again.
		downloadlvl++;
		if (downloadlvl <= maxlevel)
		{
			mPuzzleDatabase mdb = new mPuzzleDatabase(this);
			mdb.fetchNewPuzzles(mtype, downloadlvl, sizer, sizec, "", this);
		}
	    else
	    {
			Intent intent = getIntent();
			finish();
			startActivity(intent);

	    }
	}

}
