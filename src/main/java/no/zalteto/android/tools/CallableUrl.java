/*
 * Wraps a URL so HttpFetcher.downloadText can run as a Callable; set the URL before call.
 */
package no.zalteto.android.tools;

import java.util.concurrent.Callable;

public class CallableUrl implements Callable<String> {
	
	private String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String call() {
		return HttpFetcher.downloadText(url);
	}
}
