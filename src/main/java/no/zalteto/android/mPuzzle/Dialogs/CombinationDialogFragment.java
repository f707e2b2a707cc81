/*
 * Shows, for the selected cell of a Kakuro board, the left (row) and down (column) clue sums, the
 * number of cells in each block, and the digit combinations that fit each. onCreateDialog reads
 * the user grid, inflates the layout, hooks up the checkbox and calls init, which fills the four
 * text views. Clicking the checkbox calls init again. That switches between the precomputed
 * combination table and combinations filtered through a solution grid that getCombos builds from
 * the current game state.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Kakuro.Functions;
import no.zalteto.android.mPuzzle.Kakuro.KakuroGame;
import no.zalteto.android.mPuzzle.Kakuro.KakuroGrid;
import no.zalteto.android.mPuzzle.Kakuro.SolutionGrid;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.Cell;

/**
 * Dialog fragment for displaying a Kakuro Combination dialog. 
 * This dialog will display all the possibilities for combinations in the row/column on the
 * selected cell, which is handy for solving kakuro puzzles.
 */
public class CombinationDialogFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Set in onCreateDialog; init reads its clue arrays, so init must not run before that
	 * assignment.
	 */
	KakuroGrid grid;
	private View view;
	private CheckBox CB_impossible_combos;
	private Board board;
	
	/**
	 * The board is kept in a plain field, not in the arguments bundle.
	 */
	public static CombinationDialogFragment newInstance(Board board) {
		CombinationDialogFragment frag = new CombinationDialogFragment();
		frag.board = board;
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		grid = (KakuroGrid)board.getGame().getUserPuzzle();
		view = getActivity().getLayoutInflater().inflate(R.layout.kakurocombinations, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.btn_star)
			.setTitle(getResources().getString(R.string.combinations))
			.setView(view)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		
		CB_impossible_combos = (CheckBox)view.findViewById(R.id.CB_kakuro_impossible_combos);
		CB_impossible_combos.setOnClickListener(this);
		init();
		
		return builder.create();
	}
	
	private void init() {
		TextView tleft = (TextView)view.findViewById(R.id.TKakuroLeft);
		TextView tdown = (TextView)view.findViewById(R.id.TKakuroDown);
		TextView cleft = (TextView)view.findViewById(R.id.CKakuroLeft);
		TextView cdown = (TextView)view.findViewById(R.id.CKakuroDown);
		
		int r = board.getSelectedCell()[0];
		int c = board.getSelectedCell()[1];
		
		// For a non-editable cell nothing is written, so the four text views keep what the layout
		// holds.
		if (board.getGame().isEditableCell(Cell.get(r, c))) {
			int downsum = grid.down[r][c];
			int leftsum = grid.left[r][c];
			// The size of the block through (r, c) is the combination length used to index the
			// table below.
			int downcount = Functions.GetBlockCoordsDown(grid, r, c, false).size();
			int leftcount = Functions.GetBlockCoordsLeft(grid, r, c, false).size();
			cleft.setText(getResources().getString(R.string.leftsum)+": "+leftsum+" "+getResources().getString(R.string.count)+": "+leftcount);
			cdown.setText(getResources().getString(R.string.downsum)+": "+downsum+" "+getResources().getString(R.string.count)+": "+downcount);
			List<List<Integer>> downlist;
			List<List<Integer>> leftlist;
			if (CB_impossible_combos.isChecked()) {
				downlist = getCombos(false);
				leftlist = getCombos(true);
			} else {
				// The table is indexed first by sum, then by cell count; for example, a down sum
				// of 4 over 2 cells reads allsolutions[4][2].
				downlist = Functions.allsolutions[downsum][downcount];
				leftlist = Functions.allsolutions[leftsum][leftcount];
			}
			String lefttext = "";
			String downtext = "";
			// Each combination becomes one line of space-separated digits; for example, [1, 3]
			// gives "1 3 \n".
			for (int i=0; i<leftlist.size();i++) {
				List<Integer> nums = leftlist.get(i);
				for (int y=0; y<nums.size(); y++) {
					int num = nums.get(y);
					lefttext += num+" ";
				}
				lefttext+="\n";
			}
			for (int i=0; i<downlist.size();i++) {
				List<Integer> nums = downlist.get(i);
				for (int y=0; y<nums.size(); y++) {
					int num = nums.get(y);
					downtext += num+" ";
				}
				downtext+="\n";
			}
			tleft.setText(lefttext);
			tdown.setText(downtext);

		}
	}

	@Override
	public void onClick(View v) {
		// Only the checkbox registers this listener, so each click rebuilds both lists in the
		// newly chosen mode.
		init();
	}
	
	protected List<List<Integer>> getCombos(boolean left) {
		List<List<Integer>> result = null;
		try {
			KakuroGame game = (KakuroGame)board.getGame();
			// A fresh solution grid is built on every call from the user puzzle, the solution and
			// the notes, so the filter follows the current entries.
			SolutionGrid sgrid = new SolutionGrid(game.getUserPuzzle(), game.getSolution(), game.getPuzzleNotes());
			sgrid.InitializeGrid(false);
			
			int r = board.getSelectedCell()[0];
			int c = board.getSelectedCell()[1];
			
			result = sgrid.GetAllPossibleCombos(r, c, left);
		} catch (Exception e) {
			// Any exception yields an empty list, so the matching text view ends up blank instead
			// of the dialog failing.
			result = new ArrayList<List<Integer>>();
		}
		return result;
	}
}
