/*
 * Holds a short course entry as plain fields with getters and setters.
 */
package com.lt181.school.android.bean;

/**
 * Short course record of a major.
 */
public class OutShortCourseInfo {
	private int Id;
	private String Title;
	private String Subject;
	/**
	 * Both flags are independent and default to false.
	 */
	private boolean IsHot;
	private boolean IsPackaged;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	/**
	 * Getter names keep the field's Is prefix, giving isIsHot and isIsPackaged.
	 */
	public boolean isIsHot() {
		return IsHot;
	}

	public void setIsHot(boolean isHot) {
		IsHot = isHot;
	}

	public boolean isIsPackaged() {
		return IsPackaged;
	}

	public void setIsPackaged(boolean isPackaged) {
		IsPackaged = isPackaged;
	}
}
