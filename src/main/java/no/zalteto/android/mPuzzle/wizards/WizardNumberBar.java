/*
 * Wizard dialog step choosing where the number bar sits: bottom, top, or a popup instead of a bar.
 * The three radio buttons map onto two stored booleans, pref_usenumberbar and pref_swapnumberbar.
 * newInstance loads them into static fields, onCreateDialog preselects the matching button, and OK
 * saves, clears Startup.running_wizard and calls the Startup activity's update check.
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

public class WizardNumberBar extends WizardSuper 
	{
	RadioButton RB_number_bar_bottom;
	RadioButton RB_number_bar_top;
	RadioButton RB_number_bar_popup;

	/**
	 * Static and shared across instances; set by newInstance from preferences and by saveData from
	 * the dialog.
	 */
	static boolean useNumberBar = false;
	static boolean swapnumberbars = false;

	public static WizardNumberBar newInstance() {
		WizardNumberBar frag = new WizardNumberBar();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		useNumberBar = settings.getBoolean("pref_usenumberbar", true);
		// Defaults are bar on and not swapped, which preselects the bottom option on first use.
		swapnumberbars = settings.getBoolean("pref_swapnumberbar", false);
		return frag;
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.wizard_inputmethod_chose, null);

		RB_number_bar_bottom = (RadioButton)view.findViewById(R.id.RB_number_bar_bottom);
		RB_number_bar_top = (RadioButton)view.findViewById(R.id.RB_number_bar_top);
		RB_number_bar_popup = (RadioButton)view.findViewById(R.id.RB_number_bar_popup);
		RB_number_bar_bottom.setOnClickListener(this);
		RB_number_bar_top.setOnClickListener(this);
		RB_number_bar_popup.setOnClickListener(this);
		// Swap is only consulted when the bar is used: true/true selects top, true/false bottom,
		// and a false useNumberBar selects popup whatever swap holds.
		if (useNumberBar) {
			if(swapnumberbars) {
				RB_number_bar_top.setChecked(true);
			} else {
				RB_number_bar_bottom.setChecked(true);
			}
		} else {
			RB_number_bar_popup.setChecked(true);
		}

		return new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_dialer)
				.setTitle(getResources().getString(R.string.pref_usenumberbar_title))
				.setView(view)
				.setCancelable(true)
				.setPositiveButton(getOkText(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveData();
						Startup.running_wizard = false;

						Startup act = (Startup)getActivity();
						if(act != null && act instanceof Startup) {
							act.doUpdateCheck();
						}
						dialog.dismiss();
					}
				})
				.create();
	}

	/**
	 * Popup stores swap as false, so the pair never reads as unused but swapped. With no button
	 * checked, the previous values are saved; setup_numberbar marks this step as answered.
	 */
	protected void saveData() {
		// Save the config data
		if(RB_number_bar_bottom.isChecked()) {
			useNumberBar = true;
			swapnumberbars = false;
		} else if (RB_number_bar_top.isChecked()) {
			useNumberBar = true;
			swapnumberbars = true;
		} else if (RB_number_bar_popup.isChecked()) {
			useNumberBar = false;
			swapnumberbars = false;
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("pref_usenumberbar", useNumberBar);
		editor.putBoolean("pref_swapnumberbar", swapnumberbars);
		editor.putBoolean("setup_numberbar", true);
		editor.commit();
	}

	/**
	 * Radio clicks need no handling; the choice is read only when OK is pressed.
	 */
	@Override
	public void onClick(View v) {

	}
	
}
