package no.zalteto.android.mPuzzle.Common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.Iterator;

import no.zalteto.android.mPuzzle.R;

import org.json.JSONObject;

/**
 * Stores a downloaded puzzle count list in COUNTS off the UI thread, then tells the listener how
 * many new puzzles the server has.
 */
public class PuzzleCountUpdaterAsyncTask extends AsyncTask<String, Integer, Integer>
{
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

	protected Integer doInBackground(String... json)
	{
		return storeCounts(caller, json[0]);
	}

	protected void onPostExecute(Integer newpuzzles)
	{
		if (pd != null)
		{
			pd.dismiss();
		}
		listener.onPuzzlesCountLoaded(newpuzzles);
	}

	/**
	 * Stores the answer of puzzlecount.php, {"k":{"mtype":1,"count":50,"sizer":3,"sizec":3,
	 * "difflvl":1},...}. A new level is inserted with every key as a column ("null" gives NULL); a
	 * known level gets its COUNT updated. Returns the number of puzzles added, never below 0; an
	 * empty text (failed download) stores nothing.
	 */
	public static int storeCounts(Context context, String json_text)
	{
		int newpuzzles = 0;
		if (json_text.length() == 0)
		{
			return newpuzzles;
		}

		mPuzzleDatabase mdb = new mPuzzleDatabase(context);
		try
		{
			mdb.waitForLock();
			SQLiteDatabase db = mdb.getDB();
			JSONObject json = new JSONObject(json_text);
			Iterator<String> iter = json.keys();
			while (iter.hasNext())
			{
				JSONObject puzzle = json.getJSONObject(iter.next());
				int count = puzzle.getInt("count");
				String[] vals = {""+puzzle.getInt("mtype"), ""+puzzle.getInt("sizer"), ""+puzzle.getInt("sizec"), ""+puzzle.getInt("difflvl")};

				Cursor c = db.rawQuery("select count from counts where mtype=? and sizer=? and sizec=? and difflvl=?", vals);
				if (c.getCount() == 0)
				{
					newpuzzles += count;
					ContentValues val = new ContentValues();
					Iterator<String> i = puzzle.keys();
					while (i.hasNext())
					{
						String key = i.next();
						String value = puzzle.getString(key);
						if (value.equals("null"))
						{
							value = null;
						}
						val.put("\"" + key.replace("\"", "\"\"") + "\"", value);
					}
					db.insert(mPuzzleDatabase.TABLE_COUNTS, "MTYPE", val);
				}
				else
				{
					c.moveToFirst();
					int oldcount = c.getInt(0);
					// Fewer puzzles on the server are stored, but are not new puzzles.
					if (count > oldcount)
					{
						newpuzzles += count - oldcount;
					}
					if (count != oldcount)
					{
						ContentValues val = new ContentValues();
						val.put("count", count);
						db.update(mPuzzleDatabase.TABLE_COUNTS, val, "mtype=? and sizer=? and sizec=? and difflvl=?", vals);
					}
				}
				c.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			mdb.closeDB();
		}
		return newpuzzles;
	}

}
