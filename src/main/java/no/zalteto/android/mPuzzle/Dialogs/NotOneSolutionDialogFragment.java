/*
 * Alert whose text comes from the string id in its arguments, so one dialog class serves every
 * rejection reason.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import no.zalteto.android.mPuzzle.R;

/**
 * Tells why the entered user puzzle is not accepted; the caller passes the message string id.
 */
public class NotOneSolutionDialogFragment extends DialogFragment {
	
	public static NotOneSolutionDialogFragment newInstance(int messageID) {
		NotOneSolutionDialogFragment frag = new NotOneSolutionDialogFragment();
		Bundle args = new Bundle();
		// The id goes into the arguments so it is kept if the system recreates the fragment.
		// onCreateDialog reads it back under the same message_id key.
		args.putInt("message_id", messageID);
		frag.setArguments(args);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(getResources().getString(getArguments().getInt("message_id")))
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
