/*
 * Background job that fetches per-puzzle-type counts for this device from the server and merges
 * them into the local COUNTS table. onHandleIntent builds the request URL from the Android ID and
 * the pro flag, downloads the reply and hands it to loadCount. loadCount walks the JSON object
 * entry by entry, inserting unseen (mtype, sizer, sizec, difflvl) rows and updating changed
 * counts, and totals the change in newpuzzles. A positive total makes notifyMorePuzzles post a
 * notification that opens Startup. Every entry takes the database lock and ends with closeDB and a
 * 100 ms pause.
 */
package no.zalteto.android.mPuzzle.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.util.Iterator;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.HttpFetcher;

import org.json.JSONObject;

public class UpdatePuzzleCountService extends IntentService {

	public UpdatePuzzleCountService() {
		super("UpdatePuzzleCountService");
	}
	
	boolean loaded = false;
	int count = 0;
	/**
	 * Net change in puzzle count from the latest loadCount call; reset to 0 at its start and
	 * returned at its end.
	 */
	int newpuzzles = 0;


	@Override
	protected void onHandleIntent(Intent intent) {
		// Create the URL
		Log.i("mPuzzle", "Starting puzzle count update service");
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String site = App.getServer("http://android.puzzles.example")+"/mpuzzle/puzzlecount.php?id="+deviceId;
		
		// Pro builds, as reported by Version.isPro, add pro=1 to the query string.
		if (Version.isPro()) {
			site += "&pro=1";
		}
		String result = HttpFetcher.downloadText(site);
	
		loadCount(result);
		
		Log.i("mPuzzle", "Stopping puzzle count update service");
		
	}
	
	/**
	 * Returns the net change, e.g. a new entry with count 20 adds 20, an existing row going from
	 * 10 to 15 adds 5, and one going from 15 to 12 subtracts 3, giving 22. An empty reply returns
	 * 0 before the database is touched.
	 */
	public int loadCount(String json_text) {
		newpuzzles = 0;
		if(json_text.length()==0)
			return newpuzzles;
		
		mPuzzleDatabase mdb = new mPuzzleDatabase(App.getContext());
		
		// Install the puzzle counts
        try {
			JSONObject json = new JSONObject(json_text);
			
        	int progress = 0;
        	Iterator<String> iter = json.keys();
        	while (iter.hasNext()) {
        		// The lock is taken again for every entry and paired with closeDB at the end of
        		// the loop body, so each entry is handled on its own.
        		mdb.waitForLock();
        		progress += 1;
        		String pos = iter.next();
        		JSONObject puzzle = json.getJSONObject(pos);
    			String table = "COUNTS";
    			
    			int mtype = puzzle.getInt("mtype");
    			int count = puzzle.getInt("count");
    			int sizer = puzzle.getInt("sizer");
    			int sizec = puzzle.getInt("sizec");
    			int difflvl = puzzle.getInt("difflvl");

        		String query = "select count from counts where mtype=? and sizer=? and sizec=? and difflvl=?";
        		String[] vals = {""+mtype,""+sizer,""+sizec,""+difflvl};
        		Cursor c = mdb.getDB().rawQuery(query, vals);
        		if(c.getCount()==0) {
        			// Insert:
        			newpuzzles += count;
        			ContentValues val = new ContentValues();

        			// Every key of the JSON entry becomes a column value, so the server's keys
        			// must match COUNTS column names; the text "null" is stored as SQL NULL rather
        			// than as a string.
        			Iterator<String> i = puzzle.keys();

        			while(i.hasNext()) {
        				String key = i.next();
        				String value = puzzle.getString(key);
        				if(value.equals("null")) {
	        				value = null;
	        			}
        				val.put(quoteIdentifier(key), value);
        			}

        			mdb.getDB().insert(table, "MTYPE", val);
        		} else {	        		
        			// Update
        			c.moveToFirst();
        			// Rows are only rewritten when the count differs, so an unchanged reply adds
        			// nothing and triggers no notification.
        			int oldcount = c.getInt(c.getColumnIndex("COUNT"));
        			if(oldcount!=count) {
        				newpuzzles += (count-oldcount);
        				ContentValues val = new ContentValues();
        				val.put("count", count);
        				String[] vals1 = {""+mtype,""+sizer,""+sizec,""+difflvl};
        				mdb.getDB().update(table, val, "mtype=? and sizer=? and sizec=? and difflvl=?", vals1);
        			}
        		}
        		
        		c.close();
        		mdb.closeDB();
    			// Adds 100 ms per entry, so a reply with 30 entries takes at least 3 seconds.
    			SystemClock.sleep(100);
        	}
        	
        	if(newpuzzles>0)
        		notifyMorePuzzles(newpuzzles);
        	
        	
  		} catch (Exception e) {
  			// A parse error or missing key stops the remaining entries; rows already written stay,
  			// no notification is sent, and the partial total is still returned.
  			e.printStackTrace();
  			mdb.closeDB();
  		} finally {
  			Log.i("mPuzzle", "Finished installing new puzzle count");
  		}
		return newpuzzles;
	}
	
	/**
	 * Wraps a column name in double quotes and doubles any inner quote, so a"b becomes "a""b",
	 * letting JSON keys be used as SQL identifiers.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * Does nothing when App.isHideNotification is set. On Android 8.0 and later the "puzzles"
	 * channel is created first, as a notification without a channel is not shown there.
	 */
	private void notifyMorePuzzles(int count) {
		if (App.isHideNotification()) {
			return;
		}
		Context context = App.getContext();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder nb = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("puzzles", context.getString(R.string.updatecount), NotificationManager.IMPORTANCE_DEFAULT));
			nb.setChannelId("puzzles");
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, Startup.class), PendingIntent.FLAG_IMMUTABLE);
		nb.setSmallIcon(R.drawable.icon).setContentTitle(context.getString(R.string.puzzlesfordownload))
			.setContentText(context.getString(R.string.availablepuzzles)+": +"+count).setContentIntent(pi).setAutoCancel(true);
		// A fixed notification ID means a later notice replaces the earlier one instead of
		// stacking.
		nm.notify(Startup.NOTIFICATION_MOREPUZZLES_ID, nb.build());
	}
	
}
