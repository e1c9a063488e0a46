/*
 * Handles user accounts: remote login, registration, feedback, version check and OAuth check,
 * create and bind calls, plus a local cache of the signed-in user. Remote methods build a
 * WebClient for a named service method with a Gson TypeToken of the result and then run a POST
 * with a body object or a GET with positional parameters. Local state lives in three tables behind
 * one lazily created OtherHelper: UserLoginInfo holds the login object serialized to Base64 text,
 * while AuthUser and OtherUser each hold one row that is replaced on save. exitUser clears all
 * three tables, and each read method closes its cursor and the database before it returns.
 */
package com.lt181.school.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.InFeedbackInfo;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.OutVersionData;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.bean.UserAuthInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.bean.UserRegisterInfo;
import com.lt181.school.android.dao.daotool.OtherHelper;
import com.lt181.school.android.dao.daotool.WebClient;
import com.lt181.school.android.dao.daotool.WebDataTemp;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.school.androidI.IDao.IUserDao;
import com.lt181.webData.Base64;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSData;
import com.lt181.webData.form.WSOutAuthData;
import com.lt181.webData.form.WSVersionData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserDao extends WebDataTemp implements IUserDao {
	private OtherHelper helper;
	private Context context;

	public UserDao(Context context) {
		super();
		this.context = context;
	}

	@Override
	public WSAuthorData<AuthUser> Login(UserLoginInfo loginInfo) {
		WebClient webClient = super.getWebClient("Login",
				new TypeToken<WSAuthorData<AuthUser>>() {
				}.getType());

		// The login object is sent as the POST body; there are no positional parameters.
		return super.executePostMethod(webClient, loginInfo);
	}

	/**
	 * Uses Java serialization, so UserLoginInfo must be Serializable, or writeObject throws and
	 * nothing is stored. One row is inserted without clearing the table first; exitUser is what
	 * removes these rows.
	 */
	public void savaLogin(UserLoginInfo userInfo) {// 保存登录信息
		ByteArrayOutputStream bous = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bous);
			oos.writeObject(userInfo);
			// 二进制转字符串
			String dataStr = Base64.encode(bous.toByteArray());
			ContentValues values = new ContentValues();
			values.put("datastr", dataStr);
			// 数据库存
			getHelper().getWritableDatabase().insert("UserLoginInfo", null,
					values);
			// 关闭流
			oos.close();
			bous.close();
		} catch (IOException e1) {
		}
	}

	public void savaAuthUser(AuthUser authUser) {
		// Deletes all rows before inserting, so the table holds at most one signed-in user.
		getHelper().getWritableDatabase()
				.execSQL("delete from AuthUser");
		ContentValues values = new ContentValues();
		values.put("Uid", authUser.getUid());
		values.put("UserName", authUser.getUserName());
		values.put("NickName", authUser.getNickName());
		getHelper().getWritableDatabase().insert("AuthUser", null, values);
		writeDBClose();
	}

	public void savaOtherUser(InOAuthUserInfo other) {
		// Keeps a single OAuth record, as savaAuthUser does for the account.
		getHelper().getWritableDatabase().execSQL("delete from OtherUser");
		ContentValues values = new ContentValues();
		values.put("uid", other.getUid());
		values.put("site", other.getSite());
		values.put("OpenId", other.getOpenId());
		values.put("Expires", other.getExpires());
		values.put("AccessToken", other.getAccessToken());
		getHelper().getWritableDatabase().insert("OtherUser", null, values);
		writeDBClose();
	}

	/**
	 * Clears all three tables inside one open database and closes it once at the end.
	 */
	public void exitUser() {// 退出后删除登录信息
		getHelper().getWritableDatabase()
				.execSQL("delete from UserLoginInfo");
		getHelper().getWritableDatabase()
				.execSQL("delete from AuthUser");
		getHelper().getWritableDatabase().execSQL("delete from OtherUser");
		writeDBClose();
	}

	public UserLoginInfo getLogin() {
		UserLoginInfo info = null;

		Cursor cursor = getHelper().getReadableDatabase().rawQuery(
				"select * from UserLoginInfo", null);

		// Reads only the first row returned; with no rows, null is returned.
		if (cursor.moveToNext()) {
			String dataStr = cursor.getString(cursor.getColumnIndex("datastr"));

			// An empty stored string is skipped, leaving info null instead of failing inside
			// decode.
			if (!ValidateTool.isEmptString(dataStr)) {
				byte[] base64 = Base64.decode(dataStr);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				try {
					ObjectInputStream bis = new ObjectInputStream(bais);
					try {
						info = (UserLoginInfo) bis.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					bis.close();
					bais.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs on every path, including the empty-table and failed-decode cases.
		readDBClose(cursor);

		return info;
	}

	public AuthUser getAuthUser() {
		AuthUser authUser = null;

		Cursor cursor = getHelper().getReadableDatabase().rawQuery(
				"select * from AuthUser", null);

		// Null is returned when no user is cached, which callers can take as signed out.
		if (cursor.moveToNext()) {
			authUser = new AuthUser();
			authUser.setUid(cursor.getInt(cursor.getColumnIndex("Uid")));

			authUser.setUserName(cursor.getString(cursor
					.getColumnIndex("UserName")));
			authUser.setNickName(cursor.getString(cursor
					.getColumnIndex("NickName")));
		}
		readDBClose(cursor);
		return authUser;
	}

	public InOAuthUserInfo getOtherUser() {
		InOAuthUserInfo info = null;

		Cursor cursor = getHelper().getReadableDatabase().rawQuery(
				"select * from OtherUser", null);

		if (cursor.moveToNext()) {
			info = new InOAuthUserInfo();
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setSite(cursor.getString(cursor.getColumnIndex("site")));
			info.setOpenId(cursor.getString(cursor.getColumnIndex("OpenId")));
			// Expires is read as a long to match the value savaOtherUser stores.
			info.setExpires(cursor.getLong(cursor.getColumnIndex("Expires")));
			info.setAccessToken(cursor.getString(cursor
					.getColumnIndex("AccessToken")));
		}
		readDBClose(cursor);
		return info;
	}

	@Override
	public WSData Feedback(InFeedbackInfo infoFeed) {
		WebClient webClient = super.getWebClient("Feedback",
				new TypeToken<WSData>() {
				}.getType());

		return super.executePostMethod(webClient, infoFeed);
	}

	@Override
	public WSVersionData<OutVersionData> getVersion(String version,
			String platform, String IMEI, int uid) {
		WebClient webClient = super.getWebClient("GetVersion",
				new TypeToken<WSVersionData<OutVersionData>>() {
				}.getType());
		// Positional order is version, platform, IMEI, uid.
		webClient.setParams(new Object[] { version, platform, IMEI,
				uid });
		return super.executeGetMethod(webClient);
	}

	@Override
	public WSOutAuthData<AuthUser> Register(UserRegisterInfo regInfo) {
		WebClient webClient = super.getWebClient("Register",
				new TypeToken<WSOutAuthData<AuthUser>>() {
				}.getType());

		return super.executePostMethod(webClient, regInfo);
	}

	public WSOutAuthData<AuthUser> OauthCheckUser(InOAuthUserInfo otherUser) {
		WebClient webClient = super
				.getWebClient("OauthCheckUser",
						new TypeToken<WSOutAuthData<AuthUser>>() {
						}.getType());
		return super.executePostMethod(webClient, otherUser);
	}

	public WSOutAuthData<AuthUser> OauthCreateUser(ShortUserInfo shortUserInfo,
			String openId) {
		WebClient webClient = super
				.getWebClient("OauthCreateUser",
						new TypeToken<WSOutAuthData<AuthUser>>() {
						}.getType());
		// The openId travels as the client's positional parameter while shortUserInfo is the POST
		// body, so both reach the service in one request.
		webClient.setParams(new Object[] { openId });
		return super.executePostMethod(webClient, shortUserInfo);
	}

	public WSOutAuthData<AuthUser> OauthBindUser(UserAuthInfo userAuthInfo,
			String openId) {
		WebClient webClient = super
				.getWebClient("OauthBindUser",
						new TypeToken<WSOutAuthData<AuthUser>>() {
						}.getType());

		// Same pattern as OauthCreateUser: openId as parameter, account credentials as body.
		webClient.setParams(new Object[] { openId });
		return super.executePostMethod(webClient, userAuthInfo);
	}

	/**
	 * 关闭对象
	 */
	private void writeDBClose() {
		if (getHelper().getWritableDatabase().isOpen()) {
			getHelper().getWritableDatabase().close();
		}
	}

	/**
	 * Closes the cursor first and then the database, skipping whichever is already closed.
	 */
	private void readDBClose(Cursor cursor) {
		if (!cursor.isClosed())
			cursor.close();
		if (getHelper().getReadableDatabase().isOpen())
			getHelper().getReadableDatabase().close();
	}

	/**
	 * Lazily creates the OtherHelper, so one instance is shared by all local reads and writes of
	 * this DAO.
	 */
	private OtherHelper getHelper() {
		if (helper == null) {
			helper = new OtherHelper(context);
		}
		return helper;
	}

}
