/*
 * Shows time spent and solved and skipped counts, once for the user and once globally. newInstance
 * stores a layout resource id in the arguments. onCreateDialog inflates that layout, and populate
 * reads six values from mPuzzleDatabase and writes each into a text view found by id. Counts go
 * through a string resource used as a format; times go through getTimeAsString, which splits
 * milliseconds into years, days, hours, minutes and seconds.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.R;

public class StatsDialogFragment extends DialogFragment {
	
	/**
	 * statsID is a layout resource id that is inflated directly, so that layout must contain all
	 * six text views that populate fills.
	 */
	public static StatsDialogFragment newInstance(int statsID) {
		StatsDialogFragment frag = new StatsDialogFragment();
		Bundle args = new Bundle();
		args.putInt("stats_id", statsID);
		frag.setArguments(args);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View statsView = getActivity().getLayoutInflater().inflate(getArguments().getInt("stats_id"), null);
		populate(statsView);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getResources().getString(R.string.statistics))
			.setView(statsView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
	
	/**
	 * Each value is fetched by a data id (timer, solved, skipped) and a data type (user or
	 * global).
	 */
	public void populate(View stats) {
		mPuzzleDatabase mdb = new mPuzzleDatabase(getActivity());
		long user_time_usage = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_TIMER, mPuzzleDatabase.TYPE_DATATYPE_USER);
		long user_count_solved = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_COUNTSOLVED, mPuzzleDatabase.TYPE_DATATYPE_USER);
		long user_count_skipped = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_COUNTSKIPPED, mPuzzleDatabase.TYPE_DATATYPE_USER);
		populateText(stats, R.id.TV_user_time_usage, getTimeAsString(user_time_usage));
		populateText(stats, R.id.TV_user_count_solved, user_count_solved, R.string.stats_count_solved);
		populateText(stats, R.id.TV_user_count_skipped, user_count_skipped, R.string.stats_count_skipped);

		long global_time_usage = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_TIMER, mPuzzleDatabase.TYPE_DATATYPE_GLOBAL);
		long global_count_solved = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_COUNTSOLVED, mPuzzleDatabase.TYPE_DATATYPE_GLOBAL);
		long global_count_skipped = mdb.getStats(mPuzzleDatabase.TYPE_DATAID_COUNTSKIPPED, mPuzzleDatabase.TYPE_DATATYPE_GLOBAL);
		populateText(stats, R.id.TV_global_time_usage, getTimeAsString(global_time_usage));
		populateText(stats, R.id.TV_global_count_solved, global_count_solved, R.string.stats_count_solved);
		populateText(stats, R.id.TV_global_count_skipped, global_count_skipped, R.string.stats_count_skipped);
	}
	
	/**
	 * tid names a string resource whose format takes the count as its single long argument.
	 */
	protected void populateText(View v, int rid, long num, int tid) {
		TextView tv = (TextView)v.findViewById(rid);
		tv.setText(String.format(getResources().getString(tid), num));
	}
	
	protected void populateText(View v, int rid, String text) {
		TextView tv = (TextView)v.findViewById(rid);
		tv.setText(text);
	}
	
    /**
     * Counts a year as 365 days and takes each unit off in turn. Example: 90061000 ms is 90061 s,
     * which gives 0 years, 1 day (86400 s), 1 hour (3600 s), 1 minute and 1 second.
     */
    public String getTimeAsString(long milli_time) {
		Log.e("VH","milli: "+milli_time);
		// Integer division drops any part of a second.
		long seconds = milli_time / 1000;
		
		long years = (long) Math.floor(seconds / 31536000);
		seconds -= years * 60 * 60 * 24 * 365;
		long days = (long) Math.floor(seconds / 86400);
		seconds -= days * 60 * 60 * 24;
		long hours = (long) Math.floor(seconds / 3600);
		seconds -= hours * 60 * 60;
		long minutes = (long) Math.floor(seconds / 60);
		seconds -= minutes * 60;
		
		// The time_usage string resource receives five long values, years first and seconds last.
		return String.format(getResources().getString(R.string.time_usage), years, days, hours, minutes, seconds);
    }
}
