/*
 * Tests the real-papers list that a course's TestCategoryActivity opens. papers taps the entry
 * with nobody logged in, fills in and submits LoginActivity, feeds its RESULT_OK back to the
 * category screen, and takes the ExamPagerActivity that starts next. The tests check the list
 * rows, a free paper run through to its result, a priced paper refused, a course with no papers,
 * and a saved user id that the server rejects.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.ExamFlow.answer;
import static com.lt181.school.android.activity.ExamFlow.choose;
import static com.lt181.school.android.activity.ExamFlow.click;
import static com.lt181.school.android.activity.ExamFlow.page;
import static com.lt181.school.android.activity.ExamFlow.text;
import static com.lt181.school.android.activity.ExamFlow.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamPagerActivityTest {

	@Test
	public void realPapersOpenAfterLoginAndListTheCoursePapers() throws Exception {
		ExamPagerActivity papers = papers(ExamFlow.category(0));
		assertEquals(papers.getString(R.string.exam_list), text(papers, R.id.top_title));
		ListView list = papers.getListView();
		// The first course has two papers, a free one and then a priced one; the start button's
		// background drawable tells them apart.
		assertEquals(2, list.getAdapter().getCount());
		View free = row(list, 0), priced = row(list, 1);
		assertEquals("2013年初级会计实务模拟试卷", rowText(free, R.id.tv_title));
		assertEquals("考时:30分钟", rowText(free, R.id.tv_examMinutes));
		// createdFromResId gives the drawable resource the row bound to its button.
		assertEquals(R.drawable.btn_login_bg, background(free));
		assertEquals("2012年初级会计实务真题", rowText(priced, R.id.tv_title));
		assertEquals(R.drawable.btn_login_bg_gray, background(priced));
	}

	@Test
	public void aFreePaperRunsItsOwnQuestionsAndTimeThroughToTheResult() throws Exception {
		ExamPagerActivity papers = papers(ExamFlow.category(0));
		// Start on the free paper opens Examination1Activity, with the paper's title in the header
		// and in the type line.
		row(papers.getListView(), 0).findViewById(R.id.btn_start).performClick();
		Examination1Activity exam = Screens.next(papers, Examination1Activity.class);
		assertEquals("会计职称", text(exam, R.id.top_title));
		assertEquals("2013年初级会计实务模拟试卷", text(exam, R.id.top_title_remark));
		assertEquals("会计职称-2013年初级会计实务模拟试卷", text(exam, R.id.tv_type));

		exam.findViewById(R.id.btn_ok).performClick();
		Screens.await(exam);
		// OK builds the paper; the paper's 30 minutes show as 30:00 rather than the course's own
		// time.
		assertEquals("30:00", text(exam, R.id.tv_tag));
		// QuestionIds 101, 102, 104, 105, 108, 111: singles, the multiple, judges, comprehensive
		ViewPager pager = (ViewPager) exam.findViewById(R.id.viewpager);
		// Six pages, one for each question id listed above.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("B", answer(page(0)));
		assertEquals("A,C", answer(page(2)));
		assertEquals("True", answer(page(3)));
		assertTrue(page(5).tv_question.getText().toString().startsWith("6.甲公司"));

		// One single answered wrong and one judge answered right, then handed in and confirmed.
		choose(page(0), wrong(answer(page(0))));
		choose(page(3), answer(page(3)));
		click(exam, R.id.btn_display_type);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, exam.findViewById(R.id.group_result).getVisibility());
		assertEquals("1", text(exam, R.id.tv_single_error));
		assertEquals("1", text(exam, R.id.tv_judge_right));
		// Only the right judge scores, giving 1.0.
		assertEquals("1.0", text(exam, R.id.tv_sumscore));
		// a paper's wrong answers stay out of the error book
		assertTrue(new ExamService(exam).byCourseIdGetQuestionInfo(12, 0, 3).isEmpty());
	}

	@Test
	public void aPricedPaperStaysLocked() throws Exception {
		ExamPagerActivity papers = papers(ExamFlow.category(0));
		row(papers.getListView(), 1).findViewById(R.id.btn_start).performClick();
		// Only a toast with the no-permission prefix appears, and nothing is started.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您无权测试该试卷"));
		assertNull(shadowOf(papers).getNextStartedActivity());
	}

	@Test
	public void aCourseWithoutPapersShowsTheEmptyPrompt() throws Exception {
		ExamPagerActivity papers = papers(ExamFlow.category(1));
		ListView list = papers.getListView();
		assertEquals(0, list.getCount());
		// The empty view shows the empty_Prompt text.
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(papers.getString(R.string.empty_Prompt), ((TextView) list.getEmptyView()).getText().toString());
	}

	@Test
	public void aLoginTheServerDoesNotKnowGetsItsMessageAndTheListCloses() throws Exception {
		TestCategoryActivity category = ExamFlow.category(0);
		papers(category);
		UserService users = new UserService(category);
		AuthUser me = users.getAuthUser();
		// Same names, but an id the server does not know; the login itself stays saved.
		users.savaAuthUser(new AuthUser(999999, me.getUserName(), me.getNickName()));

		// logged in now: the entry opens the list straight away
		ExamPagerActivity papers = ExamFlow.open(category, R.id.group_zhengti, ExamPagerActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The rejected id gets the server's message in a dialog; its positive button closes the
		// list.
		assertEquals("请先登录后再做真题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(papers.isFinishing());
	}

	/** The real-papers entry with nobody logged in: the login, then on RESULT_OK the list. */
	private static ExamPagerActivity papers(TestCategoryActivity category) throws InterruptedException {
		// With nobody logged in, the entry starts LoginActivity instead of the list.
		category.findViewById(R.id.group_zhengti).performClick();
		Intent forLogin = shadowOf(category).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), forLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("demo@school.example");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Screens.await(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// receiveResult hands the login's result back to the category screen, as onActivityResult
		// would, and that is what makes it start the list.
		shadowOf(category).receiveResult(forLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		ExamPagerActivity papers = Screens.next(category, ExamPagerActivity.class);
		Screens.await(papers);
		return papers;
	}

	private static View row(ListView list, int position) {
		// Idle first so the list lays out its rows; the row index is the position minus the first
		// visible one.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row) {
		return shadowOf(row.findViewById(R.id.btn_start).getBackground()).getCreatedFromResId();
	}
}
