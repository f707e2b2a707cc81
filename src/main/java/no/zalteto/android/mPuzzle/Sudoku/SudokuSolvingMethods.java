/*
 * Fills the hint dialog for a Sudoku game. prepareDialog picks a solving-method code from the
 * game's green hint, turns it into the title with GetLongTypeText, binds the dialog's board to the
 * game, and writes a result line and an explanation line for that method. doAutoFillNote runs
 * inside prepareDialog. When the autofill preference is on, it rewrites the notes of the green
 * hint's cell with the game's hint note numbers. In the green hint array, index 3 is the number
 * shown in the texts, index 4 is the method code, and indexes 1 and 2 pick the cell for the notes.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Holds no state of its own; every value comes from the game and dialog passed in.
 */
public class SudokuSolvingMethods extends SolvingMethods {
	
	@Override
	public void prepareDialog(Game game, View dialog) {
		
		SudokuGame sgame = (SudokuGame) game;
		
		// Index 4 of the green hint carries the method code; without a green hint the dialog falls
		// back to one of two fixed messages.
		int[] greenhint = sgame.getGreenHint();
        int method;
		// Example: no green hint and no hints at all gives NOLOGICSOLUTION; no green hint but some
		// hints gives WRONGSOLUTION.
		if (greenhint == null) {
			if (!game.hasHints()) {
				method = SolutionGrid.NOLOGICSOLUTION;
			} else {
				method = SolutionGrid.WRONGSOLUTION;
			}
		} else {
			method = greenhint[4];
		}
		
		String title = GetLongTypeText(method, dialog);
		
		// The dialog layout must contain these views and SVResult; findViewById returns null for a
		// missing id and the calls below would then throw.
		SudokuBoard sb = (SudokuBoard) dialog.findViewById(R.id.SBOne);
		TextView TVtitle = (TextView) dialog.findViewById(R.id.TTitle);
		TextView res = (TextView) dialog.findViewById(R.id.TResult);
		TextView info = (TextView) dialog.findViewById(R.id.TInfo);
		
		// The dialog board is made read-only, so the hint can be looked at but the game cannot be
		// edited through it.
		sb.setReadOnly();
		sb.setShowBlue();
		
		TVtitle.setText(title);
		
		res.setFocusable(true);
		
		ScrollView sv = (ScrollView) dialog.findViewById(R.id.SVResult);
		// Starts the result area scrolled to its top.
		sv.fullScroll(View.FOCUS_UP);
		
		// The board is given the same game object whose notes doAutoFillNote edits next.
		sb.setGame(sgame);
		
		//if requested, fill in the needed notes and show them on the board
		doAutoFillNote(sgame, dialog);
		
		Resources rs = dialog.getContext().getResources();
		
		// Only the listed codes set the texts; any other code, such as INITIALGRID or
		// REVERSEDISJOINT, leaves res and info as they were. The greenhint null checks never fail
		// in practice, because a null green hint only yields the last two codes.
		switch (method) {
			// Solution methods with a green number to show
			case SolutionGrid.NOTELACKINGSOLUTION:
				if (greenhint != null) {
					// Unlike the other cases, the number is appended after a colon rather than
					// formatted in; e.g. a green hint number of 5 gives the notelackingsolution
					// text followed by ": 5".
					res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
					info.setText(rs.getString(R.string.removedsolution));
				}
				break;
			case SolutionGrid.INITIALCELL:
				if (greenhint != null) {		
					// greencannotbe and greenmustbe are format strings that take the green hint's
					// number at index 3.
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    // This is the only case whose explanation comes from the game's own hintText
                    // rather than a string resource.
                    info.setText(game.hintText);
				}			
				break;
			case SolutionGrid.GREATERTHANSTARTTOP:
				if (greenhint != null) {		
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText(rs.getString(R.string.bluecellsbiggerthan));
				}			
				break;
			case SolutionGrid.GREATERTHANSTARTBOTTOM:
				if (greenhint != null) {		
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText(rs.getString(R.string.bluecellslesserthan));
				}		
				break;
			case SolutionGrid.SINGLESOLUTION:
				if (greenhint != null) {		
					res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
					info.setText(rs.getString(R.string.bluecellsexceptone));
				}			
				break;
			case SolutionGrid.SINGLECELL:
				if (greenhint != null) {		
					res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
					info.setText(rs.getString(R.string.markrowscolumnsboxes));
				}			
				break;
			case SolutionGrid.SINGLEBOX:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					// These methods have no explanation text, so info is set to an empty string.
					info.setText("");
				}
				break;
			case SolutionGrid.DISJOINTSUBSETS:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.DISJOINTCHAIN:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.XWING:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.SWORDFISH:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.JELLYFISH:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.SQUIRMBAG:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.NISHIO:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.FORCINGIMPOSSIBLE:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.FORCINGCHAIN2:
				if (greenhint != null) {
					// The three forcing-chain cases use greenmustbe, while FORCINGIMPOSSIBLE and
					// the other elimination methods above use greencannotbe.
					res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.FORCINGCHAIN3:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.FORCINGCHAIN4:
				if (greenhint != null) {
					res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
					info.setText("");
				}
				break;
			case SolutionGrid.NOLOGICSOLUTION:
				// These two cases are the ones reached without a green hint, so they use fixed
				// texts only and never read greenhint.
				res.setText(rs.getString(R.string.nologicsolution));
				info.setText(rs.getString(R.string.onyourown));				
				break;
			case SolutionGrid.WRONGSOLUTION:
				res.setText(rs.getString(R.string.redcellwrong));
				info.setText(rs.getString(R.string.notthesolution));				
				break;
		}
		
	}
	
	/**
	 * Maps a method code to its long title from the dialog context's resources. A code with no
	 * case returns the empty string; INITIALCELL has no case here, so its dialog gets an empty
	 * title.
	 */
	public String GetLongTypeText(int stype, View dialog) {
	    // return long type text

		Resources rs = dialog.getContext().getResources();
		String stypetext = "";

		switch (stype) {
		case SolutionGrid.INITIALGRID:
			stypetext = rs.getString(R.string.initialgrid);
			break;
		case SolutionGrid.NOTELACKINGSOLUTION:
			stypetext = rs.getString(R.string.lackingsolution);
			break;
		case SolutionGrid.GREATERTHANSTARTTOP:
			stypetext = rs.getString(R.string.lesserthan);
			break;
		case SolutionGrid.GREATERTHANSTARTBOTTOM:
			stypetext = rs.getString(R.string.greaterthan);
			break;
		case SolutionGrid.SINGLESOLUTION:
			stypetext = rs.getString(R.string.singlesolution);
			break;
        case SolutionGrid.SINGLECELL:
            stypetext = rs.getString(R.string.singlecell);
            break;
        case SolutionGrid.SINGLEBOX:
            stypetext = rs.getString(R.string.singlebox);
            break;
        case SolutionGrid.DISJOINTSUBSETS:
            stypetext = rs.getString(R.string.disjointsubsets);
            break;
        case SolutionGrid.DISJOINTCHAIN:
            stypetext = rs.getString(R.string.disjointchain);
            break;
        case SolutionGrid.XWING:
            stypetext = rs.getString(R.string.xwing);
            break;
        case SolutionGrid.SWORDFISH:
            stypetext = rs.getString(R.string.swordfish);
            break;
        case SolutionGrid.JELLYFISH:
            stypetext = rs.getString(R.string.jellyfish);
            break;
        case SolutionGrid.SQUIRMBAG:
            stypetext = rs.getString(R.string.squirmbag);
            break;
        case SolutionGrid.NISHIO:
            stypetext = rs.getString(R.string.nishio);
            break;
        case SolutionGrid.FORCINGIMPOSSIBLE:
            stypetext = rs.getString(R.string.forceimpossible);
            break;
        case SolutionGrid.FORCINGCHAIN2:
            stypetext = rs.getString(R.string.forcingchain2);
            break;
        case SolutionGrid.FORCINGCHAIN3:
            stypetext = rs.getString(R.string.forcingchain3);
            break;
        case SolutionGrid.FORCINGCHAIN4:
            stypetext = rs.getString(R.string.forcingchain4);
            break;
        case SolutionGrid.REVERSEDISJOINT:
            stypetext = rs.getString(R.string.reverseddisjoint);
            break;
        case SolutionGrid.NOLOGICSOLUTION:
            stypetext = rs.getString(R.string.nologicsolution);
            break;
        case SolutionGrid.WRONGSOLUTION:
            stypetext = rs.getString(R.string.wrongsolution);
            break;

        }

        return stypetext;
	}

	
	/**
	 * Changes nothing unless the pref_sudoku_autofill preference is true (false when unset),
	 * getNoteNumbersHint gives a non-empty list, and a green hint exists.
	 */
	public void doAutoFillNote(SudokuGame game, View dialog) {
		
		if (PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).getBoolean("pref_sudoku_autofill", false))	{
	
	    	List<Integer> nums = game.getNoteNumbersHint();
	    	if (nums != null && nums.size() != 0)	{
	    		int[] greenhint = game.getGreenHint();
	    		if (greenhint != null) {
	    			int r = greenhint[1];
	    			int c = greenhint[2];
	    			PuzzleNotes pn = game.getPuzzleNotes();
	    			// The cell's notes are unset before the hinted numbers are set one by one, so
	    			// the old notes are not kept next to the new ones.
	    			pn.unsetNotesForCell(r, c);
	    			for (int i = 0; i < nums.size(); i++) {
	    				int num = nums.get(i);
	    				pn.setNoteForCell(r, c, num);
	    			}
	    		}
	    	}
		}
	}

}
