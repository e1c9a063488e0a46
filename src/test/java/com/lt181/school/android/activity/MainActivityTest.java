/*
 * Tests MainActivity's start-up update prompt and its exit. Whether the prompt shows, and whether
 * it offers cancel, depends on the installed versionName and the saved SettingData flags.
 * Submitting starts a download into lt181_school on external storage behind a ProgressDialog; the
 * download runs on another thread, so the test sleeps and idles the main looper until the dialog
 * closes. The back key opens an exit question whose submit finishes the activity.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.data.SettingSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The server has another version: the prompt shows its message, offers cancel (not required),
	 * and submit downloads the file; an archive not signed like this app goes to no installer.
	 */
	@Test
	public void updatePromptDownloadsAndLeavesAnUnsignedArchive() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The installed versionName is set before the activity starts, so it differs from the
		// server's version and the prompt appears at start-up.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(
				app.getPackageName()).versionName = "0.9";
		MainActivity main = Screens.main();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("发现新版本，更新后可使用最新题库和课程。", shadowOf(prompt).getMessage().toString());
		assertEquals(View.VISIBLE,
				prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// fileUrl is read when submit is clicked, so setting it after start-up decides where the
		// file is downloaded from.
		main.fileUrl = "http://127.0.0.1:8181/files/181school.apk";
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The test polls at most 400 times with 25 ms sleeps, about ten seconds, idling the looper
		// each time so progress updates and the final dismiss can run.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(),
				"lt181_school/181school.apk");
		// The downloaded file must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/181school.apk")
				.toPath()), Files.readAllBytes(apk.toPath()));
		// No activity is started once the download ends.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A required update (NeedUpdate) offers no cancel. */
	@Test
	public void requiredUpdateOffersNoCancel() throws Exception {
		// The settings are saved before MainActivity is built, so start-up reads SoftUpdate off,
		// NeedUpdate on and this message.
		SettingSystem setting = new SettingSystem();
		SettingData data = setting.getSettingData(RuntimeEnvironment.getApplication());
		data.setSoftUpdate(false);
		data.setNeedUpdate(true);
		data.setMessage("必须更新");
		setting.saveSettingData(RuntimeEnvironment.getApplication(), data);

		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("必须更新", shadowOf(prompt).getMessage().toString());
		assertEquals(View.VISIBLE,
				prompt.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE,
				prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	/** The back key asks first; submit ends every activity through MyApplication.exit. */
	@Test
	public void backAsksThenExitEndsEveryActivity() throws Exception {
		MainActivity main = Screens.main();

		// A full back press, key down then key up, only opens the question and does not finish the
		// activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_app_name),
				shadowOf(ask).getMessage().toString());

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exit finishes the activity asynchronously, so the test polls up to about ten seconds for
		// isFinishing.
		for (int i = 0; i < 400 && !main.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(main.isFinishing());
	}
}
