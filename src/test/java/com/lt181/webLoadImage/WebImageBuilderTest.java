/*
 * Tests WebImageBuilder.setImageView through its callback. A Receiver records each networkState
 * call, the displayer given to onImageReceived, and whether that call came on the main thread.
 * Both tests point at a local port nothing listens on, so any network attempt fails, and then wait
 * until a displayer arrives.
 */
package com.lt181.webLoadImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.lt181.school.global.ClientFactory;
import com.lt181.webLoadImage.bean.ImageDisplayer;
import com.lt181.webLoadImage.callback.ImageReceivedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebImageBuilderTest {

	static class Receiver implements ImageReceivedCallback {
		List<String> networkStates = new ArrayList<String>();
		ImageDisplayer displayer;
		boolean onMainThread;

		public boolean networkState(boolean hasNetwork, String url, ImageView view) {
			networkStates.add(hasNetwork + " " + url);
			return false;
		}

		public void onImageReceived(ImageDisplayer received) {
			displayer = received;
			// Taken inside the callback, the only place where the calling thread can be seen.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		/**
		 * Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each round
		 * so callbacks posted there run. On timeout it returns with displayer still null.
		 */
		void await() throws InterruptedException {
			for (int i = 0; i < 200 && displayer == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static String unansweredUrl(String name) throws Exception {
		// Port 0 makes the system pick a free port; closing the socket leaves that port
		// unanswered, so requests to it are refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return "http://127.0.0.1:" + port + "/files/" + name;
	}

	/** After recycle the saved file serves the picture, without the network. */
	@Test
	public void loadsTheSavedFileWhenMemoryIsEmpty() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WebImageBuilder builder = ClientFactory.getImageBuilder(context);
		String url = unansweredUrl("saved.png");
		// The bitmap goes in under the unanswered URL. Since no networkState call may follow
		// recycle, it can only come back from storage.
		builder.getImageCache().put(url,
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		builder.recycle();

		Receiver receiver = new Receiver();
		ImageView view = new ImageView(context);
		builder.setImageView(url, receiver, view);
		receiver.await();

		assertNotNull(receiver.displayer.getBmp());
		assertTrue(receiver.networkStates.isEmpty());
		assertTrue(receiver.onMainThread);
	}

	/** A download that fails asks networkState, then hands over an empty displayer. */
	@Test
	public void reportsNoNetworkWhenNothingAnswers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WebImageBuilder builder = ClientFactory.getImageBuilder(context);
		String url = unansweredUrl("missing.png");

		Receiver receiver = new Receiver();
		ImageView view = new ImageView(context);
		builder.setImageView(url, receiver, view);
		receiver.await();

		// Exactly one networkState call is expected, with hasNetwork false, and the displayer
		// keeps the very ImageView that was passed in.
		assertEquals(1, receiver.networkStates.size());
		assertEquals("false " + url, receiver.networkStates.get(0));
		assertNull(receiver.displayer.getBmp());
		assertTrue(receiver.displayer.getView() == view);
	}
}
