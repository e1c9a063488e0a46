/*
 * Starts the app the way the device does and walks through the screens it opens. welcome starts
 * the local SchoolServer and waits until WelcomeActivity starts its next screen. next builds that
 * screen from the intent, after checking its class, and main chains the two. await blocks until a
 * BaseActivity's thread pool and the main looper have both been quiet for two checks in a row.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lt181.school.android.activity.manager.BaseActivity;
import com.lt181.stub.SchoolServer;

import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support: the app started as the host starts it (WelcomeActivity against the stub server),
 * and the screens it opens built from their intents.
 */
final class Screens {

	private Screens() {
	}

	/** WelcomeActivity until it opens its next screen. */
	static WelcomeActivity welcome() throws InterruptedException {
		// Started once and reused, so every test can begin with the welcome screen.
		SchoolServer.ensureStarted();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Polls at most 400 × 25 ms = 10 s; peek leaves the intent in place so next can still take
		// it.
		for (int i = 0; i < 400 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return welcome;
	}

	/** The main screen that WelcomeActivity opens. */
	static MainActivity main() throws InterruptedException {
		return next(welcome(), MainActivity.class);
	}

	/** The screen that from started last, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent consumes it, so a second call returns the screen started after it, and
		// fails if none was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup runs the activity through create, start and resume with the intent as its starting
		// intent.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Waits until the screen's actions ran on their thread pool and what they posted ran on the
	 * main thread, twice in a row quiet (the sign-in stand-ins post to the main thread, whose
	 * callbacks start further actions).
	 */
	static void await(BaseActivity activity) throws InterruptedException {
		// The pool that runs the screen's actions, shared with its method action.
		ThreadPoolExecutor pool = activity.getMethodAction().getThreadPool();
		int quiet = 0;
		// Any busy check resets the count, so work started by a callback restarts the wait. e.g.
		// quiet, busy, quiet, quiet ends after the fourth check. After 400 checks (about 10 s) it
		// returns without failing.
		for (int i = 0; i < 400 && quiet < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle())
				quiet++;
			else
				quiet = 0;
		}
		// A last drain runs anything posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
