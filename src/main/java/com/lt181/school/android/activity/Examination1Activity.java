/*
 * Runs an exam paper. A confirm panel (group_print) is shown first, then questions in a ViewPager,
 * with a GridView of question numbers for jumping between them. With an ExamPaperInfo extra, a
 * fixed paper is loaded through ExamAction's getQuestion; without one, randomQuestion is used and
 * the header is built from the "exam" and "type" texts. btn_ok either starts that load or, while
 * group_result is visible, turns every page into review mode. The left button and the back key
 * share rebackClick. ExamAction.pageAdapter and InitViewTool.map are static state shared with the
 * action, and clearMemory clears the map.
 */
package com.lt181.school.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.TempImgActivity;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.util.InitViewTool;
import com.lt181.school.android.util.OptionsIsAvailable;
import com.lt181.struts.beanutils.MethodObject;

public class Examination1Activity extends TempImgActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private Button btn_left;
	private Button btn_pre;
	private Button btn_next;
	private Button btn_display_type;
	private Button btn_other_type;
	private Button btn_ok;
	private Button btn_cancel;
	private GridView gv_options;
	private RelativeLayout group_exam;
	private LinearLayout group_options;
	private RelativeLayout group_print;
	private TextView tv_type;
	private TextView tv_tag;
	private TextView tv_title_remark;
	private LinearLayout group_result;
	private String type;
	private String title;
	private String exam;
	private ExamPaperInfo info;
	private int courseId;
	private TextView tv_exam_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination1);
	}

	@Override
	protected void findViews() {
		btn_left = (Button) super.getBtnLeft();
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_display_type = (Button) findViewById(R.id.btn_display_type);
		btn_other_type = (Button) findViewById(R.id.btn_other_type);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_title_remark = (TextView) findViewById(R.id.top_title_remark);
		group_exam = (RelativeLayout) findViewById(R.id.group_exam);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		group_options = (LinearLayout) findViewById(R.id.group_options);
		gv_options = (GridView) findViewById(R.id.gv_options);
		// gv_options shows the android.R.id.empty view whenever it has no items.
		gv_options.setEmptyView(super.findViewById(android.R.id.empty));
		group_print = (RelativeLayout) findViewById(R.id.group_print);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		tv_type = (TextView) findViewById(R.id.tv_type);
		group_result = (LinearLayout) findViewById(R.id.group_result);
		tv_exam_type = (TextView) findViewById(R.id.tv_exam_type);
	}

	@Override
	protected void setListeners() {
		btn_left.setOnClickListener(this);
		gv_options.setOnItemClickListener(new ItemClickListener());
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_other_type.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_pre) {
			int listIndex = viewPager.getCurrentItem();
			// Stays on page 0 instead of moving to a negative index.
			if (listIndex != 0) {
				viewPager.setCurrentItem(--listIndex);
			}
		} else if (v == btn_next) {
			int listIndex = viewPager.getCurrentItem();
			// No upper bound is checked here; ViewPager clamps an out-of-range index to its last
			// page.
			viewPager.setCurrentItem(++listIndex);
		} else if (v == btn_display_type) {
			
		} else if (v == btn_other_type) {
			group_options.setVisibility(View.VISIBLE);
		} else if (v == btn_ok) {
			// A visible group_result means answers are in, so this branch switches to review mode
			// instead of loading questions.
			if (group_result.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
					View view = ExamAction.pageAdapter.getListView(i);
					// Every page view from the shared pageAdapter must carry an ExaminationHolder
					// as its tag.
					ExaminationHolder holder = (ExaminationHolder) view.getTag();
					OptionsIsAvailable.isAvailable(true, holder);
					holder.tv_analyze.setVisibility(View.VISIBLE);
				}
				// This label matters: rebackClick compares the button text with mark_question to
				// finish without asking.
				btn_display_type.setText(R.string.mark_question);
				viewPager.setCurrentItem(0);
				// For a fixed paper, the display button stops taking clicks and shows the favor
				// icon above its text.
				if (info != null) {
					btn_display_type.setClickable(false);
					btn_display_type.setCompoundDrawablesWithIntrinsicBounds(
							null, getResources().getDrawable(
									R.drawable.icon_favor1), null, null);
				}
			} else {
				showQuestion();
			}
			// Both branches then hide the confirm panel and show the exam area.
			group_print.setVisibility(View.GONE);
			group_exam.setVisibility(View.VISIBLE);
		} else if (v == btn_cancel) {
			finish();
		} else if (v == btn_left) {
			rebackClick();
		}
	}

	private void rebackClick() {
		// The display button's label doubles as state: complete_task, set in bundleValues, means
		// answering is still going on, and mark_question means review.
		String displayText = btn_display_type.getText().toString();
		// Back closes the options grid first. From the exam area it asks for confirmation unless
		// in review. From anywhere else, such as the confirm panel, it finishes.
		if (group_options.getVisibility() == View.VISIBLE) {
			group_options.setVisibility(View.GONE);
		} else if (group_exam.getVisibility() == View.VISIBLE) {
			if (displayText.equals(getResources().getString(
					R.string.mark_question))) {
				finish();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.prompt)
						.setMessage(R.string.print_quit)
						.setPositiveButton(R.string.submit,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		} else {
			finish();
		}
	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(title);
		super.getBtnRight().setVisibility(View.GONE);
		if (info == null) {
			// For a random exam, title "Math", exam "A" and type "B" give the remark "A(B)" and
			// put "Math-A-B" into the tv_type format. String.valueOf turns a missing title into
			// "null".
			tv_title_remark.setText(exam + "(" + type + ")");
			tv_type.setText(String.format(
					getResources().getString(R.string.tv_type),
					new StringBuilder(String.valueOf(title)).append("-").append(exam)
							.append("-").append(type).toString()));
		} else {
			tv_title_remark.setText(info.getTitle());
			tv_type.setText(new StringBuilder(String.valueOf(title)).append("-")
					.append(info.getTitle()).toString());
		}

		btn_left.setText(R.string.reback);
		btn_display_type.setText(R.string.complete_task);
		btn_other_type.setText(R.string.unfinished);
	}

	@Override
	protected void findExtras() {
		// Any exception is swallowed. Extras read before the failure keep their values and later
		// ones keep their defaults; a null getExtras() leaves all of them null or 0.
		try {
			title = getIntent().getExtras().getString("title");
			info = (ExamPaperInfo) getIntent().getExtras().getSerializable(
					"ExamPaperInfo");
			exam = getIntent().getExtras().getString("exam");
			type = getIntent().getExtras().getString("type");
			courseId = getIntent().getExtras().getInt("courseId");
		} catch (Exception e) {

		}
	}

	@Override
	protected Object getAction() {
		return new ExamAction(this);
	}

	private void showQuestion() {
		MethodObject methodObject;
		// A null info selects randomQuestion. info is appended last only for getQuestion, so that
		// call gets one argument more.
		if (info == null) {
			methodObject = super.getMethodObject("randomQuestion");
		} else {
			methodObject = super.getMethodObject("getQuestion");
		}
		// courseId is added without a declared class, unlike the view parameters after it.
		methodObject.addParam(courseId);
		methodObject.addParam(viewPager, ViewPager.class);
		methodObject.addParam(gv_options, AbsListView.class);
		methodObject.addParam(btn_display_type, Button.class);
		methodObject.addParam(group_print, View.class);
		methodObject.addParam(group_exam, View.class);
		methodObject.addParam(tv_exam_type, TextView.class);
		methodObject.addParam(tv_tag, TextView.class);
		if (info != null) {
			methodObject.addParam(info);
		}
		super.executeMehtod(methodObject);
	}

	@Override
	protected void clearMemory() {
		// InitViewTool.map is static, so it is emptied and then set to null for whichever screen
		// uses it next.
		if (InitViewTool.map != null) {
			InitViewTool.map.clear();
		}
		InitViewTool.map = null;
		if (viewPager != null) {
			viewPager = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through rebackClick. super.onKeyDown is never called, and false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rebackClick();
		}
		return false;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A grid position equals a page index, so a tap closes the grid and jumps straight to
			// that question.
			Examination1Activity.this.group_options.setVisibility(View.GONE);
			viewPager.setCurrentItem(position);
		}

	}
}
