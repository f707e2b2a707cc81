package no.zalteto.android.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpFetcher {
	
	/**
	 * Keyed by task id. A later download with the same id replaces the stored task.
	 */
	private static HashMap<Integer, Task<String>> tasks = new HashMap<Integer, Task<String>>();

	/**
	 * Returns "" on any failure, including a status of 300 or above (BasicResponseHandler throws
	 * then). A failure and an empty body look the same to the caller.
	 */
	public static final String downloadText(String url) {
		HttpClient client = new DefaultHttpClient();  
		HttpGet httpget = new HttpGet(url);
		String s = "";
		try {
			ResponseHandler <String> rh = new BasicResponseHandler();
			s = client.execute(httpget, rh);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Sends json URL-encoded as the single form field "data". Any failure returns "", as in
	 * downloadText.
	 */
	public static final String postAndDownloadText(String url, String json) {
		HttpClient client = new DefaultHttpClient();  
		HttpPost httppost = new HttpPost(url);
		String s = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("data", json));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			ResponseHandler <String> rh = new BasicResponseHandler();
			s = client.execute(httppost, rh);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * Start a backgroundloader
	 * 
	 * @param act
	 * @param url the url do download from
	 * @param task_id The task id to do download on
	 * @param text The text to show the user. 
	 */
	public static final void download(Activity act, String url, int task_id, String text) {
		// Shows a ProgressDialog titled with text while the task runs. The task is looked up or
		// created by id before it is stored and run.
		CallableUrl callable = new CallableUrl();
		callable.setUrl(url);
		Task<String> task = Task.getOrCreate(act, task_id);
		tasks.put(task_id, task);
		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setTitle(text);
		task.setProgressDialog(dialog);
		task.run(act, callable);
	}

	/**
	 * Start a backgroundloader in a ProgressDialog and call a listener when done.
	 * 
	 * @param context
	 * @param callback the listener to call when done
	 * @param url the url do download from
	 * @param task_id The task id to do download on
	 * @param text The text to show the user. 
	 */
	public static final void download(Context context, TaskListener callback, String url, int task_id, String text) {
		// Same as the Activity version, but callback is passed to the task so it can be called
		// when the download ends.
		CallableUrl callable = new CallableUrl();
		callable.setUrl(url);
		Task<String> task = Task.getOrCreate(context, callback, task_id);
		tasks.put(task_id, task);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(text);
		task.setProgressDialog(dialog);
		task.run(context, callable);
	}

	/**
	 * Start a backgroundloader with no progress visual feedback and call a listener when done.
	 * 
	 * @param context
	 * @param callback the listener to call when done
	 * @param url the url do download from
	 * @param task_id The task id to do download on
	 * @param text Not used.
	 */
	public static final void downloadNoDialog(Context context, TaskListener callback, String url, int task_id, String text) {
		// No dialog is attached, so text is ignored.
		CallableUrl callable = new CallableUrl();
		callable.setUrl(url);
		Task<String> task = Task.getOrCreate(context, callback, task_id);
		tasks.put(task_id, task);
		task.run(context, callable);
	}


	/**
	 * Cancels all tasks through Task.cancelAll.
	 */
	public static final void onKeyDown(Activity act) {
		Task.cancelAll(act);
	}

	public static final void onPause(Activity act) {
	}

	/**
	 * Forgets the task stored under this id; unknown ids are ignored.
	 */
	public static final void removeTask(int task_id) {
		if (tasks.containsKey(task_id)) { 
			tasks.remove(task_id);
		}
	}

}
