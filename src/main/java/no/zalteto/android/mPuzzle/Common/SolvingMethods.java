package no.zalteto.android.mPuzzle.Common;

import android.view.View;

/**
 * Explains a game's current hint in the hint dialog.
 */
public abstract class SolvingMethods {

	/**
	 * Fills dialog, the view inflated from the game activity's hintDialogID, for game's hints.
	 */
	public abstract void prepareDialog(Game game, View dialog);
}
