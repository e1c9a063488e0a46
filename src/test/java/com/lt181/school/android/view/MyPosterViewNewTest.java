/*
 * Drives MyPosterViewNew through one test, from its placeholder to replacing its data. Before data
 * arrives, the android:src attribute sets the view's background; setData with two image URLs
 * clears it, adds one point per image and starts the ViewPager at item 200. The test waits on the
 * main looper, first for page 200's image to load from the stub server and then for the automatic
 * advance to 201. It then checks rightScroll and leftScroll, a tap, and a second setData call.
 * Each pager position maps to image position % count, and assertPoint checks that only that
 * image's point shows the selected drawable.
 */
package com.lt181.school.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lt181.school.android.activity.R;
import com.lt181.school.androidI.Icallback.MyPosterOnClick;
import com.lt181.stub.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPosterViewNewTest {

	/**
	 * setData shows the server's images one a page with their points, advances by itself, moves
	 * left and right, and a tap reports the image's index.
	 */
	@Test
	public void postersShowAdvanceScrollAndReportTaps() throws Exception {
		SchoolServer.ensureStarted();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The src attribute gives the drawable that the view shows as its background until setData
		// is called.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.src, "@drawable/ic_launcher").build();
		MyPosterViewNew poster = new MyPosterViewNew(activity, attrs);
		activity.setContentView(poster);
		Drawable placeholder = poster.getBackground();
		assertEquals(R.drawable.ic_launcher, shadowOf(placeholder).getCreatedFromResId());

		final List<Integer> taps = new ArrayList<Integer>();
		poster.setData(Arrays.asList("http://127.0.0.1:8181/files/poster1.png",
				"http://127.0.0.1:8181/files/poster2.png"), new MyPosterOnClick() {
			public void onMyclick(int i) {
				taps.add(i);
			}
		}, true, 1);
		// Once data is set, the placeholder background is removed.
		assertNull(poster.getBackground());
		ViewPager pager = (ViewPager) poster.findViewById(R.id.showPage);
		LinearLayout points = (LinearLayout) poster.findViewById(R.id.showPointLayout);
		// One point per URL, and the first is selected.
		assertEquals(2, points.getChildCount());
		assertPoint(points, 0);
		// The start item is 100 times the image count, so the pager can move both ways from image
		// 0: 2 images give 200, and 3 give 300 further down.
		assertEquals(200, pager.getCurrentItem());

		// Page 200 shows image 0 (200 % 2).
		ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, 200);
		// Waits up to 400 rounds of 25 ms while the page still shows the placeholder, idling the
		// main looper so the loaded image can be set.
		for (int i = 0; i < 400 && page.getDrawable() == placeholder; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(page.getDrawable() != placeholder);

		// Waits up to 200 rounds of 25 ms, about 5 s, for the pager to move on by itself.
		for (int i = 0; i < 200 && pager.getCurrentItem() == 200; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Item 201 is image 1 (201 % 2), so the second point is selected.
		assertEquals(201, pager.getCurrentItem());
		assertPoint(points, 1);

		// rightScroll moves one page forward: 202 is image 0 again (202 % 2), and leftScroll moves
		// back to 201.
		poster.rightScroll();
		assertEquals(202, pager.getCurrentItem());
		assertPoint(points, 0);
		poster.leftScroll();
		assertEquals(201, pager.getCurrentItem());

		((View) pager.getAdapter().instantiateItem(pager, 201)).performClick();
		// A tap on page 201 reports 1, the image's index, not the pager position.
		assertEquals(Arrays.asList(1), taps);

		// New data replaces the pages and their points.
		poster.setData(Arrays.asList("http://127.0.0.1:8181/files/poster2.png",
				"http://127.0.0.1:8181/files/poster1.png",
				"http://127.0.0.1:8181/files/poster2.png"), null, true, 1);
		// The old points are replaced rather than added to: 3 points, not 5, and the pager
		// restarts at 300, which is 3 × 100.
		assertEquals(3, points.getChildCount());
		assertEquals(300, pager.getCurrentItem());
		poster.clearMemory();
	}

	/**
	 * Every point must show poster_view_selected if its index is the selected one, and
	 * poster_view_nomal otherwise.
	 */
	private static void assertPoint(LinearLayout points, int selected) {
		for (int i = 0; i < points.getChildCount(); i++) {
			assertEquals(i == selected ? R.drawable.poster_view_selected
					: R.drawable.poster_view_nomal,
					shadowOf(points.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}
}
