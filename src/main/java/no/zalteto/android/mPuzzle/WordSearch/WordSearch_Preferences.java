/*
 * Builds the preference screen from the word search preferences, then the general ones, then the
 * pro ones when Version.isPro() is true; the call order sets the order on screen.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class WordSearch_Preferences extends PreferenceActivity {
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.wordsearch_preferences);	        
	        addPreferencesFromResource(R.xml.preferences);
	        if (Version.isPro())
	        	addPreferencesFromResource(R.xml.pro_preferences);
	    }
}
