/*
 * Robolectric tests that open ExamActivity from MainActivity's group_report button and wait for
 * its expandable list to load from the stub server. They check the majors and courses, then a
 * course's CourseDetailActivity with its texts, prices, underlined phone number and dial intent.
 * The no-network cases call CourseScreens.noNetwork at different points, wait for the nonet toast,
 * and check that nothing was filled in. Starting the activities, the hand-off to the next activity
 * and the polling all go through the CourseScreens helpers.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.CourseScreens.clickChild;
import static com.lt181.school.android.activity.CourseScreens.next;
import static com.lt181.school.android.activity.CourseScreens.start;
import static com.lt181.school.android.activity.CourseScreens.waitFor;
import static com.lt181.school.android.activity.CourseScreens.waitForGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The course catalogue (main screen's group_report) and a course's detail, on the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCatalogueTest {

	/**
	 * Returns the ExamActivity that the group_report click started, as next resolves it from the
	 * main screen.
	 */
	private ExamActivity openCatalogue() {
		MainActivity main = start();
		main.findViewById(R.id.group_report).performClick();
		return next(main, ExamActivity.class);
	}

	@Test
	public void catalogueListsMajorsWithTheirCourses() {
		ExamActivity catalogue = openCatalogue();
		ExpandableListView list = (ExpandableListView) catalogue
				.findViewById(R.id.expandableListView);
		// The adapter is filled only after the server answers, so counts are read after
		// waitForGroups.
		waitForGroups(list);

		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Three majors: the first two have two courses each and the third has none.
		assertEquals(3, adapter.getGroupCount());
		TextView major = (TextView) CourseScreens.groupRow(list, 0).findViewById(R.id.group_text);
		assertEquals("会计职称", major.getText().toString());
		assertEquals(2, adapter.getChildrenCount(0));
		TextView course = (TextView) CourseScreens.childRow(list, 0, 1).findViewById(R.id.child);
		assertEquals("经济法基础", course.getText().toString());
		assertEquals(2, adapter.getChildrenCount(1));
		// a major without courses yet
		assertEquals(0, adapter.getChildrenCount(2));
	}

	@Test
	public void courseDetailShowsTheCourseItsPricesAndDialsThePhone() {
		ExamActivity catalogue = openCatalogue();
		ExpandableListView list = (ExpandableListView) catalogue
				.findViewById(R.id.expandableListView);
		waitForGroups(list);
		// Child 0 of group 0 is the course whose detail is checked below.
		clickChild(list, 0, 0);
		final CourseDetailActivity detail = next(catalogue, CourseDetailActivity.class);

		// The detail fields are filled after the activity starts, so a non-empty course name marks
		// the point where they are all set.
		final TextView name = (TextView) detail.findViewById(R.id.tv_coursename);
		waitFor("course detail", new CourseScreens.Condition() {
			public boolean holds() {
				return name.getText().length() > 0;
			}
		});
		assertEquals("初级会计实务", name.getText().toString());
		assertEquals("网络课程", text(detail, R.id.tv_coursemode));
		assertEquals("会计职称", text(detail, R.id.tv_coursetype));
		assertEquals("3个月", text(detail, R.id.tv_learning_cycle));
		assertEquals("60课时", text(detail, R.id.tv_learning_time));
		assertEquals("报考初级会计职称的考生", text(detail, R.id.tv_adaptToStudents));
		assertEquals("掌握初级会计实务的考点，通过考试。", text(detail, R.id.tv_Learning));
		assertEquals("基础精讲、习题精练、模拟考试。", text(detail, R.id.tv_Lectures));
		assertEquals("《初级会计实务》考试辅导教材", text(detail, R.id.tv_Textbooks));
		assertEquals("会计要素、资产、负债、所有者权益、收入费用利润与财务报告。",
				text(detail, R.id.tv_courseIntroduction));
		// Each price shows a label, a colon and the yen sign U+00A5 before the amount.
		assertEquals("原价 : \u00a5480", text(detail, R.id.tv_courseprice));
		assertEquals("优惠价 : \u00a5380", text(detail, R.id.tv_courseFavorablePrice));

		TextView phone = (TextView) detail.findViewById(R.id.tv_phone);
		assertEquals("400-000-0181", phone.getText().toString());
		// Exactly one UnderlineSpan over the phone text means the number is shown underlined as a
		// single link.
		Spanned shown = (Spanned) phone.getText();
		assertEquals(1, shown.getSpans(0, shown.length(), UnderlineSpan.class).length);

		// Tapping the number starts ACTION_DIAL with a tel: URI, which opens the dialer without
		// placing the call.
		phone.performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0181", dial.getDataString());
		// The call image leads to the same dial action; only the action is compared here.
		detail.findViewById(R.id.img_callphone).performClick();
		assertTrue(Intent.ACTION_DIAL.equals(shadowOf(detail).getNextStartedActivity().getAction()));
	}

	@Test
	public void withoutNetworkTheCatalogueSaysSoAndStaysEmpty() {
		MainActivity main = start();
		// noNetwork is called after start, so MainActivity loads normally and only the catalogue's
		// request meets no network.
		CourseScreens.noNetwork();
		main.findViewById(R.id.group_report).performClick();
		final ExamActivity catalogue = next(main, ExamActivity.class);

		waitFor("no-network toast", new CourseScreens.Condition() {
			public boolean holds() {
				return catalogue.getString(R.string.nonet).equals(
						ShadowToast.getTextOfLatestToast());
			}
		});
		// After a failed load the adapter stays null rather than being set to an empty one.
		assertNull(((ExpandableListView) catalogue.findViewById(R.id.expandableListView))
				.getExpandableListAdapter());
	}

	@Test
	public void withoutNetworkTheDetailSaysSoAndShowsNoCourse() {
		ExamActivity catalogue = openCatalogue();
		ExpandableListView list = (ExpandableListView) catalogue
				.findViewById(R.id.expandableListView);
		waitForGroups(list);
		// The catalogue has already loaded, so only the detail's request meets no network.
		CourseScreens.noNetwork();
		clickChild(list, 0, 0);
		final CourseDetailActivity detail = next(catalogue, CourseDetailActivity.class);

		waitFor("no-network toast", new CourseScreens.Condition() {
			public boolean holds() {
				return detail.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Texts are read after settle, so an empty name means nothing was filled in rather than
		// not yet filled in.
		CourseScreens.settle(detail);
		assertEquals("", text(detail, R.id.tv_coursename));
		assertEquals("", text(detail, R.id.tv_courseprice));
	}

	/**
	 * Reads the text of a TextView on the detail screen as a String.
	 */
	private static String text(CourseDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
