/*
 * Hands a downloaded count list to UpdatePuzzleCountService off the UI thread, optionally behind a
 * progress dialog, then reports the number of new puzzles. onPreExecute builds the dialog only
 * when showDialog is set. doInBackground passes the first argument to loadCount. onPostExecute
 * dismisses any dialog before calling the listener.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.services.UpdatePuzzleCountService;

/**
 * Stores a downloaded puzzle count list in COUNTS off the UI thread, then tells the listener how
 * many new puzzles the server has.
 */
public class PuzzleCountUpdaterAsyncTask extends AsyncTask<String, Integer, Integer>
{
	/**
	 * Stays null when showDialog is false, which is why onPostExecute checks it before dismissing.
	 */
	private ProgressDialog pd = null;
	private PuzzleCountListener listener;
	private Context caller;
	private boolean showDialog;

	public PuzzleCountUpdaterAsyncTask(PuzzleCountListener listener, Context context, boolean showDialog)
	{
		this.listener = listener;
		caller = context;
		this.showDialog = showDialog;
	}

	protected void onPreExecute()
	{
		if (showDialog)
		{
			pd = new ProgressDialog(caller);
			pd.setTitle(caller.getResources().getString(R.string.updatecount));
			pd.setMessage(caller.getResources().getString(R.string.inprogress));
			pd.show();
		}
	}

	/**
	 * Only json[0] is read, so execute must be given at least one string.
	 */
	protected Integer doInBackground(String... json)
	{
		// Stored as the count service stores it; a drop in the counts is no news (-1 would ask for a fetch)
		return Math.max(0, new UpdatePuzzleCountService().loadCount(json[0]));
	}

	protected void onPostExecute(Integer newpuzzles)
	{
		if (pd != null)
		{
			pd.dismiss();
		}
		listener.onPuzzlesCountLoaded(newpuzzles);
	}

}
