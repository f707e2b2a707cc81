// Stand-in for the Google Play services analytics tracker: analytics are not rebuilt, nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	/**
	 * Ignored; the real tracker keeps it.
	 */
	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
