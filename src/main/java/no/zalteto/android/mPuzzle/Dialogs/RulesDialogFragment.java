/*
 * Inflates whichever rules layout id it was given through its arguments and shows it under the
 * rules title with a single OK button.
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
 * Shows the rules layout of the current game.
 */
public class RulesDialogFragment extends DialogFragment {
	
	public static RulesDialogFragment newInstance(int rulesID) {
		RulesDialogFragment frag = new RulesDialogFragment();
		Bundle args = new Bundle();
		// The id goes into the arguments Bundle, and onCreateDialog reads it back under the same
		// rules_id key.
		args.putInt("rules_id", rulesID);
		frag.setArguments(args);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View rulesView = getActivity().getLayoutInflater().inflate(getArguments().getInt("rules_id"), null);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.btn_star)
			.setTitle(getResources().getString(R.string.rules))
			.setView(rulesView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
