/*
 * Builds the settings screen from the Woggle preference XML, then the shared preference XML, and
 * adds the pro preference XML only when Version.isPro() returns true.
 */
package no.zalteto.android.mPuzzle.Woggle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Woggle_Preferences extends PreferenceActivity
{
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
		addPreferencesFromResource(R.xml.woggle_preferences);
		addPreferencesFromResource(R.xml.preferences);
    	if(Version.isPro())
    		addPreferencesFromResource(R.xml.pro_preferences);
    }
}
