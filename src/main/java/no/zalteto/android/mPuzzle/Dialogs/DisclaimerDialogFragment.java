/*
 * Builds a non-cancelable alert around the disclaimer layout with agree and decline buttons. Agree
 * passes the dialog to the hosting Startup activity's Agree, so the fragment must be shown from
 * Startup. Decline finishes that activity.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;

/**
 * Disclaimer shown on the first start. Agreeing stores the accepted version through
 * Startup.Agree; declining closes the app.
 */
public class DisclaimerDialogFragment extends DialogFragment {
	
	public static DisclaimerDialogFragment newInstance() {
		DisclaimerDialogFragment frag = new DisclaimerDialogFragment();
		// Set on the fragment, since DialogFragment overrides the dialog's own cancelable flag.
		frag.setCancelable(false);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// It is inflated with a null parent because the AlertDialog attaches it through setView.
		View disclaimerView = getActivity().getLayoutInflater().inflate(R.layout.disclaimer, null);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getResources().getString(R.string.disclaimer))
			.setView(disclaimerView)
			.setPositiveButton(getResources().getString(R.string.agree), new DialogInterface.OnClickListener() {
				// The cast fails if any activity other than Startup hosts this fragment.
				public void onClick(DialogInterface dialog, int id) {
					((Startup)getActivity()).Agree(dialog);
				}
			})
			.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					getActivity().finish();
				}
			})
			.create();
	}
}
