/*
 * Builds the Calcudoku settings screen from the Calcudoku preference XML, then the shared one, and
 * adds the pro one only when Version.isPro() returns true.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Calcudoku_Preferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.calcudoku_preferences);
        addPreferencesFromResource(R.xml.preferences);
        if (Version.isPro()) {
            addPreferencesFromResource(R.xml.pro_preferences);
        }
    }
}
