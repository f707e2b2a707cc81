/*
 * Number picker for the board's selected cell, used either to enter a value or to toggle pencil
 * notes. newInstance stores the number count in the arguments. onCreateView picks a layout by that
 * count, rotates it with the board, and syncs the toggle buttons and the note checkbox with the
 * cell's value and notes. onClick then routes by widget. A number press sets the value and closes,
 * or flips a note when note mode is on. "clear" wipes the value and notes and closes. The note
 * checkbox switches mode, and "ok" calls removeOneNotes and closes.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Dialog fragment that is used for allowing users to select a number on any of the puzzles.
 * The number layout is chosen from the puzzle's number count.
 * 
 * On selecting a number, the value is set on the selected cell and the dialog is
 * closed.
 */
public class NumberDialogFragment extends mPuzzleDialogFragment implements View.OnClickListener {
	private View view = null;
	/**
	 * When false, the note checkbox is hidden, so every number press sets a value.
	 */
	private boolean noteable = true;
	
	/**
	 * numberCount is kept in the arguments bundle and picks the layout; board and noteable are plain
	 * fields.
	 */
	public static NumberDialogFragment newInstance(int numberCount, Board board, boolean noteable) {
		NumberDialogFragment f = new NumberDialogFragment();
		f.board = board;
        // Supply numberCount input as an argument.
        Bundle args = new Bundle();
        args.putInt("number_count", numberCount);
        f.setArguments(args);
		// Shown without a title bar.
		f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		f.noteable = noteable;
		
		return f;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int number_count = getArguments().getInt("number_count");
		switch (number_count) {
		case 4: view = inflater.inflate(R.layout.number_select_4, null); break;
		case 5: view = inflater.inflate(R.layout.number_select_5, null); break;
		case 6: view = inflater.inflate(R.layout.number_select_6, null); break;
		case 7: view = inflater.inflate(R.layout.number_select_7, null); break;
		case 8: view = inflater.inflate(R.layout.number_select_8, null); break;
		case 9: view = inflater.inflate(R.layout.number_select_9, null); break;
		case 12: view = inflater.inflate(R.layout.number_select_12, null); break;
		case 16: view = inflater.inflate(R.layout.number_select_16, null); break;
		case 25: view = inflater.inflate(R.layout.number_select_25, null); break;
		// Counts with no layout of their own fall back to the 9-number layout.
		default: view = inflater.inflate(R.layout.number_select_9, null); break;
		}		
		
		rotateBoard(view);
		initNumbers(view);
		
		return view;
	}

	/**
	 * All lookups go by tag, so the layout must hold toggle buttons tagged "1" up to the puzzle's
	 * number count, plus views tagged "note", "clear" and "ok".
	 */
	private void initNumbers(View dialog) {
		TableLayout tl = (TableLayout)dialog.findViewById(R.id.TableLayout01);
		PuzzleNotes pn = board.getGame().getPuzzleNotes();
		int[] cell = board.getSelectedCell();
		int r = cell[0];
		int c = cell[1];
		int numbercount = board.getGame().getPuzzle().GetNumberCount();
		int num = board.getGame().getUserPuzzle().Get(r, c);
		
		for (int i=1; i<=numbercount; i++) {
			ToggleButton b = (ToggleButton)tl.findViewWithTag(String.valueOf(i));
			boolean on = pn.isNoteSet(r, c, i);
			// A checked button is cleared when note i is not set, or when the cell holds a
			// different nonzero value. An unchecked button is set when note i is set, or when the
			// cell holds i.
			if (b.isChecked() && (!on || (num != 0 && num != i))) {
				b.toggle();
			} else if (!b.isChecked() && (on || (num != 0 && num == i))) {
				b.toggle();
			}
			b.setOnClickListener(this);
		}
		CheckBox cb = (CheckBox)tl.findViewWithTag("note");
		if (noteable) {
			// Note mode starts on exactly when the cell already has notes.
			if (pn.hasNotes(r, c)) {
				if (!cb.isChecked()) cb.toggle();
			} else {
				if (cb.isChecked()) cb.toggle();
			}
			cb.setOnClickListener(this);
		} else {
			cb.setVisibility(View.GONE);
		}
		Button clear = (Button)tl.findViewWithTag("clear");
		Button ok = (Button)tl.findViewWithTag("ok");
		clear.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ToggleButton) {
			ToggleButton b = (ToggleButton)v;
			TableLayout tl = (TableLayout)view.findViewById(R.id.TableLayout01);
			// The button's on-text is parsed as its number, so it must be plain digits.
			int num = Integer.parseInt(b.getTextOn().toString());
			CheckBox cb = (CheckBox)tl.findViewWithTag("note");
			if (!cb.isChecked()) {
				// A ToggleButton has already flipped itself when this listener runs, so this flip
				// undoes it; the chosen value, not the button state, records the pick.
				b.toggle();
				board.setCellValue(board.getSelectedCell(), num);
				dismiss();
			} else {
				PuzzleNotes pn = board.getGame().getPuzzleNotes();
				int[] cell = board.getSelectedCell();
				int r = cell[0];
				int c = cell[1];
				// In note mode, the button's new checked state decides whether note num is added
				// or removed.
				if (b.isChecked()) {
					pn.setNoteForCell(r, c, num);
				} else {
					pn.unsetNoteForCell(r, c, num);
				}
				// Removing the last note switches note mode off.
				if (!pn.hasNotes(r, c)) {
					cb.toggle();
				}
				board.invalidate();
			}
			mPuzzleActivity act = (mPuzzleActivity)getActivity();
			// Any change to the cell clears the hints the activity shows.
			if (act != null) act.clearHints();
		} else if (v instanceof Button) {
			// A CheckBox is also a Button, so the note checkbox arrives in this branch and is told
			// apart by its tag.
			if (v.getTag().equals("clear")) {
				// Clear and close dialog
				TableLayout tl = (TableLayout)view.findViewById(R.id.TableLayout01);
				CheckBox cb = (CheckBox)tl.findViewWithTag("note");
				if (cb.isChecked()) cb.toggle();
				int[] cell = board.getSelectedCell();
				int r = cell[0];
				int c = cell[1];
				int numbercount = board.getGame().getPuzzle().GetNumberCount();
				for (int i=1; i<=numbercount; i++) {
					ToggleButton b = (ToggleButton)tl.findViewWithTag(String.valueOf(i));
					if (b.isChecked()) b.toggle();
					board.getGame().getPuzzleNotes().unsetNotesForCell(r, c);
				}
				board.setCellValue(cell, 0);
				board.invalidate();
				mPuzzleActivity act = (mPuzzleActivity)getActivity();
				if (act != null) act.clearHints();
				dismiss();
			} else if (v.getTag().equals("note")) {
				CheckBox cb = (CheckBox)v;
				// The checkbox was just unchecked: drop all notes for the cell and uncheck every
				// number.
				if (!cb.isChecked()) {
					TableLayout tl = (TableLayout)view.findViewById(R.id.TableLayout01);
					int[] cell = board.getSelectedCell();
					int r = cell[0];
					int c = cell[1];
					int numbercount = board.getGame().getPuzzle().GetNumberCount();
					for (int i=1; i<=numbercount; i++) {
						ToggleButton b = (ToggleButton)tl.findViewWithTag(String.valueOf(i));
						if (b.isChecked()) b.toggle();
						board.getGame().getPuzzleNotes().unsetNotesForCell(r, c);
					}
					board.invalidate();
				} else {
					// The checkbox was just checked: clear the cell value so only notes remain,
					// and uncheck every number.
					TableLayout tl = (TableLayout)view.findViewById(R.id.TableLayout01);
					board.setCellValue(board.getSelectedCell(), 0);
					int numbercount = board.getGame().getPuzzle().GetNumberCount();
					for (int i=1; i<=numbercount; i++) {
						ToggleButton b = (ToggleButton)tl.findViewWithTag(String.valueOf(i));
						if (b.isChecked()) b.toggle();
					}
					board.invalidate();
				}
				mPuzzleActivity act = (mPuzzleActivity)getActivity();
				if (act != null) act.clearHints();
			} else if (v.getTag().equals("ok")) {
				// removeOneNotes runs on the board before the dialog closes.
				board.removeOneNotes();
				dismiss();
			}
		}
	}
}
