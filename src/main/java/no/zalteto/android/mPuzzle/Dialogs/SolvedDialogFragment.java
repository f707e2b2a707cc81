/*
 * Picks one of 18 headers and one of 8 texts at random and puts them in the solved layout. It
 * shows them with a star icon and OK. Each onCreateDialog draws anew, so a recreated dialog may
 * show different words.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import no.zalteto.android.mPuzzle.R;

/**
 * Congratulates on a solved puzzle with a header and a text picked at random.
 */
public class SolvedDialogFragment extends DialogFragment {
	/**
	 * Header and text are drawn independently, so any header can pair with any text. Adding a
	 * message only needs a new entry in one of these arrays.
	 */
	private static final int[] winheaders = {
		R.string.winheaders_1, R.string.winheaders_2, R.string.winheaders_3, R.string.winheaders_4,
		R.string.winheaders_5, R.string.winheaders_6, R.string.winheaders_7, R.string.winheaders_8,
		R.string.winheaders_9, R.string.winheaders_10, R.string.winheaders_11, R.string.winheaders_12,
		R.string.winheaders_13, R.string.winheaders_14, R.string.winheaders_15, R.string.winheaders_16,
		R.string.winheaders_17, R.string.winheaders_18
	};
	private static final int[] wintexts = {
		R.string.wintext_1, R.string.wintext_2, R.string.wintext_3, R.string.wintext_4,
		R.string.wintext_5, R.string.wintext_6, R.string.wintext_7, R.string.wintext_8
	};
	
	public static SolvedDialogFragment newInstance() {
		SolvedDialogFragment frag = new SolvedDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View solvedView = getActivity().getLayoutInflater().inflate(R.layout.puzzlesolved, null);
		// A new unseeded Random is made on every call, so the pick varies between shows.
		Random random = new Random();
		TextView header = (TextView)solvedView.findViewById(R.id.TVCongratulation);
		TextView text = (TextView)solvedView.findViewById(R.id.TVSolved);
		// nextInt(length) gives 0 to length-1, for example 0 to 17 here, so the index is always in
		// range.
		header.setText(getResources().getString(winheaders[random.nextInt(winheaders.length)]));
		text.setText(getResources().getString(wintexts[random.nextInt(wintexts.length)]));
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.btn_star)
			.setTitle(getResources().getString(R.string.puzzlesolved))
			.setView(solvedView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
