/*
 * Lets Robolectric tests drive the app from its welcome screen through login to the course
 * screens, against a stub server. Every wait goes through waitFor. It advances the main looper in
 * 20 ms steps and polls a condition until a 30 s wall-clock deadline. next takes the intent an
 * activity queued, builds that activity from it and settles it, so callers can chain start, next
 * and the list helpers one screen at a time. settle reads the activity's thread pool counters, so
 * it sees background work finish before it runs the main-thread messages that work posted. The
 * network helpers change the shadow ConnectivityManager that the whole application shares.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.lt181.school.android.activity.manager.BaseActivity;
import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.stub.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper for the course screens: starts the app from WelcomeActivity against the stub
 * server, waits for the code's pooled actions, and opens the screens the app starts.
 */
class CourseScreens {

	/**
	 * The credentials firstTutorial logs in with through startLoggedIn.
	 */
	static final String ACCOUNT = "demo@school.example";
	static final String PASSWORD = "123456";

	/**
	 * A check that waitFor re-evaluates after every 20 ms of looper time; it may record what it
	 * saw, as the one in next does.
	 */
	interface Condition {
		boolean holds();
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 30 s. */
	static void waitFor(String what, Condition condition) {
		// The deadline is wall-clock time, while idleFor moves the fake looper clock, so 30 real
		// seconds can cover far more simulated time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Moves the main looper's clock on by 20 ms and runs whatever falls due, so delayed
			// posts make progress although no thread sleeps on the main looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.holds())
				return;
			// The failure names the latest toast and dialog, which usually show why the expected
			// state never came.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + "; toast: "
						+ ShadowToast.getTextOfLatestToast() + "; dialog: "
						+ ShadowDialog.getLatestDialog());
			try {
				// The real sleep gives the pool threads and the stub server time to work between
				// polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked, so callers need not declare InterruptedException.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Waits for the activity to start one of cls, brings it up with that intent, and waits for
	 * what it loads as it opens.
	 */
	static <T extends BaseActivity> T next(final Activity from, Class<T> cls) {
		// A one-element array lets the anonymous condition hand the intent out, because captured
		// locals must be final.
		final Intent[] started = new Intent[1];
		waitFor(cls.getSimpleName(), new Condition() {
			public boolean holds() {
				// peek leaves the intent queued until it is seen; the get below then removes it,
				// so a later next on the same activity waits for a newer start.
				started[0] = shadowOf(from).peekNextStartedActivity();
				return started[0] != null;
			}
		});
		shadowOf(from).getNextStartedActivity();
		assertNotNull(started[0].getComponent());
		// Fails if the first screen the activity started is not cls.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// Built with the started intent so its extras reach the new activity, and setup takes it
		// through its start lifecycle.
		T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
		// what the screen loads as it opens (ListenTalkActivity loads its first tab twice)
		settle((BaseActivity) activity);
		return activity;
	}

	/** The app from its start: WelcomeActivity, then the main screen it opens. */
	static MainActivity start() {
		// The stub server must be up before WelcomeActivity's start-up requests reach it.
		SchoolServer.ensureStarted();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return next(welcome, MainActivity.class);
	}

	/** The app from its start with a saved account login, which WelcomeActivity logs in again. */
	static MainActivity startLoggedIn(String account, String password) {
		// Set here because UserService is used outside any activity, before the welcome screen
		// exists.
		ClientFactory.setContext(RuntimeEnvironment.getApplication());
		// The saved login is what WelcomeActivity finds and logs in with when start builds it.
		new UserService(RuntimeEnvironment.getApplication()).savaLogin(new UserLoginInfo(account,
				password, 1));
		return start();
	}

	/** Saves a user the server doesn't know as the signed-in one; returns the one it replaced. */
	static AuthUser unknownUser() {
		UserService users = new UserService(RuntimeEnvironment.getApplication());
		AuthUser signedIn = users.getAuthUser();
		// Keeps the name and nickname but gives id 9999; callers can save the returned user back
		// to restore the signed-in one.
		users.savaAuthUser(new AuthUser(9999, signedIn.getUserName(), signedIn.getNickName()));
		return signedIn;
	}

	/** The device's network from now on: a connected one of the type (ConnectivityManager.TYPE_*). */
	static void network(int type) {
		// Connected, available, of the given type, with subtype 0; isConnected-style checks in the
		// app will see this network.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** No network from now on. */
	static void noNetwork() {
		// A null active network is what ConnectivityManager reports when there is none.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	/** The first tutorial of the first enrolled course, opened from the study courses. */
	static CourseChapterActivity firstTutorial() {
		// A logged-in start, then the course group, the list of enrolled courses, and child 0 of
		// group 0.
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		main.findViewById(R.id.group_course).performClick();
		ListenTalkActivity talk = next(main, ListenTalkActivity.class);
		ExpandableListView courses = (ExpandableListView) talk
				.findViewById(R.id.expandableListView);
		waitForGroups(courses);
		clickChild(courses, 0, 0);
		return next(talk, CourseChapterActivity.class);
	}

	/** Waits until the activity's pooled actions have run, then runs what they posted. */
	static void settle(final BaseActivity activity) {
		// The pool belongs to the activity's action object; its counts cover every task submitted
		// since the pool was made.
		final ThreadPoolExecutor pool = activity.getMethodAction().getThreadPool();
		waitFor("pooled actions", new Condition() {
			public boolean holds() {
				// Equal counts mean no task was queued or running when checked; a task submitted
				// later restarts the wait at the next call.
				return pool.getCompletedTaskCount() == pool.getTaskCount();
			}
		});
		// The pooled tasks post their screen updates to the main looper; idle runs them now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the list has an adapter with groups. */
	static void waitForGroups(final ExpandableListView listView) {
		waitFor("list groups", new Condition() {
			public boolean holds() {
				// The adapter is null, or has no groups, until the pooled load has finished.
				return listView.getExpandableListAdapter() != null
						&& listView.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
	}

	/** Runs the frames that lay the screen out again after a change. */
	static void frames() {
		// 100 ms of looper time lets the posted layout passes run after a change such as
		// expandGroup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The laid-out row of the child, after expanding its group. */
	static View childRow(final ExpandableListView listView, int group, int child) {
		listView.expandGroup(group);
		frames();
		// The flat position counts visible group and child rows from the top, so child 0 of group
		// 0 is at flat 1.
		final int flat = listView.getFlatListPosition(ExpandableListView
				.getPackedPositionForChild(group, child));
		waitFor("child row", new Condition() {
			public boolean holds() {
				return listView.getFirstVisiblePosition() <= flat
						&& flat <= listView.getLastVisiblePosition();
			}
		});
		// getChildAt indexes only laid-out rows, so flat 5 with first visible 3 is getChildAt(2).
		return listView.getChildAt(flat - listView.getFirstVisiblePosition());
	}

	/** The laid-out row of the group. */
	static View groupRow(final ExpandableListView listView, int group) {
		frames();
		// With nothing above it expanded, group 2 is at flat 2.
		final int flat = listView.getFlatListPosition(ExpandableListView
				.getPackedPositionForGroup(group));
		waitFor("group row", new Condition() {
			public boolean holds() {
				return listView.getFirstVisiblePosition() <= flat
						&& flat <= listView.getLastVisiblePosition();
			}
		});
		return listView.getChildAt(flat - listView.getFirstVisiblePosition());
	}

	/** Taps the child as a user does: the list's item click on its row. */
	static void clickChild(ExpandableListView listView, int group, int child) {
		View row = childRow(listView, group, child);
		int flat = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(
				group, child));
		// The flat position and its item id go through the list's click handling, as a real tap's
		// do, which reaches the child click listener; idle then runs what the click posted.
		listView.performItemClick(row, flat, listView.getItemIdAtPosition(flat));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
