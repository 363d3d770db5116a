package com.mellario.flashplayer;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Gravity sensor: the activity, a SensorEventListener, listens to the accelerometer while the
 * engine wants it.
 */
public class GravitySensor {

	/** 1 when the device has an accelerometer, else 0; handed to the engine's init. */
	public static int sSupportSensor = 0;

	private static SensorManager sSensorManager;
	private static Sensor sSensor;
	private static SensorEventListener sListener;
	private static boolean sStarted = false;
	// whether the sensor was started when the last stop came, so ReviewSensor can start it again
	private static boolean sStartedBeforeStop = false;

	/**
	 * The activity must implement SensorEventListener or the cast throws. Call this before any
	 * start or stop, since both use sSensorManager.
	 */
	public static void initGravitySensor(Activity activity) {
		sListener = (SensorEventListener) activity;
		sSensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		sSensor = sSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sSupportSensor = (sSensor != null) ? 1 : 0;
		sStarted = false;
		sStartedBeforeStop = false;
	}

	// nType: the engine has the one sensor, 0.
	public static void startSensor(int nType) {
		// sStarted holds what registration reported, so a failed register is not restored by
		// ReviewSensor.
		sStarted = sSensorManager.registerListener(sListener, sSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopSensor(int nType) {
		// Only the latest stop counts: two stops in a row leave nothing to restore.
		sStartedBeforeStop = sStarted;
		sStarted = false;
		sSensorManager.unregisterListener(sListener);
	}

	// 恢复暂停前的重力感应
	public static void ReviewSensor(int nType) {
		if (sStartedBeforeStop) {
			startSensor(nType);
		}
	}
}
