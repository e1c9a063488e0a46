/*
 * Handles the account screens: it reads and checks EditText input, calls the user and course
 * services when the base class reports a network, and saves the results through the user service
 * as the stored auth user and login record. The services, system info and settings objects are
 * made on first use and kept in fields. The course result is also cached in a field between
 * showCourse calls. When input, network or the server check fails, each method shows a toast or
 * returns null, 0 or nothing.
 */
package com.lt181.school.android.action;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lt181.school.android.adapter.ExpandableAdapter;
import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.InFeedbackInfo;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.lt181.school.android.bean.OutVersionData;
import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.bean.UserAuthInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.bean.UserRegisterInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.data.SystemInfo;
import com.lt181.school.android.service.MajorInfoService;
import com.lt181.school.android.service.UserService;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.school.androidI.Iservice.IMajorInfoService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.school.global.Constants;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSData;
import com.lt181.webData.form.WSDataState;
import com.lt181.webData.form.WSOutAuthData;
import com.lt181.webData.form.WSReportCourseData;
import com.lt181.webData.form.WSVersionData;
import com.sina.weibo.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class UserAction extends TempAction {
	private IUserService userService;
	private IMajorInfoService majorInfoService;
	private SystemInfo systemInfo;
	private SettingSystem setting;
	/**
	 * Course result from the last successful fetch; showCourse reuses it and refetches only when
	 * it is null or its status is not RESULT_OK.
	 */
	WSReportCourseData<OutShortReportInfo> data;
	public UserAction(Context context) {
		super(context);
	}

	/**
	 * 用户注册
	 */
	public AuthUser register(EditText et_nickname, EditText et_pwd,
			EditText et_email) {
		AuthUser authUser = null;
		// Fields are checked in the order email, password, nickname, and only the first empty one
		// gets a toast; the network is checked only after all three are filled.
		if (ValidateTool.isEmptString(et_email.getText().toString())) {
			showToast("请输入邮箱", Toast.LENGTH_SHORT);
		} else if (ValidateTool.isEmptString(et_pwd.getText().toString())) {
			showToast("请输入密码", Toast.LENGTH_SHORT);
		} else if (ValidateTool.isEmptString(et_nickname.getText().toString())) {
			showToast("请输入昵称", Toast.LENGTH_SHORT);
		} else if (super.isNetworkAvailable()) {
			WSOutAuthData<AuthUser> data = getUserService().Register(
					new UserRegisterInfo(et_pwd.getText().toString(), et_email
							.getText().toString(), et_nickname.getText()
							.toString()));
			if (super.checkData(data)) {
				// A new AuthUser holding only uid, user name and nickname is stored, while the
				// caller gets the server's own object.
				getUserService().savaAuthUser(
						new AuthUser(data.getAuthUser().getUid(), data
								.getAuthUser().getUserName(), data
								.getAuthUser().getNickName()));
				// The login record keeps the server's user name rather than the typed email, with
				// flag 1; the OAuth paths below save flag 2.
				getUserService().savaLogin(
						new UserLoginInfo(data.getAuthUser().getUserName(), et_pwd.getText()
								.toString(), 1));
				authUser = data.getAuthUser();
			}
		}
		return authUser;
	}

	/**
	 * 用户登陆
	 */
	public AuthUser Login(UserLoginInfo login, Boolean isLogin) {
		// isLogin is unboxed, so it must not be null.
		if (isLogin) {
			super.dimissDialog();
		}
		if (super.isNetworkAvailable()) {
			WSAuthorData<AuthUser> data = getUserService().Login(login);
			if (super.checkData(data)) {
				// This overload stores only the auth user and not the login record, unlike the
				// EditText overload below.
				getUserService().savaAuthUser(
						new AuthUser(data.getAuthUser().getUid(), data
								.getAuthUser().getUserName(), data
								.getAuthUser().getNickName()));
				return data.getAuthUser();
			} else {
				// A failed check clears the stored user, so a rejected saved login does not stay
				// signed in.
				getUserService().exitUser();
			}
		}
		return null;
	}

	/**
	 * 用户登陆
	 */
	public AuthUser Login(EditText editText_userName,
			EditText editText_password) {
		AuthUser authUser = null;
		// The network is checked before the fields, so when offline no empty-field toast appears
		// and null is returned.
		if (super.isNetworkAvailable()) {
			String account = editText_userName.getText().toString();
			String password = editText_password.getText().toString();
			if (ValidateTool.isEmptString(account)) {
				showToast(R.string.print_empty_account, Toast.LENGTH_SHORT);
			} else if (ValidateTool.isEmptString(password)) {
				showToast(R.string.print_empty_password, Toast.LENGTH_SHORT);
			} else {
				UserLoginInfo login = new UserLoginInfo(account, password,
						1);
				WSAuthorData<AuthUser> data = getUserService().Login(login);
				if (super.checkData(data)) {
					// The typed credentials are saved as the login record only after the server
					// accepts them.
					getUserService().savaLogin(login);
					getUserService()
							.savaAuthUser(
									new AuthUser(data.getAuthUser().getUid(),
											data.getAuthUser().getUserName(),
											data.getAuthUser().getNickName()));
					authUser = data.getAuthUser();
				}
			}
		}
		return authUser;
	}

	/**
	 * Clears the stored user, then closes the screen; the context must be an Activity or the cast
	 * throws ClassCastException.
	 */
	public void exitUser() {
		getUserService().exitUser();
		((Activity) getContext()).finish();
	}

	public void feedback(EditText editText_feedback) {
		String feedback = editText_feedback.getText().toString();
		if (ValidateTool.isEmptString(feedback)) {
			showToast(R.string.print_empty_feekback, Toast.LENGTH_SHORT);
		} else {
			InFeedbackInfo inFeedbackInfo;
			// The uid is sent when a user is stored; otherwise uid 0 goes with the feedback.
			if (getUserService().getAuthUser() != null) {
				inFeedbackInfo = new InFeedbackInfo(feedback, getUserService()
						.getAuthUser() == null ? 0 : getUserService()
						.getAuthUser().getUid());
			} else {
				inFeedbackInfo = new InFeedbackInfo(feedback, 0);
			}
			WSData data = getUserService().Feedback(inFeedbackInfo);
			if (super.checkData(data)) {
				showToast(R.string.feekback_success, Toast.LENGTH_SHORT);
				// The field is cleared only on success, so failed feedback stays editable for a
				// retry.
				super.setEditText(editText_feedback, null);
			}
		}
	}

	public void showCourse(ExpandableListView listView, Integer type) {
		if (super.isNetworkAvailable()) {

			// A good cached result is reused for every later type as well; a fetch needs a stored
			// auth user for its uid.
			if (data == null || data.getStatus() != WSDataState.RESULT_OK) {
				data = getMajorInfoService().GetMyCourse(
						getUserService().getAuthUser().getUid());
			}
			if (super.checkData(data)) {
				// One child list per group. Type 1 gives two groups, courses then reports, and
				// each empty or null group becomes a one-item placeholder; for example, no courses
				// and 3 reports gives [[placeholder], [3 reports]]. Type 2 gives one group of
				// classes. Any other type gives no groups.
				List<List<OutShortReportInfo>> child = new ArrayList<List<OutShortReportInfo>>();

				if (type == 1) {

					if (data.getCourses() != null && !data.getCourses().isEmpty()) {
						child.add(data.getCourses());
					} else {
						List<OutShortReportInfo> list = new ArrayList<OutShortReportInfo>();
						list.add(new OutShortReportInfo("没有学习中的课程"));
						child.add(list);
					}
					if (data.getReports() != null && !data.getReports().isEmpty()) {
						child.add(data.getReports());
					} else {
						List<OutShortReportInfo> list = new ArrayList<OutShortReportInfo>();
						list.add(new OutShortReportInfo("没有报名任何课程"));
						child.add(list);
					}
				} else if (type == 2) {

					child.add(data.getClasses());
				}
				ExpandableAdapter adapter = new ExpandableAdapter(super.getContext(),null, null, child,
						2, type);
				super.showAdapterView(listView, adapter, 2);
			}

		}
	}

	public boolean getVersion() {
		// Always returns true, whatever the network or server result.
		super.dimissDialog();
		if (super.isNetworkAvailable()) {
			String versionName = getSystemInfo().getClientVersionInfo().versionName;
			String IMEI = "";
			try {
				// 获取系统管理服务
				TelephonyManager telephonemanage = (TelephonyManager) getContext()
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The device id becomes "" when it is empty or when the lookup throws, for example
				// a SecurityException when phone-state permission is missing.
				if (ValidateTool.isEmptString(telephonemanage.getDeviceId())) {
					IMEI = "";
				} else {
					IMEI = telephonemanage.getDeviceId();
				}
			} catch (Exception e) {

			}
			WSVersionData<OutVersionData> data = getUserService().getVersion(
					versionName, "Android", IMEI,
					getUserService().getAuthUser() == null ? 0 : getUserService().getAuthUser().getUid());
			// Saved settings are read before the check, so a failed request leaves them unchanged.
			SettingData setData = getSetting().getSettingData(getContext());
			if (super.checkData(data)) {

				// softUpdate is true when the installed and server versions are equal; for
				// example, "1.2" against "1.2" gives true and "1.2" against "1.3" gives false.
				setData.setSoftUpdate(versionName.equals(data.getVersion()));
				setData.setUrl(data.getUrl());
				setData.setNeedUpdate(data.isNeedUpdate());
				setData.setMessage(data.getMessage());
				setData.setCode(data.getCode());
				getSetting().saveSettingData(getContext(),setData);
			}
			// Runs even when the check fails, so Constants.CODE then takes the code already saved
			// in the settings.
			Constants.CODE = setData.getCode();
		}
		return true;
	}
	public int OauthCheckUser(InOAuthUserInfo InOAuth, Integer type,
			Boolean isDimeiss) {
		int status = 0;
		if (isDimeiss) {
			super.dimissDialog();
		}
		if (super.isNetworkAvailable() && InOAuth != null) {
			WSOutAuthData<AuthUser> data = getUserService().OauthCheckUser(
					InOAuth);
			// The third-party info is saved before the status is looked at, so it stays stored
			// even when the server rejects it; the create and bind methods read its openId later.
			getUserService().savaOtherUser(InOAuth);
			// The status is compared directly rather than through checkData; the result is
			// RESULT_OK on success and 0 otherwise.
			if (data.getStatus() == WSDataState.RESULT_OK) {
				getUserService()
						.savaLogin(
								new UserLoginInfo(data.getAuthUser()
										.getUserName(), null,
										2));
				getUserService().savaAuthUser(data.getAuthUser());
				status = WSDataState.RESULT_OK;
			}
		}
		return status;
	}

	public int OauthCreateUser(ShortUserInfo shortUserInfo, Integer type) {
		int status = 0;
		// openId comes from the third-party user saved earlier by OauthCheckUser; types other than
		// 1 or 2 send "".
		String openId = "";
		if (super.isNetworkAvailable()) {
			if (type == 1) {
				openId = getUserService().getOtherUser().getOpenId();
			} else if (type == 2) {
				openId = getUserService().getOtherUser().getOpenId();
			}
			WSOutAuthData<AuthUser> data = getUserService().OauthCreateUser(
					shortUserInfo, openId);

			if (super.checkData(data)) {
				getUserService()
						.savaLogin(
								new UserLoginInfo(data.getAuthUser()
										.getUserName(), null,
										2));
				getUserService().savaAuthUser(data.getAuthUser());
				// On success this returns the server's status; it stays 0 on any failure.
				status = data.getStatus();
			}
		}
		return status;
	}

	public int OauthBindUser(EditText et_account, EditText et_pas, Integer type) {
		int status = 0;
		if (ValidateTool.isEmptString(et_account.getText().toString())) {
			showToast("请输入账号", Toast.LENGTH_LONG);
		} else if (ValidateTool.isEmptString(et_pas.getText().toString())) {
			showToast("请输入密码", Toast.LENGTH_LONG);
		} else if (super.isNetworkAvailable()) {
			String openId = "";
			if (type == 1) {
				openId = getUserService().getOtherUser().getOpenId();
			} else if (type == 2) {
				openId = getUserService().getOtherUser().getOpenId();
			}
			WSOutAuthData<AuthUser> data = getUserService().OauthBindUser(
					new UserAuthInfo(et_account.getText().toString(), et_pas
							.getText().toString()), openId);
			if (super.checkData(data)) {
				// The typed account and password are saved with flag 2, while the other OAuth
				// paths save a null password.
				getUserService().savaLogin(
						new UserLoginInfo(et_account.getText().toString(), et_pas.getText()
								.toString(), 2));
				getUserService().savaAuthUser(data.getAuthUser());
				status = data.getStatus();
			}
		}
		return status;
	}

	/**
	 * Each lazy getter creates its object once and then returns the same instance.
	 */
	private SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}

	private SystemInfo getSystemInfo() {
		if (systemInfo == null) {
			systemInfo = new SystemInfo(super.getContext());
		}
		return systemInfo;
	}

	private IMajorInfoService getMajorInfoService() {
		if (majorInfoService == null) {
			majorInfoService = new MajorInfoService(super.getContext());
		}
		return majorInfoService;
	}

	private IUserService getUserService() {
		if (userService == null) {
			userService = new UserService(getContext());
		}
		return userService;
	}
}
