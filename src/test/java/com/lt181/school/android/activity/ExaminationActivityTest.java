/*
 * Drives ExaminationActivity through the ExamFlow helpers: each test opens course category 0 or 1
 * at its random-practice, error-book or favorites entry, acts on question pages fetched with
 * page(i), and reads back the title, the page counter and the question-type label. Answers are
 * graded by comparing the chosen option letters with each page's key. The book helper then reads
 * the error book (3) or favorites (4) for course 12 from ExamService, so every test checks what
 * the bank stored as well as what the screen shows. Page counts after a reload are read from the
 * static ExamAction.pageAdapter.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lt181.school.android.activity.ExamFlow.answer;
import static com.lt181.school.android.activity.ExamFlow.choose;
import static com.lt181.school.android.activity.ExamFlow.click;
import static com.lt181.school.android.activity.ExamFlow.options;
import static com.lt181.school.android.activity.ExamFlow.page;
import static com.lt181.school.android.activity.ExamFlow.subject;
import static com.lt181.school.android.activity.ExamFlow.text;
import static com.lt181.school.android.activity.ExamFlow.wrong;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.bean.SettingData;
import com.lt181.school.android.data.SettingSystem;
import com.lt181.school.android.service.ExamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ExaminationActivityTest {

	/**
	 * The course id that book queries; the questions of category 0 are the ones expected to land
	 * under it.
	 */
	private static final int COURSE = 12;

	@Test
	public void randomPracticeShowsNumberedPagesAndGradesTheConfirmedAnswer() throws Exception {
		// Category 0's random practice opens a paper of ten questions, which the "1/10" counter
		// and both loop bounds rely on.
		ExaminationActivity practice = ExamFlow.open(ExamFlow.category(0), R.id.group_random,
				ExaminationActivity.class);
		assertEquals("初级会计实务(随机练习)", text(practice, R.id.top_title_remark));
		assertEquals("1/10", text(practice, R.id.tv_tag));

		// every page: its number, and the options its type calls for
		for (int i = 0; i < 10; i++) {
			// The counter only moves through btn_next, so page i is the current page while the
			// loop reads it.
			ExaminationHolder page = page(i);
			assertEquals((i + 1) + "/10", text(practice, R.id.tv_tag));
			assertTrue(page.tv_question.getText().toString().startsWith((i + 1) + "."));
			String type = text(practice, R.id.tv_exam_type);
			// A judgement question reuses the single-choice group with exactly two options, the
			// correct string first and the error string second.
			if (type.equals("判断题")) {
				assertEquals(2, page.group_single.getChildCount());
				assertEquals(practice.getString(R.string.test_correct), optionText(page.group_single, 0));
				assertEquals(practice.getString(R.string.test_error), optionText(page.group_single, 1));
			} else if (type.equals("单项选择题")) {
				assertTrue(page.group_single.getChildAt(0) instanceof RadioButton);
				assertTrue(optionText(page.group_single, 1).startsWith("B."));
				assertEquals(0, page.group_multiple_choice.getChildCount());
			} else {
				// Any other type must be multiple choice, whose options are check boxes.
				assertEquals("多项选择题", type);
				assertTrue(page.group_multiple_choice.getChildAt(0) instanceof CheckBox);
				assertTrue(optionText(page.group_multiple_choice, 0).startsWith("A."));
			}
			click(practice, R.id.btn_next);
		}
		// After ten nexts the counter is at 10/10, so one step back gives 9/10, the page at index
		// 8 that the next part answers.
		click(practice, R.id.btn_pre);
		assertEquals("9/10", text(practice, R.id.tv_tag));

		// a wrong answer: confirm appears on choosing, locks the options, shows the analysis and
		// puts the question into the error book
		ExaminationHolder page = page(8);
		// The confirm button stays hidden until an option is chosen.
		assertEquals(View.GONE, page.btn_ok.getVisibility());
		choose(page, wrong(answer(page)));
		assertEquals(View.VISIBLE, page.btn_ok.getVisibility());
		page.btn_ok.performClick();
		assertEquals(View.GONE, page.btn_ok.getVisibility());
		assertEquals(View.VISIBLE, page.tv_analyze.getVisibility());
		assertFalse(options(page).getChildAt(0).isClickable());
		// Nothing else was confirmed yet, so the error book must hold exactly this one subject.
		assertEquals(set(subject(page)), subjects(book(practice, 3)));

		// answer mode on every page and back
		click(practice, R.id.btn_display_type);
		assertEquals(practice.getString(R.string.answer_mode), text(practice, R.id.btn_display_type));
		for (int i = 0; i < 10; i++)
			assertEquals(View.VISIBLE, page(i).tv_analyze.getVisibility());
		click(practice, R.id.btn_display_type);
		assertEquals(practice.getString(R.string.look_answer), text(practice, R.id.btn_display_type));
		assertEquals(View.GONE, page(0).tv_analyze.getVisibility());

		// mark the current question
		click(practice, R.id.btn_other_type);
		assertEquals(practice.getString(R.string.mark_success), ShadowToast.getTextOfLatestToast());
		assertEquals(set(subject(page)), subjects(book(practice, 4)));
	}

	@Test
	public void gradingComparesTheChosenOptionsWithTheKey() throws Exception {
		ExaminationActivity practice = ExamFlow.open(ExamFlow.category(0), R.id.group_random,
				ExaminationActivity.class);
		// Subjects whose chosen set differs from the key; the error book must equal this set
		// exactly, no more and no fewer.
		Set<String> expectedWrong = new HashSet<String>();
		int judges = 0, singles = 0, multiples = 0;
		for (int i = 0; i < 10; i++) {
			ExaminationHolder page = page(i);
			String key = answer(page);
			String chosen;
			// Keys are "True"/"False" for judgement questions, one letter for single choice and
			// comma-separated letters for multiple choice. The first judgement and the first
			// single-choice question are answered right, and every later one is answered wrong.
			if (key.equals("True") || key.equals("False")) {
				chosen = judges++ == 0 ? key : wrong(key);
			} else if (!key.contains(",")) {
				chosen = singles++ == 0 ? key : wrong(key);
			} else {
				// right in reverse order, then one of two, then one too many
				String[] keys = key.split(",");
				if (multiples == 0)
					chosen = keys[1] + "," + keys[0];
				else if (multiples == 1)
					chosen = keys[0];
				else
					chosen = key + ",B";
				multiples++;
			}
			choose(page, chosen);
			page.btn_ok.performClick();
			if (!isRight(key, chosen))
				expectedWrong.add(subject(page));
			click(practice, R.id.btn_next);
		}
		// The paper must hold exactly three multiple-choice questions, so that the reversed,
		// subset and superset cases are each exercised once.
		assertEquals(3, multiples);
		assertEquals(expectedWrong, subjects(book(practice, 3)));
	}

	@Test
	public void wrongAnswersStayOutOfTheErrorBookWhenTheSettingIsOff() throws Exception {
		TestCategoryActivity category = ExamFlow.category(0);
		// Insert-errors is switched off in the saved settings before the activity opens, so the
		// activity reads the off value when it starts.
		SettingSystem setting = new SettingSystem();
		SettingData data = setting.getSettingData(category);
		data.setInsertErrors(false);
		setting.saveSettingData(category, data);

		ExaminationActivity practice = ExamFlow.open(category, R.id.group_random, ExaminationActivity.class);
		ExaminationHolder page = page(0);
		choose(page, wrong(answer(page)));
		page.btn_ok.performClick();
		assertTrue(book(practice, 3).isEmpty());
	}

	@Test
	public void errorBookRemovesQuestionsAndReloadsItsPages() throws Exception {
		TestCategoryActivity category = ExamFlow.category(0);
		// before anything was answered wrong, the book opens empty, and its pager lays out
		ExaminationActivity empty = ExamFlow.open(category, R.id.group_error, ExaminationActivity.class);
		empty.findViewById(R.id.viewpager).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0/0", text(empty, R.id.tv_tag));

		ExaminationActivity practice = ExamFlow.open(category, R.id.group_random, ExaminationActivity.class);
		// Wrong answers confirmed on pages 0 to 2 put three questions into the error book.
		for (int i = 0; i < 3; i++) {
			choose(page(i), wrong(answer(page(i))));
			page(i).btn_ok.performClick();
			click(practice, R.id.btn_next);
		}

		// A fresh error-book screen reads the bank, so it lists those three questions, and its
		// btn_other_type removes a question instead of marking it.
		ExaminationActivity errors = ExamFlow.open(category, R.id.group_error, ExaminationActivity.class);
		assertEquals("初级会计实务(错题本)", text(errors, R.id.top_title_remark));
		assertEquals(errors.getString(R.string.remove_question), text(errors, R.id.btn_other_type));
		assertEquals("1/3", text(errors, R.id.tv_tag));
		String removed = subject(page(0));

		// Removing reloads the pages: the adapter count drops from 3 to 2 and the counter restarts
		// at 1/2.
		click(errors, R.id.btn_other_type);
		assertEquals(errors.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ExamAction.pageAdapter.getCount());
		assertEquals("1/2", text(errors, R.id.tv_tag));
		assertFalse(subjects(book(errors, 3)).contains(removed));
		// the reloaded pages go on counting and naming their type as they are swiped
		((ViewPager) errors.findViewById(R.id.viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", text(errors, R.id.tv_tag));
		assertTrue(Arrays.asList("判断题", "单项选择题", "多项选择题").contains(text(errors, R.id.tv_exam_type)));

		// Removing down to zero pages leaves 0/0 on the counter, the empty prompt in the type
		// label and an empty book in the bank.
		click(errors, R.id.btn_other_type);
		assertEquals("1/1", text(errors, R.id.tv_tag));
		click(errors, R.id.btn_other_type);
		assertEquals(0, ExamAction.pageAdapter.getCount());
		assertEquals("0/0", text(errors, R.id.tv_tag));
		assertEquals(errors.getString(R.string.empty_Prompt), text(errors, R.id.tv_exam_type));
		assertTrue(book(errors, 3).isEmpty());
	}

	@Test
	public void favoritesKeepAQuestionOnceAndCancelMarksReloadThePages() throws Exception {
		TestCategoryActivity category = ExamFlow.category(0);
		ExaminationActivity practice = ExamFlow.open(category, R.id.group_random, ExaminationActivity.class);
		// The first question is marked twice and then the second question once. The repeated mark
		// still reports mark_success, yet favorites must open with two questions, not three.
		click(practice, R.id.btn_other_type);
		click(practice, R.id.btn_other_type);
		assertEquals(practice.getString(R.string.mark_success), ShadowToast.getTextOfLatestToast());
		click(practice, R.id.btn_next);
		click(practice, R.id.btn_other_type);

		ExaminationActivity favorites = ExamFlow.open(category, R.id.group_favorites, ExaminationActivity.class);
		assertEquals(favorites.getString(R.string.cancel_mark), text(favorites, R.id.btn_other_type));
		assertEquals("1/2", text(favorites, R.id.tv_tag));
		// While the counter is at 1/2 the current page is index 0, so cancelling removes that
		// question and leaves only the subject of page 1.
		String kept = subject(page(1));

		click(favorites, R.id.btn_other_type);
		assertEquals(favorites.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
		assertEquals("1/1", text(favorites, R.id.tv_tag));
		assertEquals(set(kept), subjects(book(favorites, 4)));
	}

	@Test
	public void markingInACourseWithoutQuestionsDoesNothing() throws Exception {
		TestCategoryActivity category = ExamFlow.category(1);
		// Deletes every question of course 13 from the exam database that category 1 uses, so its
		// random practice opens with no pages.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(category.getDatabasePath("lt181_exam.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		db.delete("questionInfo", "courseId = 13", null);
		db.close();
		ExaminationActivity practice = ExamFlow.open(category, R.id.group_random, ExaminationActivity.class);
		// Marking on an empty paper must leave the counter at 0/0 without failing.
		assertEquals(practice.getString(R.string.mark_question), text(practice, R.id.btn_other_type));
		click(practice, R.id.btn_other_type);
		assertEquals("0/0", text(practice, R.id.tv_tag));
	}

	/**
	 * Both radio buttons and check boxes are CompoundButtons, so one cast reads an option's label
	 * in either group.
	 */
	private static String optionText(ViewGroup group, int i) {
		return ((CompoundButton) group.getChildAt(i)).getText().toString();
	}

	/**
	 * Splits both strings on commas and compares them as sets, so order is ignored while a missing
	 * or extra letter is not: "A,C" against "C,A" is right, and against "A" it is wrong.
	 */
	private static boolean isRight(String key, String chosen) {
		return new HashSet<String>(Arrays.asList(key.split(","))).equals(
				new HashSet<String>(Arrays.asList(chosen.split(","))));
	}

	/** The course's error book (3) or favorites (4) as the bank holds them. */
	private static List<QuestionInfo> book(android.content.Context context, int which) {
		// The service result is copied into a new list, and 0 is always passed as the middle
		// argument.
		return new ArrayList<QuestionInfo>(new ExamService(context).byCourseIdGetQuestionInfo(COURSE, 0, which));
	}

	/**
	 * A set ignores order and counts a duplicated question once, which the favorites test relies
	 * on.
	 */
	private static Set<String> subjects(List<QuestionInfo> infos) {
		Set<String> s = new HashSet<String>();
		for (QuestionInfo info : infos)
			s.add(info.getSubject());
		return s;
	}

	private static Set<String> set(String s) {
		Set<String> set = new HashSet<String>();
		set.add(s);
		return set;
	}
}
