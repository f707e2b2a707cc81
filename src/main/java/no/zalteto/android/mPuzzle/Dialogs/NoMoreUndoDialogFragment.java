/*
 * Plain notice with one OK button. Unlike the confirmation dialogs it stays cancelable, so back
 * also closes it.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import no.zalteto.android.mPuzzle.R;

/**
 * Tells that the undo list is empty.
 */
public class NoMoreUndoDialogFragment extends DialogFragment {
	
	public static NoMoreUndoDialogFragment newInstance() {
		NoMoreUndoDialogFragment frag = new NoMoreUndoDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setMessage(getResources().getString(R.string.nomoreundoavailable))
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// This only closes the dialog, and the game is left unchanged.
					dialog.cancel();
				}
			})
			.create();
	}
}
