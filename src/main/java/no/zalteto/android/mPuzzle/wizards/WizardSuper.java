/*
 * Base dialog fragment for setup wizard steps. It keeps a flag that picks the OK button label,
 * clears Startup.running_wizard when the dialog is cancelled, and acts as a click listener so
 * subclasses can register their radio buttons with it.
 */
package no.zalteto.android.mPuzzle.wizards;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;

public class WizardSuper extends DialogFragment implements View.OnClickListener {
	
	/**
	 * False by default, so a step shows OK unless setNext(true) is called before the dialog is
	 * built.
	 */
	boolean next = false;
	
	/**
	 * If there are more wizards after this one, set to true;
	 * the OK button then shows the "next" text.
	 */
	public void setNext(boolean value) {
		next = value;
	}
	
	/**
	 * Uses getResources, so it must be called while the fragment is attached, as in
	 * onCreateDialog.
	 */
	public String getOkText() {
		return next ? getResources().getString(R.string.next) : getResources().getString(R.string.ok);
	}
	

	/**
	 * Back closes the wizard unanswered, so Startup may offer it again. OK dismisses instead, as
	 * it has already opened the next wizard.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		Startup.running_wizard = false;
	}

	@Override 
	public void onClick(View v) {
		
	}
 }
