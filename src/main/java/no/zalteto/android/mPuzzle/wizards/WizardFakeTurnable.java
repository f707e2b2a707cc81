/*
 * Wizard dialog step asking whether puzzles are fake-turnable, stored as the pref_isfaketurnable
 * preference. newInstance loads the saved value (default true) into a static field, onCreateDialog
 * preselects the matching radio button, and OK saves the choice, clears Startup.running_wizard and
 * asks the Startup activity to run its update check.
 */
package no.zalteto.android.mPuzzle.wizards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;

public class WizardFakeTurnable extends WizardSuper 
	{
	RadioButton RB_faketurn_true;
	RadioButton RB_faketurn_false;

	/**
	 * Static, so it is shared by all instances and holds whatever newInstance or saveData last
	 * set.
	 */
	static boolean isfaketurnable = false;

	public static WizardFakeTurnable newInstance() {
		WizardFakeTurnable frag = new WizardFakeTurnable();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		isfaketurnable = settings.getBoolean("pref_isfaketurnable", true);
		return frag;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.wizard_faketurnable, null);

		RB_faketurn_true = (RadioButton)view.findViewById(R.id.RB_faketurn_true);
		RB_faketurn_false = (RadioButton)view.findViewById(R.id.RB_faketurn_false);
		RB_faketurn_true.setOnClickListener(this);
		RB_faketurn_false.setOnClickListener(this);
		if(isfaketurnable) {
			RB_faketurn_true.setChecked(true);
		} else {
			RB_faketurn_false.setChecked(true);
		}

		return new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_dialer)
				.setTitle(getResources().getString(R.string.pref_isfaketurnable_title))
				.setView(view)
				.setCancelable(true)
				.setPositiveButton(getOkText(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveData();
						Startup.running_wizard = false;

						Startup act = (Startup)getActivity();
						// getActivity returns null once the fragment is detached, in which case
						// the update check is skipped.
						if(act != null && act instanceof Startup) {
							act.doUpdateCheck();
						}
						dialog.dismiss();
					}
				})
				.create();
	}

	/**
	 * If neither button is checked the previous value is saved unchanged. setup_isfaketurnable
	 * marks this step as answered; commit writes synchronously before the dialog closes.
	 */
	protected void saveData() {
		// Save the config data
		if(RB_faketurn_true.isChecked()) {
			isfaketurnable = true;
		} else if (RB_faketurn_false.isChecked()) {
			isfaketurnable = false;
		} 

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("pref_isfaketurnable", isfaketurnable);
		editor.putBoolean("setup_isfaketurnable", true);
		editor.commit();
	}

	/**
	 * Radio clicks need no handling; the choice is read only when OK is pressed.
	 */
	@Override
	public void onClick(View v) {

	}
}
