/*
 * Confirmation before moving on: yes calls nextPuzzle on the hosting mPuzzleActivity, and no
 * cancels and keeps the current puzzle. setCancelable(false) forces one of the two buttons to be
 * pressed.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

/**
 * Asks before leaving the current puzzle for the next one.
 */
public class NextDialogFragment extends DialogFragment {
	
	public static NextDialogFragment newInstance() {
		NextDialogFragment frag = new NextDialogFragment();
		frag.setCancelable(false);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
			.setMessage(getResources().getString(R.string.gotonextpuzzle))
			.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					((mPuzzleActivity)getActivity()).nextPuzzle();
				}
			})
			.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
