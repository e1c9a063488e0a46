/*
 * Tests the mock exam screen for course 12, opened from the first course's category screen. Every
 * test goes through mockExam and start: the confirm panel shows first, then OK builds the
 * 11-question paper and starts a countdown driven by the looper clock, so idleFor moves exam time
 * forward. The tests cover paging and question types, the answer sheet, the quit and hand-in
 * dialogs, the result table with each type's score, the error book read with
 * byCourseIdGetQuestionInfo(12, 0, 3), review mode, time running out, and leaving early.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.ExamFlow.answer;
import static com.lt181.school.android.activity.ExamFlow.choose;
import static com.lt181.school.android.activity.ExamFlow.click;
import static com.lt181.school.android.activity.ExamFlow.page;
import static com.lt181.school.android.activity.ExamFlow.subject;
import static com.lt181.school.android.activity.ExamFlow.text;
import static com.lt181.school.android.activity.ExamFlow.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.service.ExamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Examination1ActivityTest {

	@Test
	public void mockExamFromConfirmThroughResultToReview() throws Exception {
		Examination1Activity exam = mockExam();
		// Before OK only the confirm panel is shown.
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_print).getVisibility());
		assertEquals(View.GONE, exam.findViewById(R.id.group_exam).getVisibility());
		assertEquals(exam.getString(R.string.tv_type, "会计职称-初级会计实务-模拟考试"), text(exam, R.id.tv_type));

		start(exam);
		assertEquals(View.GONE, exam.findViewById(R.id.group_print).getVisibility());
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_exam).getVisibility());
		// course 12 runs for CJKJSW_TIME, 120 minutes
		assertEquals("120:00", text(exam, R.id.tv_tag));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		// 65 s of looper time takes 120:00 down by 1:05 to 118:55.
		assertEquals("118:55", text(exam, R.id.tv_tag));

		// the paper: single, multiple, judge, then comprehensive questions
		ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpager);
		assertEquals(11, pager.getAdapter().getCount());
		String[] types = { "单项选择题", "单项选择题", "单项选择题", "单项选择题", "多项选择题", "多项选择题",
				"多项选择题", "判断题", "判断题", "判断题", "综合题" };
		for (int i = 0; i < types.length; i++) {
			pager.setCurrentItem(i);
			// Idle lets the page change update the type header before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(text(exam, R.id.tv_exam_type).startsWith(types[i]));
			// Pages number from 1, so page 0 starts with "1.".
			assertTrue(page(i).tv_question.getText().toString().startsWith((i + 1) + "."));
		}

		// handing in with nothing answered
		click(exam, R.id.btn_display_type);
		// With nothing answered, handing in only shows a toast and no dialog.
		assertEquals(exam.getString(R.string.print_no_answer), ShadowToast.getTextOfLatestToast());

		// the answer sheet: an answered question shows, a cell jumps to its page
		choose(page(0), wrong(answer(page(0))));
		// Kept so it can be matched against the error book after handing in.
		String wrongOne = subject(page(0));
		choose(page(7), answer(page(7)));
		click(exam, R.id.btn_other_type);
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_options).getVisibility());
		GridView sheet = (GridView) exam.findViewById(R.id.gv_options);
		assertEquals(11, sheet.getAdapter().getCount());
		// Level 1 marks an answered cell and level 0 an unanswered one; after handing in, 3 marks
		// wrong and 2 marks right.
		assertEquals(1, cellLevel(sheet, 0));
		assertEquals(0, cellLevel(sheet, 1));
		// Tapping cell 5 closes the sheet and moves the pager to page 5.
		sheet.performItemClick(sheet.getChildAt(5), 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, exam.findViewById(R.id.group_options).getVisibility());
		assertEquals(5, pager.getCurrentItem());

		// back asks before quitting; hand in asks, and cancel goes on with the exam
		click(exam, R.id.top_left);
		assertEquals(exam.getString(R.string.print_quit), message(latestDialog()));
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Cancel on the quit dialog keeps the screen open.
		assertFalse(exam.isFinishing());
		click(exam, R.id.btn_display_type);
		assertEquals(exam.getString(R.string.print_sure), message(latestDialog()));
		latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_exam).getVisibility());

		click(exam, R.id.btn_display_type);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_result).getVisibility());
		assertEquals(View.GONE, exam.findViewById(R.id.group_exam).getVisibility());
		assertEquals("1", text(exam, R.id.tv_single_error));
		// Of the four singles, one is wrong and three are undone; the 1.0 comes from the one right
		// judge.
		assertEquals("3", text(exam, R.id.tv_single_undone));
		assertEquals("1", text(exam, R.id.tv_judge_right));
		assertEquals("1.0", text(exam, R.id.tv_sumscore));
		assertEquals(exam.getString(R.string.look_answer), text(exam, R.id.btn_ok));
		// The countdown text is cleared once the paper is handed in.
		assertEquals("", text(exam, R.id.tv_tag));
		assertEquals(3, cellLevel(sheet, 0));
		assertEquals(2, cellLevel(sheet, 7));
		assertEquals(0, cellLevel(sheet, 1));
		Set<String> errors = new HashSet<String>();
		for (QuestionInfo info : new ExamService(exam).byCourseIdGetQuestionInfo(12, 0, 3))
			errors.add(info.getSubject());
		// Only the wrongly answered question goes to the error book; undone ones stay out.
		assertEquals(java.util.Collections.singleton(wrongOne), errors);

		// review: every page with its analysis, options locked
		click(exam, R.id.btn_ok);
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_exam).getVisibility());
		assertEquals(exam.getString(R.string.mark_question), text(exam, R.id.btn_display_type));
		assertEquals(0, pager.getCurrentItem());
		for (int i = 0; i < 11; i++) {
			assertEquals(View.VISIBLE, page(i).tv_analyze.getVisibility());
			// In review the first option of every page is no longer clickable.
			assertFalse(ExamFlow.options(page(i)).getChildAt(0).isClickable());
		}
		click(exam, R.id.top_left);
		assertTrue(exam.isFinishing());
	}

	@Test
	public void resultCountsRightWrongAndUndoneAndScoresEachType() throws Exception {
		Examination1Activity exam = mockExam();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(exam.getDatabasePath("lt181_exam.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Halves the points of type 2 questions, which the expected table treats as the singles:
		// two right at 0.5 each give 1.0.
		db.execSQL("update questionInfo set score = 0.5 where type = 2");
		db.close();
		start(exam);
		// singles (half a point): right, wrong, right, undone; multiples (2): right (in reverse
		// order), undone, undone; judges (1): all wrong; the comprehensive one (2): right
		choose(page(0), answer(page(0)));
		choose(page(1), wrong(answer(page(1))));
		choose(page(2), answer(page(2)));
		String[] multiple = answer(page(4)).split(",");
		// A multiple key such as "A,C" chosen as "C,A" still counts as right.
		choose(page(4), multiple[1] + "," + multiple[0]);
		for (int i = 7; i < 10; i++)
			choose(page(i), wrong(answer(page(i))));
		choose(page(10), answer(page(10)));

		click(exam, R.id.btn_display_type);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		String[][] expected = {
				{ "2", "1", "1", "1.0" }, // single
				{ "1", "0", "2", "2.0" }, // multiple
				{ "0", "3", "0", "0" }, // judge
				{ "1", "0", "0", "2.0" } }; // comprehensive, in the uncertain row
		int[][] ids = {
				{ R.id.tv_single_right, R.id.tv_single_error, R.id.tv_single_undone, R.id.tv_single_score },
				{ R.id.tv_multiple_right, R.id.tv_multiple_error, R.id.tv_multiple_undone, R.id.tv_multiple_score },
				{ R.id.tv_judge_right, R.id.tv_judge_error, R.id.tv_judge_undone, R.id.tv_judge_score },
				{ R.id.tv_uncertain_right, R.id.tv_uncertain_error, R.id.tv_uncertain_undone, R.id.tv_uncertain_score } };
		for (int row = 0; row < ids.length; row++)
			for (int col = 0; col < 4; col++)
				assertEquals("row " + row + " column " + col, expected[row][col], text(exam, ids[row][col]));
		// 1.0 + 2.0 + 0 + 2.0 adds up to 5.0.
		assertEquals("5.0", text(exam, R.id.tv_sumscore));
	}

	@Test
	public void timeRunningOutHandsInWithoutACancelButton() throws Exception {
		Examination1Activity exam = mockExam();
		start(exam);
		// 121 minutes is more than the 120 allowed, so the countdown reaches 00:00 and hands in by
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121));

		assertEquals("00:00", text(exam, R.id.tv_tag));
		AlertDialog dialog = latestDialog();
		assertEquals(exam.getString(R.string.print_timeFinish), message(dialog));
		// The time-up dialog gives no visible way to cancel.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_result).getVisibility());
		// All four singles are undone and nothing scores.
		assertEquals("4", text(exam, R.id.tv_single_undone));
		assertEquals("0.0", text(exam, R.id.tv_sumscore));
	}

	@Test
	public void leavingBeforeHandingInStopsTheCountdown() throws Exception {
		Examination1Activity exam = mockExam();
		start(exam);
		click(exam, R.id.top_left);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exam.isFinishing());
		// After quitting, 121 minutes pass and the latest dialog is still the quit one, so the
		// stopped countdown raised no time-up dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(121));
		assertEquals(exam.getString(R.string.print_quit), message(latestDialog()));
	}

	private static Examination1Activity mockExam() throws InterruptedException {
		return ExamFlow.open(ExamFlow.category(0), R.id.group_moni, Examination1Activity.class);
	}

	/** OK on the confirm panel: the paper is built and its countdown starts. */
	private static void start(Examination1Activity exam) throws InterruptedException {
		exam.findViewById(R.id.btn_ok).performClick();
		Screens.await(exam);
	}

	private static int cellLevel(GridView sheet, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// getView with a null convertView builds a new cell; its background level holds the
		// question's state.
		return sheet.getAdapter().getView(position, null, sheet).getBackground().getLevel();
	}

	private static AlertDialog latestDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Fails here rather than throwing from a null dialog later.
		assertNotNull(dialog);
		return dialog;
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
