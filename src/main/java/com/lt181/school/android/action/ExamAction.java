/*
 * Drives the exam screens: major and course lists, question-bank updates, paper lists, untimed
 * practice and timed exams with grading. Majors and their courses go into two parallel lists for
 * expandable adapters, and the bank check compares the local highest question id with the remote
 * count before offering a background download. A session starts with one of the two randomQuestion
 * overloads or getQuestion, which store the pager, buttons, labels and the question list in
 * fields. onClick, the page listener, the countdown and submit all read those fields, so one of
 * these loaders must run first. Answers given are read from the static InitViewTool.map, and
 * results sorts them into right, wrong and undone lists that fill the result labels.
 */
package com.lt181.school.android.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.school.android.adapter.ExamPagerListAdapter;
import com.lt181.school.android.adapter.ExaminationGridViewAdapter;
import com.lt181.school.android.adapter.ExpandableAdapter;
import com.lt181.school.android.adapter.MyPageAdapter;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.bean.EnumQuestionType;
import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.service.MajorInfoService;
import com.lt181.school.android.service.UserService;
import com.lt181.school.android.util.InitViewTool;
import com.lt181.school.android.util.OptionsIsAvailable;
import com.lt181.school.androidI.Iservice.IExamService;
import com.lt181.school.androidI.Iservice.IMajorInfoService;
import com.lt181.school.androidI.Iservice.IUserService;
import com.lt181.school.global.Constants;
import com.lt181.webData.form.WSCourseInfo;
import com.lt181.webData.form.WSDataState;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSQuestionData;
import com.sina.weibo.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the state of one practice or exam session; it is also the click listener for the submit,
 * mark and mode buttons it is handed.
 */
public class ExamAction extends TempAction implements View.OnClickListener {

	/**
	 * Static, so every instance shares it; each load, and each page appended in practice mode,
	 * works on whichever adapter was stored last.
	 */
	public static MyPageAdapter pageAdapter;
	private AbsListView listView;
	private ExaminationHolder holder;
	private ArrayList<View> listViews;
	private ViewPager viewPager;
	/**
	 * group and child are parallel: child.get(i) holds the courses of group.get(i), which is the
	 * shape ExpandableAdapter is given.
	 */
	List<MajorInfo> group = null;
	List<List<OutShortCourseInfo>> child = null;
	private IMajorInfoService majorInfoService;
	private IExamService examService;
	private IUserService userService;
	private View group_print, group_exam;
	private Button btn_ok, btn_submit, btn_mode, btn_mark;
	List<QuestionInfo> infos;
	/**
	 * Created on the first grading by results and filled there; the grid adapter and the error
	 * book read them after submission.
	 */
	private List<QuestionInfo> rights, errors, undones;
	private InitViewTool initViewTool;
	private MyCount myCount;
	/**
	 * courseId and tag are kept so updateLoad can reload the same practice set; listIndex is the
	 * index of the last practice page built so far.
	 */
	private int courseId, tag, listIndex = 0;
	/**
	 * Flipped by btn_mode; pages appended later are built with this value so they match the mode
	 * of the pages already shown.
	 */
	private boolean isAnswer = false;
	private TextView tv_single_right, tv_single_error, tv_single_undone,
			tv_single_score, tv_multiple_right, tv_multiple_error,
			tv_multiple_undone, tv_multiple_score, tv_judge_right,
			tv_judge_error, tv_judge_undone, tv_judge_score,
			tv_uncertain_right, tv_uncertain_error, tv_uncertain_undone,
			tv_uncertain_score, tv_exam_tpe, tv_sumscore, tv_tag;
	private LinearLayout group_result;
	private SettingSystem setting;
	private ExamPaperInfo info;

	/**
	 * Both lists start empty because showExam and getMajorInfo append to child rather than replace
	 * it.
	 */
	public ExamAction(Context context) {
		super(context);
		group = new ArrayList<MajorInfo>();
		child = new ArrayList<List<OutShortCourseInfo>>();
	}

	// 获取课程详细信息
	public OutCourseInfo getCourseDetail(Integer courseId,
			TextView tv_courseprice, TextView tv_coursefavorableprice) {
		// Returns null when offline or when the response fails checkData; only a good response
		// fills the two price labels.
		if (super.isNetworkAvailable()) {
			WSCourseInfo<OutCourseInfo> data = this.getIMajorInfoService()
					.getCourseDetail(courseId);
			if (super.checkData(data)) {
				// The label joins a fixed prefix, the yen sign and the original price, so a price
				// of 199 reads "原价 : ¥199".
				super.setTextView(tv_courseprice, "原价"+" : "
						+ "\u00a5" + data.getData().getOriginalPrice());
				super.setTextView(tv_coursefavorableprice, data.getPriceFormula());
				return data.getData();
			}
		}
		return null;
	}

	public void showExam(ExpandableListView listView) {
		// Uses getMajorInfo, not the getMajorInfoList call that the network paths use, then asks
		// once per major for its courses so child stays index-aligned with group.
		group = this.getIMajorInfoService().getMajorInfo();
		for (MajorInfo info : group) {
			this.child.add(this.getIMajorInfoService().getOutShortCourseInfo(
					info.getId()));

		}
		ExpandableAdapter expandableAdapter = new ExpandableAdapter(super
				.getContext(), group, child, null, 1, 0);
		super.showAdapterView(listView, expandableAdapter, 1);
		// Passes 0, so a bank with no new questions shows no toast here.
		ExamAction.this.checkExamUpdate(0);
	}

	public void getMajorInfo() {
		// The local group here is a paged response and hides the field; the field is only replaced
		// after checkData passes.
		final WSPagedData<MajorInfo> group = this.getIMajorInfoService()
				.getMajorInfoList(true);
		if (super.checkData(group)) {
			this.group = group.getData();
			this.getIMajorInfoService().savaMajorInfo(group.getData());
			for (MajorInfo info : group.getData()) {
				// Each major's course page is fetched and saved under that major's id; a failed
				// course call adds nothing to child.
				WSPagedData<OutShortCourseInfo> child = this
						.getIMajorInfoService().getOutShortCourseInfoList(
								info.getId(), 0, 2);
				if (super.checkData(child)) {
					this.child.add(child.getData());
					this.getIMajorInfoService().savaOutShortCourseInfo(
							child.getData(), info.getId());
				}
			}
		}
	}

	/**
	 * Refreshes majors first, then asks the server how many questions are newer than the local
	 * highest id. A positive count is handed to sendMessage as a Runnable that builds the confirm
	 * dialog; a zero count or a bad response shows the no-update toast.
	 */
	public void checkExamUpdate() {
		getMajorInfo();
		// Final so the dialog's click listener can capture it when it later starts the download.
		final int maxId = getExamService().getMaxId();
		if (super.isNetworkAvailable()) {
			WSPagedData data = getExamService()
					.getNewQuestionCount(maxId);
			if (super.checkData(data) && data.getTotalRecords() > 0) {
				// The update prompt is formatted with the number of new questions.
				final String msg = String.format(super.getContext()
						.getResources().getString(R.string.print_update_sure),
						String.valueOf(data.getTotalRecords()));
				Runnable action = new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.prompt)
								.setMessage(msg)
								.setPositiveButton(R.string.submit,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The download runs on a new thread, so the network
												// calls in saveQuestions stay out of the dialog's
												// click callback.
												new Thread() {
													public void run() {
														dialog.dismiss();
														saveQuestions(maxId, 0);
													};
												}.start();
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}
				};
				super.sendMessage(action);
			} else {
				super.showToast(R.string.print_noupdate_sure,
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Unlike the no-argument form this skips the major refresh and closes any open progress dialog
	 * first. A confirmed update downloads with saveQuestions tag 1, and the no-update toast
	 * appears only when checkTag is 1 and the count is zero.
	 */
	public void checkExamUpdate(final Integer checkTag) {
		super.dimissDialog();
		final int maxId = getExamService().getMaxId();
		if (super.isNetworkAvailable()) {
			WSPagedData data = getExamService()
					.getNewQuestionCount(maxId);
			// The count is read without a checkData call, unlike the no-argument form.
			if (data.getTotalRecords() > 0) {
				Log.e("tag_action_checkExamUpdate", "maxId:"+maxId+"  "+"TotalRecords:"+data.getTotalRecords());
				final String msg = String.format(super.getContext()
						.getResources().getString(R.string.print_update_sure),
						String.valueOf(data.getTotalRecords()));
				Runnable action = new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(getContext())
								.setTitle(R.string.prompt)
								.setMessage(msg)
								.setPositiveButton(R.string.submit,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												new Thread() {
													public void run() {
														dialog.dismiss();
														saveQuestions(maxId, 1);
													};
												}.start();
											}
										})
								.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}
				};
				super.sendMessage(action);
			}else if(checkTag==1&&data.getTotalRecords()==0){
				super.showToast(R.string.print_noupdate_sure,
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Does nothing when offline. Tag 1 fetches with getQuestionInfoList(0, maxId); any other tag
	 * uses getQuestionList(0, maxId, 500). A result that passes checkData goes to saveQuestionsDB,
	 * and the progress dialog shown at the start is dismissed either way.
	 */
	public void saveQuestions(int maxId, int tag) {
		if (super.isNetworkAvailable()) {
			super.showDialog();
			super.setDialogMessage("更新题库中...");
			WSQuestionData<QuestionInfo> data;
			if (tag == 1) {
				data = getExamService().getQuestionInfoList(0, maxId);
			} else {
				data = getExamService().getQuestionList(0, maxId, 500);
			}
			if (super.checkData(data)) {
				super.saveQuestionsDB(getContext(), data.getData());
			}
			super.dimissDialog();
		}
	}

	/**
	 * Lists the exam papers of the signed-in user for one course. An empty list shows the empty
	 * prompt instead of an adapter.
	 */
	public void showExamList(ListView listView, Integer courseId, String name) {
		if (super.isNetworkAvailable()) {
			final WSPagedData<ExamPaperInfo> data = getExamService()
					.getPapers(
							getUserService().getAuthUser().getUid(),
							courseId);
			if (super.checkData(data)) {
				if (!data.getData().isEmpty()) {
					ExamPagerListAdapter examPagerListAdapter = new ExamPagerListAdapter(
							super.getContext(), data.getData(), name);
					super.showAdapterView(listView, examPagerListAdapter);
				} else {
					super.setEmptyListPromt(listView, R.string.empty_Prompt);
				}
			}
			// Checked apart from checkData, so the server message can appear whether or not a list
			// was shown.
			if (data.getStatus() == WSDataState.RESULT_SPECIAL) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(ExamAction.this.getContext())
								.setTitle(R.string.prompt)
								.setMessage(data.getMessage())
								.setPositiveButton(R.string.submit,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												((Activity) getContext())
														.finish();
											}
										}).show();
					}
				};
				super.sendMessage(run);

			}
		}
	}

	/**
	 * Fetches majors with getMajorInfoList(false) and each major's courses with arguments 0, 0,
	 * using the same adapter arguments as showExam.
	 */
	public void showSubject(ExpandableListView listView) {
		if (super.isNetworkAvailable()) {
			WSPagedData<MajorInfo> group = this.getIMajorInfoService()
					.getMajorInfoList(false);
			// When there are no majors, or the call fails, the list is left as it was. A major
			// whose course call fails gets an empty course list, so child i stays with group i.
			if (super.checkData(group) && !group.getData().isEmpty()) {
				// A fresh list, so repeated calls replace the old course lists instead of
				// appending after them.
				this.child = new ArrayList<List<OutShortCourseInfo>>();
				for (MajorInfo info : group.getData()) {
					WSPagedData<OutShortCourseInfo> child = this
							.getIMajorInfoService().getOutShortCourseInfoList(
									info.getId(), 0, 0);
					if (super.checkData(child)) {
						this.child.add(child.getData());
					} else {
						this.child.add(new ArrayList<OutShortCourseInfo>());
					}
				}
			} else {
				return;
			}
			ExpandableAdapter expandableAdapter = new ExpandableAdapter(super
					.getContext(), group.getData(), this.child, null, 1, 0);
			super.showAdapterView(listView, expandableAdapter, 1);
		}
	}

	/**
	 * 随机答题 根据课程编号、随机题数 返回问题信息
	 */
	public void randomQuestion(Integer courseId, Integer qNum, Integer tag,
			ViewPager viewPager, Button btn_mode, Button btn_mark,
			TextView tv_exam_type, TextView tv_tag) {
		// Views and ids are kept in fields because onClick, the page listener and updateLoad read
		// them later.
		this.viewPager = viewPager;
		this.btn_mode = btn_mode;
		this.btn_mark = btn_mark;
		this.tv_exam_tpe = tv_exam_type;
		this.tv_tag = tv_tag;
		this.courseId = courseId;
		this.tag = tag;
		infos = getExamService().byCourseIdGetQuestionInfo(courseId, qNum,
				tag);
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		// Only the first page, and a second when there are two or more questions, is built here;
		// the rest are appended by PageChangeListener(0) as the user swipes. With five questions
		// on a fresh action, pages 0 and 1 exist and listIndex ends at 1.
		listViews.add(this.getInitViewTool(infos, listView).initListViews(
				listIndex, 0, isAnswer));
		if (infos.size() > 1) {
			listViews.add(this.getInitViewTool(infos, listView).initListViews(
					++listIndex, 0, isAnswer));
		}
		pageAdapter = new MyPageAdapter(listViews);
		super.showAdapterView(viewPager, pageAdapter, -1);
		this.viewPager.setOnPageChangeListener(new PageChangeListener(0));
		this.btn_mark.setOnClickListener(this);
		this.btn_mode.setOnClickListener(this);
		// The counter reads "0/0" for an empty set, otherwise "1/n" for the first of n questions.
		if (infos.size() == 0) {
			super.setTextView(tv_tag, "0" + "/" + "0");
		} else {
			super.setTextView(tv_tag, "1" + "/" + infos.size());
		}
		// Tag 0 shows only the type name of the first question, without section details.
		this.initExamType(0, 0);

	}

	/**
	 * 考试答题 根据课程编号返回问题信息，并按课程开始倒计时
	 */
	public void randomQuestion(final Integer courseId, ViewPager viewPager,
			AbsListView listView, Button btnSubmit, View group_print,
			View group_exam, TextView tv_exam_type, TextView tv_tag) {
		// Unlike practice mode every page is built at once by getViews. The grid gives an overview
		// of all questions, and findViews must run here because submit later writes the result
		// labels it looks up.
		this.viewPager = viewPager;
		this.listView = listView;
		this.btn_submit = btnSubmit;
		this.group_print = group_print;
		this.group_exam = group_exam;
		this.tv_exam_tpe = tv_exam_type;
		this.tv_tag = tv_tag;
		infos = getExamService().byCourseIdGetQuestionInfo(courseId);
		ArrayList<View> listViews = this.getInitViewTool(infos, listView)
				.getViews();
		pageAdapter = new MyPageAdapter(listViews);
		super.showAdapterView(viewPager, pageAdapter, -1);
		ExaminationGridViewAdapter examinGridViewAdapter = new ExaminationGridViewAdapter(
				super.getContext(), infos, null, null, null);
		super.showAdapterView(listView, examinGridViewAdapter);
		this.viewPager.setOnPageChangeListener(new PageChangeListener(1));
		this.btn_submit.setOnClickListener(this);
		this.findViews(group_print);
		this.initExamType(0, 1);
		// The timer is created and started inside a Runnable given to sendMessage, the same route
		// the other dialogs take.
		Runnable runnable = new Runnable() {
			public void run() {
				// Course ids 12 and 13 get their own durations from Constants; minutes are turned
				// into milliseconds, so 90 minutes would become 5,400,000 ms, with a tick each
				// second.
				if (courseId == 12) {
					myCount = new MyCount(Constants.CJKJSW_TIME * 60 * 1000,
							1 * 1000);
				} else if (courseId == 13) {
					myCount = new MyCount(Constants.JJFJC_TIME * 60 * 1000,
							1 * 1000);
				} else {
					myCount = new MyCount(Constants.OTHER_TIME * 60 * 1000,
							1 * 1000);
				}
				myCount.start();
			};
		};
		super.sendMessage(runnable);
	}

	/**
	 * 根据试卷的题目编号返回问题信息
	 */
	public void getQuestion(final Integer courseId, ViewPager viewPager,
			AbsListView listView, Button btnSubmit, View group_print,
			View group_exam, TextView tv_exam_type, TextView tv_tag,
			ExamPaperInfo info) {
		// Same set-up as the timed exam, but the questions come from the paper's question ids and
		// the duration from its minutes.
		this.viewPager = viewPager;
		this.listView = listView;
		this.btn_submit = btnSubmit;
		this.group_print = group_print;
		this.group_exam = group_exam;
		this.tv_exam_tpe = tv_exam_type;
		this.tv_tag = tv_tag;
		// Storing the paper makes info non-null, which keeps submit from adding wrong answers to
		// the error book.
		this.info = info;
		infos = getExamService().byExamIdsGetQuestionInfo(
				info.getQuestionIds());
		ArrayList<View> listViews = this.getInitViewTool(infos, listView)
				.getViews();
		pageAdapter = new MyPageAdapter(listViews);
		super.showAdapterView(viewPager, pageAdapter, -1);
		ExaminationGridViewAdapter examinGridViewAdapter = new ExaminationGridViewAdapter(
				super.getContext(), infos, null, null, null);
		super.showAdapterView(listView, examinGridViewAdapter);
		this.viewPager.setOnPageChangeListener(new PageChangeListener(1));
		this.btn_submit.setOnClickListener(this);
		this.findViews(group_print);
		this.initExamType(0, 1);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				myCount = new MyCount(info.getExamMinutes() * 60 * 1000,
						1 * 1000);
				myCount.start();
			}
		};
		super.sendMessage(runnable);
	}

	/**
	 * Tag 0 is practice mode, which grows the page list and updates the counter; tag 1 is exam
	 * mode, which only updates the type header.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		private int tag;

		public PageChangeListener(int tag) {
			this.tag = tag;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (tag == 0) {
				// 翻到最后一页时追加加载下一题
				if (position == viewPager.getAdapter().getCount() - 1
						&& position < infos.size() - 1) {
					listIndex++;
					listViews.add(ExamAction.this.getInitViewTool(infos,
							listView).initListViews(listIndex, tag, isAnswer));
					pageAdapter.setListViews(listViews);
					pageAdapter.notifyDataSetChanged();
				}
				// The counter is only touched in practice mode, since in exam mode tv_tag shows
				// the clock.
				ExamAction.this.setTextView(ExamAction.this.tv_tag,
						(position + 1) + "/" + infos.size());
			}
			ExamAction.this.initExamType(position, tag);
		}
	}

	/**
	 * Shows the remaining time in tv_tag each tick and forces a timed-out submission at the end.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Treats a missing, finishing or destroyed Activity as a screen that has been left.
		 */
		private boolean isScreenLeft() {
			Activity activity = (Activity) ExamAction.this.getContext();
			return activity == null || activity.isFinishing()
					|| activity.isDestroyed();
		}

		@Override
		public void onFinish() {
			// A screen that has been left gets no dialog.
			if (isScreenLeft())
				return;
			ExamAction.this.setTextView(ExamAction.this.tv_tag, "00:00");
			// submit(1) skips the no-answer check and offers no cancel button.
			ExamAction.this.submit(1);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The countdown stops once its screen has been left.
			if (isScreenLeft()) {
				cancel();
				return;
			}
			long time, minute, second;
			// Worked example: 605,400 ms gives time 605, minute 10, second (605,400 − 600,000) /
			// 1000 = 5.
			time = (millisUntilFinished / 1000);
			minute = (time / 60);
			second = ((millisUntilFinished - minute * 60 * 1000) / 1000);
			// Several branches can run on one tick and the last one wins: 65,000 ms first writes
			// "01:5", then the second-under-ten branch overwrites it with "01:05"; minute and
			// second both ten or more give plain "mm:ss".
			if (minute < 10) {
				ExamAction.this.setTextView(ExamAction.this.tv_tag, "0"
						+ minute + ":" + second);
			}
			if (second < 10) {
				if (minute < 10) {
					ExamAction.this.setTextView(ExamAction.this.tv_tag, "0"
							+ minute + ":0" + second);
				} else {
					ExamAction.this.setTextView(ExamAction.this.tv_tag, minute
							+ ":0" + second);
				}
			}
			if (second >= 10 && minute >= 10) {
				ExamAction.this.setTextView(ExamAction.this.tv_tag, minute
						+ ":" + second);
			}
		}
	}

	/**
	 * Every result view is looked up inside the given view, which both exam loaders pass as
	 * group_print; the bundle methods fail without these lookups.
	 */
	private void findViews(View v) {
		this.tv_single_right = (TextView) v.findViewById(R.id.tv_single_right);
		this.tv_single_error = (TextView) v.findViewById(R.id.tv_single_error);
		this.tv_single_undone = (TextView) v
				.findViewById(R.id.tv_single_undone);
		this.tv_single_score = (TextView) v.findViewById(R.id.tv_single_score);
		this.tv_multiple_right = (TextView) v
				.findViewById(R.id.tv_multiple_right);
		this.tv_multiple_error = (TextView) v
				.findViewById(R.id.tv_multiple_error);
		this.tv_multiple_undone = (TextView) v
				.findViewById(R.id.tv_multiple_undone);
		this.tv_multiple_score = (TextView) v
				.findViewById(R.id.tv_multiple_score);
		this.tv_judge_right = (TextView) v.findViewById(R.id.tv_judge_right);
		this.tv_judge_error = (TextView) v.findViewById(R.id.tv_judge_error);
		this.tv_judge_undone = (TextView) v.findViewById(R.id.tv_judge_undone);
		this.tv_judge_score = (TextView) v.findViewById(R.id.tv_judge_score);
		this.tv_uncertain_right = (TextView) v
				.findViewById(R.id.tv_uncertain_right);
		this.tv_uncertain_error = (TextView) v
				.findViewById(R.id.tv_uncertain_error);
		this.tv_uncertain_undone = (TextView) v
				.findViewById(R.id.tv_uncertain_undone);
		this.tv_uncertain_score = (TextView) v
				.findViewById(R.id.tv_uncertain_score);
		this.tv_sumscore = (TextView) v.findViewById(R.id.tv_sumscore);
		this.group_result = (LinearLayout) v.findViewById(R.id.group_result);
		this.btn_ok = (Button) v.findViewById(R.id.btn_ok);
	}

	/**
	 * The toast depends on both the service result and whether the question was being marked or
	 * unmarked.
	 */
	public void markQuestion(QuestionInfo info, Boolean isFavorites) {
		if (this.getExamService().markQuestion(info, isFavorites)) {
			if (isFavorites) {
				super.showToast(R.string.mark_success, Toast.LENGTH_SHORT);
			} else {
				super.showToast(R.string.cancel_success, Toast.LENGTH_SHORT);
			}
		} else {
			if (isFavorites) {
				super.showToast(R.string.mark_failure, Toast.LENGTH_SHORT);
			} else {
				super.showToast(R.string.cancel_failure, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Only a successful service call shows a toast, and which one depends on isError; a failed
	 * call shows nothing.
	 */
	public void errorQuestion(QuestionInfo info, Boolean isError) {
		if (this.getExamService().errorQuestion(info, isError)) {
			if (!isError) {
				super.showToast(R.string.remove_success, Toast.LENGTH_SHORT);
			} else {
				super.showToast(R.string.remove_failure, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The current page index is used directly as an index into infos, so pages and questions
		// must stay in the same order.
		int index = viewPager.getCurrentItem();
		if (v == this.btn_submit) {
			// In exam mode the button's current label decides between marking the shown question
			// and submitting the paper.
			String label = ((Button) v).getText().toString();
			if (label.equals(this.getContext().getResources()
					.getString(R.string.mark_question))) {
				if (infos.size() > 0)
					this.markQuestion(infos.get(index), true);
			} else {
				this.submit(0);
			}
		} else if (v == this.btn_mark) {
			// Marking leaves the list as it is, while cancelling a mark or removing a question is
			// followed by updateLoad, because the reloaded set may no longer hold that question.
			String label = this.btn_mark.getText().toString();
			if (label.equals((this.getContext().getResources()
					.getString(R.string.mark_question)))) {
				if (infos.size() > 0)
					this.markQuestion(infos.get(index), true);
			} else if (infos.size() > 0) {
				if (label.equals(this.getContext().getResources()
						.getString(R.string.cancel_mark))) {
					this.markQuestion(infos.get(index), false);
				} else if (label.equals(this.getContext().getResources()
						.getString(R.string.remove_question))) {
					this.errorQuestion(infos.get(index), false);
				}
				this.updateLoad(index);
			}
		}else if (v == this.btn_mode) {
			if (infos.size() > 0) {
				// The flip applies to every page built so far through isAnaswer; pages appended
				// later read the field.
				isAnswer = !isAnswer;
				if (isAnswer) {
					this.btn_mode.setText(R.string.answer_mode);
					this.btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_mode_normal, 0, 0);
				} else {
					this.btn_mode.setText(R.string.look_answer);
					this.btn_mode.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.icon_mode_answer, 0, 0);

				}
				this.isAnaswer(isAnswer);
			}
		}
	}

	/**
	 * Reloads the saved course and tag with a count of 0 and rebuilds every page. The index passed
	 * is the page that was shown before the reload.
	 */
	private void updateLoad(int index) {
		if (infos == null) {
			infos = new ArrayList<QuestionInfo>();
		}
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		infos = getExamService().byCourseIdGetQuestionInfo(courseId, 0, tag);
		// A new tool is made for the reloaded questions, since a kept one holds the old list.
		initViewTool = null;
		listViews = this.getInitViewTool(infos, listView).getViews();
		// The old pages are removed from the pager before the new adapter is attached.
		viewPager.removeAllViews();
		if (infos.size() == 0) {
			tv_exam_tpe.setText(R.string.empty_Prompt);
			tv_exam_tpe.setGravity(Gravity.CENTER);
		}
		if (infos.size() == 0) {
			super.setTextView(tv_tag, "0" + "/" + "0");
		} else if (infos.size() < (index + 1)) {
			super.setTextView(tv_tag, infos.size() + "/" + infos.size());
		} else {
			super.setTextView(tv_tag, (index + 1) + "/" + infos.size());
		}
		pageAdapter = new MyPageAdapter(listViews);
		super.showAdapterView(viewPager, pageAdapter, index);
		// Still practice mode: getViews builds every page, so nothing is appended on swipe, and the
		// counter and the type header follow the page.
		viewPager.setOnPageChangeListener(new PageChangeListener(0));
	}

	/**
	 * Each page must carry an ExaminationHolder as its tag; its options follow the mode and its
	 * own confirm button is hidden.
	 */
	private void isAnaswer(boolean isAnswer) {
		for (int i = 0; i < listViews.size(); i++) {
			holder = (ExaminationHolder) listViews.get(i).getTag();
			OptionsIsAvailable.isAvailable(isAnswer, holder);
			holder.btn_ok.setVisibility(AdapterView.GONE);
		}
	}

	/**
	 * Tag 0 is the user's own submission and tag 1 a timeout. The static answer map is created if
	 * missing so its size can be read; a user submission with no answers only shows a toast.
	 */
	private void submit(int tag) {
		if(InitViewTool.map==null){
			InitViewTool.map = new HashMap<>();
		}
		if (InitViewTool.map.size()==0&&tag == 0) {
			showToast(R.string.print_no_answer, Toast.LENGTH_LONG);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.prompt);
			if (tag == 0) {
				builder.setMessage(R.string.print_sure);
			} else {
				builder.setMessage(R.string.print_timeFinish);
			}
			builder.setPositiveButton(R.string.submit,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Grading happens only on confirmation: results fills the lists and
							// labels, then the exam area is swapped for the result area and the
							// grid is rebuilt with the right, wrong and undone lists to mark each
							// question.
							ExamAction.this.results(infos);
							group_exam.setVisibility(AdapterView.GONE);
							group_print.setVisibility(AdapterView.VISIBLE);
							group_result.setVisibility(AdapterView.VISIBLE);
							btn_ok.setText(R.string.look_answer);
							ExaminationGridViewAdapter examinGridViewAdapter = new ExaminationGridViewAdapter(
									getContext(), infos, rights, errors,
									undones);
							listView.setAdapter(examinGridViewAdapter);
							// Stops and drops the timer and clears the clock, so a later onFinish
							// cannot submit again.
							if (myCount != null) {
								myCount.cancel();
								myCount = null;
								tv_tag.setText(null);
							}
							// Wrong answers go to the error book only for exams not loaded from a
							// paper, and only when the user's setting allows it.
							if (info==null&&getSetting().getSettingData(getContext())
									.isInsertErrors()) {
								getExamService().errorQuestion(errors, true);
							}
						}
					});
			if(tag==0){
				builder.setNegativeButton(R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
			AlertDialog alertDialog = builder.create();
			// Not cancelable, and the key listener swallows the search key, so only the dialog's
			// buttons close it.
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// 拦截搜索键，防止对话框被关闭
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Builds the type header for the question at index; the codes are 1 judge, 2 single, 3
	 * multiple, 4 uncertain and 7 comprehensive. In exam mode (tag 1) a detail is appended with
	 * the section's count, per-question score, total score and its first and last question
	 * numbers. Sections run single, multiple, judge, then comprehensive, so with 20 single and 10
	 * multiple the multiple section would be 21 to 30. Type 4 never gets a detail, and an empty
	 * set shows the centred empty prompt.
	 */
	private void initExamType(int index, int tag) {
		if (infos.size() > 0) {
			int type = infos.get(index).getType();
			float singleScore = infos.get(index).getScore();
			String sType = "", sDetail = "";
			if (type == 1) {// 判断题
				sType = EnumQuestionType.Judge.toString();
				if (tag == 1) {
					sDetail = String.format(this.getContext().getResources()
							.getString(R.string.tv_exam_type1),
							Constants.RESULT_JUDGE_NUM, singleScore,
							Constants.RESULT_JUDGE_NUM * singleScore,
							Constants.RESULT_SINGLE_NUM
									+ Constants.RESULT_MULTIPLE_NUM + 1,
							Constants.RESULT_SINGLE_NUM
									+ Constants.RESULT_MULTIPLE_NUM
									+ Constants.RESULT_JUDGE_NUM);
				}
			} else if (type == 2) {// 单选题
				sType = EnumQuestionType.Single.toString();
				if (tag == 1) {
					sDetail = String.format(this.getContext().getResources()
							.getString(R.string.tv_exam_type1),
							Constants.RESULT_SINGLE_NUM, singleScore,
							Constants.RESULT_SINGLE_NUM * singleScore, 1,
							Constants.RESULT_SINGLE_NUM);
				}
			} else if (type == 3) {// 多选题
				sType = EnumQuestionType.Multiple.toString();
				if (tag == 1) {

					sDetail = String
							.format(this.getContext().getResources()
									.getString(R.string.tv_exam_type1),
									Constants.RESULT_MULTIPLE_NUM, singleScore,
									Constants.RESULT_MULTIPLE_NUM * singleScore,
									Constants.RESULT_SINGLE_NUM + 1,
									Constants.RESULT_SINGLE_NUM
											+ Constants.RESULT_MULTIPLE_NUM);
				}
			} else if (type == 4) {// 不定项
				sType = EnumQuestionType.Uncertain.toString();
			} else if (type == 7) {// 综合题
				sType = EnumQuestionType.Comprehensive.toString();
				if (tag == 1) {
					sDetail = String
							.format(this.getContext().getResources()
									.getString(R.string.tv_exam_type2),
									Constants.RESULT_COMPREHENSIVE_NUM,
									Constants.RESULT_COMPREHENSIVE_CHILDNUM,
									Constants.RESULT_COMPREHENSIVE_SUMSCORE,
									Constants.RESULT_SINGLE_NUM
											+ Constants.RESULT_MULTIPLE_NUM
											+ Constants.RESULT_JUDGE_NUM + 1,
									Constants.RESULT_SINGLE_NUM
											+ Constants.RESULT_MULTIPLE_NUM
											+ Constants.RESULT_JUDGE_NUM
											+ Constants.RESULT_COMPREHENSIVE_CHILDNUM);
				}
			}
			if (tag == 0) {
				super.setTextView(tv_exam_tpe, sType);
			} else {
				super.setTextView(tv_exam_tpe, sType + sDetail);
			}
		} else {
			super.setTextView(tv_exam_tpe, R.string.empty_Prompt);
			tv_exam_tpe.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * A question with no entry in the answer map is undone; otherwise its answer is compared with
	 * the stored one using equals.
	 */
	private void results(List<QuestionInfo> infos) {
		if (this.rights == null) {
			this.rights = new ArrayList<QuestionInfo>();
		}
		if (this.errors == null) {
			this.errors = new ArrayList<QuestionInfo>();
		}
		if (this.undones == null) {
			this.undones = new ArrayList<QuestionInfo>();
		}
		for (QuestionInfo info : infos) {
			if (InitViewTool.map.containsKey(info)) {
				// After containsKey, the key set is scanned for the very same object to read the
				// value stored under it.
				for (QuestionInfo obj : InitViewTool.map.keySet()) {
					if (obj == info) {
						if (info.getAnswer().equals(InitViewTool.map.get(obj))) {
							this.rights.add(info);
						} else {
							this.errors.add(info);
						}
						break;
					}
				}
			} else {
				this.undones.add(info);
			}
		}
		this.bundleResult();
	}

	private void bundleResult() {
		this.bundleRightResult();
		this.bundleErrorResult();
		this.bundleUndoneReslut();
	}

	/**
	 * Counts right answers per type and sets each score label to count times the score of the
	 * latest question of that type, so three right single answers at 1.5 each read 4.5. Types are
	 * matched against EnumQuestionType ordinals, and Comprehensive results use the labels named
	 * uncertain.
	 */
	private void bundleRightResult() {
		int single = 0, multiple = 0, judge = 0, uncertain = 0;
		float sum = 0;
		for (QuestionInfo info : this.rights) {
			if (info.getType() == EnumQuestionType.Single.ordinal()) {
				this.tv_single_right.setText(String.valueOf(++single));
				this.tv_single_score.setText(String.valueOf(single
						* info.getScore()));
			} else if (info.getType() == EnumQuestionType.Multiple.ordinal()) {
				this.tv_multiple_right.setText(String.valueOf(++multiple));
				this.tv_multiple_score.setText(String.valueOf(multiple
						* info.getScore()));
			} else if (info.getType() == EnumQuestionType.Judge.ordinal()) {
				this.tv_judge_right.setText(String.valueOf(++judge));
				this.tv_judge_score.setText(String.valueOf(judge
						* info.getScore()));
			} else if (info.getType() == EnumQuestionType.Comprehensive
					.ordinal()) {
				this.tv_uncertain_right.setText(String.valueOf(++uncertain));
				this.tv_uncertain_score.setText(String.valueOf(uncertain
						* info.getScore()));
			}
			// The total adds each right answer's score, fractions included.
			sum += info.getScore();
		}
		this.tv_sumscore.setText(String.valueOf(sum));
	}

	/**
	 * Same type grouping as the right answers, counting only. A type with no wrong answers keeps
	 * whatever text its label already had.
	 */
	private void bundleErrorResult() {
		int single = 0, multiple = 0, judge = 0, uncertain = 0;
		for (QuestionInfo info : this.errors) {
			if (info.getType() == EnumQuestionType.Single.ordinal()) {
				this.tv_single_error.setText(String.valueOf(++single));
			} else if (info.getType() == EnumQuestionType.Multiple.ordinal()) {
				this.tv_multiple_error.setText(String.valueOf(++multiple));
			} else if (info.getType() == EnumQuestionType.Judge.ordinal()) {
				this.tv_judge_error.setText(String.valueOf(++judge));
			} else if (info.getType() == EnumQuestionType.Comprehensive
					.ordinal()) {
				this.tv_uncertain_error.setText(String.valueOf(++uncertain));
			}
		}
	}

	/**
	 * Counts undone questions per type in the same way, with Comprehensive again shown on the
	 * uncertain labels.
	 */
	private void bundleUndoneReslut() {
		int single = 0, multiple = 0, judge = 0, uncertain = 0;
		for (QuestionInfo info : this.undones) {
			if (info.getType() == EnumQuestionType.Single.ordinal()) {
				this.tv_single_undone.setText(String.valueOf(++single));
			} else if (info.getType() == EnumQuestionType.Multiple.ordinal()) {
				this.tv_multiple_undone.setText(String.valueOf(++multiple));
			} else if (info.getType() == EnumQuestionType.Judge.ordinal()) {
				this.tv_judge_undone.setText(String.valueOf(++judge));
			} else if (info.getType() == EnumQuestionType.Comprehensive
					.ordinal()) {
				this.tv_uncertain_undone.setText(String.valueOf(++uncertain));
			}
		}
	}

	/**
	 * Each service is created on first use from the action's context and reused afterwards.
	 */
	private IMajorInfoService getIMajorInfoService() {
		if (majorInfoService == null) {
			majorInfoService = new MajorInfoService(super.getContext());

		}
		return majorInfoService;
	}

	private IExamService getExamService() {
		if (examService == null) {
			examService = new ExamService(super.getContext());
		}
		return examService;
	}

	private IUserService getUserService() {
		if (userService == null) {
			userService = new UserService(getContext());
		}
		return userService;
	}

	public SettingSystem getSetting() {
		if (setting == null) {
			setting = new SettingSystem();
		}
		return setting;
	}

	/**
	 * The list and view passed here are used only when the tool is first created; later calls
	 * return the existing tool, still bound to its original list, which is why updateLoad clears
	 * the field before reloading.
	 */
	private InitViewTool getInitViewTool(List<QuestionInfo> infos,
			AbsListView listView) {
		if (initViewTool == null) {
			initViewTool = new InitViewTool(super.getContext(), infos, listView);
		}
		return initViewTool;
	}
}
