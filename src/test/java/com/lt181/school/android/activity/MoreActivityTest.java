/*
 * Drives the More screen from the real app start: Screens.main runs the welcome screen against the
 * local SchoolServer, and each test clicks into MoreActivity and follows the screens it opens. The
 * tests cover the title and the entries' target screens, and the sign-in that must come before the
 * personal center. They also cover the insert-errors toggle persisting through SettingSystem, and
 * the question-bank update. That update shows a dialog with a positive count, downloads into
 * ExamService on OK, and then reports that nothing is new.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.ExamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * MoreActivity is built from the intent MainActivity actually started, so it receives whatever
	 * extras the main screen passes.
	 */
	private static MoreActivity openMore() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_more).performClick();
		return Screens.next(main, MoreActivity.class);
	}

	/** The main screen's entry opens More titled with its text; its entries open their screens. */
	@Test
	public void moreIsTitledWithTheEntryAndOpensItsScreens() throws Exception {
		MoreActivity more = openMore();
		assertEquals(more.getString(R.string.tv_more),
				((TextView) more.findViewById(R.id.top_title)).getText().toString());

		more.findViewById(R.id.group_about_lt).performClick();
		MoreAboutLt about = Screens.next(more, MoreAboutLt.class);
		assertEquals(about.getString(R.string.text_about_lt),
				((TextView) about.findViewById(R.id.top_title)).getText().toString());

		more.findViewById(R.id.group_feedback).performClick();
		Screens.next(more, MoreFeedback.class);
		more.findViewById(R.id.group_soft_version).performClick();
		Screens.next(more, MoreSoftVersion.class);
	}

	/** Nobody logged in: the login comes first, and its RESULT_OK opens the personal center. */
	@Test
	public void personalCenterAsksForTheLoginFirst() throws Exception {
		MoreActivity more = openMore();
		more.findViewById(R.id.group_personal_center).performClick();
		ShadowActivity shadow = shadowOf(more);
		// Each test starts with nobody logged in, so the click starts LoginActivity for a result
		// rather than the personal center itself.
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(),
				login.intent.getComponent().getClassName());

		// Feeds RESULT_OK back into MoreActivity's result handling, which is what then starts
		// MorePersonalCenter.
		shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		Intent next = shadow.getNextStartedActivity();
		assertEquals(MorePersonalCenter.class.getName(), next.getComponent().getClassName());
	}

	/** The toggle shows the saved setting and keeps what the user sets. */
	@Test
	public void toggleKeepsTheInsertErrorsSetting() throws Exception {
		MoreActivity more = openMore();
		ToggleButton toggle = (ToggleButton) more.findViewById(R.id.toggleButton);
		// Checked on first open, so the stored insert-errors setting defaults to on.
		assertTrue(toggle.isChecked());

		toggle.performClick();
		// A fresh SettingSystem read shows the click wrote the setting at once, not when the
		// screen closes.
		assertFalse(new SettingSystem().getSettingData(more).isInsertErrors());

		// A second, separately built MoreActivity can only learn the unchecked state from the
		// stored setting, not from the first instance.
		Intent again = new Intent(more, MoreActivity.class).putExtra("title", "x");
		MoreActivity reopened = Robolectric.buildActivity(MoreActivity.class, again).setup().get();
		assertFalse(((ToggleButton) reopened.findViewById(R.id.toggleButton)).isChecked());
	}

	/** New questions on the server: the dialog, and OK downloads them; then none are new. */
	@Test
	public void updateExamDownloadsNewQuestionsThenFindsNone() throws Exception {
		MoreActivity more = openMore();
		ExamService bank = new ExamService(more);
		// The bank starts empty in each test, so any later max id above zero comes from the
		// download.
		assertEquals(0, bank.getMaxId());

		more.findViewById(R.id.group_update_exam).performClick();
		Screens.await(more);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Splitting the format string on its placeholder gives the text before and after it; the
		// regex then accepts a positive count without a leading zero, e.g. 12 but not 0 or 012.
		String[] around = more.getString(R.string.print_update_sure).split("%s");
		assertTrue(shadowOf(dialog).getMessage().toString().matches(
				Pattern.quote(around[0]) + "[1-9][0-9]*" + Pattern.quote(around[1])));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls for at most 400 × 25 ms = 10 s, idling the main looper so the download's posted
		// results run, and stops as soon as a question is stored.
		for (int i = 0; i < 400 && bank.getMaxId() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(bank.getMaxId() > 0);

		// The second check finds nothing above the stored max id, so a toast replaces the dialog.
		more.findViewById(R.id.group_update_exam).performClick();
		Screens.await(more);
		assertEquals(more.getString(R.string.print_noupdate_sure),
				ShadowToast.getTextOfLatestToast());
	}
}
