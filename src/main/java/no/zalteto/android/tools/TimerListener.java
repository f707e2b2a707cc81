/*
 * Receives each Timer tick with accumulated milliseconds and formatted text.
 */
package no.zalteto.android.tools;

public interface TimerListener {

	public void onTimerStep(long time, String timeText);

}
