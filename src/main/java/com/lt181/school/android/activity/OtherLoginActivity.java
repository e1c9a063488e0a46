/*
 * Lets a user who arrived through a third-party sign-in either create a new account from the
 * passed ShortUserInfo or bind that sign-in to an existing account using a typed account and
 * password. findExtras reads the user info and a numeric type from the intent extras, and
 * bundleValues shows the nickname and a provider label. Each button builds a MethodObject named
 * after the operation, adds parameters and runs it through executeMehtod. A RESULT_OK response
 * returns RESULT_OK to the caller and closes the screen; any other result leaves it open.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.ShortUserInfo;
import com.lt181.struts.beanutils.MessageStruts;
import com.lt181.struts.beanutils.MethodObject;
import com.lt181.struts.callbackI.ReceivedResult;
import com.lt181.webData.form.WSDataState;

/**
 * <p>
 * Description: 输入密码登录
 * </p>
 */
public class OtherLoginActivity extends TempActivity implements View.OnClickListener {

	private ShortUserInfo info;
	/**
	 * Only 1 and 2 select a provider label; any other value, including the 0 that getInt returns
	 * when the key is absent, leaves tv_other_type unchanged.
	 */
	private int type;

	private TextView tv_other_type, tv_other_nickname;

	private Button btn_login, btn_bangding;

	private EditText et_account, et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success_result);
	}

	@Override
	protected void findViews() {
		tv_other_type = (TextView) findViewById(R.id.tv_other_type);
		tv_other_nickname = (TextView) findViewById(R.id.tv_other_nickname);
		btn_login = (Button) findViewById(R.id.btn_otherlogin);
		btn_bangding = (Button) findViewById(R.id.btn_bangding);

		et_account = (EditText) findViewById(R.id.et_account_other);
		et_password = (EditText) findViewById(R.id.et_password_other);
	}

	@Override
	protected void setListeners() {
		btn_login.setOnClickListener(this);
		btn_bangding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_otherlogin:
			OauthCreateUser();
			break;
		case R.id.btn_bangding:
			OauthBindUser();
			break;

		default:
			break;
		}
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle("欢迎来到示例网校");
		// Depends on info already read by findExtras; a null info would throw here.
		tv_other_nickname.setText(info.getNickName());
		if (type == 1) {
			tv_other_type.setText(String.format(getResources().getString(
					R.string.text_other_type), "腾讯QQ"));
		} else if (type == 2) {
			tv_other_type.setText(String.format(getResources().getString(
					R.string.text_other_type), "新浪微博"));
		}

	}

	@Override
	protected void findExtras() {
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with both "ShortUserInfo" and "type" supplied.
		info = (ShortUserInfo) getIntent().getExtras().getSerializable(
				"ShortUserInfo");
		type = getIntent().getExtras().getInt("type");
	}

	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	private void OauthCreateUser() {
		MethodObject methodObject = super.getMethodObject("OauthCreateUser");
		methodObject.addParam(info, ShortUserInfo.class);
		// The int type is boxed and registered as Integer.class.
		methodObject.addParam(type, Integer.class);
		super.executeMehtod(methodObject, new ReceivedResult() {

			@Override
			public void callBack(MessageStruts msg) {
				// The message content is cast to Integer and unboxed, so content that is null or
				// not an Integer would throw inside the callback.
				if (((Integer) msg.getMsgContent()) == WSDataState.RESULT_OK) {
					Intent intent = new Intent();
					// An empty result intent; the caller learns only that the account step
					// succeeded.
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	private void OauthBindUser() {
		MethodObject methodObject = super.getMethodObject("OauthBindUser");
		// The EditText views themselves are passed, not their text, so the entered values are read
		// when the invoked method runs.
		methodObject.addParam(et_account, EditText.class);
		methodObject.addParam(et_password, EditText.class);
		methodObject.addParam(type, Integer.class);
		super.executeMehtod(methodObject, new ReceivedResult() {

			@Override
			public void callBack(MessageStruts msg) {
				// Same success check as account creation; on failure the user stays on the screen
				// to retry.
				if (((Integer) msg.getMsgContent()) == WSDataState.RESULT_OK) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	@Override
	protected void clearMemory() {
		// Drops the view references; the user info and type fields are kept.
		tv_other_type = null;
		tv_other_nickname = null;

		btn_login = null;
		btn_bangding = null;

		et_account = null;
		et_password = null;
	}

}
