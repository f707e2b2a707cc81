/*
 * Fills a read-only hint dialog for a Fillomino game. prepareDialog turns the game's green hint
 * into a method code and gets the dialog title for that code from GetLongTypeText. It then binds
 * the game to the dialog's board, lets doAutoFillNote copy the hinted numbers into the hinted
 * cell's notes, and sets the result and info texts for that code. The green hint array is read by
 * position: indexes 1 and 2 give the cell's row and column, index 3 a number, and index 4 the
 * method code.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.content.Context;
import android.content.SharedPreferences;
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

public class FillominoSolvingMethods extends SolvingMethods
{
	@Override
	public void prepareDialog( Game game, View dialog )
	{
		FillominoGame sgame = (FillominoGame)game;
		
		int[] greenhint = game.getGreenHint();
		int method;
		
		// Without a green hint there are only two outcomes: NOLOGICSOLUTION when hasHints() is
		// false, otherwise WRONGSOLUTION. For example, a game whose hasHints() is true but whose
		// green hint is null gets WRONGSOLUTION and shows the redcellwrong and notthesolution
		// strings.
		if (greenhint==null)
		{
			if (!game.hasHints()) { method=SolutionGrid.NOLOGICSOLUTION; }
			else { method=SolutionGrid.WRONGSOLUTION; }
		}
		else
		{
			method=greenhint[4];
		}

		// A code that GetLongTypeText does not list gives an empty title.
		String title = GetLongTypeText(method, dialog);

		FillominoBoard sb = (FillominoBoard)dialog.findViewById(R.id.SBOne);
		TextView TVtitle = (TextView)dialog.findViewById(R.id.TTitle);
		TextView res = (TextView)dialog.findViewById(R.id.TResult);
		TextView info = (TextView)dialog.findViewById(R.id.TInfo);

		sb.setReadOnly(); // Read only
		sb.setShowBlue();

		TVtitle.setText(title);

		res.setFocusable(true);
		((ScrollView)dialog.findViewById(R.id.SVResult)).fullScroll(ScrollView.FOCUS_UP); // Scroll to the top
		
		sb.setGame(game);

		// This runs before the texts below are set. It changes the game's own notes, not only the
		// dialog, and does nothing unless the autofill preference is on.
		doAutoFillNote(sgame,dialog);
		
		Resources rs = dialog.getContext().getResources();
		// Codes with an empty case leave the result and info views with whatever text they already
		// hold. Each text that shows the hint's number reads index 3, but the two FINDFORCETHREE
		// cases use the fixed value 3 instead.
		switch (method)
		{
			case SolutionGrid.INITIALGRID:
			break;
			
			case SolutionGrid.NOTELACKINGSOLUTION:
				if (greenhint!=null)
				{
					// Here index 3 is added after a colon rather than formatted into the string.
					res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
					info.setText(rs.getString(R.string.removedsolution));
				}
			break;

			case SolutionGrid.INITIALCELL:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greencannotbe),greenhint[3]));
					info.setText(game.hintText);
				}
			break;

			case SolutionGrid.SINGLESOLUTION:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.cellisforcedtobe),greenhint[3]));
				}
			break;

			case SolutionGrid.FINDONEWAYSTWO:
			break;

			case SolutionGrid.FINDFORCETHREE1:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),3));
					info.setText(rs.getString(R.string.mustbe3));
				}
			break;

			case SolutionGrid.FINDFORCETHREE2:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),3));
					info.setText(rs.getString(R.string.mustbe3));
				}
			break;

			case SolutionGrid.REDUCELEGALNUMBERS:
			break;

			case SolutionGrid.SINGLEWAY:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),greenhint[3]));
					info.setText(rs.getString(R.string.lookatbluecells));
				}
			break;

			case SolutionGrid.ALLWAY:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greensmustbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.tofillthebluecells),greenhint[3]));
				}
			break;

			case SolutionGrid.ADJACENTPOSSIBLE:
			break;

			case SolutionGrid.TOFEWPOSSIBLE:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greencannotbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.lookatbluegreen),greenhint[3]));
				}
			break;

			case SolutionGrid.FULLEMPTYBLOCK:
			break;
			
			case SolutionGrid.ADJACENTFORCE:
			break;
			
			case SolutionGrid.FORCEILLEGAL:
			break;

			case SolutionGrid.SOLVEONLYONESOLUTIONTWO:
			break;

			case SolutionGrid.SOLVEONLYONESOLUTIONTHREE:
			break;
			
			case SolutionGrid.SOLVEONLYONESOLUTIONFOUR:
			break;

			case SolutionGrid.SOLVEONLYONESOLUTIONFIVE:
			break;
			
			case SolutionGrid.SOLVEONLYONESOLUTIONSIX:
			break;

			case SolutionGrid.SOLVEONLYONESOLUTIONSEVEN:
			break;
			
			case SolutionGrid.SOLVEONLYONESOLUTIONEIGHT:
			break;			

			case SolutionGrid.CHECKFORSINGLEPOSSIBLECELLS:
			break;

			// These two cases are the ones chosen when there is no green hint, so they use only
			// fixed strings.
			case SolutionGrid.NOLOGICSOLUTION:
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
	 * Maps a method code to a title string from the dialog's resources. The seven
	 * SOLVEONLYONESOLUTION codes share one title, and the two FINDFORCETHREE codes share another.
	 * Codes with no entry, such as INITIALCELL, get an empty string.
	 */
	public String GetLongTypeText(int stype, View dialog)
	{
		String string = "";
		Resources rs = dialog.getContext().getResources();		
		
		switch (stype)
		{
			case SolutionGrid.INITIALGRID: string = rs.getString(R.string.initialgrid); break;
			case SolutionGrid.NOTELACKINGSOLUTION: string = rs.getString(R.string.lackingsolution); break;
			case SolutionGrid.FINDONEWAYSTWO: string = rs.getString(R.string.onewaystwo); break;
			case SolutionGrid.SINGLESOLUTION: string = rs.getString(R.string.singlesolution); break;
			case SolutionGrid.SINGLEWAY: string = rs.getString(R.string.singleway); break;
			case SolutionGrid.FORCEILLEGAL: string = rs.getString(R.string.forceillegal); break;
			case SolutionGrid.REDUCELEGALNUMBERS: string = rs.getString(R.string.legalnumbers); break;
			case SolutionGrid.ADJACENTFORCE: string = rs.getString(R.string.adjacentforce); break;
			case SolutionGrid.FINDFORCETHREE2: string = rs.getString(R.string.forcethree); break;
			case SolutionGrid.FINDFORCETHREE1: string = rs.getString(R.string.forcethree); break;
			case SolutionGrid.TOFEWPOSSIBLE: string = rs.getString(R.string.tofewpossible); break;
			case SolutionGrid.ALLWAY: string = rs.getString(R.string.allway); break;
			case SolutionGrid.FULLEMPTYBLOCK: string = rs.getString(R.string.fullemptyblock); break;
			case SolutionGrid.CHECKFORSINGLEPOSSIBLECELLS: string = rs.getString(R.string.singlepossiblecell); break;
			case SolutionGrid.ADJACENTPOSSIBLE: string = rs.getString(R.string.adjacentpossible); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONTWO: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONTHREE: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONFOUR: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONFIVE: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONSIX: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONSEVEN: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.SOLVEONLYONESOLUTIONEIGHT: string = rs.getString(R.string.onlyonesolution2); break;
			case SolutionGrid.NOLOGICSOLUTION: string = rs.getString(R.string.nologicsolution); break;
			case SolutionGrid.WRONGSOLUTION: string = rs.getString(R.string.wrongsolution); break;
			default: string = ""; break;
		}
		
		return string;
	}

	// Adds the hinted note numbers to the hinted cell, if the preference is set.
	public void doAutoFillNote(FillominoGame game, View dialog)
	{
		//CHECK IF PREFERENCE IS SET OR NOT
		Context DBoxContext = dialog.getContext();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DBoxContext);

		// The preference defaults to off, so no notes are written until it is turned on.
		boolean AutoNotes = preferences.getBoolean("pref_fillomino_autofill", false);
		
		if (!AutoNotes) { return; }

		List<Integer> nums = game.getNoteNumbersHint();
		// A null or empty hint list leaves the cell's notes as they are, and so does a missing
		// green hint below.
		if (nums==null || nums.size() == 0) { return; }
		
		int[] greenhint = game.getGreenHint();
		
		if (greenhint!=null)
		{
			int r = greenhint[1];
			int c = greenhint[2];
			
			// The cell's existing notes are cleared before each hinted number is set, so earlier
			// notes do not mix with the hinted ones.
			PuzzleNotes pn = game.getPuzzleNotes();
			
			// Clear previous notes
			pn.unsetNotesForCell(r,c);
			
			// Set new notes
			for (int i=0;i<nums.size();i++)
			{
				int num = nums.get(i);
				pn.setNoteForCell(r,c,num);
			}
			
		}
		
	}
}
