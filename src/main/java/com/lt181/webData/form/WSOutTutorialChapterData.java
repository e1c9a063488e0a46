/*
 * Paged response carrying a list of chapters of type T; setChapters keeps the caller's list
 * itself, so later changes to it show through.
 */
package com.lt181.webData.form;

import java.util.List;

/**
 * {
 * 	Result：
 * 	PageSize：
 * 	PageIndex：
 * 	TotalRecords：
 * 	Chapters：
 * }
 * @param <T>
 */
public class WSOutTutorialChapterData<T> extends WSPagedData<T> {
	private List<T> Chapters;

    public List<T> getChapters() {
        return Chapters;
    }

    public void setChapters(List<T> Chapters) {
        this.Chapters = Chapters;
    }
}
