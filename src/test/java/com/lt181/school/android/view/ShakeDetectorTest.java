/*
 * Tests ShakeDetector with Robolectric's SensorManager. The first test adds an accelerometer,
 * starts the detector, checks that it is registered as a listener, then sends three readings 150
 * ms apart: a small change leaves the count at 0, and a large one makes it 1. The second test
 * starts a detector with no accelerometer present and expects UnsupportedOperationException. send
 * delivers each event directly to the registered listeners, so the count can be checked right
 * after the call.
 */
package com.lt181.school.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	/**
	 * Counts onShake calls; JUnit creates a new test instance for each test, so it starts at 0.
	 */
	private int shakes;

	/** start registers on the accelerometer; a fast change shakes, a slow one doesn't. */
	@Test
	public void fastChangeShakesSlowOneDoesNot() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager has no accelerometer until one is added; without it start()
		// throws, as the second test shows.
		shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeDetector detector = new ShakeDetector(context);
		detector.registerOnShakeListener(new ShakeDetector.OnShakeListener() {
			public void onShake() {
				shakes++;
			}
		});
		detector.start();
		assertTrue(shadowOf(manager).hasListener(detector));

		// The first reading gives the detector a value to compare the next one against.
		send(manager, 0, 0, 9.8f);
		Thread.sleep(150);
		// Same 150 ms gap, but x changes by only 0.5, so no shake.
		send(manager, 0.5f, 0, 9.8f);
		assertEquals(0, shakes);
		Thread.sleep(150);
		// After the same gap, x changes by 59.5 and y by 80, and exactly one shake is reported.
		send(manager, 60f, 80f, 9.8f);
		assertEquals(1, shakes);
	}

	@Test(expected = UnsupportedOperationException.class)
	public void startWithoutAccelerometerIsUnsupported() {
		// No accelerometer was added to this SensorManager, so start() must throw.
		new ShakeDetector(RuntimeEnvironment.getApplication()).start();
	}

	/**
	 * Builds an event for the default accelerometer with the given x, y, z and hands it to every
	 * registered listener before returning.
	 */
	private static void send(SensorManager manager, float x, float y, float z) {
		SensorEvent event = SensorEventBuilder.newBuilder(
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, y, z })
				.build();
		shadowOf(manager).sendSensorEventToListeners(event);
	}
}
