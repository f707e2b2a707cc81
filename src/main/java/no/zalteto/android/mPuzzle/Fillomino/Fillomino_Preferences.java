/*
 * Builds the Fillomino settings screen from the Fillomino preference resource and then the shared
 * preferences. The pro preferences are added last, only when Version.isPro() is true.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.R;

public class Fillomino_Preferences extends PreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.fillomino_preferences);
		addPreferencesFromResource(R.xml.preferences);
		
		if (Version.isPro()) { addPreferencesFromResource(R.xml.pro_preferences); }
	}
}
