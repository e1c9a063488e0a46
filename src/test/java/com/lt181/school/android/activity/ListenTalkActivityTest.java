/*
 * Reaches ListenTalkActivity only through a logged-in main screen's group_course, using
 * CourseScreens helpers that log in, wait for the asynchronous course requests and read rows out
 * of the expandable list. The two radio tabs load the enrolled courses or the quiz courses into
 * the same list. The tests cover a course with no tutorials, the empty view for a user without
 * courses, retrying a failed request on the next tab, and the missing network.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.CourseScreens.ACCOUNT;
import static com.lt181.school.android.activity.CourseScreens.PASSWORD;
import static com.lt181.school.android.activity.CourseScreens.childRow;
import static com.lt181.school.android.activity.CourseScreens.clickChild;
import static com.lt181.school.android.activity.CourseScreens.groupRow;
import static com.lt181.school.android.activity.CourseScreens.next;
import static com.lt181.school.android.activity.CourseScreens.startLoggedIn;
import static com.lt181.school.android.activity.CourseScreens.waitFor;
import static com.lt181.school.android.activity.CourseScreens.waitForGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lt181.school.android.bean.AuthUser;
import com.lt181.school.android.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Study courses (main screen's group_course, logged in): the enrolled and quiz tabs, the row of a
 * course without tutorials, the empty view, and a tutorial opening its chapters.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTalkActivityTest {

	/**
	 * startLoggedIn signs in with the given account before the main screen opens, and next returns
	 * the activity that main started.
	 */
	private static ListenTalkActivity open(String account, String password) {
		MainActivity main = startLoggedIn(account, password);
		main.findViewById(R.id.group_course).performClick();
		return next(main, ListenTalkActivity.class);
	}

	/**
	 * Rows are built through the list's adapter, and each group title sits in group_text.
	 */
	private static String groupTitle(ExpandableListView list, int group) {
		return ((TextView) groupRow(list, group).findViewById(R.id.group_text)).getText()
				.toString();
	}

	/**
	 * Each child title sits in the row's child text view.
	 */
	private static String childTitle(ExpandableListView list, int group, int child) {
		return ((TextView) childRow(list, group, child).findViewById(R.id.child)).getText()
				.toString();
	}

	@Test
	public void tabsListTheEnrolledAndTheQuizCoursesWithTheirTutorials() {
		ListenTalkActivity talk = open(ACCOUNT, PASSWORD);
		final ExpandableListView list = (ExpandableListView) talk
				.findViewById(R.id.expandableListView);
		// The course list arrives asynchronously, so the test waits for groups before it reads the
		// adapter.
		waitForGroups(list);

		assertTrue(((RadioButton) talk.findViewById(R.id.radioMyCourses)).isChecked());
		ExpandableListAdapter enrolled = list.getExpandableListAdapter();
		assertEquals(2, enrolled.getGroupCount());
		assertEquals("初级会计实务", groupTitle(list, 0));
		assertEquals(2, enrolled.getChildrenCount(0));
		assertEquals("第二章 会计要素与会计科目", childTitle(list, 0, 1));

		// Switching tabs sends a new request, and the test polls until the adapter holds the quiz
		// list's single group.
		talk.findViewById(R.id.radioQuizCourse).performClick();
		waitFor("quiz courses", new CourseScreens.Condition() {
			public boolean holds() {
				return list.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		assertEquals("职称英语综合类", groupTitle(list, 0));
		assertEquals("第一单元 阅读理解", childTitle(list, 0, 0));
	}

	@Test
	public void aCourseWithoutTutorialsShowsItsRowAndTapsOnItOnlyToast() {
		ListenTalkActivity talk = open(ACCOUNT, PASSWORD);
		ExpandableListView list = (ExpandableListView) talk.findViewById(R.id.expandableListView);
		waitForGroups(list);

		assertEquals("职称英语理工类", groupTitle(list, 1));
		// A course with no tutorials still gets one child row, which carries the placeholder text.
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("该课程暂无学习内容", childTitle(list, 1, 0));
		clickChild(list, 1, 0);

		assertEquals("该课程暂无学习内容", ShadowToast.getTextOfLatestToast());
		// Tapping that row only shows the toast and starts no activity.
		assertNull(shadowOf(talk).getNextStartedActivity());
	}

	@Test
	public void aTutorialOpensItsChapters() {
		ListenTalkActivity talk = open(ACCOUNT, PASSWORD);
		ExpandableListView list = (ExpandableListView) talk.findViewById(R.id.expandableListView);
		waitForGroups(list);
		clickChild(list, 0, 0);

		// peek leaves the intent queued, so next can still start CourseChapterActivity from it
		// afterwards.
		Intent started = shadowOf(talk).peekNextStartedActivity();
		assertEquals(1, started.getIntExtra("type", 0));
		assertEquals(301, started.getIntExtra("tutorialId", 0));
		CourseChapterActivity chapters = next(talk, CourseChapterActivity.class);
		assertEquals("我的课程", ((TextView) chapters.findViewById(R.id.top_title)).getText()
				.toString());
		assertEquals("第一章 总论", ((TextView) chapters.findViewById(R.id.top_title_remark))
				.getText().toString());
	}

	@Test
	public void aUserWithoutCoursesSeesTheEmptyView() {
		// This account has no courses, so the empty view must appear in place of the list.
		final ListenTalkActivity talk = open("student@school.example", "654321");

		waitFor("empty view", new CourseScreens.Condition() {
			public boolean holds() {
				return talk.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, talk.findViewById(R.id.expandableListView).getVisibility());
	}

	@Test
	public void aFailedCourseRequestIsMadeAgainOnTheNextTab() {
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		// The AuthUser returned here is saved back further down, after which the request made for
		// the quiz tab must succeed.
		AuthUser signedIn = CourseScreens.unknownUser();
		main.findViewById(R.id.group_course).performClick();
		ListenTalkActivity talk = next(main, ListenTalkActivity.class);
		// The first course request fails, which leaves the empty view showing.
		assertEquals(View.VISIBLE, talk.findViewById(android.R.id.empty).getVisibility());

		new UserService(talk).savaAuthUser(signedIn);
		talk.findViewById(R.id.radioQuizCourse).performClick();
		// settle lets the retried request finish before the list is read.
		CourseScreens.settle(talk);
		assertEquals(View.GONE, talk.findViewById(android.R.id.empty).getVisibility());
		ExpandableListView list = (ExpandableListView) talk.findViewById(R.id.expandableListView);
		assertEquals("职称英语综合类", groupTitle(list, 0));
	}

	@Test
	public void withoutNetworkNothingLoadsAndTheAppSaysSo() {
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		// The network is cut before the screen opens, so the activity toasts nonet and never sets
		// an adapter.
		CourseScreens.noNetwork();
		main.findViewById(R.id.group_course).performClick();
		final ListenTalkActivity talk = next(main, ListenTalkActivity.class);

		waitFor("no-network toast", new CourseScreens.Condition() {
			public boolean holds() {
				return talk.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(((ExpandableListView) talk.findViewById(R.id.expandableListView))
				.getExpandableListAdapter());
	}
}
