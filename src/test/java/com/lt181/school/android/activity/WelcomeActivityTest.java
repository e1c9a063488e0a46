/*
 * Starts the app through Screens.main() under Robolectric and checks what the start leaves in the
 * settings and the user store. Each login test first seeds a saved login through savedUsers(), so
 * the record exists before the start reads it, then reads the same store back once the main screen
 * is returned. The third argument of UserLoginInfo picks the path: 1 is an account with a
 * password, 2 a third-party login that also needs the record saved by savaOtherUser. The outcomes
 * checked are a fresh AuthUser with uid 1001, a cleared login, or a start that still ends on the
 * main screen.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.school.global.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startOpensMainScreenWithServerCodeSaved() throws Exception {
		MainActivity main = Screens.main();

		// The stored code must not be "0" and must equal Constants.CODE, so the start saved the
		// code it got from the server and also kept it in memory.
		String code = new SettingSystem().getSettingData(main).getCode();
		assertFalse("0".equals(code));
		assertEquals(code, Constants.CODE);
		assertEquals(main.getString(R.string.app_name),
				((TextView) main.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.group_exam).getVisibility());
	}

	/** The user store of the app, before it starts (the DAO reads the service url at once). */
	private static UserService savedUsers() {
		ClientFactory.setContext(RuntimeEnvironment.getApplication());
		return new UserService(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedAccountLoginLogsInAgainAtStart() throws Exception {
		UserService users = savedUsers();
		users.savaLogin(new UserLoginInfo("demo@school.example", "123456", 1));
		// No AuthUser is stored before the start, so the one read afterwards can only come from
		// the login the start repeated.
		assertNull(users.getAuthUser());

		Screens.main();

		assertEquals(1001, users.getAuthUser().getUid());
		// The login record stays, with its type 1 unchanged.
		assertEquals(1, users.getLogin().getUserTemp());
	}

	@Test
	public void savedAccountLoginRefusedAtStartIsCleared() throws Exception {
		UserService users = savedUsers();
		// The previous test shows that "123456" is accepted for this account, so "changed" is
		// refused when the start logs in again.
		users.savaLogin(new UserLoginInfo("demo@school.example", "changed", 1));

		MainActivity main = Screens.main();

		// A refused login is removed from the store.
		assertNull(users.getLogin());
		// With no login left, tapping top_right starts LoginActivity, which getNextStartedActivity
		// reports.
		main.findViewById(R.id.top_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedQQLoginChecksOtherUserAtStart() throws Exception {
		UserService users = savedUsers();
		users.savaLogin(new UserLoginInfo("demo@school.example", null, 2));
		// The type-2 login is checked through this record, whose values are passed as they stand.
		users.savaOtherUser(new InOAuthUserInfo("qq-token", 7776000, "A1B2C3D4E5F60718293A4B5C6D7E8F90", "qq", 0));

		Screens.main();

		// The check succeeds with the same uid an account login gets, and the login keeps type 2.
		assertEquals(1001, users.getAuthUser().getUid());
		assertEquals(2, users.getLogin().getUserTemp());
	}

	/** A saved third-party login without its sign-in record is cleared, and the start goes on. */
	@Test
	public void savedOtherLoginWithoutItsRecordIsClearedAndMainOpens() throws Exception {
		UserService users = savedUsers();
		users.savaLogin(new UserLoginInfo("demo@school.example", null, 2));

		Screens.main();

		// With no savaOtherUser record to check, the login is removed, and Screens.main() must
		// still return.
		assertNull(users.getLogin());
	}

	/** A question bank that can't be written doesn't stop the start. */
	@Test
	public void unwritableBankDoesNotStopTheStart() throws Exception {
		File bank = RuntimeEnvironment.getApplication().getDatabasePath("lt181_exam.db");
		assertTrue(bank.mkdirs()); // a folder where the file goes can't be opened for writing

		// No assertion follows: the test passes as long as the start throws nothing while a
		// directory stands where the bank file would go.
		Screens.main();
	}
}
