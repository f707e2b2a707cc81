/*
 * Callback receiving the response text, the request id and the requested url.
 */
package no.zalteto.android.mPuzzle.Common;

public interface HttpListener
{
	public boolean finishedHttpDownloading( String s, int id, String url );
}
