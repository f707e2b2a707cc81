/*
 * Inflates the game's hint layout from the id in its arguments. The game's SolvingMethods fill it
 * before it is shown with a single OK button.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.R;

/**
 * Explains the current hint in the game's hint layout, filled by the game's SolvingMethods.
 */
public class HintDialogFragment extends mPuzzleDialogFragment {
	
	public static HintDialogFragment newInstance(int layoutID, Board board) {
		HintDialogFragment frag = new HintDialogFragment();
		// board is not declared here, so it is the field inherited from mPuzzleDialogFragment.
		// Only the layout id goes through the arguments Bundle.
		frag.board = board;
		Bundle args = new Bundle();
		args.putInt("layout_id", layoutID);
		frag.setArguments(args);
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the same layout_id key that newInstance stores.
		View hintView = getActivity().getLayoutInflater().inflate(getArguments().getInt("layout_id"), null);
		// Games without solving methods (Shuffle, SudokuTo, WordSearch) show the layout as it is.
		SolvingMethods sm = board.getGame().getSolvingMethods();
		if (sm != null) sm.prepareDialog(board.getGame(), hintView);
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getResources().getString(R.string.hint))
			.setView(hintView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}
