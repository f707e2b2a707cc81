package no.zalteto.android.mPuzzle.Woggle;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.R;

public class WoggleSolvingMethods extends SolvingMethods
{
	@Override
	public void prepareDialog(Game game, View view)
	{
		TextView resultText = (TextView)view.findViewById(R.id.TResult);
		
		WoggleGrid wg = (WoggleGrid)game.getPuzzle();
		// Compares raw word chars with raw grid chars, so a converted letter like "Qu" counts as
		// one character.
		String word = wg.getOrgWord();
		
		boolean error = false;
		int pos = 0;
		for(int[] coord : wg.selectedpos)
		{
			// pos counts matched letters; on a mismatch it is the 0-based index of the first wrong
			// one. A letter past the end of the word is wrong.
			if(pos == word.length() || !word.substring(pos, pos+1).equals(""+wg.grid[coord[0]][coord[1]]))
			{
				error = true;
				break;
			}
			pos++;
		}
		
		Resources rs = view.getContext().getResources();
		if(error)
			switch(pos)
			{
				case 0: resultText.setText(rs.getString(R.string.firstcharacterwrong));break;
				case 1: resultText.setText(rs.getString(R.string.secondcharacterwrong)); break;
				case 2: resultText.setText(rs.getString(R.string.thirdcharacterwrong)); break;
				// Index 3 and up is shown 1-based, e.g. pos 3 reads as 4 plus the suffix text.
				default: resultText.setText(rs.getString(R.string.your)+" "+(pos+1)+rs.getString(R.string.thcharacterwrong)); break;
			}
		else
		{
			int size = wg.selectedpos.size();
			// With no error, the next letter sits at the index equal to the selection count; a
			// complete word has no next letter.
			if(size < word.length())
				resultText.setText(rs.getString(R.string.nextcharacteris)+": "+word.substring(size, size+1));
		}
	}
	
}
