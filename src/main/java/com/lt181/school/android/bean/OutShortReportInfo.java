/*
 * Holds one course title for the user's lists, set in the constructor and never changed.
 */
package com.lt181.school.android.bean;

/**
 * One entry of the user's courses, sign-ups or classes.
 */
public class OutShortReportInfo {
	private String CourseTitle;

	public OutShortReportInfo(String courseTitle) {
		CourseTitle = courseTitle;
	}

	public String getCourseTitle() {
		return CourseTitle;
	}
}
