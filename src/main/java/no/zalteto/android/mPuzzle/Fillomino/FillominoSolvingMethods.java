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
		
		// Without a green hint the method code is 24 when the game has no hints, otherwise 25.
		// With a hint, element 4 is the code, element 3 the number shown, and elements 1 and 2 the
		// cell's row and column.
		if (greenhint==null)
		{
			if (!game.hasHints()) { method=24; }
			else { method=25; }
		}
		else
		{
			method=greenhint[4];
		}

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

		doAutoFillNote(sgame,dialog);
		
		Resources rs = dialog.getContext().getResources();
		switch (method)
		{
			case 0:
			break;
			
			case 1:
				if (greenhint!=null)
				{
					res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
					info.setText(rs.getString(R.string.removedsolution));
				}
			break;

			case 2:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greencannotbe),greenhint[3]));
					info.setText(game.hintText);
				}
			break;

			case 3:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.cellisforcedtobe),greenhint[3]));
				}
			break;

			case 4:
			break;

			case 5:
				if (greenhint!=null)
				{
					// Codes 5 and 6 always name 3, whatever the hint holds.
					res.setText(String.format(rs.getString(R.string.greenmustbe),3));
					info.setText(rs.getString(R.string.mustbe3));
				}
			break;

			case 6:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),3));
					info.setText(rs.getString(R.string.mustbe3));
				}
			break;

			case 7:
			break;

			case 8:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greenmustbe),greenhint[3]));
					info.setText(rs.getString(R.string.lookatbluecells));
				}
			break;

			case 9:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greensmustbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.tofillthebluecells),greenhint[3]));
				}
			break;

			case 10:
			break;

			case 11:
				if (greenhint!=null)
				{
					res.setText(String.format(rs.getString(R.string.greencannotbe),greenhint[3]));
					info.setText(String.format(rs.getString(R.string.lookatbluegreen),greenhint[3]));
				}
			break;

			case 12:
			break;
			
			case 13:
			break;
			
			case 14:
			break;

			case 15:
			break;

			case 16:
			break;
			
			case 17:
			break;

			case 18:
			break;
			
			case 19:
			break;

			case 20:
			break;
			
			case 21:
			break;			

			case 23:
			break;

			// Codes 24 and 25 come without a green hint, so their text does not read it.
			case 24:
				res.setText(rs.getString(R.string.nologicsolution));
				info.setText(rs.getString(R.string.onyourown));
			break;

			case 25:
				res.setText(rs.getString(R.string.redcellwrong));
				info.setText(rs.getString(R.string.notthesolution));
			break;
		}
	}
	

	/**
	 * Title for a method code. Codes with no entry, such as 22, give an empty title; 5 and 6 share
	 * one text, as do 15 to 21.
	 */
	public String GetLongTypeText(int stype, View dialog)
	{
		String string = "";
		Resources rs = dialog.getContext().getResources();		
		
		switch (stype)
		{
			case 0: string = rs.getString(R.string.initialgrid); break;
			case 1: string = rs.getString(R.string.lackingsolution); break;
			case 4: string = rs.getString(R.string.onewaystwo); break;
			case 3: string = rs.getString(R.string.singlesolution); break;
			case 8: string = rs.getString(R.string.singleway); break;
			case 14: string = rs.getString(R.string.forceillegal); break;
			case 7: string = rs.getString(R.string.legalnumbers); break;
			case 13: string = rs.getString(R.string.adjacentforce); break;
			case 6: string = rs.getString(R.string.forcethree); break;
			case 5: string = rs.getString(R.string.forcethree); break;
			case 11: string = rs.getString(R.string.tofewpossible); break;
			case 9: string = rs.getString(R.string.allway); break;
			case 12: string = rs.getString(R.string.fullemptyblock); break;
			case 23: string = rs.getString(R.string.singlepossiblecell); break;
			case 10: string = rs.getString(R.string.adjacentpossible); break;
			case 15: string = rs.getString(R.string.onlyonesolution2); break;
			case 16: string = rs.getString(R.string.onlyonesolution2); break;
			case 17: string = rs.getString(R.string.onlyonesolution2); break;
			case 18: string = rs.getString(R.string.onlyonesolution2); break;
			case 19: string = rs.getString(R.string.onlyonesolution2); break;
			case 20: string = rs.getString(R.string.onlyonesolution2); break;
			case 21: string = rs.getString(R.string.onlyonesolution2); break;
			case 24: string = rs.getString(R.string.nologicsolution); break;
			case 25: string = rs.getString(R.string.wrongsolution); break;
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

		boolean AutoNotes = preferences.getBoolean("pref_fillomino_autofill", false);
		
		if (!AutoNotes) { return; }

		List<Integer> nums = game.getNoteNumbersHint();
		if (nums==null || nums.size() == 0) { return; }
		
		int[] greenhint = game.getGreenHint();
		
		if (greenhint!=null)
		{
			int r = greenhint[1];
			int c = greenhint[2];
			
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
