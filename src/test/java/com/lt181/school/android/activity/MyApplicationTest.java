/*
 * Checks that MyApplication.exit finishes every activity registered with addActivity, even when
 * exit runs on a thread other than the main one. The test joins that thread and then idles the
 * main looper before checking, so any finishing work posted to the main thread has run.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void exitFromAnotherThreadFinishesEveryAddedActivity() throws Exception {
		// Plain Activity instances suffice, since only registration and finishing are checked.
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		MyApplication.getInstance().addActivity(first);
		MyApplication.getInstance().addActivity(second);

		// The main screen's exit dialog calls exit on a new thread.
		Thread exit = new Thread() {
			public void run() {
				MyApplication.getInstance().exit();
			}
		};
		exit.start();
		// join guarantees exit has returned before the main looper is drained.
		exit.join();
		// Runs anything exit posted to the main thread, so the checks below see its effect.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
