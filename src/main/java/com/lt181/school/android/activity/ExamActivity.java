/*
 * Lists exams or subjects in an expandable list, depending on the "index" extra, and opens the
 * matching screen for a tapped child. Index 0 loads through ExamAction's showExam, and its taps
 * open TestCategoryActivity. Index 2 loads through showSubject, and its taps open
 * CourseDetailActivity. In both cases the tag of the row's R.id.child view is passed on as the
 * "tag" extra.
 */
package com.lt181.school.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.struts.beanutils.MethodObject;

public class ExamActivity extends TempActivity {

	private ExpandableListView expandableListView;
	private ChildListener childListener;
	private int position;
	private Intent intent;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
	}

	@Override
	protected void findViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
	}

	@Override
	protected void setListeners() {
		expandableListView.setOnChildClickListener(getChildListener());
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(title);
		super.getBtnRight().setVisibility(View.GONE);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);
		// Only positions 0 and 2 load any data.
		if (position == 0) {
			showExam();
		} else if (position == 2) {
			showSubject();
		}
	}

	@Override
	protected void findExtras() {
		position = getIntent().getExtras().getInt("index");
		title = getIntent().getExtras().getString("title");
	}

	@Override
	protected Object getAction() {
		return new ExamAction(this);
	}

	private void showSubject() {
		MethodObject methodObject = super.getMethodObject("showSubject");
		methodObject.addParam(expandableListView, ExpandableListView.class);
		super.executeMehtod(methodObject);
	}

	private void showExam() {
		MethodObject methodObject = super.getMethodObject("showExam");
		methodObject.addParam(expandableListView, ExpandableListView.class);
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		expandableListView = null;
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
			// Chooses the target screen from the same position that chose the loader, so exam rows
			// and subject rows each open their own screen.
			if (ExamActivity.this.position == 0) {
				intent = new Intent(ExamActivity.this, TestCategoryActivity.class);
			} else if (ExamActivity.this.position == 2) {
				intent = new Intent(ExamActivity.this, CourseDetailActivity.class);
			}
			// The child's tag must be a String. CourseDetailActivity splits it on commas and
			// parses the first field as the course id.
			intent.putExtra("tag", (String) ((TextView) v
					.findViewById(R.id.child)).getTag());
			startActivity(intent);
			return false;
		}

	}
}
