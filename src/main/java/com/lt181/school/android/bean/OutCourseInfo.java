/*
 * Holds a course's detail as text that can only be read: there are getters but no setters, and
 * only the default constructor, so every field stays null unless filled without them.
 */
package com.lt181.school.android.bean;

/**
 * Course detail. Every field is display text.
 */
public class OutCourseInfo {
	private String Title;
	private String Style;
	private String Major;
	private String Period;
	private String ClassHour;
	private String SuitCrowd;
	private String Objective;
	private String Content;
	private String Material;
	private String Subject;
	private String Phone;
	/**
	 * OriginalPrice and ClassHour are strings, not numbers, so they are shown as received and
	 * never computed with.
	 */
	private String OriginalPrice;

	public String getTitle() {
		return Title;
	}

	public String getStyle() {
		return Style;
	}

	public String getMajor() {
		return Major;
	}

	public String getPeriod() {
		return Period;
	}

	public String getClassHour() {
		return ClassHour;
	}

	public String getSuitCrowd() {
		return SuitCrowd;
	}

	public String getObjective() {
		return Objective;
	}

	public String getContent() {
		return Content;
	}

	public String getMaterial() {
		return Material;
	}

	public String getSubject() {
		return Subject;
	}

	public String getPhone() {
		return Phone;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}
}
