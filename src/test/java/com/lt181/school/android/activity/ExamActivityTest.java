/*
 * Tests the exam list and ExamAction.checkExamUpdate against the question bank the app keeps in
 * lt181_exam.db. The first test goes from the main screen to ExamActivity, checks its majors and
 * courses, accepts the offered download, checks the stored questions, and then taps a course. The
 * second empties the course table, runs checkExamUpdate off the main thread, and checks that it
 * refills majors and courses and offers the questions; a second check after the download says
 * there is nothing new. Both tests wait for the download by polling the bank's highest question
 * id.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lt181.school.android.action.ExamAction;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.service.MajorInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

	@Test
	public void examListShowsTheBankCoursesThenDownloadsTheOfferedQuestions() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_exam).performClick();
		ExamActivity exam = Screens.next(main, ExamActivity.class);
		Screens.await(exam);

		// majors and courses come from the bank that WelcomeActivity copied
		ExpandableListView list = (ExpandableListView) exam.findViewById(R.id.expandableListView);
		ExpandableListAdapter courses = list.getExpandableListAdapter();
		// One major with two courses.
		assertEquals(1, courses.getGroupCount());
		assertEquals(2, courses.getChildrenCount(0));

		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(offer);
		// The offer's text is print_update_sure formatted with "14"; its positive button starts
		// the download.
		assertEquals(exam.getString(R.string.print_update_sure, "14"), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ExamService bank = new ExamService(exam);
		waitForMaxId(bank, 114);
		List<QuestionInfo> practice = bank.byCourseIdGetQuestionInfo(12, 100, 0);
		// Course 12 gives ten questions for these arguments; a type 1 question carries no options
		// and every other type carries four.
		assertEquals(10, practice.size());
		for (QuestionInfo info : practice)
			assertEquals(info.getType() == 1 ? 0 : 4, info.getOptions().size());

		// a course tap opens its categories with "id,major,course"
		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Once group 0 is expanded, row 0 is the group and rows 1 and 2 are its courses, so row 2
		// is the second course.
		View row = list.getChildAt(2);
		assertEquals("经济法基础", ((TextView) row.findViewById(R.id.child)).getText().toString());
		list.performItemClick(row, 2, 0);
		Intent category = shadowOf(exam).getNextStartedActivity();
		assertEquals(TestCategoryActivity.class.getName(), category.getComponent().getClassName());
		// Course id 13 leads the tag, followed by the major's and the course's titles.
		assertEquals("13,会计职称,经济法基础", category.getStringExtra("tag"));
	}

	@Test
	public void checkExamUpdateRefreshesMajorsAndCoursesThenOffersQuestionsOrSaysNone() throws Exception {
		MainActivity main = Screens.main();
		// a bank whose courses are gone
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("lt181_exam.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		// Only the course rows are removed, so the check must bring the courses back while the
		// major stays.
		db.delete("OutShortCourseInfo", null, null);
		db.close();

		final ExamAction action = new ExamAction(main);
		checkExamUpdate(action);
		MajorInfoService majors = new MajorInfoService(main);
		majors.getMajorInfo();
		assertEquals(1, majors.getMajorInfo().size());
		List<OutShortCourseInfo> courses = majors.getOutShortCourseInfo(1);
		assertEquals(2, courses.size());
		assertEquals("初级会计实务", courses.get(0).getTitle());

		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(main.getString(R.string.print_update_sure, "14"), shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForMaxId(new ExamService(main), 114);

		// With the bank now at id 114, the check finds nothing newer and only shows a toast.
		checkExamUpdate(action);
		assertEquals(main.getString(R.string.print_noupdate_sure), ShadowToast.getTextOfLatestToast());
	}

	/** As a caller off the main thread would: the call does network work. */
	private static void checkExamUpdate(final ExamAction action) throws InterruptedException {
		Thread call = new Thread() {
			public void run() {
				action.checkExamUpdate();
			}
		};
		// join waits for the network part to finish; idle then shows the dialog or toast it posted
		// to the main looper.
		call.start();
		call.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForMaxId(ExamService bank, int maxId) throws InterruptedException {
		// At most 400 polls of 25 ms, about 10 s, running the main looper each time; the final
		// assert reports the id actually reached.
		for (int i = 0; i < 400 && bank.getMaxId() < maxId; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(maxId, bank.getMaxId());
	}
}
