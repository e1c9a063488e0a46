/*
 * Checks that LoadImageArrayAdapter.bunlderImageView loads an image from the stub server into a
 * given ImageView. ImageAdapter leaves every row hook empty, so only the base class's image
 * loading is exercised; its list is empty and no row is ever built.
 */
package com.lt181.school.android.adapter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lt181.school.android.activity.R;
import com.lt181.stub.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadImageArrayAdapterTest {

	/** A list of images, as the app's image adapters extend LoadImageArrayAdapter. */
	static class ImageAdapter extends LoadImageArrayAdapter<String, ImageView> {
		/**
		 * list_test_item is only passed on to the super constructor; the empty list means getView
		 * is never needed.
		 */
		ImageAdapter(Context context, List<String> urls) {
			super(context, R.layout.list_test_item, urls);
		}

		protected ImageView createHolder() {
			return null;
		}

		protected void initHolder(int position, View v, ImageView holder) {
		}

		protected void initDefaultHolder(int position, ImageView holder, String item) {
		}

		protected void bundleValue(int position, ImageView holder, String item) {
		}
	}

	/** bunlderImageView puts the server's image into the row's ImageView. */
	@Test
	public void rowImageFromTheServer() throws Exception {
		SchoolServer.ensureStarted();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageAdapter adapter = new ImageAdapter(activity, new ArrayList<String>());
		ImageView view = new ImageView(activity);
		// The ImageView belongs to no row; it is only a target for the loaded image.
		adapter.bunlderImageView("http://127.0.0.1:8181/files/major.png", view);
		// Same wait as in TempImgActivityTest: up to 400 rounds of 25 ms, about 10 s, running the
		// main looper's queued tasks each round until the drawable is set.
		for (int i = 0; i < 400 && view.getDrawable() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}
}
