/*
 * Counts accumulated run time on an Android Handler, calling a TimerListener every tick interval
 * with the total milliseconds and a formatted text. start posts timerRunner at once, each run adds
 * the time since the last run and reposts itself at the next tick boundary, and stop cancels the
 * post and adds the final partial interval. With setDoInc(false) a run neither accumulates nor
 * reposts.
 */
package no.zalteto.android.tools;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Formatter;

public class Timer extends Handler {
	
	private static final int TIME_HOUR = 9801000;
	
	private long acuTime; // Acumulated time
	private long lastTime;
	private long nextTime;
	
	private TimerListener listener;
	
	private boolean isRunning = false;
	
	private boolean doinc = true; 
	private long tick;

	private final Runnable timerRunner = new Runnable() {
		@Override
		public final void run() {
			if (isRunning && doinc) {
				long now = SystemClock.uptimeMillis();

				acuTime += (now-lastTime);
				lastTime = now;

				step(acuTime);
				nextTime += tick;
				
				// Skips ticks already missed; with tick 1000, nextTime 6000 and now 7300 the loop
				// ends at 8000.
				while (nextTime <= now) {
					nextTime += tick;
				}
				postAtTime(timerRunner, nextTime);
			}
		}
	};
	
	
	public Timer(TimerListener listener, long tick, long acuTime) {
		this.listener = listener;
		this.tick = tick;
		this.acuTime = acuTime;
	}
	
	public void start() {
		if (! isRunning) {
			isRunning = true;
			long now = SystemClock.uptimeMillis();
			lastTime = now;
			nextTime = now;
			postAtTime(timerRunner, nextTime);
		}
	}
	
	public void stop() {
		if (isRunning) {
			isRunning = false;
			removeCallbacks(timerRunner);

			// Accumulate the last runtime in the state before the timer is updated.
			if (doinc) {
				long now = SystemClock.uptimeMillis();
				acuTime += (now-lastTime);
				lastTime = now;
			}
		}
	}
	
	public void setDoInc(boolean doinc) {
		this.doinc = doinc;
	}
	

	/**
	 * Override to run code on each tick.
	 */
	protected void step(long time) {
		// If the listener throws, the timer marks itself stopped and calls done; the already
		// posted next run then does nothing.
		try {
			// Update time counter
			listener.onTimerStep(time, getTimeAsString());
		} catch (Exception e) {
			isRunning = false;
			done();
		}
	}
	
	protected void done() {
		
	}
	

	/**
	 * Return time in ms
	 */
	public long getTime() {
		return acuTime;
	}
	
	/**
	 * Return the current count of the timer
	 * as a local-format text representation.
	 */
	public String getTimeAsString() {
		StringBuilder timeText = new StringBuilder();
		Formatter gameTimeFormatter = new Formatter(timeText);
		timeText.setLength(0);
		// Minutes are not wrapped at 60; 125000 ms formats as 02:05, and above TIME_HOUR the
		// minutes lose their zero padding.
		if (acuTime > TIME_HOUR) {
			gameTimeFormatter.format("%d:%02d", acuTime/(60*1000), (acuTime/1000)%60);
		} else {
			gameTimeFormatter.format("%02d:%02d", acuTime/(60*1000), (acuTime/1000)%60);
		}
		return timeText.toString();
	}

}
