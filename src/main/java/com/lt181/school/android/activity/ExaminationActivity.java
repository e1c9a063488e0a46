/*
 * Runs an exam session of paged questions. Extras from the launching intent give the titles, the
 * course and a mode index. bundleValues labels the extra button for that mode and calls
 * ExamAction's randomQuestion through a MethodObject, which fills the ViewPager and the buttons
 * and labels passed to it. The previous and next buttons move the pager one page at a time,
 * stopping at the start and at the page count of the adapter held statically on ExamAction.
 * ClickListener grades one question against the shared answers list and then empties that list.
 */
package com.lt181.school.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.TempImgActivity;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.util.InitViewTool;
import com.lt181.struts.beanutils.MethodObject;

import java.util.List;

public class ExaminationActivity extends TempImgActivity implements View.OnClickListener{

	private List<String> answers;
	private Button btn_pre, btn_next, btn_display_type, btn_other_type; 
	private TextView tv_tag, tv_title_remark, tv_exam_type;
	private ViewPager viewPager;
	private String title, exam, type;

	private int courseId,index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination);
	}

	@Override
	protected void findViews() {
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_display_type = (Button) findViewById(R.id.btn_display_type);
		btn_other_type = (Button) findViewById(R.id.btn_other_type);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_title_remark = (TextView) findViewById(R.id.top_title_remark);
		tv_exam_type = (TextView) findViewById(R.id.tv_exam_type);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void setListeners() {
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_pre) {
			int listIndex = viewPager.getCurrentItem();
			if (listIndex != 0) {
				viewPager.setCurrentItem(listIndex - 1);
			}
		} else if (v == btn_next) {
			int listIndex = viewPager.getCurrentItem();
			// The upper bound is read from the static ExamAction.pageAdapter, which must be
			// non-null before next is pressed or this line throws.
			if (listIndex < ExamAction.pageAdapter.getCount()) {
				viewPager.setCurrentItem(listIndex + 1);
			}
		}
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(title);
		tv_title_remark.setText(new StringBuilder(String.valueOf(exam)).append("(")
				.append(type).append(")").toString());
		super.getBtnRight().setVisibility(View.GONE);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		
		// Modes 0, 3 and 4 relabel the extra button as mark, remove (with its icon) or cancel
		// mark; any other index keeps the layout's label.
		if(index == 0){
			btn_other_type.setText(R.string.mark_question);
		}else if(index == 3){
			btn_other_type.setText(R.string.remove_question);
			btn_other_type.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_remove, 0, 0);
		}else if(index == 4){
			btn_other_type.setText(R.string.cancel_mark);
		}
		
		showQuestion();
	}

	@Override
	protected void findExtras() {
		title = getIntent().getExtras().getString("title");
		exam = getIntent().getExtras().getString("exam");
		type = getIntent().getExtras().getString("type");
		courseId = getIntent().getExtras().getInt("courseId");
		index = getIntent().getExtras().getInt("index");
	}

	@Override
	protected Object getAction() {
		return new ExamAction(this);
	}

	/**
	 * The values are added in this sequence: course id, the literal 100, the mode index, then the
	 * pager, both buttons and both labels, each typed by its class.
	 */
	private void showQuestion() {
		MethodObject methodObject = super
				.getMethodObject("randomQuestion");
		methodObject.addParam(courseId);
		methodObject.addParam(100);
		methodObject.addParam(index);
		methodObject.addParam(viewPager, ViewPager.class);
		methodObject.addParam(btn_display_type, Button.class);
		methodObject.addParam(btn_other_type, Button.class);
		methodObject.addParam(tv_exam_type, TextView.class);
		methodObject.addParam(tv_tag, TextView.class);

		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		if (InitViewTool.map != null) {
			InitViewTool.map.clear();
			InitViewTool.map = null;
		}
	}

	/**
	 * Grades one question using the info and holder it was built with, and reads the outer answers
	 * list as the user's picks.
	 */
	class ClickListener implements View.OnClickListener {

		private QuestionInfo info;
		private ExaminationHolder holder;

		private ClickListener(QuestionInfo info, ExaminationHolder holder) {
			this.info = info;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// With no picks it only shows a prompt and returns, so the options stay clickable and
			// the analysis stays hidden.
			if (answers.size() == 0) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.print_option_answer), Toast.LENGTH_SHORT).show();
				return;
			}
			// 所有选项设置为不可点击
			if (holder.group_single.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < holder.group_single.getChildCount(); i++) {
					RadioButton rb = (RadioButton) holder.group_single
							.getChildAt(i);
					rb.setClickable(false);
				}
			} else if (holder.group_multiple_choice.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < holder.group_multiple_choice
						.getChildCount(); i++) {
					CheckBox cb = (CheckBox) holder.group_multiple_choice
							.getChildAt(i);
					cb.setClickable(false);
				}
			}

			boolean isError = false;
			// The key is a comma list, and the result is wrong if the pick count differs or any
			// key is absent; for key "A,C", [A,C] passes, [A] fails on size and [A,B] fails
			// because C is missing.
			String[] keys = info.getAnswer().split(",");
			for (int i = 0; i < keys.length; i++) {
				if (answers.size() != keys.length) {
					isError = true;
					break;
				} else {
					if (!answers.contains(keys[i])) {
						isError = true;
						break;
					}
				}
			}
			 Toast.makeText(getApplicationContext(), isError?"错误":"正确",
			 Toast.LENGTH_LONG).show();
			// After grading, the submit view is hidden and the analysis shown, and the options
			// were already locked above.
			v.setVisibility(View.GONE);
			holder.tv_analyze.setVisibility(View.VISIBLE);
			holder.tv_analyze.setText(info.getAnalyze());
			// 清空所选答案
			answers.clear();
		}
	}

}
