/*
 * A startup screen that prepares the bundled exam database, checks the client version, then routes
 * to MainActivity after restoring any saved login. onCreate derives the database directory from
 * the app's own database path and registers the application context with ClientFactory. It then
 * issues the "getVersion" call, and copies the database from assets when the installed version
 * name differs from the one stored in settings. checkLogin runs only from getVersion's result
 * callback. It chooses between replaying a native login, an OAuth check for "qq" or "sina", or
 * going straight to MainActivity.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.data.SystemInfo;
import com.lt181.school.android.service.UserService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 开始欢迎页
 */
public class WelcomeActivity extends TempActivity {

	private IUserService userService;
	private SystemInfo systemInfo;
	private SettingSystem setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Replaces the default DB_PATH with the directory getDatabasePath reports for DB_NAME. It
		// keeps the trailing slash that copyDataBase and checkDataBase rely on when they append
		// the file name.
		DB_PATH = getDatabasePath(DB_NAME).getParent() + "/"; // 宿主的数据库目录
		ClientFactory.setContext(this.getApplicationContext());
		getVersion();
		MyApplication.getInstance().addActivity(this);

		String versionName = getSystemInfo().getClientVersionInfo().versionName;
		SettingData data = getSetting().getSettingData(WelcomeActivity.this);

		// 客户端版本变化时记录新版本并重新拷贝数据库
		if (!data.getCurVersion().equals(versionName)) {
			try {
				copyDataBase(); // 拷贝成功后才记录新版本，失败时下次启动重试
				data.setCurVersion(versionName);
				getSetting().saveSettingData(WelcomeActivity.this, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 检查登录
	 * 
	 * @return void
	 **/
	private void checkLogin() {
		UserLoginInfo userLoginInfo = getUserService().getLogin();

		// userTemp 1 means a native login, replayed through "Login"; 2 means a third-party login,
		// checked by site. Any other value starts no activity.
		if (userLoginInfo != null) {
			// 根据用户设置，判断用户是否是第三方登录
			if (userLoginInfo.getUserTemp() == 1) {
				// 本系统登录
				logined(userLoginInfo);
			} else if (userLoginInfo.getUserTemp() == 2) {
				// 第三方登录
				InOAuthUserInfo user = getUserService().getOtherUser();

				if (user != null) {

					// "qq" maps to type 1 and "sina" to type 2. An unknown site, or a missing
					// OAuth record, clears the stored user and goes to MainActivity. getSite must
					// not be null.
					if (user.getSite().equals("qq")) {
						OauthCheckUser(getUserService().getOtherUser(), 1);
					} else if (user.getSite().equals("sina")) {

						OauthCheckUser(getUserService().getOtherUser(), 2);

					} else {
						getUserService().exitUser();
						startActivity(new Intent(this, MainActivity.class));
					}
				} else {
					getUserService().exitUser();
					startActivity(new Intent(this, MainActivity.class));
				}

			}
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	private String DB_PATH = "/data/data/com.lt181.school.android.activity/databases/";
	private String DB_NAME = "lt181_exam.db";

	/**
	 * 检查数据库文件能否以只读方式打开。
	 * 
	 * @return
	 */
	public boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		// Opening the file read-only tests whether a usable database already exists. An
		// SQLiteException is swallowed and reported as false.
		String myPath = DB_PATH + DB_NAME;
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	/**
	 * 将assets中自带的数据库文件拷贝到应用的databases目录下。
	 * 
	 * @throws IOException
	 */
	public void copyDataBase() throws IOException {
		// Overwrites any existing file at this path with the asset of the same name, copied in 8
		// KB chunks.
		String databaseFilenames = DB_PATH + DB_NAME; // 数据库文件的app包路径
		File dir = new File(DB_PATH);
		// 不存在文件夹就创建
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so the parent directories must already
			// exist.
			dir.mkdir();
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(databaseFilenames);
		} catch (FileNotFoundException e) {
			throw e;
		}
		InputStream is = getBaseContext().getAssets().open(DB_NAME);
		byte[] buffer = new byte[8192];

		int count = 0;
		try {
			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} catch (IOException e) {
			// On a read or write failure both streams are closed before the exception is rethrown.
			// onCreate then leaves the stored version unchanged, so the copy is retried on the
			// next start.
			is.close();
			os.close();
			throw e;
		}
		// Errors while closing after a complete copy are only printed, so the copy still counts as
		// successful.
		try {
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void bundleValues() {
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	/***
	 * 登录验证
	 * 
	 * @param userLoginInfo
	 * @return void
	 **/
	private void logined(UserLoginInfo userLoginInfo) {
		MethodObject mObject = super.getMethodObject("Login");
		mObject.addParam(userLoginInfo, UserLoginInfo.class);
		mObject.addParam(true, Boolean.class);

		// MainActivity is started whatever message comes back, so a failed login still leads
		// there.
		super.executeMehtod(mObject, new ReceivedResult() {
			@Override
			public void callBack(MessageStruts msg) {
				startActivity(new Intent(WelcomeActivity.this,
						MainActivity.class));
			}
		});

	}

	/***
	 * OAuth用户检查
	 * 
	 * @param userInfo
	 * @param type
	 * @return void
	 **/
	private void OauthCheckUser(InOAuthUserInfo userInfo, int type) {

		MethodObject mObject = super.getMethodObject("OauthCheckUser");
		mObject.addParam(userInfo, InOAuthUserInfo.class);
		mObject.addParam(type, Integer.class);
		mObject.addParam(true, Boolean.class);
		// As with Login, MainActivity is started for any result of the OAuth check.
		super.executeMehtod(mObject, new ReceivedResult() {

			@Override
			public void callBack(MessageStruts msg) {
				startActivity(new Intent(WelcomeActivity.this,
						MainActivity.class));
			}
		});
	}

	private void getVersion() {
		MethodObject mObject = super.getMethodObject("getVersion");
		super.executeMehtod(mObject, new ReceivedResult() {
			@Override
			public void callBack(MessageStruts msg) {
				checkLogin();
			}
		});
	}

	@Override
	protected void clearMemory() {

	}

	private IUserService getUserService() {
		// The service is created on first use and reused for every later lookup in checkLogin.
		if (this.userService == null) {
			userService = new UserService(WelcomeActivity.this);

		}
		return userService;
	}

	private SystemInfo getSystemInfo() {
		if (this.systemInfo == null) {
			systemInfo = new SystemInfo(WelcomeActivity.this);
		}
		return systemInfo;
	}

	/** 封装一个系统属性对象 */
	private SettingSystem getSetting() {
		if (this.setting == null) {
			setting = new SettingSystem();
		}

		return setting;
	}
}
