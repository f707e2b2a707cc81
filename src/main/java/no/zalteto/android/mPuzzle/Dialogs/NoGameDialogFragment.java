/*
 * Single-button dialog with no cancel path. setCancelable(false) blocks back and outside taps, so
 * OK, which finishes the host activity, is the only way out.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import no.zalteto.android.mPuzzle.R;

/**
 * Shown when no puzzle could be loaded. With no game there is nothing to play, so OK closes the
 * puzzle screen.
 */
public class NoGameDialogFragment extends DialogFragment {
	
	public static NoGameDialogFragment newInstance() {
		NoGameDialogFragment frag = new NoGameDialogFragment();
		frag.setCancelable(false);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setMessage(getResources().getString(R.string.nogameavailable))
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					getActivity().finish();
				}
			})
			.create();
	}
}
