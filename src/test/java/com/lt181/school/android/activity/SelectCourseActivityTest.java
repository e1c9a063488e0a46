/*
 * Tests SelectCourseActivity, opened from the personal center's online or classroom entry for a
 * logged-in user. It checks the grouped course list: the groups and rows the server returns, the
 * placeholder rows for an account without courses, and which tab of ListenTalkActivity a row
 * opens. It also covers reloading after a failed request by re-running the screen's method action,
 * and the no-network toast when nothing loads. waitForGroups and waitFor hold each check until the
 * list or toast has arrived.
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
 * My courses by type (personal center's group_select_net and group_select_set, GetMyCourse).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCourseActivityTest {

	/**
	 * entry chooses online (group_select_net) or classroom (group_select_set) courses; the user
	 * signs in first so top_right opens the personal center.
	 */
	private static SelectCourseActivity open(String account, String password, int entry) {
		MainActivity main = startLoggedIn(account, password);
		main.findViewById(R.id.top_right).performClick();
		MorePersonalCenter center = next(main, MorePersonalCenter.class);
		center.findViewById(entry).performClick();
		return next(center, SelectCourseActivity.class);
	}

	/**
	 * A negative child reads the group header instead of a row: text(list, 1, -1) gives group 1's
	 * title, text(list, 1, 0) its first row.
	 */
	private static String text(ExpandableListView list, int group, int child) {
		return ((TextView) (child < 0 ? groupRow(list, group).findViewById(R.id.group_text)
				: childRow(list, group, child).findViewById(R.id.child))).getText().toString();
	}

	@Test
	public void onlineCoursesShowTheStudiedAndTheSignedUpAndOpenTheStudyCourses() {
		SelectCourseActivity select = open(ACCOUNT, PASSWORD, R.id.group_select_net);
		ExpandableListView list = (ExpandableListView) select
				.findViewById(R.id.expandableListView);
		waitForGroups(list);

		assertEquals(select.getString(R.string.tv_select_net), ((TextView) select
				.findViewById(R.id.top_title)).getText().toString());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Two groups for online courses: studying (two rows) and signed up (one row).
		assertEquals(2, adapter.getGroupCount());
		assertEquals("正在学习的课程", text(list, 0, -1));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("职称英语综合类", text(list, 0, 1));
		assertEquals("已报名的课程", text(list, 1, -1));
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("经济法基础", text(list, 1, 0));

		clickChild(list, 0, 0);
		ListenTalkActivity talk = next(select, ListenTalkActivity.class);
		// A studying course opens ListenTalkActivity on the My Courses tab; classroom courses open
		// the quiz tab instead.
		assertTrue(((RadioButton) talk.findViewById(R.id.radioMyCourses)).isChecked());
	}

	@Test
	public void classroomCoursesShowTheClassesAndOpenTheQuizTab() {
		SelectCourseActivity select = open(ACCOUNT, PASSWORD, R.id.group_select_set);
		ExpandableListView list = (ExpandableListView) select
				.findViewById(R.id.expandableListView);
		waitForGroups(list);

		assertEquals(select.getString(R.string.tv_select_set), ((TextView) select
				.findViewById(R.id.top_title)).getText().toString());
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("我的班级", text(list, 0, -1));
		assertEquals("2013年初级会计职称周末班", text(list, 0, 0));

		clickChild(list, 0, 0);
		ListenTalkActivity talk = next(select, ListenTalkActivity.class);
		assertTrue(((RadioButton) talk.findViewById(R.id.radioQuizCourse)).isChecked());
	}

	@Test
	public void emptyGroupsShowTheirPlaceholderRows() {
		// This account has no courses, so each online group holds exactly one placeholder row.
		SelectCourseActivity select = open("student@school.example", "654321",
				R.id.group_select_net);
		ExpandableListView list = (ExpandableListView) select
				.findViewById(R.id.expandableListView);
		waitForGroups(list);

		assertEquals("没有学习中的课程", text(list, 0, 0));
		assertEquals("没有报名任何课程", text(list, 1, 0));
	}

	@Test
	public void aFailedCourseRequestIsMadeAgainWhenTheCoursesAreShownAgain() {
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		main.findViewById(R.id.top_right).performClick();
		MorePersonalCenter center = next(main, MorePersonalCenter.class);
		// Keeps the user CourseScreens.unknownUser returns, so it can be saved back after the
		// first request has failed.
		AuthUser signedIn = CourseScreens.unknownUser();
		center.findViewById(R.id.group_select_net).performClick();
		SelectCourseActivity select = next(center, SelectCourseActivity.class);
		ExpandableListView list = (ExpandableListView) select
				.findViewById(R.id.expandableListView);
		// No adapter is set when the course request fails.
		assertNull(list.getExpandableListAdapter());

		// The real user is stored again before the retry, so the repeated request succeeds.
		new UserService(select).savaAuthUser(signedIn);
		// Re-runs the screen's method action, as showing the courses again would.
		select.getMethodAction().executeMethod();
		CourseScreens.settle(select);
		// Group 1, row 0 now holds the signed-up course, so the second request filled the list.
		assertEquals("经济法基础", text(list, 1, 0));
	}

	@Test
	public void withoutNetworkNothingLoadsAndTheAppSaysSo() {
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		main.findViewById(R.id.top_right).performClick();
		MorePersonalCenter center = next(main, MorePersonalCenter.class);
		// Cut before the screen opens, so its very first load already sees no network.
		CourseScreens.noNetwork();
		center.findViewById(R.id.group_select_net).performClick();
		final SelectCourseActivity select = next(center, SelectCourseActivity.class);

		waitFor("no-network toast", new CourseScreens.Condition() {
			public boolean holds() {
				return select.getString(R.string.nonet).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Still no adapter once the toast shows, so nothing was loaded.
		assertNull(((ExpandableListView) select.findViewById(R.id.expandableListView))
				.getExpandableListAdapter());
	}
}
