/*
 * Turns accelerometer readings into shake callbacks for one registered listener. start registers
 * this object with SensorManager at game rate and throws UnsupportedOperationException when there
 * is no sensor service, no accelerometer, or registration fails; stop unregisters it.
 * onSensorChanged samples at most every 100 ms and calls onShake when the change in acceleration,
 * scaled by elapsed time, passes shakeThreshold.
 */
package com.lt181.school.android.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	public interface OnShakeListener {
		public void onShake();
	}

	private SensorManager sManager;

	private float mLastX;
	private float mLastY;
	private float mLastZ;
	private long mLastUpdateTime;

	private OnShakeListener listener;

	private int shakeThreshold = 1500;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public ShakeDetector(Context context) {
		sManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * 注册监听
	 * 
	 * @param listener
	 */
	public void registerOnShakeListener(OnShakeListener listener) {
		// Replaces any earlier listener; only one is held.
		this.listener = listener;
	}

	/**
	 * 取消注册监听
	 * 
	 * @param listener
	 */
	public void unregisterOnShakeListener(OnShakeListener listener) {

	}

	/**
	 * 开始检测
	 */
	public void start() throws UnsupportedOperationException {
		if (sManager == null) {
			throw new UnsupportedOperationException();
		}
		Sensor sensor = sManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			throw new UnsupportedOperationException();
		}
		boolean success = sManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_GAME);
		if (!success) {
			throw new UnsupportedOperationException();
		}
	}

	public void stop() {
		if (sManager != null) {
			sManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = (currentTime - mLastUpdateTime);
		if (diffTime < 100) {
			return;
		}
		mLastUpdateTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;

		mLastX = x;
		mLastY = y;
		mLastZ = z;

		// Length of the change vector divided by elapsed ms, times 10000; e.g. a change of 15 over
		// 100 ms gives 15 / 100 * 10000 = 1500, which does not exceed the threshold.
		float delta = (float) Math
				.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ diffTime * 10000;

		if (delta > shakeThreshold) {
			notifyListeners();
		}
	}

	private void notifyListeners() {
		if (listener != null) {
			listener.onShake();
		}
	}

}
