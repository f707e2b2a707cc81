/*
 * Settings screen that loads the general and per-game preference XML into one screen, plus the pro
 * settings when Version.isPro() is true. It keeps the summary of the count-to-download list
 * showing the stored value. The summary is set in onResume and again whenever that key changes,
 * through a listener registered in onResume and removed in onPause.
 */
package no.zalteto.android.mPuzzle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import no.zalteto.android.mPuzzle.Common.Version;

/** 
 * Settings
 */

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Preference key shared by the lookup, the change listener and the stored-value read.
	 */
	public static String mCountToDownloadName = "pro_count_to_download";

	private ListPreference mCountToDownload;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// General
		addPreferencesFromResource(R.xml.preferences);

		// pro
		if( Version.isPro() ) {
			addPreferencesFromResource(R.xml.pro_preferences);
		}


		// Sudoku
		addPreferencesFromResource(R.xml.sudoku_preferences);

		// Kakuro
		addPreferencesFromResource(R.xml.kakuro_preferences);

		// Woggle
		addPreferencesFromResource(R.xml.woggle_preferences);

		// Fillomino
		addPreferencesFromResource(R.xml.fillomino_preferences);

		// Hitori
		addPreferencesFromResource(R.xml.hitori_preferences);

		// Calcudoku
		addPreferencesFromResource(R.xml.calcudoku_preferences);

		// Shuffle
		addPreferencesFromResource(R.xml.shuffle_preferences);

		// Sudokuto
		addPreferencesFromResource(R.xml.sudokuto_preferences);


		// findPreference returns null when no loaded XML defines this key, which is why the
		// summary code checks for null.
		mCountToDownload = (ListPreference) getPreferenceScreen().findPreference(mCountToDownloadName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setCountToDownloadSummary();
		// The listener stays active only while the screen is in front; onPause removes it.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * onSharedPreferenceChanged
	 * 
	 * If we change a setting that should do something directly
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if(key.equals(mCountToDownloadName)) {
			setCountToDownloadSummary();
		}
	}

	/**
	 * setCountToDownloadSummary
	 */
	protected void setCountToDownloadSummary() {
		if(mCountToDownload != null) {
			// Shows the stored string, or 100 when nothing is stored yet, after the current-value
			// label.
			mCountToDownload.setSummary(getResources().getString(R.string.currentvalueis)+" "+getPreferenceScreen().getSharedPreferences().getString(mCountToDownloadName, "100"));
		}
	}

}
