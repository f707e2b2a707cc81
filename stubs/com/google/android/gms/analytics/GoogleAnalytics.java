// Stand-in for the Google Play services analytics library, which no registry reachable here serves.
// Analytics are not rebuilt: it hands out trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	/**
	 * A new instance per call; the real one is a singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
