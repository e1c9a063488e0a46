/*
 * Checks the category screen for the first course that ExamFlow taps. It shows the major and
 * course in its title bar, and each of its four entries starts its exam screen. The intent for
 * each entry carries that entry's index and type plus the shared title, exam and courseId extras.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.ExamFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestCategoryActivityTest {

	@Test
	public void showsMajorAndCourseOfTheTappedCourseAndOpensEachEntry() throws Exception {
		// Opens the category screen for the course at position 0.
		TestCategoryActivity category = ExamFlow.category(0);
		assertEquals("会计职称", text(category, R.id.top_title));
		assertEquals("初级会计实务", text(category, R.id.top_title_remark));

		// Simulated exams use Examination1Activity; random practice, errors and favorites share
		// ExaminationActivity and differ only in index and type.
		assertEntry(category, R.id.group_random, ExaminationActivity.class, 0, "随机练习");
		assertEntry(category, R.id.group_moni, Examination1Activity.class, 1, "模拟考试");
		assertEntry(category, R.id.group_error, ExaminationActivity.class, 3, "错题本");
		assertEntry(category, R.id.group_favorites, ExaminationActivity.class, 4, "我的收藏");
	}

	/**
	 * The defaults -1 and 0 differ from every expected value, so a missing index or courseId extra
	 * fails the check.
	 */
	private static void assertEntry(TestCategoryActivity category, int entry, Class<?> screen,
			int index, String type) {
		category.findViewById(entry).performClick();
		Intent intent = shadowOf(category).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(index, intent.getIntExtra("index", -1));
		assertEquals(type, intent.getStringExtra("type"));
		assertEquals("会计职称", intent.getStringExtra("title"));
		assertEquals("初级会计实务", intent.getStringExtra("exam"));
		// title, exam and courseId come from the tapped course, so they are the same for every
		// entry.
		assertEquals(12, intent.getIntExtra("courseId", 0));
	}
}
