/*
 * Robolectric tests of CourseChapterActivity reached through the CourseScreens helpers. They cover
 * the first tutorial's chapters shown as groups with children, which taps start VideoActivity and
 * with which id and path, and how a group's text and arrow expand or collapse it. They also check
 * the screens shown for a tutorial the server refuses and for a lost network. Every check waits
 * first, through waitForGroups or waitFor, because chapters load after the activity starts.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.CourseScreens.ACCOUNT;
import static com.lt181.school.android.activity.CourseScreens.PASSWORD;
import static com.lt181.school.android.activity.CourseScreens.childRow;
import static com.lt181.school.android.activity.CourseScreens.clickChild;
import static com.lt181.school.android.activity.CourseScreens.groupRow;
import static com.lt181.school.android.activity.CourseScreens.startLoggedIn;
import static com.lt181.school.android.activity.CourseScreens.waitFor;
import static com.lt181.school.android.activity.CourseScreens.waitForGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A tutorial's chapters (CourseChapterActivity, GetTutorialChapter): top-level chapters as groups
 * with their children, and the taps that open VideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseChapterActivityTest {

	/**
	 * The path that every video intent here must carry, whether it comes from a child or from a
	 * group with media.
	 */
	private static final String MEDIA = "http://127.0.0.1:8181/files/lesson.mp4";

	/**
	 * Waits for the groups before returning, so each test starts from a loaded list.
	 */
	private static ExpandableListView list(CourseChapterActivity chapters) {
		ExpandableListView list = (ExpandableListView) chapters
				.findViewById(R.id.expandableListView);
		waitForGroups(list);
		return list;
	}

	/** A tap, then the frames that lay the list out again (and bind its rows anew). */
	private static void tap(View view) {
		view.performClick();
		// Without these frames, the row views that groupRow finds next could still be the ones
		// bound before the tap.
		CourseScreens.frames();
	}

	@Test
	public void chaptersAreGroupedAndAChildOpensItsVideo() {
		CourseChapterActivity chapters = CourseScreens.firstTutorial();
		ExpandableListView list = list(chapters);

		// Two groups: the first has two children and the second has one.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("第一节 会计概述", ((TextView) groupRow(list, 0).findViewById(R.id.group_text))
				.getText().toString());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("二、会计的职能", ((TextView) childRow(list, 0, 1).findViewById(R.id.child))
				.getText().toString());

		// Child 1 of group 0 opens VideoActivity with id 403 and the shared media path.
		clickChild(list, 0, 1);
		Intent video = shadowOf(chapters).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(403, video.getIntExtra("id", 0));
		assertEquals(MEDIA, video.getStringExtra("path"));
	}

	@Test
	public void aGroupWithMediaOpensItsVideoFromItsTextAndItsArrowToggles() {
		CourseChapterActivity chapters = CourseScreens.firstTutorial();
		ExpandableListView list = list(chapters);

		// Group 0 has media, so a tap on its text opens video 401 instead of toggling the group.
		tap(groupRow(list, 0).findViewById(R.id.group_text));
		Intent video = shadowOf(chapters).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(401, video.getIntExtra("id", 0));
		assertEquals(MEDIA, video.getStringExtra("path"));
		// the list opens with its first group expanded, and the text tap leaves it so
		assertTrue(list.isGroupExpanded(0));

		// The arrow image toggles group 0 closed and open again, whether or not the group has
		// media.
		tap(groupRow(list, 0).findViewById(R.id.group_image));
		assertFalse(list.isGroupExpanded(0));
		tap(groupRow(list, 0).findViewById(R.id.group_image));
		assertTrue(list.isGroupExpanded(0));
	}

	@Test
	public void aGroupWithoutMediaTogglesFromItsText() {
		CourseChapterActivity chapters = CourseScreens.firstTutorial();
		ExpandableListView list = list(chapters);

		// Group 1 starts collapsed, since only the first group opens expanded, and having no
		// media, its text tap toggles it and starts no activity.
		tap(groupRow(list, 1).findViewById(R.id.group_text));
		assertTrue(list.isGroupExpanded(1));
		assertNull(shadowOf(chapters).getNextStartedActivity());
		tap(groupRow(list, 1).findViewById(R.id.group_text));
		assertFalse(list.isGroupExpanded(1));
	}

	@Test
	public void aTutorialTheServerRefusesShowsTheEmptyView() {
		startLoggedIn(ACCOUNT, PASSWORD);
		// as ListenTalkActivity opens a tutorial, with one the server doesn't know
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				CourseChapterActivity.class);
		// The title's value is not checked; type and tutorialId decide the request, and 999 makes
		// the server refuse it.
		intent.putExtra("type", 1);
		intent.putExtra("tutorialId", 999);
		intent.putExtra("title", "?");
		final CourseChapterActivity chapters = Robolectric.buildActivity(
				CourseChapterActivity.class, intent).setup().get();

		// A refusal shows android.R.id.empty and hides the list, unlike a lost network, which
		// shows neither.
		waitFor("empty view", new CourseScreens.Condition() {
			public boolean holds() {
				return chapters.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, chapters.findViewById(R.id.expandableListView).getVisibility());
	}

	@Test
	public void withoutNetworkTheChaptersSayItAndShowNothing() {
		MainActivity main = startLoggedIn(ACCOUNT, PASSWORD);
		// Here the chapters are reached the normal way: group_course on the main screen, then the
		// first course in ListenTalkActivity.
		main.findViewById(R.id.group_course).performClick();
		ListenTalkActivity talk = CourseScreens.next(main, ListenTalkActivity.class);
		ExpandableListView courses = (ExpandableListView) talk
				.findViewById(R.id.expandableListView);
		waitForGroups(courses);
		// The course list has already loaded, so only the chapter request meets no network.
		CourseScreens.noNetwork();
		clickChild(courses, 0, 0);
		final CourseChapterActivity chapters = CourseScreens.next(talk,
				CourseChapterActivity.class);

		waitFor("no-network toast", new CourseScreens.Condition() {
			public boolean holds() {
				return chapters.getString(R.string.nonet).equals(
						ShadowToast.getTextOfLatestToast());
			}
		});
		// No adapter and the empty view still gone: a lost network is signalled only by the toast.
		assertNull(((ExpandableListView) chapters.findViewById(R.id.expandableListView))
				.getExpandableListAdapter());
		assertEquals(View.GONE, chapters.findViewById(android.R.id.empty).getVisibility());
	}
}
