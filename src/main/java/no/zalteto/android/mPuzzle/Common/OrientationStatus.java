/*
 * Turns raw sensor degrees into a held quarter turn and reports each change to one listener. start
 * and stop switch the sensor on and off. onOrientationChanged rounds each reading, keeps the last
 * quarter taken in orientation, and calls the listener only when a new quarter is reached within
 * SNAP.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, in quarter turns, while the screen stays locked to portrait. The
 * board then turns its numbers by getAngle() so they read upright.
 */
public class OrientationStatus extends OrientationEventListener {

	// A new quarter is taken only this close to it, so holding the device near 45 degrees does not
	// flip back and forth.
	private static final int SNAP = 30;

	private OrientationStatusListener listener;
	/**
	 * Starts at 0, so getAngle is 0 and isLandscape is false until a first turn is taken.
	 */
	private int orientation = 0;

	public OrientationStatus(Activity act, OrientationStatusListener listener) {
		super(act);
		this.listener = listener;
	}

	public void start() {
		enable();
	}

	public void stop() {
		disable();
	}

	@Override
	public void onOrientationChanged(int degrees) {
		// Unknown when the device lies flat.
		if (degrees == ORIENTATION_UNKNOWN)
			return;
		// Rounds to the nearest quarter: 100 gives 145/90 = 1, so 90, and 350 gives 395/90 = 4, %4
		// = 0, so readings just below 360 map to 0.
		int quarter = ((degrees + 45) / 90 % 4) * 90;
		int diff = Math.abs(degrees - quarter);
		// min(diff, 360 - diff) handles the wrap at 0: 350 against quarter 0 has diff 350 but min
		// 10, within SNAP. A reading of 50 rounds to 90 with diff 40, so nothing changes.
		if (quarter != orientation && Math.min(diff, 360 - diff) <= SNAP) {
			orientation = quarter;
			listener.onOrientationStatusChanged(orientation);
		}
	}

	/**
	 * Degrees the device is turned clockwise: 0, 90, 180 or 270.
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Degrees to turn the drawing clockwise so it reads upright on the turned device.
	 */
	public int getAngle() {
		// Undoes the turn: 90 gives 270, and 0 gives 360 % 360 = 0.
		return (360 - orientation) % 360;
	}

	public boolean isLandscape() {
		return orientation == 90 || orientation == 270;
	}
}
