/*
 * OrientationStatus calls this from onOrientationChanged, only on a real quarter change.
 */
package no.zalteto.android.mPuzzle.Common;

/**
 * Called when the device has turned to another quarter; orientation is 0, 90, 180 or 270.
 */
public interface OrientationStatusListener
{
	public void onOrientationStatusChanged( int orientation );
}
