/*
 * Reads a puzzle id from a text field and hands it to the host activity's loadPuzzle. The text is
 * read only when OK is pressed, and cancel closes the dialog without loading. The fragment stays
 * cancelable, so back also leaves without loading.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

/**
 * Asks for a puzzle id and loads that puzzle. The layout warns that the stored puzzles of this
 * type, size and level are deleted when the puzzle is fetched.
 */
public class GotoIdDialogFragment extends DialogFragment {
	
	public static GotoIdDialogFragment newInstance() {
		GotoIdDialogFragment frag = new GotoIdDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View gotoView = getActivity().getLayoutInflater().inflate(R.layout.gotoid, null);
		// It is final so the OK listener can still read the field after onCreateDialog returns.
		final EditText edit = (EditText)gotoView.findViewById(R.id.gotoid);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_dialer)
			.setTitle(getResources().getString(R.string.gotopuzzleid))
			.setView(gotoView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Empty or non-numeric input loads nothing.
					try {
						// Input such as 42 passes 42 on. A blank field, letters, or a value over
						// 2147483647 throw NumberFormatException and are ignored below. A leading
						// minus still parses and is passed as is.
						int puzzleid = Integer.parseInt(edit.getText().toString());
						((mPuzzleActivity)getActivity()).loadPuzzle(puzzleid);
					} catch (NumberFormatException e) {
					}
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
