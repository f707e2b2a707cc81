/*
 * Base list activity whose action bar home button returns to Startup. On every resume it enables
 * the up affordance when Utils.isHoneycomb is true, because getActionBar exists only from that API
 * level. Choosing home starts Startup with FLAG_ACTIVITY_CLEAR_TOP, which closes activities
 * stacked above an existing Startup; other items go to ListActivity.
 */
package no.zalteto.android.mPuzzle.Common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.tools.Utils;

/* 
 * Base list activity whose action bar home button leads back to the start screen
 */

@SuppressLint("Registered")
public class HomeListActivity extends ListActivity
{
	@Override
	protected void onResume() {
		super.onResume();

		setupHoneycomb();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setupHoneycomb() 
	{
		if(Utils.isHoneycomb())
		{
	    	getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{        
	    boolean result;

	    switch(item.getItemId())
	    {
	        case android.R.id.home:
	        {
	            Intent i = new Intent(this, Startup.class);
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(i);
	            result = true;
	            break;
	        }

	        default:
	        	result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}
}
