/*
 * Exercises XListView under Robolectric. Each test builds a fresh list with a two-item adapter and
 * a listener that only counts onRefresh and onLoadMore calls. It then drives the list with
 * synthetic touches or clicks and checks those counts, the header hint text and the header height.
 */
package com.lt181.school.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lt181.school.android.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView listView;
	/**
	 * Each test starts these at zero, because JUnit builds a new test instance for every test
	 * method.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new XListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b")));
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(listView);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownPastTheHeaderRefreshesOnRelease() {
		// The header is 60dp high and a pull moves it by 1/1.8 of the drag.
		drag(50);
		assertEquals(0, refreshes);
		// At Robolectric's default density of 1, a 50-pixel drag moves the header about 28
		// (50/1.8), which is short of 60. A 200-pixel drag moves it about 111, which is past it.
		drag(200);
		assertEquals(1, refreshes);
		TextView hint = (TextView) listView.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals(listView.getContext().getString(R.string.xlistview_header_hint_loading), hint.getText().toString());

		listView.stopRefresh();
		assertEquals(listView.getContext().getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
		// Besides resetting the hint, stopRefresh must bring the container around the header
		// content back to height 0.
		assertEquals(0, ((View) listView.findViewById(R.id.xlistview_header_content).getParent()).getLayoutParams().height);
	}

	@Test
	public void footerTapLoadsMoreOnceUntilStopped() {
		listView.setPullLoadEnable(true);
		shadowOf(Looper.getMainLooper()).idle();
		View footer = (View) listView.findViewById(R.id.xlistview_footer_content).getParent();

		footer.performClick();
		// A second click while a load is still open must not fire onLoadMore again; only
		// stopLoadMore opens it.
		footer.performClick();
		assertEquals(1, loads);

		listView.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
	}

	/**
	 * Replays one pull of dy pixels as a down, a move and an up 10 ms apart, at x 10 starting from
	 * y 100. It calls onTouchEvent directly rather than dispatching the events.
	 */
	private void drag(float dy) {
		long t = SystemClock.uptimeMillis();
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}
}
