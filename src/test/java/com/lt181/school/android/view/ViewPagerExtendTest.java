/*
 * Checks that ViewPagerExtend, given an ACTION_DOWN, asks its parent not to intercept the rest of
 * the gesture. The anonymous FrameLayout records the last flag passed to
 * requestDisallowInterceptTouchEvent and still calls super, so the request goes on up the tree as
 * usual. The event is passed to onTouchEvent directly, with no dispatch through the parent.
 */
package com.lt181.school.android.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerExtendTest {

	/**
	 * Last value passed to the parent's requestDisallowInterceptTouchEvent; false until a request
	 * arrives.
	 */
	private boolean disallowed;

	/** Once the pager gets a touch, its parent may no longer intercept the gesture. */
	@Test
	public void touchKeepsTheParentFromIntercepting() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity) {
			@Override
			public void requestDisallowInterceptTouchEvent(boolean disallow) {
				disallowed = disallow;
				super.requestDisallowInterceptTouchEvent(disallow);
			}
		};
		ViewPagerExtend pager = new ViewPagerExtend(activity, null);
		parent.addView(pager);
		activity.setContentView(parent);

		long t = SystemClock.uptimeMillis();
		// A single DOWN at (10, 10) is enough; no MOVE is needed before the parent is told not to
		// intercept.
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(disallowed);
	}
}
