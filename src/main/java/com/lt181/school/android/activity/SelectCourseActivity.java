/*
 * Shows a two-level course list that depends on the integer courseType from the launching intent,
 * and opens ListenTalkActivity when a child row in the first group is tapped. findExtras supplies
 * courseType. bundleValues picks the title from it and asks the framework call "showCourse" to
 * fill the list. The child listener passes the same courseType on.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.struts.beanutils.MethodObject;

/***
 * @description 选择课程列表
 **/
public class SelectCourseActivity extends TempActivity{

	private ExpandableListView listView;
	private ChildListener childListener;
	
	/**
	 * Read from the "courseType" extra. Only 1 and 2 select a title; any other value leaves the
	 * default title.
	 */
	int courseType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_personal_center_course);
	}

	@Override
	protected void findViews() {
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	@Override
	protected void setListeners() {
		listView.setOnChildClickListener(getChildListener());
	}

	@Override
	protected void bundleValues() {
		// Relies on findExtras having set courseType and on findViews having set listView before
		// this runs.
		if(courseType == 1)
			super.setTopTitle(R.string.tv_select_net);
		else if(courseType == 2)
			super.setTopTitle(R.string.tv_select_set);
		super.getBtnRight().setVisibility(View.GONE);
		showCourse();
	}

	@Override
	protected void findExtras() {
		// getExtras() is null when the intent carries no extras, so the activity must be launched
		// with "courseType".
		courseType = getIntent().getExtras().getInt("courseType");
	}

	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	private void showCourse(){
		MethodObject mObject=super.getMethodObject("showCourse");
		// Arguments are passed with their declared types: listView as ExpandableListView and
		// courseType boxed as Integer.
		mObject.addParam(listView, ExpandableListView.class);
		mObject.addParam(courseType, Integer.class);
		super.executeMehtod(mObject);
	}
	
	@Override
	protected void clearMemory() {
		listView = null;
	}

	private ChildListener getChildListener(){
		if(childListener == null){
			childListener = new ChildListener();
		}
		return childListener;
	}
	
	class ChildListener implements ExpandableListView.OnChildClickListener{

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(SelectCourseActivity.this, ListenTalkActivity.class);
			intent.putExtra("courseType", courseType);
			// Only children of group 0 navigate; taps in other groups do nothing. Returning false
			// leaves the click unconsumed.
			if(groupPosition==0){
				startActivity(intent);
			}
			return false;
		}
		
	}
}
