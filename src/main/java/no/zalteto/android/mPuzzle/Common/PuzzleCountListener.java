/*
 * PuzzleCountUpdaterAsyncTask invokes this from onPostExecute, on the UI thread.
 */
package no.zalteto.android.mPuzzle.Common;

/**
 * Called when the puzzle counts have been stored, with the number of new puzzles.
 */
public interface PuzzleCountListener
{
	public void onPuzzlesCountLoaded( int newpuzzles );
}
