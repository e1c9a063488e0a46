/*
 * Checks account calls through UserService against the stub server, where the object a POST
 * carries decides the reply. setUp sets the ClientFactory context, starts the server and stores
 * the code from getVersion in Constants.CODE before any other call is made. Login and Register
 * return wrappers whose status is 200 on success or 500 with the server's message on refusal.
 */
package com.lt181.school.android.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.bean.UserRegisterInfo;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.school.global.Constants;
import com.lt181.stub.SchoolServer;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSOutAuthData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Accounts through UserService and UserDao against the stub server: the object a POST carries
 * decides the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {
	private UserService userService;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		ClientFactory.setContext(app);
		SchoolServer.ensureStarted();
		userService = new UserService(app);
		// as UserAction.getVersion does: the server's code validates every later call
		Constants.CODE = userService.getVersion("1.0", "Android", "", 0).getCode();
	}

	@Test
	public void loginTakesTheRightPasswordAndRefusesAWrongOne() {
		// The stub accepts "654321" for this account and answers with uid 1002.
		WSAuthorData<AuthUser> ok = userService.Login(new UserLoginInfo(
				"student@school.example", "654321", 1));
		assertEquals(200, ok.getStatus());
		assertEquals(1002, ok.getAuthUser().getUid());

		WSAuthorData<AuthUser> wrong = userService.Login(new UserLoginInfo(
				"student@school.example", "123456", 1));
		// A wrong password comes back as status 500 with the server's message, not as an
		// exception.
		assertEquals(500, wrong.getStatus());
		assertEquals("用户名或密码错误", wrong.getMessage());
	}

	@Test
	public void registerRefusesAnEmailThatIsTaken() {
		// nanoTime makes the email new on every run, so the first registration isn't refused
		// because of an earlier registration on the same server.
		String email = "new" + System.nanoTime() + "@school.example";
		WSOutAuthData<AuthUser> first = userService.Register(new UserRegisterInfo(
				"pass1", email, "New"));
		assertEquals(200, first.getStatus());
		assertEquals(email, first.getAuthUser().getUserName());

		// A different password and name don't help: the email alone is what makes the second
		// registration fail.
		WSOutAuthData<AuthUser> again = userService.Register(new UserRegisterInfo(
				"pass2", email, "Other"));
		assertEquals(500, again.getStatus());
		assertEquals("该邮箱已被注册", again.getMessage());
	}
}
