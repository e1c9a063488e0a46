/*
 * Shows one course's chapters in an expandable list and opens VideoActivity for a tapped chapter.
 * findExtras reads the "type", "tutorialId" and "title" extras, and bundleValues depends on them:
 * it sets the header from type and title, then asks CourseAction to fill the list. Each child
 * row's view tag carries the chapter whose id and media URL go to the video screen.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lt181.school.android.action.CourseAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.struts.beanutils.MethodObject;

public class CourseChapterActivity extends TempActivity {

	private ExpandableListView expandableListView;
	private ChildListener childListener;
	private TextView empty;
	private int tutorialId;// 课程ID
	private int type;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_chapter);
	}

	@Override
	protected void findViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		empty = (TextView) findViewById(android.R.id.empty);
	}

	@Override
	protected void setListeners() {
		expandableListView.setOnChildClickListener(getChildListener());
	}

	@Override
	protected void bundleValues() {
		// Only type 1 and type 2 set a header title; any other value leaves the header as it was,
		// though the remark is still set from title.
		if (type == 1) {
			super.setTopTitle("我的课程");
		} else if (type == 2) {
			super.setTopTitle("随堂录播");
		}
		super.setTopTitleRemark(title);
		showCourseChapter();
	}

	@Override
	protected void findExtras() {
		type = getIntent().getExtras().getInt("type");
		tutorialId = getIntent().getExtras().getInt("tutorialId");
		title = getIntent().getExtras().getString("title");
	}

	@Override
	protected Object getAction() {
		return new CourseAction(this);
	}

	private void showCourseChapter() {
		// Hands the list, its empty-state view and the course id to the CourseAction object under
		// the name GetTutorialChapter; tutorialId is boxed and declared as Integer.
		MethodObject methodObject = super.getMethodObject("GetTutorialChapter");
		methodObject.addParam(expandableListView, ExpandableListView.class);
		methodObject.addParam(empty, TextView.class);
		methodObject.addParam(tutorialId, Integer.class);
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		expandableListView = null;
	}

	/**
	 * Creates the listener on first use and reuses that one instance afterwards.
	 */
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
			Intent intent = new Intent(CourseChapterActivity.this,
					VideoActivity.class);
			// Each child row's tag must be an OutShortChapterInfo; any other tag makes this cast
			// throw.
			intent.putExtra("id", ((OutShortChapterInfo) v.getTag()).getId());
			intent.putExtra("path", ((OutShortChapterInfo) v.getTag())
					.getMediaUrl());
			startActivity(intent);
			// Returning false reports the click as not handled.
			return false;
		}
	}

}
