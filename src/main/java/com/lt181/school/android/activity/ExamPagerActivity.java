/*
 * Lists the exams of one course in the ListView that ListActivity provides. The view hooks and
 * clearMemory are empty because the list comes from the base class. bundleValues hands that list,
 * the "courseId" extra and the "title" extra to ExamAction's showExamList.
 */
package com.lt181.school.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.ListActivity;
import com.lt181.struts.beanutils.MethodObject;

public class ExamPagerActivity extends ListActivity {

	private int courseId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_pager);
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.exam_list);
		// Hides the right header button on this screen.
		super.getBtnRight().setVisibility(View.GONE);
		showExamList();
	}

	@Override
	protected void findExtras() {
		courseId = getIntent().getExtras().getInt("courseId");
		title = getIntent().getExtras().getString("title");
	}

	@Override
	protected Object getAction() {
		return new ExamAction(this);
	}

	private void showExamList() {
		MethodObject methodObject = super.getMethodObject("showExamList");
		methodObject.addParam(super.getListView(), ListView.class);
		methodObject.addParam(courseId, Integer.class);
		// Unlike the other two parameters, title is added without a declared class.
		methodObject.addParam(title);
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
	}
}
