/*
 * Detects shakes from the device's first accelerometer and reports them to an
 * AccelerometerListener. The constructor looks up the sensor, start registers this object for
 * game-rate events, and stop unregisters it. Each processed event compares the summed axes with
 * the previous processed reading over the elapsed time. On builds that isDevice treats as an
 * emulator no sensor is looked up, so start and stop do nothing.
 */
package no.zalteto.android.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class Accelerometer implements SensorEventListener {

	public static int TYPE_SHAKE = 1;

	/**
	 * Compared against currentForce; a reading counts as a shake only when strictly above it.
	 */
	private static final int FORCE_THRESHOLD = 900;

	private SensorManager sensorManager;
	private Sensor sensor;
	private List<Sensor> sensors;
	private boolean started = false;
	
	private float last_x, last_y, last_z;
	/**
	 * Starts at -1, so the first event's interval is nearly the whole clock value and its force
	 * comes out close to zero.
	 */
	private long lastUpdate = -1;
	private long currentTime = -1;
	private float currentForce;
	private float current_x, current_y, current_z;
	
	private final int DATA_X = 0;
	private final int DATA_Y = 1;
	private final int DATA_Z = 2;
	private AccelerometerListener listener;
	
	
	
	public Accelerometer(Activity parent, AccelerometerListener listener) {
		if (isDevice()) {
			// Check for the sensor support.
			sensorManager = (SensorManager) parent.getSystemService(Context.SENSOR_SERVICE);
			this.listener = listener;
			sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors.size() > 0) {
				sensor = sensors.get(0);
			}
		}
	}
	
	public void start() {
		if (isDevice()) {
			if (! started && sensor != null) {
				Log.i("mPuzzle", "Starting sensor");
				// Register the listener to the result of the sensor.
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
				started = true;
			}
		}
	}

	public void stop() {
		if (started) {
			sensorManager.unregisterListener(this);
			started = false;
		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Do nothing.
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Check that it is an accelerometer event
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && event.values.length >= 3) {
			currentTime = System.currentTimeMillis();
			// Events within 100 ms of the last processed one are dropped without updating the last
			// values, so the next comparison spans the full gap.
			if ((currentTime - lastUpdate) > 100) {
				long diffTime = (currentTime - lastUpdate);
				lastUpdate = currentTime;
				
				// Get the part of the event structure from the sensor with the values.
				current_x = event.values[DATA_X]; 
				current_y = event.values[DATA_Y]; 
				current_z = event.values[DATA_Z];
				
				// Compute the total of force.
				currentForce = Math.abs(current_x + current_y + current_z - last_x - last_y - last_z) / diffTime * 10000;
				
				if (currentForce > FORCE_THRESHOLD) {
					// Shake has been detected, notify the listener.
					listener.onAccelerometerShake(TYPE_SHAKE);
				} 
				last_x = current_x;
				last_y = current_y;
				last_z = current_z;
			}
		}
	}
	
	public boolean isDevice() {
		// Returns false when the build model or product is "sdk" or the device is "generic".
		if (! "sdk".equals( Build.MODEL ) && ! "sdk".equals( Build.PRODUCT ) && ! "generic".equals( Build.DEVICE )) {
			return true;
		} else {
			return false;
		}
	}

}
