/*
 * Groups a course's id, style code and title with its list of tutorials.
 */
package com.lt181.school.android.bean;

import java.util.List;

public class OutStudyCourseInfo {

	private int Id;
	private int Style;
	private String Title;
	/**
	 * Tutorials is null until set, and the getter returns the stored list itself rather than a
	 * copy.
	 */
	private List<OutShortTutorialInfo> Tutorials;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getStyle() {
		return Style;
	}
	public void setStyle(int style) {
		Style = style;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public List<OutShortTutorialInfo> getTutorials() {
		return Tutorials;
	}
	public void setTutorials(List<OutShortTutorialInfo> tutorials) {
		Tutorials = tutorials;
	}
	
}
