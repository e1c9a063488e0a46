/*
 * Lists courses in an expandable list with two tabs. For a logged-in user, bundleValues checks the
 * tab chosen by courseType and loads it; later tab changes reload through showStudyCourse.
 * showStudyCourse stores the list type and asks CourseAction's GetStudyCourse, through a
 * MethodObject, to fill the list or the empty label. Tapping a child opens CourseChapterActivity
 * for that tutorial and carries the stored type.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.school.android.action.CourseAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.OutShortTutorialInfo;
import com.lt181.school.android.bean.UserLoginInfo;
import com.lt181.school.android.service.UserService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.struts.beanutils.MethodObject;

/**
 * 听课列表页面
 */
public class ListenTalkActivity extends TempActivity {

	private ExpandableListView expandableListView;
	private RadioGroup group;
	private TextView empty;
	
	private ChildListener childListener;
	
	/**
	 * The last list type requested, 1 for enrolled or 2 for quiz; ChildListener forwards it to the
	 * chapter screen.
	 */
	private int type;
	
	/**
	 * 课程状态
	 */
	int courseType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_listen_talk);
	}

	@Override
	protected void findViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		group = (RadioGroup) findViewById(R.id.radioGroup);
		empty = (TextView) findViewById(android.R.id.empty);
	}

	@Override
	protected void setListeners() {

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

				// Each tab change shows the list and hides the empty label first, clearing the
				// empty state left by the previous tab before the reload.
				expandableListView.setVisibility(View.VISIBLE);
				empty.setVisibility(View.GONE);

				switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.radioMyCourses:
					showStudyCourse(1);
					break;
				case R.id.radioQuizCourse:
					showStudyCourse(2);
					break;
				default:
					break;
				}
			}
		});

		expandableListView.setOnChildClickListener(getChildListener());
	}

	@Override
	protected void bundleValues() {
		super.getBtnRight().setVisibility(View.GONE);
		super.setTopTitle("听课列表");

		info = getUserService().getLogin();
		
		// Without a login nothing is loaded. A courseType of 0 (the default when the extra is
		// absent) or 1 opens the first tab as type 1; any other value, e.g. 2, opens the second
		// tab as type 2.
		if(info != null){
			if(courseType == 0 || courseType == 1){
				((RadioButton)group.getChildAt(0)).setChecked(true);
				showStudyCourse(1);
			}else{
				((RadioButton)group.getChildAt(1)).setChecked(true);
				showStudyCourse(2);
			}
		
		}

	}
	
	private IUserService userService;
	private UserLoginInfo info;
	/**
	 * Creates the UserService on first use and reuses it afterwards.
	 */
	private IUserService getUserService() {
		if(userService == null){
			userService = new UserService(this);
		}
		return userService;
	}
	
	@Override
	protected void findExtras() {
		try {
			// A missing extra throws here and is swallowed, so courseType stays 0 and the first
			// tab is chosen.
			courseType = getIntent().getExtras().getInt("courseType");
		} catch (Exception e) {
		}
	}

	@Override
	protected Object getAction() {
		return new CourseAction(this);
	}

	/**
	 * 显示课程列表，可以是已报名的，或测验的。
	 * 
	 * @param type 1为已报名，2为测验
	 */
	private void showStudyCourse(int type) {
		this.type = type;
		MethodObject methodObject = super.getMethodObject("GetStudyCourse");
		methodObject.addParam(expandableListView, ExpandableListView.class);
		methodObject.addParam(empty, TextView.class);
		methodObject.addParam(type, Integer.class);
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		expandableListView = null;
		group = null;
	}

	private ChildListener getChildListener() {
		if (childListener == null) {
			childListener = new ChildListener();
		}
		return childListener;
	}

	class ChildListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			// The child view's tag must hold an OutShortTutorialInfo; an id of 0 marks a course
			// with no content, and that case only shows a toast.
			if (((OutShortTutorialInfo) v.getTag()).getId() == 0) {
				Toast.makeText(getApplicationContext(), "该课程暂无学习内容",
						Toast.LENGTH_LONG).show();
			} else {

				Intent intent = new Intent(ListenTalkActivity.this,
						CourseChapterActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("tutorialId",
						((OutShortTutorialInfo) v.getTag()).getId());
				intent.putExtra("title",
						((OutShortTutorialInfo) v.getTag()).getTitle());

				startActivity(intent);
			}
			// Returning false reports the click as not consumed, in both branches.
			return false;
		}
	}

}
