/*
 * Holds a tutorial's id and title, both fixed by the constructor with no setters.
 */
package com.lt181.school.android.bean;

/**
 * Tutorial of a study course. Id 0 marks a course without content.
 */
public class OutShortTutorialInfo {
	private int Id;
	private String Title;

	public OutShortTutorialInfo(int id, String title) {
		Id = id;
		Title = title;
	}

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}
}
