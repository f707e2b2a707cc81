/*
 * Lets the user edit a puzzle's date, source, name and number, then saves the puzzle with its
 * solution. newInstance puts the game and solution in static fields, so every instance uses the
 * values from the latest call. onCreateDialog inflates the form, sets v and calls init to fill the
 * fields from the game. OK runs saveData, which writes the fields back to the game, stores game
 * and solution through mPuzzleDatabase, and finishes the activity.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.Grid;

/**
 * DialogFragment associated with saving a user puzzle. The entered puzzle info is stored
 * on the game and the puzzle is saved to the database.
 */
public class SaveUserPuzzleDialogFragment extends DialogFragment {
	protected static Game game;
	protected static Grid solution;
	/**
	 * The inflated form; init and saveData both find their fields through it, so it must be set
	 * before either runs.
	 */
	protected View v;

	public static SaveUserPuzzleDialogFragment newInstance(Game game, Grid solution) {
		SaveUserPuzzleDialogFragment frag = new SaveUserPuzzleDialogFragment();
		SaveUserPuzzleDialogFragment.game = game;
		SaveUserPuzzleDialogFragment.solution = solution;
		return frag;
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.user_save_puzzle, null);
		// Assigned before init(view) because init reads v rather than its parameter.
		v = view;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_dialer)
			.setTitle(getResources().getString(R.string.puzzle_info))
			.setView(view)
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					saveData(dialog);
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		
		init(view);
		
		return builder.create();
	}

	/**
	 * Initialize the dialog with the game's puzzle info
	 * @param view
	 */
	protected void init(View view) {
		EditText date = (EditText)v.findViewById(R.id.ET_user_puzzle_date);
		EditText source = (EditText)v.findViewById(R.id.ET_user_puzzle_source);
		EditText name = (EditText)v.findViewById(R.id.ET_user_puzzle_name);
		EditText number = (EditText)v.findViewById(R.id.ET_user_puzzle_number);

		date.setText(game.getDate());
		source.setText(game.getSource());
		name.setText(game.getName());
		// Concatenating with "" turns the int puzzle number into text for the field.
		number.setText(""+game.getPuzzleNumber());			
	}
	
	protected void saveData(DialogInterface dialog) {
		// Perform action when clicking OK
		try {
			Log.e("VH","Saving puzzle");
			EditText date = (EditText)v.findViewById(R.id.ET_user_puzzle_date);
			EditText source = (EditText)v.findViewById(R.id.ET_user_puzzle_source);
			EditText name = (EditText)v.findViewById(R.id.ET_user_puzzle_name);
			EditText number = (EditText)v.findViewById(R.id.ET_user_puzzle_number);

			game.setDate(date.getText().toString());
			game.setSource(source.getText().toString());
			game.setName(name.getText().toString());
			// An empty number field saves as 0; non-digit text makes parseInt throw, which the
			// catch below handles.
			game.setPuzzleNumber(number.getText().toString().length() > 0 ? Integer.parseInt(number.getText().toString()) : 0);

			mPuzzleDatabase mdb = new mPuzzleDatabase(getActivity());
			mdb.saveUserPuzzle(game,solution);
			
			// Saved to database, finish once done.
			Log.e("VH","Finished saving");
			// Reached only after a successful save, so the activity finishes only then.
			dialog.cancel();
			getActivity().finish();
		} catch (Exception e) {
			// On any exception the stack trace is printed and the activity is not finished.
			e.printStackTrace();
		}
	}
}
