/*
 * Info dialog that inflates the one-solution layout and closes on OK. It keeps no state and calls
 * nothing on the host.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.R;

/**
 * Tells that the entered user puzzle has exactly one solution.
 */
public class OneSolutionDialogFragment extends DialogFragment {
	
	public static OneSolutionDialogFragment newInstance() {
		OneSolutionDialogFragment frag = new OneSolutionDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// All the text lives in the layout, so no views are looked up or filled.
		View solutionView = getActivity().getLayoutInflater().inflate(R.layout.user_puzzle_one_solution, null);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_info)
			.setView(solutionView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
