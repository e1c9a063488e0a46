/*
 * Forwards login, registration, OAuth, feedback and version calls, along with saving and reading
 * the logged-in user, to a UserDao created lazily from the constructor's Context. Every method
 * passes its arguments to the same-named DAO method and returns its result unchanged, so what each
 * call actually does is decided in the DAO.
 */
package com.lt181.school.android.service;

import android.content.Context;

import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.bean.InFeedbackInfo;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.OutVersionData;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.bean.UserAuthInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.bean.UserRegisterInfo;
import com.lt181.school.android.dao.UserDao;
import com.lt181.school.androidI.IDao.IUserDao;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.webData.form.WSAuthorData;
import com.lt181.webData.form.WSData;
import com.lt181.webData.form.WSOutAuthData;
import com.lt181.webData.form.WSVersionData;

public class UserService extends TempService implements IUserService {

	private Context context;
	private IUserDao userDao;
	public UserService(Context context){
		this.context = context;
	}

	@Override
	public WSAuthorData<AuthUser> Login(UserLoginInfo userLogin) {
		return getUserDao().Login(userLogin);
	}
	
	@Override
	public void savaLogin(UserLoginInfo userLogin){
		getUserDao().savaLogin(userLogin);
	}
	
	@Override
	public void savaAuthUser(AuthUser authUser){
		getUserDao().savaAuthUser(authUser);
	}
	
	@Override
	public void exitUser(){
		getUserDao().exitUser();
	}

	@Override
	public UserLoginInfo getLogin() {
		return getUserDao().getLogin();
	}

	@Override
	public AuthUser getAuthUser() {
		return getUserDao().getAuthUser();
	}
	
	@Override
	public void savaOtherUser(InOAuthUserInfo otherUserInfo){
		getUserDao().savaOtherUser(otherUserInfo);
	}

	@Override
	public InOAuthUserInfo getOtherUser() {
		return getUserDao().getOtherUser();
	}
	
	@Override
	public WSData Feedback(InFeedbackInfo feedbackInfo) {
		return getUserDao().Feedback(feedbackInfo);
	}

	@Override
	public WSVersionData<OutVersionData> getVersion(String version,String platform,String IMEI,int uid) {
		return getUserDao().getVersion(version,platform,IMEI,uid);
	}
	
	@Override
	public WSOutAuthData<AuthUser> Register(UserRegisterInfo userRegister) {
		return getUserDao().Register(userRegister);
	}

	@Override
	public WSOutAuthData<AuthUser> OauthCheckUser(InOAuthUserInfo info){
		return getUserDao().OauthCheckUser(info);
	}

	@Override
	public WSOutAuthData<AuthUser> OauthCreateUser(ShortUserInfo shortUserInfo,String openId){
		return getUserDao().OauthCreateUser(shortUserInfo, openId);
	}

	@Override
	public WSOutAuthData<AuthUser> OauthBindUser(UserAuthInfo userAuthInfo,String openId){
		return getUserDao().OauthBindUser(userAuthInfo,openId);
	}

	/**
	 * All methods share this getter; the first call builds the UserDao with the stored context,
	 * and later calls reuse it.
	 */
	private IUserDao getUserDao() {
		if(userDao == null){
			userDao = new UserDao(context);
		}
		return userDao;
	}
}
