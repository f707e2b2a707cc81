/*
 * Keeps background jobs in a static map by id, so an activity recreated while a job runs can
 * reattach through getOrCreate, which swaps in the new context and listener. run shows the dialog
 * and executes the Callable on an AsyncTask. On completion it stores the result, dismisses the
 * dialog, removes the entry, and notifies the listener. cancelAll drops every job whose context is
 * the given activity.
 */
package no.zalteto.android.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A background job kept by id, so a screen can find its running job again. It runs a Callable off
 * the UI thread, shows an optional progress dialog meanwhile, and hands itself to the listener when
 * done.
 */
public class Task<ResultType> {

	/**
	 * Static and shared by all screens. Entries leave only through finished, which runs on
	 * completion or cancel.
	 */
	private static HashMap<Integer, Task<?>> tasks = new HashMap<Integer, Task<?>>();

	private int id;
	private Context context;
	private TaskListener<ResultType> listener;
	private ProgressDialog dialog;
	private AsyncTask<Void, Void, ResultType> worker;
	private ResultType result;

	private Task(int id) {
		this.id = id;
	}

	/**
	 * The activity gets the result if it is a TaskListener.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Task<T> getOrCreate(Activity act, int taskId) {
		// Falls back to a null listener, so a job started from an activity that is not a listener
		// finishes without a callback.
		return getOrCreate(act, act instanceof TaskListener ? (TaskListener<T>) act : null, taskId);
	}

	@SuppressWarnings("unchecked")
	public static <T> Task<T> getOrCreate(Context context, TaskListener<T> listener, int taskId) {
		Task<T> task = (Task<T>) tasks.get(taskId);
		if (task == null) {
			task = new Task<T>(taskId);
			tasks.put(taskId, task);
		}
		// Both are replaced on every lookup, so the latest caller receives the result.
		task.context = context;
		task.listener = listener;
		return task;
	}

	/**
	 * Cancels every task started from act; their listeners are not called.
	 */
	public static void cancelAll(Activity act) {
		// The values are copied to an array first because cancel removes entries from tasks, which
		// would break iteration over the live map.
		for (Task<?> task : tasks.values().toArray(new Task<?>[0])) {
			// This is an identity match, so only that exact activity instance counts.
			if (task.context == act) {
				task.cancel();
			}
		}
	}

	public void setProgressDialog(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	public void run(Context context, final Callable<ResultType> job) {
		this.context = context;
		if (dialog != null)
			dialog.show();
		worker = new AsyncTask<Void, Void, ResultType>() {
			@Override
			protected ResultType doInBackground(Void... params) {
				try {
					return job.call();
				} catch (Exception e) {
					// Any exception becomes a null result, so a listener cannot tell a failure
					// from a job that returned null.
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResultType r) {
				result = r;
				// finished runs before the listener, so the id is already free when the listener
				// reacts, and a new getOrCreate makes a fresh Task.
				finished();
				if (listener != null)
					listener.onTaskFinished(Task.this);
			}
		};
		worker.execute();
	}

	/**
	 * The job's result, or null if it failed.
	 */
	public ResultType getResult() {
		return result;
	}

	private void cancel() {
		if (worker != null)
			worker.cancel(true);
		// cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so the
		// listener is never called.
		finished();
	}

	private void finished() {
		if (dialog != null)
			dialog.dismiss();
		tasks.remove(id);
	}
}
