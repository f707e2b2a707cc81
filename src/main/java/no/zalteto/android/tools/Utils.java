/*
 * Single API-level check used to guard calls that need Honeycomb or later.
 */
package no.zalteto.android.tools;

import android.os.Build;

public class Utils {

	/**
	 * True from Android 3.0 on, where the action bar and View.setRotation exist.
	 */
	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
