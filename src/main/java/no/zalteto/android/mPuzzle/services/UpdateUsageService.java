/*
 * Background job that posts local usage statistics to the server and stores the global statistics
 * it returns. onHandleIntent reads the upload data from the database, posts it, and passes the
 * reply to updateStats. updateStats first deletes the local rows of the upload data type, then
 * upserts one STATS row of the global data type per JSON entry, keyed by mtype, sizer, sizec,
 * difflvl, dataid and language. Like the puzzle count service, each entry takes the lock, closes
 * the database afterwards and pauses 100 ms.
 */
package no.zalteto.android.mPuzzle.services;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.util.Iterator;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.HttpFetcher;

import org.json.JSONObject;

public class UpdateUsageService extends IntentService {

	public UpdateUsageService() {
		super("UpdateUsageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		//----- Prepare the upload of stats ----- 

		// Create the URL
		Log.i("mPuzzle", "Starting puzzle usage update service");
		mPuzzleDatabase mdb = new mPuzzleDatabase(getApplicationContext());
		
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String site = App.getServer("http://android.puzzles.example")+"/mpuzzle/stats.php?id="+deviceId;

		String json = mdb.getUploadStats();
		
		String result = HttpFetcher.postAndDownloadText(site, json);
	
		updateStats(result);
		
		Log.i("mPuzzle", "Stopping puzzle usage update service");
		
	}
	
	protected void updateStats(String json_text) {
		// An empty reply leaves the upload rows in place so they are posted again next time.
		if(json_text.length()==0)
			return;
		
		mPuzzleDatabase mdb = new mPuzzleDatabase(App.getContext());
		
		try {
			mdb.waitForLock();
			// Reset the old stats
			String table = "STATS";
			String where = "DATATYPE=?";
			String[] bindings = {""+mPuzzleDatabase.TYPE_DATATYPE_UPLOAD};
			// The upload rows are deleted before the reply is parsed, so they are cleared even if
			// the JSON later fails to parse.
			mdb.getDB().delete(table, where, bindings);
		
			// Closed here because the loop below reopens the database per entry under the lock.
			mdb.closeDB();
			
			JSONObject json = new JSONObject(json_text);
			
			// Install the downloaded stats
        	Iterator<String> iter = json.keys();
        	while (iter.hasNext()) {
        		mdb.waitForLock();
        		String pos = iter.next();
        		JSONObject stats = json.getJSONObject(pos);
    
    			int mtype = stats.getInt("mtype");
    			int sizer = stats.getInt("sizer");
    			int sizec = stats.getInt("sizec");
    			int difflvl = stats.getInt("difflvl");
    			String language = stats.getString("lang");
    			int dataid = stats.getInt("dataid");
    			long data = stats.getLong("data");

        		String query = "select idnr from STATS where mtype=? and sizer=? and sizec=? and difflvl=? and dataid=? and datatype=?";
        		String[] vals;
        		// An empty language is matched with IS NULL, since LANGUAGE=? bound to a value
        		// never matches a NULL column.
        		if (language.length() > 0) {
	        		query += " and LANGUAGE=?";
	        		vals = new String[]{""+mtype,""+sizer,""+sizec,""+difflvl,""+dataid,""+mPuzzleDatabase.TYPE_DATATYPE_GLOBAL, language};
        		} else {
        			query += " and LANGUAGE is null";
        			vals = new String[]{""+mtype,""+sizer,""+sizec,""+difflvl,""+dataid,""+mPuzzleDatabase.TYPE_DATATYPE_GLOBAL};
        		}
        		Cursor c = mdb.getDB().rawQuery(query, vals);

        		if(c.getCount()==0) {
        			// Insert:

        			ContentValues val = new ContentValues();

        			val.put("MTYPE", mtype);
        			val.put("SIZER", sizer);
        			val.put("SIZEC", sizec);
        			val.put("DIFFLVL", difflvl);
        			// Leaving LANGUAGE unset stores NULL, which is what the IS NULL lookup above
        			// finds for entries without a language.
        			if (language.length() > 0) {
        				val.put("LANGUAGE", language);
        			}
        			val.put("DATAID", dataid);
        			val.put("DATATYPE", mPuzzleDatabase.TYPE_DATATYPE_GLOBAL);
        			val.put("LONGDATA", data);

        			mdb.getDB().insert("STATS", "MTYPE", val);
        		} else {	        		
        			// Update
        			c.moveToFirst();

        			ContentValues val = new ContentValues();
        			val.put("LONGDATA", data);
        			// The update targets the matched row by IDNR and changes only LONGDATA.
        			int idnr = c.getInt(c.getColumnIndex("IDNR"));
        			String[] vals1 = {""+idnr};
        			mdb.getDB().update("STATS", val, "idnr=?", vals1);
        		}
        		
        		c.close();
        		mdb.closeDB();
    			SystemClock.sleep(100);
        	}
  		} catch (Exception e) {
  			// A bad entry stops the rest of the loop; entries already stored stay in the table.
  			e.printStackTrace();
  			mdb.closeDB();
  		} 
		
	}
	
}
