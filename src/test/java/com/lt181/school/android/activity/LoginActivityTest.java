/*
 * Tests the login screen, opened from the main screen's top_right (request 0) or group_course
 * (request 1), through password login, registration, and QQ and Weibo sign-in. Each click starts
 * background work, and Screens.await waits for that work before the test checks toasts, the user
 * saved by UserService and the result passed back to main. signInAs writes a properties file and
 * points the signin.settings system property at it. The @After method clears that property so
 * later tests fall back to the default sign-in.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Points the sign-in stand-ins at a settings file of these lines (signin.properties' keys)
	 * until the test ends.
	 */
	static void signInAs(String... lines) throws Exception {
		// The temp file is deleted when the JVM exits, and it is written as UTF-8 with one
		// key=value line per argument.
		File file = File.createTempFile("signin", ".properties");
		file.deleteOnExit();
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		for (String line : lines)
			out.write(line + "\n");
		out.close();
		// The path is read through the system property, so it must be set before the sign-in
		// button is clicked.
		System.setProperty("signin.settings", file.getPath());
	}

	@After
	public void defaultSignIn() {
		System.clearProperty("signin.settings");
	}

	/** The main screen's top_right with nobody logged in: the login screen, request 0. */
	static LoginActivity openLogin(MainActivity main) {
		main.findViewById(R.id.top_right).performClick();
		return Screens.next(main, LoginActivity.class);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void loginSavesUserAndMainOpensPersonalCenter() throws Exception {
		MainActivity main = Screens.main();
		LoginActivity login = openLogin(main);
		type(login, R.id.et_account, "demo@school.example");
		type(login, R.id.et_password, "123456");

		// Login runs off the main thread, so the finishing and result checks come after
		// Screens.await.
		login.findViewById(R.id.btn_login).performClick();
		Screens.await(login);

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserService users = new UserService(login);
		assertNotNull(users.getLogin());
		assertEquals(1001, users.getAuthUser().getUid());
		assertEquals("演示学员", users.getAuthUser().getNickName());

		// Returning RESULT_OK for main's pending login request makes main go on to
		// MorePersonalCenter.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		assertEquals(MorePersonalCenter.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void courseEntryLoginOpensCourseList() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_course).performClick();
		// A logged-out tap on group_course asks for a login with request code 1, and RESULT_OK for
		// that request opens the course list.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(1, request.requestCode);

		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		assertEquals(ListenTalkActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyAccountThenEmptyPasswordAreRefused() throws Exception {
		LoginActivity login = openLogin(Screens.main());

		// The account is checked first, so clicking with both fields empty reports the empty
		// account, and only after an account is typed does the password message appear.
		login.findViewById(R.id.btn_login).performClick();
		Screens.await(login);
		assertEquals(login.getString(R.string.print_empty_account), ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_account, "demo@school.example");
		login.findViewById(R.id.btn_login).performClick();
		Screens.await(login);
		assertEquals(login.getString(R.string.print_empty_password), ShadowToast.getTextOfLatestToast());
		assertNull(new UserService(login).getLogin());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = openLogin(Screens.main());
		type(login, R.id.et_account, "demo@school.example");
		type(login, R.id.et_password, "wrong");

		login.findViewById(R.id.btn_login).performClick();
		Screens.await(login);

		// The server's error text is shown as it arrives, the screen stays open and no login is
		// saved.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
		assertNull(new UserService(login).getLogin());
	}

	@Test
	public void registerPanelSlidesInThenOut() throws Exception {
		LoginActivity login = openLogin(Screens.main());
		Button register = (Button) login.findViewById(R.id.top_right_register);
		View groupLogin = login.findViewById(R.id.group_login);
		View groupRegister = login.findViewById(R.id.group_register);
		assertEquals(login.getString(R.string.register), register.getText().toString());

		// Mid-slide both panels are visible; after one second of main-looper time the panel that
		// slid away is GONE and the button label has swapped.
		register.performClick();
		assertEquals(View.VISIBLE, groupRegister.getVisibility());
		assertEquals(View.VISIBLE, groupLogin.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(login.getString(R.string.login), register.getText().toString());
		assertEquals(View.GONE, groupLogin.getVisibility());

		register.performClick();
		assertEquals(View.VISIBLE, groupRegister.getVisibility()); // sliding out
		assertEquals(View.VISIBLE, groupLogin.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(login.getString(R.string.register), register.getText().toString());
		assertEquals(View.GONE, groupRegister.getVisibility());
	}

	/**
	 * A login queued behind busy pool threads keeps its own call and its progress dialog when an
	 * activity result (forwarded on the pool without a dialog) arrives before it runs.
	 */
	@Test
	public void queuedLoginKeepsItsCallAndDialogWhenAResultArrives() throws Exception {
		LoginActivity login = openLogin(Screens.main());
		type(login, R.id.et_account, "demo@school.example");
		type(login, R.id.et_password, "123456");
		// Two tasks block on this latch so that they hold the pool's threads and the login click
		// queues behind them.
		final CountDownLatch gate = new CountDownLatch(1);
		for (int i = 0; i < 2; i++)
			login.getMethodAction().getThreadPool().execute(new Runnable() {
				public void run() {
					try {
						gate.await();
					} catch (InterruptedException e) {
					}
				}
			});

		// The latest dialog is captured before the click, to prove that the login later showed a
		// dialog of its own.
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.btn_login).performClick();
		login.onActivityResult(1, Activity.RESULT_CANCELED, null);
		// Releasing the latch lets the queued login run, and Screens.await waits for it to finish.
		gate.countDown();
		Screens.await(login);

		// The login created a new ProgressDialog and dismissed it once it finished, even though
		// the result arrived first.
		assertNotSame(before, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(login.isFinishing());
		assertEquals(1001, new UserService(login).getAuthUser().getUid());
	}

	/** The login screen with its register panel in. */
	static LoginActivity openRegister() throws InterruptedException {
		LoginActivity login = openLogin(Screens.main());
		login.findViewById(R.id.top_right_register).performClick();
		// One second of main-looper time completes the slide, so the register fields are in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return login;
	}

	@Test
	public void registrationSavesUserAndLogin() throws Exception {
		LoginActivity login = openRegister();
		// nanoTime makes the email different on every run, so the server never reports it as
		// already taken.
		String email = "new" + System.nanoTime() + "@school.example";
		type(login, R.id.et_nickname, "注册学员");
		type(login, R.id.et_pwd, "pass01");
		type(login, R.id.et_email, email);

		login.findViewById(R.id.btn_register).performClick();
		Screens.await(login);

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserService users = new UserService(login);
		assertNotNull(users.getLogin());
		assertEquals(email, users.getAuthUser().getUserName());
		assertEquals("注册学员", users.getAuthUser().getNickName());
	}

	@Test
	public void registrationAsksForEmailThenPasswordThenNickname() throws Exception {
		LoginActivity login = openRegister();

		// The fields are checked in the order email, password, nickname, so each click reports the
		// first one still empty.
		login.findViewById(R.id.btn_register).performClick();
		Screens.await(login);
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_email, "someone@school.example");
		login.findViewById(R.id.btn_register).performClick();
		Screens.await(login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_pwd, "pass01");
		login.findViewById(R.id.btn_register).performClick();
		Screens.await(login);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void registrationWithTakenEmailShowsServerMessage() throws Exception {
		LoginActivity login = openRegister();
		type(login, R.id.et_nickname, "重复");
		type(login, R.id.et_pwd, "pass01");
		// This is the same email that the login tests sign in with, so the server answers with its
		// already-registered message.
		type(login, R.id.et_email, "demo@school.example");

		login.findViewById(R.id.btn_register).performClick();
		Screens.await(login);

		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
		assertNull(new UserService(login).getLogin());
	}

	@Test
	public void unboundQQSignInOpensOtherLoginWithProfile() throws Exception {
		LoginActivity login = openLogin(Screens.main());

		// The QQ button inside the login panel's include1. An account with no binding opens
		// OtherLoginActivity for a result, with request code 0, type 1 and the QQ profile, saves
		// the site and openid as the other user and stores no login.
		login.findViewById(R.id.include1).findViewById(R.id.group_loginqq).performClick();
		Screens.await(login);

		ShadowActivity.IntentForResult other = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(OtherLoginActivity.class.getName(), other.intent.getComponent().getClassName());
		assertEquals(0, other.requestCode);
		assertEquals(1, other.intent.getIntExtra("type", 0));
		assertEquals("QQ学员", ((ShortUserInfo) other.intent.getSerializableExtra("ShortUserInfo")).getNickName());
		InOAuthUserInfo saved = new UserService(login).getOtherUser();
		assertEquals("qq", saved.getSite());
		assertEquals("QQ0000000000000000000000000000001", saved.getOpenId());
		assertNull(new UserService(login).getLogin());
	}

	@Test
	public void unboundWeiboSignInKeepsTokenAndOpensOtherLogin() throws Exception {
		LoginActivity login = openLogin(Screens.main());

		// Weibo opens OtherLoginActivity with type 2, and its uid and access token are kept in the
		// com_weibo_sdk_android preferences.
		login.findViewById(R.id.include1).findViewById(R.id.group_loginsina).performClick();
		Screens.await(login);

		ShadowActivity.IntentForResult other = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(OtherLoginActivity.class.getName(), other.intent.getComponent().getClassName());
		assertEquals(2, other.intent.getIntExtra("type", 0));
		assertEquals("微博学员", ((ShortUserInfo) other.intent.getSerializableExtra("ShortUserInfo")).getNickName());
		SharedPreferences token = login.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
		assertEquals("1000000001", token.getString("uid", null));
		assertEquals("weibo-stand-in-token-1", token.getString("access_token", null));
		assertEquals("sina", new UserService(login).getOtherUser().getSite());
	}

	@Test
	public void boundQQSignInClosesLoggedIn() throws Exception {
		// These settings make the QQ account a bound one. include2 is the QQ button on the
		// register panel, which is why openRegister comes first.
		signInAs("qq.openid=A1B2C3D4E5F60718293A4B5C6D7E8F90", "qq.access_token=bound-token",
				"qq.expires_in=7776000");
		LoginActivity login = openRegister();

		login.findViewById(R.id.include2).findViewById(R.id.group_loginqq).performClick();
		Screens.await(login);

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserService users = new UserService(login);
		// A bound QQ account logs in directly, with userTemp 2 and the same uid as a password
		// login.
		assertEquals(2, users.getLogin().getUserTemp());
		assertEquals(1001, users.getAuthUser().getUid());
	}
}
