/*
 * Declares user account access. Login, registration, the third-party check, bind and create calls,
 * feedback and version lookup each return a result wrapper. Get and save pairs hold the login
 * details, the authenticated user and the third-party user, and exitUser clears user information.
 */
package com.lt181.school.androidI.IDao;

import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.InFeedbackInfo;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.OutVersionData;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.bean.UserAuthInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.bean.UserRegisterInfo;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSData;
import com.lt181.webData.form.WSOutAuthData;
import com.lt181.webData.form.WSVersionData;

public interface IUserDao {

	/** 验证第三方用户,返回验证信息*/
	WSOutAuthData<AuthUser> OauthCheckUser(InOAuthUserInfo otherUser);
	
	/** 第三方用户绑定现有帐号,返回绑定信息*/
	WSOutAuthData<AuthUser> OauthBindUser(UserAuthInfo auth, String openId);
	
	/** 用户登录返回登录信息*/
	WSAuthorData<AuthUser> Login(UserLoginInfo login);
	
	/** 用户注册返回注册信息*/
	WSOutAuthData<AuthUser> Register(UserRegisterInfo register);

	/** 第三方创建帐号返回创建信息*/
	WSOutAuthData<AuthUser> OauthCreateUser(ShortUserInfo shortUserInfo, String openId);
	
	/** 用户反馈*/
	WSData Feedback(InFeedbackInfo feedbackInfo);
	
	/** 获取版本信息*/
	WSVersionData<OutVersionData> getVersion(String version, String platform, String IMEI, int uid);
	
	/**
	 * Read counterpart of savaLogin.
	 */
	UserLoginInfo getLogin();

	void savaLogin(UserLoginInfo login);

	/**
	 * Read counterpart of savaAuthUser.
	 */
	AuthUser getAuthUser();

	void savaAuthUser(AuthUser userInfo);
	
	/**清空用户信息*/
	void exitUser();
	
	/**保存第三方用户信息*/
	void savaOtherUser(InOAuthUserInfo otherUser);
	
	/**获取第三方用户信息*/
	InOAuthUserInfo getOtherUser();
}
