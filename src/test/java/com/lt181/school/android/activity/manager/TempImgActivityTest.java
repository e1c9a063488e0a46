/*
 * Checks the image loading that TempImgActivity gives its subclasses: setImageView fills an
 * ImageView from a URL and writes a copy under the first cachePaths entry on external storage. A
 * first screen loads from the stub server and is then destroyed. A second screen asks for the same
 * file name on a port where nothing listens, so its drawable can only come from the saved file.
 * await polls because the image arrives after setImageView has returned.
 */
package com.lt181.school.android.activity.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.lt181.school.android.activity.R;
import com.lt181.stub.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class TempImgActivityTest {

	/** A screen with images, as the app's screens extend TempImgActivity. */
	public static class ImageScreen extends TempImgActivity {
		protected void setListeners() {
		}

		protected void clearMemory() {
		}

		protected void findViews() {
		}

		protected void bundleValues() {
		}

		protected void findExtras() {
		}

		protected Object getAction() {
			return null;
		}
	}

	/** The server's image reaches the view and is saved; after the screen closes, the saved file serves it. */
	@Test
	public void imageFromTheServerThenFromTheCachePath() throws Exception {
		SchoolServer.ensureStarted();
		ActivityController<ImageScreen> first = Robolectric.buildActivity(ImageScreen.class).setup();
		ImageView view = new ImageView(first.get());
		first.get().setImageView(view, "http://127.0.0.1:8181/files/poster2.png");
		await(view);
		// The saved file is external storage + cachePaths[0] + the URL's last segment without
		// ".png", e.g. ".../poster2".
		String cache = first.get().getResources().getStringArray(R.array.cachePaths)[0];
		assertTrue(new File(Environment.getExternalStorageDirectory().getPath() + cache
				+ "poster2").isFile());
		// The first screen is closed before the second is built, so the second lookup runs in a
		// new screen.
		first.pause().stop().destroy();

		// Binding port 0 yields a free port; closing the socket right away leaves nothing
		// listening, so a request to that URL cannot be answered.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		ImageScreen second = Robolectric.buildActivity(ImageScreen.class).setup().get();
		ImageView again = new ImageView(second);
		second.setImageView(again, "http://127.0.0.1:" + port + "/files/poster2.png");
		await(again);
	}

	/**
	 * Polls up to 400 times at 25 ms, about 10 s, and idles the main looper each round so the
	 * tasks posted to it run; fails if the view still has no drawable.
	 */
	private static void await(ImageView view) throws InterruptedException {
		for (int i = 0; i < 400 && view.getDrawable() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
	}
}
