/*
 * Callback taking the activity and an SGrid when a hint calculation finishes.
 */
package no.zalteto.android.mPuzzle.Common;

public interface HintListener 
{
	public boolean finishedCalculateHint( mPuzzleActivity act, SGrid cpuzzle );
}
