/*
 * Shows a fixed notice that the course can be opened or the paper bought, under a title taken from
 * the launching intent; it sets no listeners and returns no action.
 */
package com.lt181.school.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.school.android.bean.ExamPaperInfo;

public class ExaminationTempActivity extends TempActivity {

	TextView tv_msg;
	
	ExamPaperInfo info;
	String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination_temp);
	}

	@Override
	protected void findViews() {
		tv_msg = (TextView) findViewById(R.id.tv_msg);
	}

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(title);
		super.getBtnRight().setVisibility(View.GONE);
		tv_msg.setText("可以到示例网站(school.example)开通该课程，或购买该试卷！");
	}

	@Override
	protected void findExtras() {
		// Any failure while reading extras, such as a missing bundle, is swallowed, which leaves
		// title and info null.
		try{
			title = getIntent().getExtras().getString("title");
			info = (ExamPaperInfo) getIntent().getExtras().getSerializable("ExamPaperInfo");
		}catch (Exception e){
		}
		
	}

	@Override
	protected Object getAction() {
		return null;
	}

	@Override
	protected void clearMemory() {

	}

}
