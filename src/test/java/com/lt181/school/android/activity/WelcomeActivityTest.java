package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startOpensMainScreenWithServerCodeSaved() throws Exception {
		MainActivity main = Screens.main();

		String code = new SettingSystem().getSettingData(main).getCode();
		assertFalse("0".equals(code));
		assertEquals(code, Constants.CODE);
		assertEquals(main.getString(R.string.app_name),
				((TextView) main.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.group_exam).getVisibility());
	}

	@Test
	public void serverVersionOtherThanTheAppsOffersTheUpdate() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

		MainActivity main = Screens.main();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.update), shadowOf(dialog).getTitle().toString());
		assertEquals("发现新版本，更新后可使用最新题库和课程。", shadowOf(dialog).getMessage().toString());
	}
}
