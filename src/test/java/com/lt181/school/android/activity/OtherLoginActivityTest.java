/*
 * Tests OtherLoginActivity, the screen a QQ or Weibo sign-in reaches when no school account is
 * linked to it. signIn opens the login from main, taps a third-party entry in include1 and keeps
 * the login's for-result request so the test can feed the result back. Tests configure sign-in
 * answers through LoginActivityTest.signInAs, and the @After method clears that system property.
 * They then create a new account from the third-party profile or bind an existing account by
 * typing its name and password.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lt181.school.android.service.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginActivityTest {

	/**
	 * Kept by signIn so a test can later return OtherLoginActivity's result to this same login
	 * screen.
	 */
	private LoginActivity login;
	private ShadowActivity.IntentForResult request;

	@After
	public void defaultSignIn() {
		// Clears the signin.settings system property so the next test starts from the default
		// sign-in answers.
		System.clearProperty("signin.settings");
	}

	/** A sign-in of a QQ or Weibo account no school account knows: OtherLoginActivity. */
	private OtherLoginActivity signIn(int group) throws Exception {
		login = LoginActivityTest.openLogin(Screens.main());
		// include1 holds the third-party sign-in entries; group picks QQ or Weibo.
		login.findViewById(R.id.include1).findViewById(group).performClick();
		// The sign-in posts callbacks that start further actions, so OtherLoginActivity is opened
		// only after these settle.
		Screens.await(login);
		request = shadowOf(login).getNextStartedActivityForResult();
		return Screens.next(login, OtherLoginActivity.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newAccountFromQQProfileClosesBothScreens() throws Exception {
		// A fresh id per run keeps the QQ openid unknown to the server, so the new-account path is
		// taken.
		long id = System.nanoTime();
		LoginActivityTest.signInAs("qq.openid=QQNEW" + id, "qq.access_token=t", "qq.expires_in=7776000",
				"qq.nickname=新QQ学员", "qq.gender=女", "qq.figureurl_2=http://127.0.0.1:8181/files/major.png");
		OtherLoginActivity other = signIn(R.id.group_loginqq);
		assertEquals("新QQ学员", text(other, R.id.tv_other_nickname));
		assertEquals("您正在使用腾讯QQ账号登录", text(other, R.id.tv_other_type));

		other.findViewById(R.id.btn_otherlogin).performClick();
		Screens.await(other);

		// The latest toast is the failure message, so a refused sign-up reports why.
		assertTrue(ShadowToast.getTextOfLatestToast(), other.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
		UserService users = new UserService(other);
		// After the new-account path the saved login carries userTemp 2, and the auth user has the
		// QQ nickname.
		assertEquals(2, users.getLogin().getUserTemp());
		assertEquals("新QQ学员", users.getAuthUser().getNickName());

		// Returning RESULT_OK to the login makes it close with RESULT_OK as well, so both screens
		// leave.
		shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
		Screens.await(login);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	/** After a QQ sign-in left at OtherLoginActivity, a Weibo sign-in's new account is the Weibo id's. */
	@Test
	public void newAccountIsBoundToTheLatestSignIn() throws Exception {
		// The QQ openid and the Weibo uid share one value, so the test only passes if the account
		// goes to the Weibo id signed in last.
		long id = System.nanoTime();
		LoginActivityTest.signInAs("qq.openid=QQ" + id, "qq.access_token=t", "qq.expires_in=7776000",
				"qq.nickname=QQ学员", "weibo.uid=" + id, "weibo.access_token=t",
				"weibo.expires_in=157679999", "weibo.name=微博新学员", "weibo.gender=m");
		// top_left leaves the QQ OtherLoginActivity without creating an account, returning to the
		// same login screen.
		signIn(R.id.group_loginqq).findViewById(R.id.top_left).performClick();
		login.findViewById(R.id.include1).findViewById(R.id.group_loginsina).performClick();
		Screens.await(login);
		OtherLoginActivity other = Screens.next(login, OtherLoginActivity.class);
		other.findViewById(R.id.btn_otherlogin).performClick();
		Screens.await(other);
		assertTrue(other.isFinishing());

		// the Weibo id now signs in to the new account
		login.findViewById(R.id.include1).findViewById(R.id.group_loginsina).performClick();
		Screens.await(login);
		assertTrue(login.isFinishing());
		assertEquals("微博新学员", new UserService(login).getAuthUser().getNickName());
	}

	@Test
	public void weiboSignInBindsExistingAccount() throws Exception {
		LoginActivityTest.signInAs("weibo.uid=" + System.nanoTime(), "weibo.access_token=t",
				"weibo.expires_in=157679999", "weibo.name=绑定学员", "weibo.gender=m");
		OtherLoginActivity other = signIn(R.id.group_loginsina);
		assertEquals("您正在使用新浪微博账号登录", text(other, R.id.tv_other_type));
		LoginActivityTest.type(other, R.id.et_account_other, "demo@school.example");
		LoginActivityTest.type(other, R.id.et_password_other, "123456");

		other.findViewById(R.id.btn_bangding).performClick();
		Screens.await(other);

		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
		// 1001 is the uid of the account whose name and password were typed, so the Weibo id was
		// bound to it.
		assertEquals(1001, new UserService(other).getAuthUser().getUid());
	}

	@Test
	public void bindingAsksForAccountThenPassword() throws Exception {
		// No signInAs here, so the default sign-in answers reach OtherLoginActivity.
		OtherLoginActivity other = signIn(R.id.group_loginqq);

		other.findViewById(R.id.btn_bangding).performClick();
		Screens.await(other);
		// The account is checked before the password, so an empty form reports only the missing
		// account.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

		LoginActivityTest.type(other, R.id.et_account_other, "demo@school.example");
		other.findViewById(R.id.btn_bangding).performClick();
		Screens.await(other);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Failed checks keep the screen open.
		assertTrue(!other.isFinishing());
	}
}
