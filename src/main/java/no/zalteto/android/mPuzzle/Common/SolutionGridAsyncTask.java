/*
 * Links the hint button to a hint engine. The constructor reads the number count on the UI thread,
 * and onPreExecute shows a cancelable dialog. doInBackground gives that count to the engine and
 * runs one ReduceLogic, then onPostExecute dismisses the dialog and returns the engine to the
 * HintListener. Cancelling the dialog sets the engine's stoprun flag and cancels the task.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import no.zalteto.android.mPuzzle.R;

/**
 * Runs one ReduceLogic() of a hint engine off the UI thread behind a cancelable progress dialog,
 * then hands the grid to the listener.
 */
public class SolutionGridAsyncTask extends AsyncTask<SGrid, Integer, SGrid> implements OnCancelListener
{
	private ProgressDialog pd = null;
	private HintListener listener;
	private mPuzzleActivity act;
	private int numbercount;
	/**
	 * It is volatile because doInBackground sets it on the worker thread while onCancel reads it
	 * on the UI thread. It stays null until the worker starts, so an early cancel only cancels the
	 * task.
	 */
	private volatile SGrid sg = null;

	public SolutionGridAsyncTask(HintListener listener, mPuzzleActivity act)
	{
		this.listener = listener;
		this.act = act;
		// Read on the UI thread; the engine keeps its note numbers within this count.
		numbercount = act.board.getGame().getPuzzle().GetNumberCount();
	}

	protected void onPreExecute()
	{
		pd = new ProgressDialog(act);
		pd.setMessage(act.getResources().getString(R.string.calculatinghint));
		pd.setCancelable(true);
		pd.setOnCancelListener(this);
		pd.show();
	}

	protected SGrid doInBackground(SGrid... grids)
	{
		sg = grids[0];
		// This is set before ReduceLogic so setNoteNumbers drops numbers above the game's count.
		sg.notecount = numbercount;
		sg.ReduceLogic();
		return sg;
	}

	protected void onPostExecute(SGrid result)
	{
		pd.dismiss();
		listener.finishedCalculateHint(act, result);
	}

	public void onCancel(DialogInterface d)
	{
		// The engine checks stoprun between its methods; onPostExecute is then skipped.
		if (sg != null)
		{
			sg.stoprun = true;
		}
		cancel(true);
	}

}
