/*
 * Robolectric tests of TestAction's list paging against the stub SchoolServer, and of a page added
 * just before the dialog is dismissed. The first test runs showList on its own thread, then drains
 * the main looper so that posted UI work is applied. It then triggers load-more by clicking the
 * XListView footer and a refresh by a synthetic pull-down touch sequence. The await helper polls
 * the adapter count while idling the looper, because the later results arrive asynchronously.
 */
package com.lt181.school.android.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.lt181.school.android.activity.R;
import com.lt181.school.android.adapter.TestAdapter;
import com.lt181.school.android.service.TestService;
import com.lt181.school.android.view.XListView;
import com.lt181.school.global.ClientFactory;
import com.lt181.stub.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActionTest {

	/**
	 * showList reads the server's talk_about page and fills the list; load-more adds the next page
	 * and pulling down refreshes to one page, each stopping its indicator.
	 */
	@Test
	public void showListPagesAndRefreshes() throws Exception {
		// The stub server must be running before any request is made.
		SchoolServer.ensureStarted();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClientFactory.setContext(activity.getApplicationContext());
		new UserAction(activity).getVersion();
		final XListView listView = new XListView(activity);
		activity.setContentView(listView);
		final TestAction action = new TestAction(activity);

		// showList runs on its own thread and is joined; the join only ensures showList returned,
		// and the idle call after it runs what it posted to the main looper.
		Thread show = new Thread() {
			public void run() {
				action.showList(listView);
			}
		};
		show.start();
		show.join();
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tag_result_test");
		assertEquals("5", logs.get(0).msg);
		// XListView wraps the adapter with its header and footer, so the TestAdapter is taken out
		// of the HeaderViewListAdapter.
		TestAdapter adapter = (TestAdapter) ((HeaderViewListAdapter) listView.getAdapter())
				.getWrappedAdapter();
		// A page is 20 rows: the first load gives 20, each footer click adds 20 (40, then 60), and
		// a refresh goes back to 20.
		assertEquals(20, adapter.getCount());
		View row = adapter.getView(0, null, listView);
		assertEquals("1    name1",
				((TextView) row.findViewById(R.id.test_text)).getText().toString());

		// The click goes to the footer view, which is the parent of the footer content.
		View footer = (View) listView.findViewById(R.id.xlistview_footer_content).getParent();
		footer.performClick();
		await(adapter, 40);
		footer.performClick();
		await(adapter, 60);

		long t = SystemClock.uptimeMillis();
		// A drag from y 100 to y 300 within 20 ms pulls the header down by 200 pixels, which the
		// test relies on to trigger a refresh when the finger is released.
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300, 0));
		await(adapter, 20);
		// Once the refresh has completed, the header hint is back to its normal text, which shows
		// that the indicator stopped.
		TextView hint = (TextView) listView.findViewById(R.id.xlistview_header_hint_textview);
		assertEquals(activity.getString(R.string.xlistview_header_hint_normal),
				hint.getText().toString());
	}

	/** A page handed to addDataItem reaches its adapter when the dialog is dismissed right after. */
	@Test
	public void addDataItemThenDimissDialogKeepsThePage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestAction action = new TestAction(activity);
		TestAdapter adapter = new TestAdapter(activity,
				new ArrayList<com.lt181.school.android.bean.Test>());
		// Dismissing right after adding, then idling the looper, checks that the dismissal does
		// not drop the page before it reaches the adapter.
		action.addDataItem(adapter, new TestService().getData());
		action.dimissDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, adapter.getCount());
	}

	private static void await(TestAdapter adapter, int count) throws InterruptedException {
		// Up to 400 tries of 25 ms, about 10 seconds, after which the assertion reports the count
		// actually reached.
		for (int i = 0; i < 400 && adapter.getCount() != count; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, adapter.getCount());
	}
}
