/*
 * Shared by the exam-page tests. examList and category bring the app to a filled question bank and
 * to one course's category screen, and open taps through to a further screen and waits for its
 * work. The page helpers read and answer the questions in the pager adapter that ExamAction keeps
 * in a static field. answer parses the key from a page's analysis into the tags the option views
 * carry, so choose(page, answer(page)) picks the right options, while wrong gives a choice that
 * never equals the key. Since ExamAction.pageAdapter and InitViewTool.map are static, each flow
 * starts from examList, which clears the map.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.activity.manager.BaseActivity;
import com.lt181.school.android.adapter.holder.ExaminationHolder;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.util.InitViewTool;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Test support: the question bank as the app fills it (main screen, exam list, the offered
 * download accepted), a course's TestCategoryActivity opened from that list, and the question
 * pages as a user reads and answers them.
 */
final class ExamFlow {

	/**
	 * No instances; every helper is static.
	 */
	private ExamFlow() {
	}

	/** The exam list with the server's questions downloaded into the local bank. */
	static ExamActivity examList() throws InterruptedException {
		// the chosen answers are static and outlive the screens of an earlier test
		InitViewTool.map = null;
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_exam).performClick();
		ExamActivity exam = Screens.next(main, ExamActivity.class);
		Screens.await(exam);
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("no download offered", offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ExamService bank = new ExamService(exam);
		// The same wait as in ExamActivityTest: up to 400 polls of 25 ms for the bank's highest id
		// to reach 114.
		for (int i = 0; i < 400 && bank.getMaxId() < 114; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("questions not downloaded", 114, bank.getMaxId());
		return exam;
	}

	/** The category screen of the course at childPosition of the first major. */
	static TestCategoryActivity category(int childPosition) throws InterruptedException {
		ExamActivity exam = examList();
		ExpandableListView list = (ExpandableListView) exam.findViewById(R.id.expandableListView);
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Group 0's own row comes first, so child 0 is at flat 1; subtracting the first visible
		// position gives its index among the laid-out rows.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, childPosition));
		View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		list.performItemClick(row, flat, 0);
		return Screens.next(exam, TestCategoryActivity.class);
	}

	/** Taps a view of the screen and builds the screen it opens, its actions done. */
	static <T extends BaseActivity> T open(Activity from, int viewId, Class<T> type)
			throws InterruptedException {
		from.findViewById(viewId).performClick();
		T screen = Screens.next(from, type);
		// Waits for the new screen's pooled work before the caller reads it.
		Screens.await(screen);
		return screen;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The question page at i of the pager the exam screens share. */
	static ExaminationHolder page(int i) {
		// Each page view carries its ExaminationHolder as its tag; the adapter is static, so this
		// reads the screen that last filled it.
		return (ExaminationHolder) ExamAction.pageAdapter.getListView(i).getTag();
	}

	static ViewGroup options(ExaminationHolder page) {
		// Whichever of the two option groups the page shows; if the single group is not VISIBLE,
		// the multiple-choice group is used.
		return page.group_single.getVisibility() == View.VISIBLE ? page.group_single
				: page.group_multiple_choice;
	}

	/** The question's text without its number. */
	static String subject(ExaminationHolder page) {
		String q = page.tv_question.getText().toString();
		// "3.text" gives "text"; with no '.', indexOf returns -1 and the whole text is kept.
		return q.substring(q.indexOf('.') + 1);
	}

	/** The key as the page's analysis tells it, in the form the options carry as tags. */
	static String answer(ExaminationHolder page) {
		String analyze = page.tv_analyze.getText().toString();
		// The key lies between the first full-width colon and the first newline, so "x：A,C\ny"
		// gives "A,C"; an analysis without a newline throws here.
		String key = analyze.substring(analyze.indexOf('：') + 1, analyze.indexOf('\n'));
		// The two judgement words become the True and False tags that judge options carry.
		if (key.equals("正确"))
			return "True";
		if (key.equals("错误"))
			return "False";
		return key;
	}

	/** A choice that isn't the key: the other judgement, or A (D when the key starts with A). */
	static String wrong(String key) {
		if (key.equals("True"))
			return "False";
		if (key.equals("False"))
			return "True";
		// "A,C" gives "D" and "B" gives "A", so the result always differs from the key.
		return key.startsWith("A") ? "D" : "A";
	}

	/** Taps the options whose tags are the comma-separated choice. */
	static void choose(ExaminationHolder page, String choice) {
		ViewGroup group = options(page);
		// Each tag is compared with every option's tag; a tag no option has is ignored, and the
		// looper runs once after all the clicks.
		for (String tag : choice.split(",")) {
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tag.equals(group.getChildAt(i).getTag()))
					group.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
