/*
 * Tests the software-version screen against the version the local server reports. When the
 * installed versionName matches, only the version text shows and btn_update is GONE. When the
 * installed version is older, btn_update downloads the file at fileUrl under a ProgressDialog into
 * lt181_school on external storage. The saved bytes must equal the server's file, and because that
 * archive is not signed like the app, no further activity is started.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MoreSoftVersionTest {

	private static MoreSoftVersion openSoftVersion() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_more).performClick();
		MoreActivity more = Screens.next(main, MoreActivity.class);
		more.findViewById(R.id.group_soft_version).performClick();
		return Screens.next(more, MoreSoftVersion.class);
	}

	/** The server has the installed version: the version shows, and no update is offered. */
	@Test
	public void showsTheInstalledVersionWithoutUpdate() throws Exception {
		MoreSoftVersion soft = openSoftVersion();
		assertEquals("当前版本：1.0",
				((TextView) soft.findViewById(R.id.tv_soft_version)).getText().toString());
		// GONE, not just hidden, so the button takes no space when versions match.
		assertEquals(View.GONE, soft.findViewById(R.id.btn_update).getVisibility());
	}

	/**
	 * An older installed version: btn_update downloads the server's file with a progress dialog,
	 * and an archive not signed like this app is left uninstalled.
	 */
	@Test
	public void downloadsTheUpdateAndLeavesAnUnsignedArchive() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's mutable package info is changed before the screen opens, so the screen
		// reads 0.9 as the installed version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(
				app.getPackageName()).versionName = "0.9";
		MoreSoftVersion soft = openSoftVersion();
		assertEquals("当前版本：0.9",
				((TextView) soft.findViewById(R.id.tv_soft_version)).getText().toString());
		View update = soft.findViewById(R.id.btn_update);
		assertEquals(View.VISIBLE, update.getVisibility());

		// Points the download at the local server's copy of the archive.
		soft.fileUrl = "http://127.0.0.1:8181/files/181school.apk";
		update.performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Waits at most 400 × 25 ms = 10 s for the progress dialog to close, idling the main
		// looper so the download's progress updates are delivered.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		// Reaching 100 shows every byte was counted before the dialog closed.
		assertEquals(100, progress.getProgress());

		File apk = new File(Environment.getExternalStorageDirectory(),
				"lt181_school/181school.apk");
		// The saved file must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/181school.apk")
				.toPath()), Files.readAllBytes(apk.toPath()));
		// No activity started after the download, so no install was attempted for the unsigned
		// archive.
		assertNull(shadowOf(soft).getNextStartedActivity());
	}
}
