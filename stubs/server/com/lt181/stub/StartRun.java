package com.lt181.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt181.school.android.activity.R;
import com.lt181.school.android.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command (mvn -B -q test -Dtest=StartRun), not a test of the suite: starts
 * the stub server, launches WelcomeActivity under Robolectric as the host does, follows the
 * screens it opens and prints them and what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		SchoolServer.ensureStarted();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(screen);
		Intent next = null;
		for (int i = 0; i < 400 && next == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(screen).getNextStartedActivity();
		}
		if (next == null)
			throw new IllegalStateException("WelcomeActivity opened no screen");
		screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		print(screen);
		for (int id : new int[] { R.id.group_exam, R.id.group_course, R.id.group_report,
				R.id.group_more })
			System.out.println("  entry: " + text(((ViewGroup) screen.findViewById(id)).getChildAt(1)));
		if (screen.findViewById(R.id.top_right).getVisibility() == View.VISIBLE)
			System.out.println("  title bar: right button (login / personal center)");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " - "
					+ shadowOf(dialog).getMessage());
	}

	private static void print(Activity screen) {
		TextView title = (TextView) screen.findViewById(R.id.top_title);
		System.out.println("screen: " + screen.getClass().getSimpleName()
				+ (title != null ? " \"" + text(title) + "\"" : ""));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
