/*
 * Receives shake notifications from Accelerometer, with TYPE_SHAKE as type.
 */
package no.zalteto.android.tools;

public interface AccelerometerListener {
	  public void onAccelerometerShake(int type);
}
