/*
 * Uploads the puzzle statistics cached in the local database to the server and clears that cache
 * only when the server accepts them.
 */
package no.zalteto.android.mPuzzle.services;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.HttpFetcher;

public class UpdatePuzzleStatsService extends IntentService {

	public UpdatePuzzleStatsService() {
		super("UpdatePuzzleStatsService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("mPuzzle", "Starting puzzle stats update service");
		mPuzzleDatabase mdb = new mPuzzleDatabase(getApplicationContext());
		
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		String site = App.getServer("http://android.puzzles.example")+"/mpuzzle/puzzle_stats.php?id="+deviceId;

		String json = mdb.getPuzzleUploadStats();
		// A stats string of five characters or fewer is treated as nothing to send, and no request
		// is made.
		if (json.length() > 5) {
			String result = HttpFetcher.postAndDownloadText(site, json);
			
			// Any reply other than exactly OK, including an empty one, keeps the cache so it is
			// sent again on the next run.
			if (result.equals("OK")) {
				Log.i("mPuzzle", "Deleting puzzle stats cache");
				mdb.deletePuzzleUploadStats();
			}
		}
		
		Log.i("mPuzzle", "Stopping puzzle stats update service");
	}
}
