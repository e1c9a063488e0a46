package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.UserService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.struts.beanutils.MethodObject;

/**
 * Shows the "more" menu, whose rows open the personal center, about, feedback and version screens
 * or ask ExamAction to check for exam updates. A toggle mirrors and persists SettingData's
 * insertErrors flag. The header title comes from the "title" extra that MainActivity passes.
 */
public class MoreActivity extends TempActivity implements View.OnClickListener {

	private LinearLayout group_personal_center;
	private LinearLayout group_about_lt;
	private LinearLayout group_feedback;
	private LinearLayout group_update_exam;
	private LinearLayout group_soft_version;
	private ToggleButton toggle;
	private Intent intent;
	private String title;
	private IUserService userService;//提供用户相关的服务类
	private SettingSystem setting;
	private UserLoginInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_home);
	}

	@Override
	protected void findViews() {
		group_personal_center = (LinearLayout) findViewById(R.id.group_personal_center);
		group_about_lt = (LinearLayout) findViewById(R.id.group_about_lt);
		group_feedback = (LinearLayout) findViewById(R.id.group_feedback);
		group_update_exam = (LinearLayout) findViewById(R.id.group_update_exam);
		group_soft_version = (LinearLayout) findViewById(R.id.group_soft_version);
		toggle = (ToggleButton) findViewById(R.id.toggleButton);
	}

	@Override
	protected void setListeners() {
		group_personal_center.setOnClickListener(this);
		group_about_lt.setOnClickListener(this);
		group_feedback.setOnClickListener(this);
		group_update_exam.setOnClickListener(this);
		group_soft_version.setOnClickListener(this);
		// Each change reads the full stored SettingData, flips only insertErrors and saves it
		// back, so other settings are kept.
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingData data = getSetting().getSettingData(getApplicationContext());
				data.setInsertErrors(isChecked);
				getSetting().saveSettingData(getApplicationContext(), data);
			}

		});
	}

	@Override
	public void onClick(View v) {
		if (v == group_personal_center) {
			// Without a login this goes through LoginActivity first; onActivityResult then opens
			// the personal center.
			info = getUserService().getLogin();
			if (info == null) {
				
				Intent intent = new Intent(this,LoginActivity.class);
				
				startActivityForResult(intent,0);
				
			}else{
				intent = new Intent(this, MorePersonalCenter.class);
				startActivity(intent);
			}
		} else if (v == group_about_lt) {

			intent = new Intent(this, MoreAboutLt.class);
			startActivity(intent);
		} else if (v == group_feedback) {

			intent = new Intent(this, MoreFeedback.class);
			startActivity(intent);

		} else if (v == group_update_exam) {
			this.updateExam();
		} else if (v == group_soft_version) {

			intent = new Intent(this, MoreSoftVersion.class);
			startActivity(intent);
		}

	}

	@Override
	protected void bundleValues() {
		// title is read in findExtras, so findExtras has to run before this or the header shows
		// null.
		super.setTopTitle(title);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getBtnRight().setVisibility(View.GONE);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);
		SettingData data = getSetting().getSettingData(this);

		// Syncs the toggle with the stored flag every time values are bound, so it shows the saved
		// state rather than the layout default.
		if (data.isInsertErrors()) {
			toggle.setChecked(true);
		} else {
			toggle.setChecked(false);
		}
	}

	@Override
	protected void findExtras() {
		Bundle bundle = this.getIntent().getExtras();
		// Expects a "title" extra; an intent started with no extras makes getExtras return null
		// and this line throws.
		title = bundle.getString("title");
	}

	@Override
	protected Object getAction() {

		// Supplies the action object whose methods getMethodObject looks up by name, here
		// checkExamUpdate.
		return new ExamAction(this);
	}

	private void updateExam() {
		MethodObject methodObject = super.getMethodObject("checkExamUpdate");
		// Passes the Integer 1 as checkExamUpdate's single argument, declared as Integer.class so
		// the method lookup matches.
		methodObject.addParam(Integer.valueOf(1), Integer.class);
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		group_personal_center = null;
		group_about_lt = null;
		group_feedback = null;
		group_update_exam = null;
		group_soft_version = null;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login started from the personal center row reaches this, so any successful
		// result opens the personal center.
		if (resultCode == this.RESULT_OK) {

			Intent intent = new Intent(this, MorePersonalCenter.class);
			startActivity(intent);
		}

	}

	private IUserService getUserService() {
		if (userService == null) {
			userService = new UserService(this);
		}
		return userService;
	}

	private SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}

}
