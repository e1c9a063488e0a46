/*
 * Checks that the personal center shows the signed-in user and that logging out clears all of it.
 * A login and a third-party user are saved through UserService before the app starts, so main's
 * top_right opens the personal center directly. After btn_exit_user, the center closes and the
 * login, auth user and other user are all null. The same main screen then sends top_right to
 * LoginActivity.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MorePersonalCenterTest {

	@Test
	public void showsUserAndLogsOut() throws Exception {
		ClientFactory.setContext(RuntimeEnvironment.getApplication());
		UserService users = new UserService(RuntimeEnvironment.getApplication());
		// Both records are saved before Screens.main runs, so the app starts already signed in.
		users.savaLogin(new UserLoginInfo("demo@school.example", "123456", 1));
		users.savaOtherUser(new InOAuthUserInfo("qq-token", 7776000, "A1B2C3D4E5F60718293A4B5C6D7E8F90", "qq", 0));
		MainActivity main = Screens.main();

		main.findViewById(R.id.top_right).performClick();
		MorePersonalCenter center = Screens.next(main, MorePersonalCenter.class);
		assertEquals("demo@school.example", ((TextView) center.findViewById(R.id.tv_userName)).getText().toString());
		// The nickname is not among the values saved above, so the screen gets it beyond those
		// stored records.
		assertEquals("演示学员", ((TextView) center.findViewById(R.id.tv_nickName)).getText().toString());

		center.findViewById(R.id.btn_exit_user).performClick();
		// Logging out runs on the center's thread pool, so the checks wait until it and its posted
		// work have finished.
		Screens.await(center);

		assertTrue(center.isFinishing());
		assertNull(users.getLogin());
		assertNull(users.getAuthUser());
		assertNull(users.getOtherUser());
		// The same MainActivity instance now opens the login, so it checks the sign-in state on
		// each click rather than once at start.
		main.findViewById(R.id.top_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
