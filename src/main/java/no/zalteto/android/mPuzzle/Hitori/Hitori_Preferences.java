/*
 * Builds the Hitori settings screen from the Hitori preference resource followed by the shared
 * preferences, adding the pro set only when Version.isPro() is true.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Hitori_Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.hitori_preferences);
		addPreferencesFromResource(R.xml.preferences);

		if (Version.isPro()) {
			addPreferencesFromResource(R.xml.pro_preferences);
		}

	}
}
