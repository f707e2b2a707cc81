/*
 * Preference screen for Shuffle: loads the Shuffle preferences, then the shared ones, and the pro
 * preferences only when Version.isPro() returns true.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Shuffle_Preferences extends PreferenceActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these calls sets the order in which the sections appear on the screen.
        addPreferencesFromResource(R.xml.shuffle_preferences);
        addPreferencesFromResource(R.xml.preferences);

    	if (Version.isPro()) {
    		addPreferencesFromResource(R.xml.pro_preferences);
        }
    }
}
