/*
 * Settings screen that adds the Kakuro preferences, then the general ones, and the pro preferences
 * only when Version.isPro() is true. The order of the calls sets their order on screen.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Kakuro_Preferences extends PreferenceActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.kakuro_preferences);
        addPreferencesFromResource(R.xml.preferences);
        if (Version.isPro()) {
            addPreferencesFromResource(R.xml.pro_preferences);
        }

    }
}
