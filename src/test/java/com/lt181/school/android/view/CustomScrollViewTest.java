/*
 * Checks when CustomScrollView takes a drag from its child. setUp puts a 5000-pixel-tall child
 * into the scroll view and lays it out as an activity's content, so the scroll view has a size and
 * room to scroll. intercept builds one MotionEvent at the current uptime and calls
 * onInterceptTouchEvent directly. The tests feed DOWN, MOVE and UP sequences: a drag that leans
 * vertical is taken, while one that leans horizontal at first stays with the child until UP.
 */
package com.lt181.school.android.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomScrollViewTest {

	private CustomScrollView scroll;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		scroll = new CustomScrollView(activity, null);
		View tall = new View(activity);
		tall.setMinimumHeight(5000);
		scroll.addView(tall);
		activity.setContentView(scroll);
		// Idling the main looper runs the pending layout pass so the views have their sizes before
		// any event arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A vertical-leaning drag is the scroll view's, wherever it starts. */
	@Test
	public void interceptsVerticalScroll() {
		assertFalse(intercept(MotionEvent.ACTION_DOWN, 300, 120));
		// From (300, 120) to (297, 60): dx 3 against dy 60, so the move leans vertical and is
		// intercepted.
		assertTrue(intercept(MotionEvent.ACTION_MOVE, 297, 60));
	}

	/** A horizontal-leaning drag stays with the child until the gesture ends. */
	@Test
	public void leavesHorizontalScrollUntilUp() {
		assertFalse(intercept(MotionEvent.ACTION_DOWN, 40, 400));
		// From (40, 400) to (240, 380): dx 200 against dy 20 leans horizontal, so the child keeps
		// the drag.
		assertFalse(intercept(MotionEvent.ACTION_MOVE, 240, 380));
		// This move is mostly vertical (dy 280), yet it is still not intercepted: the horizontal
		// decision holds for the rest of the gesture.
		assertFalse(intercept(MotionEvent.ACTION_MOVE, 240, 100));
		// UP ends the gesture; its return value isn't checked, only its effect on the next DOWN.
		intercept(MotionEvent.ACTION_UP, 240, 100);

		assertFalse(intercept(MotionEvent.ACTION_DOWN, 300, 100));
		// After the UP, a new gesture from (300, 100) to (300, 300), purely vertical, is
		// intercepted again.
		assertTrue(intercept(MotionEvent.ACTION_MOVE, 300, 300));
	}

	private boolean intercept(int action, float x, float y) {
		// Down time and event time are both the current uptime, and meta state is 0; the event's
		// action and x, y are the only inputs that vary.
		long t = SystemClock.uptimeMillis();
		return scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
