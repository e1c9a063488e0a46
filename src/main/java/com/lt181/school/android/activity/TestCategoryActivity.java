/*
 * Shows the exam categories for one course and opens the matching exam screen when a category row
 * is tapped. The launching "tag" extra is a comma-separated string that findExtras splits. Item 0
 * is parsed as the integer courseId, and items 1 and 2 become the header title and remark. The
 * ordinary rows share onClick, which picks an activity and an "index" per row. The group_zhengti
 * row first checks for a stored login; when there is none it starts LoginActivity for a result,
 * and onActivityResult opens ExamPagerActivity after a successful login.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.UserService;
import com.lt181.school.androidI.Iservice.IUserService;

/**
 * 模拟题目主界面
 */
public class TestCategoryActivity extends TempActivity implements
		View.OnClickListener {

	private LinearLayout group_random, group_moni, group_zhengti, group_error,
			group_favorites;
	private TextView tv_title, tv_title_remark;
	private Intent intent;
	private String tag;
	/**
	 * Split from the "tag" extra. It needs at least three items because tags[0], tags[1] and
	 * tags[2] are all read; for example "12,Title,Remark" gives courseId 12.
	 */
	private String[] tags;
	/** 用户登录信息 */
	private UserLoginInfo info;
	/**
	 * Label text of the tapped row, taken from the first TextView inside the row's second child
	 * layout.
	 */
	private String type;
	// 实现层服务
	private IUserService userService;
	// 系统参数
	private SettingSystem setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testcategory);
	}

	@Override
	protected void findViews() {
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title_remark = (TextView) findViewById(R.id.top_title_remark);
		group_random = (LinearLayout) findViewById(R.id.group_random);
		group_moni = (LinearLayout) findViewById(R.id.group_moni);
		group_zhengti = (LinearLayout) findViewById(R.id.group_zhengti);
		group_error = (LinearLayout) findViewById(R.id.group_error);
		group_favorites = (LinearLayout) findViewById(R.id.group_favorites);
	}

	@Override
	protected void setListeners() {
		group_random.setOnClickListener(this);
		group_moni.setOnClickListener(this);
		group_error.setOnClickListener(this);
		group_favorites.setOnClickListener(this);
		group_zhengti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assumes each row is a LinearLayout whose child 1 is a LinearLayout whose child 0
				// is a TextView. Any other structure throws ClassCastException here.
				type = ((TextView) ((LinearLayout) ((LinearLayout) v)
						.getChildAt(1)).getChildAt(0)).getText().toString();
				info = getUserService().getLogin();
				if (info == null) {
					// 未登录
					Intent intent = new Intent(TestCategoryActivity.this,
							LoginActivity.class);
					// Uses request code 0. onActivityResult does not check the code and reacts to
					// any RESULT_OK.
					TestCategoryActivity.this.startActivityForResult(intent, 0);
				} else {
					intent = new Intent(TestCategoryActivity.this,
							ExamPagerActivity.class);
					intent.putExtra("title", tv_title.getText().toString());
					intent.putExtra("courseId", Integer.parseInt(tags[0]));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Same label lookup as the group_zhengti row.
		type = ((TextView) ((LinearLayout) ((LinearLayout) v).getChildAt(1))
				.getChildAt(0)).getText().toString();
		// The index values 0, 1, 3 and 4 tell the exam screens which row opened them. The moni row
		// opens Examination1Activity; the others share ExaminationActivity.
		if (v == group_random) {
			intent = new Intent(TestCategoryActivity.this,
					ExaminationActivity.class);
			intent.putExtra("index", 0);
		} else if (v == group_moni) {
			intent = new Intent(TestCategoryActivity.this,
					Examination1Activity.class);
			intent.putExtra("index", 1);
		} else if (v == group_error) {
			intent = new Intent(TestCategoryActivity.this,
					ExaminationActivity.class);
			intent.putExtra("index", 3);
		} else if (v == group_favorites) {
			intent = new Intent(TestCategoryActivity.this,
					ExaminationActivity.class);
			intent.putExtra("index", 4);
		}
		// Every row adds the same header title, remark, row label and courseId. parseInt throws
		// NumberFormatException if tags[0] is not a number.
		intent.putExtra("title", tv_title.getText().toString());
		intent.putExtra("exam", tv_title_remark.getText().toString());
		intent.putExtra("type", type);
		intent.putExtra("courseId", Integer.parseInt(tags[0]));
		startActivity(intent);
	}

	@Override
	protected void bundleValues() {
		super.getBtnRight().setVisibility(View.GONE);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		// tags is filled by findExtras, which must therefore have run before this.
		tv_title.setText(tags[1]);
		tv_title_remark.setText(tags[2]);
	}

	@Override
	protected void findExtras() {
		tag = getIntent().getExtras().getString("tag");
		tags = tag.split(",");
	}

	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return leads on; a cancelled login leaves the user on this screen.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(TestCategoryActivity.this,
					ExamPagerActivity.class);
			intent.putExtra("title", tv_title.getText().toString());
			intent.putExtra("courseId", Integer.parseInt(tags[0]));
			startActivity(intent);
		}
	}

	@Override
	protected void clearMemory() {
		group_random = null;
		group_moni = null;
		group_zhengti = null;
		group_error = null;
		group_favorites = null;
		tv_title = null;
		tv_title_remark = null;
	}

	/** 封装一个返回user服务对象 */
	private IUserService getUserService() {
		// Created on first use and then reused.
		if (this.userService == null) {
			userService = new UserService(TestCategoryActivity.this);
		}
		return userService;
	}

	/** 封装一个系统属性对象 */
	private SettingSystem getSetting() {
		if (this.setting == null) {
			setting = new SettingSystem();
		}

		return setting;
	}
}
