/*
 * Builds the settings screen from the puzzle-specific preference XML followed by the shared
 * preference XML, so both sets appear together in that order.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.R;

public class SudokuTo_Preferences extends PreferenceActivity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.sudokuto_preferences);
        addPreferencesFromResource(R.xml.preferences);
    }
}
