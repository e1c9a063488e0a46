/*
 * Login screen that offers account login, a registration panel that slides in and out over it, and
 * third-party login through QQ or Sina Weibo. Account login and registration pass the input fields
 * to the base class's method-execution calls, and any non-null result closes the screen with
 * RESULT_OK. Third-party login authorizes with the provider, then asks the server through
 * OauthCheckUser whether that account is already bound. If it is, the screen closes; otherwise the
 * provider profile is fetched and OtherLoginActivity is started with request code 0, and its
 * RESULT_OK in onActivityResult closes this screen too. The provider tokens and the profile
 * helpers built from them are kept in fields shared between these callbacks.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lt181.school.android.activity.R;
import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.InOAuthUserInfo;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.school.android.data.AccessTokenKeeper;
import com.lt181.school.android.util.JSONParser;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;
import com.lt181.webData.form.WSDataState;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends TempActivity implements View.OnClickListener {
	
	/**
	 * Holds the most recent panel animation; it is replaced on every toggle tap.
	 */
	private Animation anim;
	private Button btn_login, btn_right_register, btn_register; 
	/**
	 * Each QQ/Sina pair is found inside a different included layout under the same ids, so the two
	 * pairs are distinct views that trigger the same logins.
	 */
	private LinearLayout group_login, group_register,
						group_loginqq, group_loginsina,
						group_loginqq1, group_loginsina1;
	private EditText et_account, et_password, et_nickname,
					et_pwd, et_email;
	// SinaWeibo public variable
	private final String SCOPE = "all";
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	/**
	 * Set by AuthListener.onComplete and read later by getSinaUserInfo when the server reports the
	 * Sina account as not yet bound.
	 */
	private Oauth2AccessToken mAccessToken;
	private UsersAPI usersAPI;
	// QQ public variable
	private QQAuth mQQAuth;
	/**
	 * Reset to null by every QQLogin so that getQQUserInfo builds a new one from the new token.
	 */
	private UserInfo mUserInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void findViews() {
		btn_right_register = (Button)findViewById(R.id.top_right_register);
		// This top-bar button toggles between the panels, and its text records which panel is
		// showing.
		btn_right_register.setVisibility(View.VISIBLE);
		
		View layout1 = findViewById(R.id.include1);
		group_loginqq = (LinearLayout)layout1.findViewById(R.id.group_loginqq);
		group_loginsina = (LinearLayout)layout1.findViewById(R.id.group_loginsina);
		
		View layout2 = findViewById(R.id.include2);
		group_loginqq1 = (LinearLayout)layout2.findViewById(R.id.group_loginqq);
		group_loginsina1 = (LinearLayout)layout2.findViewById(R.id.group_loginsina);
		
		group_login = (LinearLayout)findViewById(R.id.group_login);
		et_account = (EditText)findViewById(R.id.et_account);
		et_password = (EditText)findViewById(R.id.et_password);
		btn_login = (Button)findViewById(R.id.btn_login);
		
		group_register = (LinearLayout)findViewById(R.id.group_register);
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		et_pwd = (EditText)findViewById(R.id.et_pwd);
		et_email = (EditText)findViewById(R.id.et_email);
		btn_register = (Button)findViewById(R.id.btn_register);
	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected void setListeners() {
		btn_login.setOnClickListener(this);
		btn_right_register.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		
		group_loginqq.setOnClickListener(this);
		group_loginsina.setOnClickListener(this);
		group_loginqq1.setOnClickListener(this);
		group_loginsina1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text changes only when an animation ends, so a second tap during an animation takes
		// the same branch again.
		String btnText = btn_right_register.getText().toString();
		if(btn_login == v){
			login();
		}else if(btn_right_register == v && btnText.equals(
				super.getResources().getString(R.string.register))){
			// Sliding the register panel in: it is made visible first so the animation is drawn,
			// and AnimListener(true) hides the login panel and relabels the button when it ends.
			anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
			anim.setAnimationListener(new AnimListener(true));
			group_register.setVisibility(View.VISIBLE);
			group_register.startAnimation(anim);
		}else if(btn_right_register == v && btnText.equals(
				super.getResources().getString(R.string.login))){
			anim = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
			anim.setAnimationListener(new AnimListener(false));
			// The login panel is made visible again before the register panel slides out over it;
			// the register panel is hidden when the animation ends.
			group_login.setVisibility(View.VISIBLE);
			group_register.startAnimation(anim);
		}else if(btn_register == v){
			register();
		}else if(group_loginqq == v){
			QQLogin();
		}else if(group_loginsina == v){
			SinaLogin();
		}else if(group_loginqq1 == v){
			QQLogin();
		}else if(group_loginsina1 == v){
			SinaLogin();
		}
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.login);
	}

	@Override
	protected Object getAction() {
		// Each call builds a new UserAction bound to this activity.
		return new UserAction(this);
	}

	
	/**
	 * @Title: register
	 * @Description: 注册
	 * @param 
	 * @return void 
	 */
	private void register(){
		// The EditText views themselves are passed with their class, in the order nickname,
		// password, email.
		MethodObject methodObject = super.getMethodObject("register");
        methodObject.addParam(et_nickname, EditText.class);
        methodObject.addParam(et_pwd, EditText.class);
        methodObject.addParam(et_email, EditText.class);
        super.executeMehtod(methodObject, new ReceivedResult(){
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(MessageStruts msg) {
                // A null content means registration did not succeed and the user stays on this
                // screen.
                if(msg.getMsgContent() != null){
                	Intent intent = new Intent();
					// An empty intent with RESULT_OK only tells the caller that the user is now
					// signed in.
					setResult(RESULT_OK, intent);
					finish();
                }
            }
        });
	}
	
	/**
	 * @Title: login 
	 * @Description: 登陆
	 * @param 
	 * @return void 
	 */
	private void login(){
		MethodObject methodObject = super.getMethodObject("Login");
        methodObject.addParam(et_account, EditText.class);
        methodObject.addParam(et_password, EditText.class);
        super.executeMehtod(methodObject, new ReceivedResult(){
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(MessageStruts msg) {
                if(msg.getMsgContent() != null){
                	Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
                }
            }
        });
	}
	
	/**
	 * @Title: OauthCheckUser
	 * @Description: 检查用户是否已授权
	 * @param InOAuthUserInfo  inOAuthUserInfo 授权用户信息
	 * @param Integer type 1:QQLogin  2:SinaLogin
	 * @return void 
	 */
	private void OauthCheckUser(InOAuthUserInfo inOAuthUserInfo, final int type){
		// Parameters go in the order user info, provider type, then a constant false flag.
		MethodObject methodObject = super.getMethodObject("OauthCheckUser");
		methodObject.addParam(inOAuthUserInfo, InOAuthUserInfo.class);
		methodObject.addParam(type, Integer.class);
		methodObject.addParam(false, Boolean.class);
        super.executeMehtod(methodObject, new ReceivedResult(){
            @SuppressWarnings("unchecked")
            @Override
            public void callBack(MessageStruts msg) {
                // The content is unboxed and compared with WSDataState.RESULT_OK; any other value
                // is treated as an unbound account and leads to a profile fetch.
                if((Integer) msg.getMsgContent() == WSDataState.RESULT_OK){
                	Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
                }else{
                	// Type 1 fetches the QQ profile and type 2 the Sina profile; any other type
                	// does nothing.
                	if(type == 1){
                		getQQUserInfo();
                	}else if(type == 2){
                		getSinaUserInfo();
                	}
                }
            }
        });
	}
	
	/**
	 * @Title: SinaLogin 
	 * @Description: 新浪微博登陆
	 * @param 
	 * @return void 
	 */
	private void SinaLogin(){
		//初始化weiboSDK
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://oauth-host.example/oauth/client", 
        		"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The SSO result comes back through onActivityResult, which forwards it to this handler.
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        //SinaWeibo 授权
        mSsoHandler.authorize(new AuthListener());
	}
	
	/**
	 * @Title: getSinaUserInfo 
	 * @Description: get SinaWeibo user's infomation
	 * @param 
	 * @return void 
	 */
	private void getSinaUserInfo(){
		// UsersAPI is built from the access token current at that time and reused until the next
		// authorization.
		if (usersAPI == null) {
			usersAPI = new UsersAPI(mAccessToken);
		}
		// The uid string is parsed to a long, and the profile arrives asynchronously in
		// listener.onComplete.
		usersAPI.show(Long.parseLong(mAccessToken.getUid()), new listener());
	}
	
	/**
	 * @ClassName: AuthListener
	 * @Description: 新浪认证回调
	 */
	class AuthListener implements WeiboAuthListener {
	    
        @Override
        public void onComplete(Bundle values) {
        	// 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Dropped so that getSinaUserInfo builds a new UsersAPI from the token just parsed.
            usersAPI = null;
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                // Sends the token, expiry time and uid tagged "sina" with type 2, so an unbound
                // result leads to getSinaUserInfo.
                OauthCheckUser(new InOAuthUserInfo(mAccessToken.getToken(), 
            			mAccessToken.getExpiresTime(), mAccessToken.getUid(), "sina", 0), 2);
                Toast.makeText(LoginActivity.this, 
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            } else {
                // On an invalid session the returned "code" value, if any, is appended to the
                // failure message.
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Request code 0 is the one used when starting OtherLoginActivity from both the QQ and
		// Sina profile paths, so its RESULT_OK closes this screen with RESULT_OK as well.
		if(requestCode == 0 && resultCode == RESULT_OK){
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * @Title: QQLogin 
	 * @Description: QQ登陆
	 * @param 
	 * @return void 
	 */
	private void QQLogin(){
		// A new QQAuth is created on every tap.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mUserInfo = null;
        // If a QQ session is already valid, this tap only logs out and starts no login; the next
        // tap logs in.
        if (mQQAuth.isSessionValid()) {
            mQQAuth.logout(this);
        } else {
        	// Type 1 makes onComplete parse the login response; the doComplete override adds
        	// nothing.
        	IUiListener listener = new BaseUiListener(1){
				@Override
				protected void doComplete(Object values) {
				}
        	};
            mQQAuth.login(this, "all", listener);
        }
	}
	
	/**
	 * @Title: getQQUserInfo 
	 * @Description: get QQ user's information
	 * @param 
	 * @return void 
	 */
	private void getQQUserInfo(){
		// The UserInfo is built from the QQ token current at that time and reused until the next
		// QQ login.
		if (mUserInfo == null) {
            mUserInfo = new UserInfo(this, mQQAuth.getQQToken());
        }
		// Type 2 makes onComplete parse the profile fields and open OtherLoginActivity.
		mUserInfo.getUserInfo(new BaseUiListener(2));
	}
	
    /**
     * Handles both QQ callbacks: type 1 for the login response and type 2 for the user-info
     * response, both parsed from the response's toString JSON.
     */
    private class BaseUiListener implements IUiListener {
    	
    	private int type;
    	private String[] keys;
    	private String[] values;
    	
    	private BaseUiListener(int type){
    		this.type = type;
    	}

		@Override
        public void onComplete(Object response) {
			// values[i] matches keys[i], so values[0] is always "ret"; for type 1, indexes 1 to 3
			// are openid, expires_in and access_token.
			if(type == 1){
				keys = new String[]{ "ret", "openid", "expires_in", "access_token" };
			}else if(type == 2){
				keys = new String[]{ "ret", "figureurl_2", "gender", "nickname"};
			}
			try {
				values = JSONParser.getValuesFromJSONObject(
						new JSONObject(response.toString()), keys);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A ret of 0 means success; anything else shows a type-specific failure toast.
			if (Integer.parseInt(values[0]) == 0) {
				if (type == 1) {
					// Token, expires_in parsed as a long, and openid as uid, tagged "qq" with type
					// 1, so an unbound result leads to getQQUserInfo.
					OauthCheckUser(new InOAuthUserInfo(values[3], 
							Long.parseLong(values[2]), values[1], "qq", 0), 1);
				} else if (type == 2) {
					// QQ reports gender as Chinese text for male or female, mapped to "m" or "f";
					// any other value stays "o".
					String gender = "o";
					if(values[2].equals("男")){
						gender = "m";
					}else if(values[2].equals("女")){
						gender = "f";
					}
					Intent intent = new Intent(LoginActivity.this, 
							OtherLoginActivity.class);
					intent.putExtra("type", 1);
					// ShortUserInfo receives the avatar URL, the gender code and the nickname, and
					// the "type" extra 1 marks the data as QQ data.
					intent.putExtra("ShortUserInfo", new ShortUserInfo(values[1], gender, values[3]));
					startActivityForResult(intent, 0);
				}
			} else {
				if (type == 1) {
					Toast.makeText(getApplicationContext(), "授权失败",
							Toast.LENGTH_LONG).show();
				} else if (type == 2) {
					Toast.makeText(getApplicationContext(), "获取个人信息失败",
							Toast.LENGTH_LONG).show();
				}
			}
            // The hook runs after the ret handling whether or not ret was 0.
            doComplete(response);
        }

        protected void doComplete(Object values) {

        }

        /**
         * Errors and cancellation produce no message.
         */
        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }

    }
    
    
    /**
     * Receives the Sina users/show response and opens OtherLoginActivity with the profile.
     */
    class listener implements RequestListener{

		@Override
		public void onComplete(String response) {
			// values[0] is the name, values[1] the avatar URL and values[2] the gender.
			String[] keys = new String[]{"name", "profile_image_url", "gender"};
			String[] values = null;
			try {
				values = JSONParser.getValuesFromJSONObject(new JSONObject(response), keys);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(LoginActivity.this, OtherLoginActivity.class);
			// The "type" extra 2 marks the data as Sina data.
			intent.putExtra("type", 2);
			intent.putExtra("ShortUserInfo", new ShortUserInfo(values[1], 
					values[2].equals("n") ? "o" : values[2], values[0]));
			startActivityForResult(intent, 0);
		}

		@Override
		public void onComplete4binary(
				ByteArrayOutputStream responseOS) {
			
		}

		@Override
		public void onIOException(IOException e) {
			
		}

		@Override
		public void onError(WeiboException e) {
			
		}
    	
    }
    
    @Override
	protected void clearMemory() {
    	et_account = null;
		et_password = null;
		btn_login = null;
		
		group_register = null;
		btn_right_register = null;
		et_nickname = null;
		et_pwd = null;
		et_email = null;
		btn_register = null;
		
		if(anim != null){
			anim = null;
		}
		
		group_login = null;
		group_loginqq = null;
		group_loginsina = null;
	}

	/**
	 * Finishes a panel toggle once its animation ends.
	 */
	class AnimListener implements Animation.AnimationListener{
		
		private boolean isRegister;

		public AnimListener(boolean isRegister){
			this.isRegister = isRegister;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// After the register panel slides in, the button reads login and the login panel is
			// hidden; after it slides out, the button reads register and the register panel is
			// hidden.
			if(isRegister){
				btn_right_register.setText(R.string.login);
				group_login.setVisibility(View.GONE);
			}else{
				btn_right_register.setText(R.string.register);
				group_register.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
	}

}
