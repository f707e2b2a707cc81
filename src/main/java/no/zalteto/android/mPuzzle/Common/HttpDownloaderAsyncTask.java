/*
 * Performs one HTTP request off the UI thread while a cancelable progress dialog is shown. The
 * caller supplies a listener, context, url, dialog title and data string, then calls execute with
 * one Integer id. doInBackground posts the data as a form field when it is non-empty and otherwise
 * issues a GET. onPostExecute then passes the response text, id and url to the HttpListener on the
 * UI thread and closes the dialog.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpDownloaderAsyncTask extends AsyncTask<Integer, Integer, Integer> implements OnCancelListener
{
	private ProgressDialog pd = null;
	private HttpListener callback;
	private String url;
	private String text;
	private int id;
	private String url_result;
	private Context caller;
	private String json;
	
	public HttpDownloaderAsyncTask(HttpListener callback, Context context, String url, String text, String data) {

		// Now store the callback method to call on completion.
		this.callback = callback;
		this.url = url;
		this.text = text;
		caller = context;
		json = data;

	}
	
	protected void onPreExecute()
	{
		pd = new ProgressDialog(caller);
		pd.setTitle(text);
		pd.setMessage(caller.getResources().getString(R.string.inprogress));
		pd.setCancelable(true);
		pd.setOnCancelListener(this);
		pd.setCanceledOnTouchOutside(true);
		pd.show();
	}

	protected void onPostExecute(Integer i)
	{
		try
		{
			callback.finishedHttpDownloading( url_result, id, url );
			
			if( pd != null )
			{
				pd.cancel();
			}
		}
		catch(Exception e)
		{
		}
	}

	protected Integer doInBackground(Integer... arg0) 
	{
		// The id is only carried through to the callback; execute must receive at least one
		// argument for this read to succeed.
		id = arg0[0];
		
		// non-empty data is posted, otherwise a plain GET is made
		if(json.length() > 0)
		{
			url_result = postAndDownloadText(url, json);
		}
		else
		{
			url_result = downloadText(url);
		}
		return 1;
	}
	
	/**
	 * Any failure, including a status of 300 or more that BasicResponseHandler rejects, yields the
	 * empty string.
	 */
	public String downloadText(String url) 
	{
		HttpClient client = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		
		String s = "";
		
		try 
		{
			ResponseHandler <String> rh = new BasicResponseHandler();
			s = client.execute(httpget, rh);
		} 
		catch (Exception e) 
		{
		}
		
		return s;
	}

	/**
	 * Sends data url-encoded as a single form field named data; on failure the exception's message
	 * is returned in place of a response body.
	 */
	public String postAndDownloadText(String url, String data) 
	{
		String s = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		
		try 
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("data", data));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        ResponseHandler <String> rh = new BasicResponseHandler();
	        s = client.execute(httppost, rh);
		} 
		catch (Exception e) 
		{
			s = e.getMessage();
		}
		
		return s;
	}

	public void onCancel(DialogInterface d)
	{
		// Cancelling the dialog cancels the task, and AsyncTask then calls onCancelled instead of
		// onPostExecute, so the listener is not notified.
		cancel(true);
	}

}
