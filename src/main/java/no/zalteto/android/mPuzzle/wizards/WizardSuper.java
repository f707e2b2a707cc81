package no.zalteto.android.mPuzzle.wizards;

import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.R;

public class WizardSuper extends DialogFragment implements View.OnClickListener {
	
	static boolean next = false;
	
	/**
	 * If there are more wizards after this one, set to true;
	 * the OK button then shows the "next" text.
	 */
	public void setNext(boolean value) {
		next = value;
	}
	
	public String getOkText() {
		return next ? getResources().getString(R.string.next) : getResources().getString(R.string.ok);
	}
	

	@Override 
	public void onClick(View v) {
		
	}
 }
