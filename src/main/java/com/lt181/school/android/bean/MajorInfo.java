/*
 * Holds one major as plain fields with matching getters and setters; nothing is checked or
 * derived.
 */
package com.lt181.school.android.bean;

/**
 * Major record. HasExam marks a major with a question bank.
 */
public class MajorInfo {
	private int Id;
	private String Title;
	/**
	 * Icon and Link are kept as strings; nothing here loads or opens them.
	 */
	private String Icon;
	private String Explain;
	private String Link;
	/**
	 * Stored as given; this class neither orders nor compares records by it.
	 */
	private int Sort;
	private boolean HasExam;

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

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public boolean isHasExam() {
		return HasExam;
	}

	public void setHasExam(boolean hasExam) {
		HasExam = hasExam;
	}
}
