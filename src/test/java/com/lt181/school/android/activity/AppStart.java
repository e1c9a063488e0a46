package com.lt181.school.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lt181.school.android.activity.manager.BaseActivity;
import com.lt181.stub.SchoolServer;
import com.lt181.struts.action.MethodAction;

import org.robolectric.Robolectric;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support: starts the app as the host does (WelcomeActivity against the stub server) and
 * follows the screens it opens.
 */
final class AppStart {

	private AppStart() {
	}

	/** WelcomeActivity until it opens the main screen, which is then built from that intent. */
	static MainActivity main() throws InterruptedException {
		SchoolServer.ensureStarted();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class)
				.setup().get();
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertNotNull("the welcome screen opens no screen", next);
		return open(next, MainActivity.class);
	}

	/** The screen that from started last, built from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		return open(next, type);
	}

	static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the screen's actions ran on their thread pool, then idles the main thread. */
	static void awaitActions(BaseActivity activity) throws InterruptedException {
		MethodAction action = activity.getMethodAction();
		ThreadPoolExecutor pool = action.getThreadPool();
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty())
				break;
			Thread.sleep(25);
		}
		Thread.sleep(25);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
