package no.zalteto.android.mPuzzle.Common;

/**
 * Called when a puzzle has been loaded; game is null when none is available.
 */
public interface PuzzleLoadListener
{
	public void onPuzzlesLoaded( Game game );
}
