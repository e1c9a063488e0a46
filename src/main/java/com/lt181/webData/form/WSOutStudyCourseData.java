/*
 * Paged response carrying a list of courses of type T; the setter stores the given list reference,
 * not a copy.
 */
package com.lt181.webData.form;

import java.util.List;

/**
 * {
 * 	Result：
 * 	PageSize：
 * 	PageIndex：
 * 	TotalRecords：
 * 	Courses：
 * }
 * @param <T>
 */
public class WSOutStudyCourseData<T> extends WSPagedData<T> {

	private List<T> Courses;

    public List<T> getCourses() {
        return Courses;
    }

    public void setCourses(List<T> Courses) {
        this.Courses = Courses;
    }
}
