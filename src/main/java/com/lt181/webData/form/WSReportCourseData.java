/*
 * Extends WSData, not WSPagedData, and declares its own paging fields alongside three lists of T
 * for classes, courses and reports. Every accessor simply reads or assigns a field, and list
 * setters keep the caller's list reference.
 */
package com.lt181.webData.form;

import java.util.List;

/**
 * {
 * 	Result：
 * 	Classes：
 * 	TotalRecords：
 * 	PageSize：
 * 	PageIndex：
 * 	Courses：
 * 	Reports：
 * }
 */
public class WSReportCourseData<T> extends WSData<T> {
	private List<T> Classes;
	/**
	 * The paging ints default to 0 until set, while the list fields default to null.
	 */
	private int TotalRecords;
	private int PageSize;
	private int PageIndex;
	private List<T> Courses;
	private List<T> Reports;
	
	public List<T> getClasses() {
		return Classes;
	}

	public void setClasses(List<T> classes) {
		this.Classes = classes;
	}

	public int getTotalRecords() {
		return TotalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.TotalRecords = totalRecords;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	public List<T> getCourses() {
		return Courses;
	}

	public void setCourses(List<T> courses) {
		this.Courses = courses;
	}

	public List<T> getReports() {
		return Reports;
	}

	public void setReports(List<T> reports) {
		this.Reports = reports;
	}
}
