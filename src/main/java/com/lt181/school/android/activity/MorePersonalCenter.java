package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.UserService;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.struts.beanutils.MethodObject;

/**
 * Shows the logged-in user's personal center: the user and nick names are filled from the
 * authenticated user when there is a login and the network is up. Two rows open
 * SelectCourseActivity with courseType 1 or 2, and the exit button calls UserAction's exitUser
 * through the base class's method invoker.
 */
public class MorePersonalCenter extends TempActivity implements View.OnClickListener {
	private TextView tv_userName;
	private TextView tv_nickName;
	private Button btn_exit_user;
	private LinearLayout group_select_net;
	private LinearLayout group_select_set;
	private IUserService userService;//提供用户相关的服务类
	private UserLoginInfo info;
	private SettingSystem setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_personal_center_detail);
	}

	@Override
	protected void findViews() {
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		group_select_net = (LinearLayout) findViewById(R.id.group_select_net);
		group_select_set = (LinearLayout) findViewById(R.id.group_select_set);
		btn_exit_user = (Button) findViewById(R.id.btn_exit_user);

	}

	@Override
	protected void setListeners() {
		btn_exit_user.setOnClickListener(this);
		group_select_net.setOnClickListener(this);
		group_select_set.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == btn_exit_user) {
			this.exitUser();
		} else if (v == group_select_net) {
			Intent intent = new Intent(this, SelectCourseActivity.class);
			// courseType 1 for this row and 2 for group_select_set tell SelectCourseActivity which
			// list to show.
			intent.putExtra("courseType", 1);
			startActivity(intent);

		} else if (v == group_select_set) {
			Intent intent = new Intent(this, SelectCourseActivity.class);
			intent.putExtra("courseType", 2);
			startActivity(intent);

		}

	}

	@Override
	protected void bundleValues() {
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getBtnRight().setVisibility(View.GONE);
		super.setTopTitle(R.string.text_personal_center);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);

		// With no login the name fields stay empty; with a login but no network a toast is shown
		// instead of the names.
		info = getUserService().getLogin();
		if (info != null) {
			if (ValidateTool.isNetworkAvailable(this)) {
				this.bundle();
			} else {
				Toast.makeText(getApplicationContext(), R.string.nonet, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void findExtras() {

	}

	private void bundle() {
		// Fetches the authenticated user twice, once per field.
		tv_userName.setText(getUserService().getAuthUser().getUserName());
		tv_nickName.setText(getUserService().getAuthUser().getNickName());
	}

	private void exitUser() {
		// exitUser takes no parameters, so the method object runs without any addParam calls.
		MethodObject methodObject = super.getMethodObject("exitUser");
		super.executeMehtod(methodObject);
	}

	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	@Override
	protected void clearMemory() {
		tv_userName = null;
		tv_nickName = null;
		btn_exit_user = null;
		group_select_net = null;
		group_select_set = null;
	}

	private IUserService getUserService() {
		if (userService == null) {
			userService = new UserService(this);
		}
		return userService;
	}

	public SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}
}
