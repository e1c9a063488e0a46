/*
 * Keeps one WSPagedData page with page numbers derived from it in setPageData; before that call
 * they are 0 and getPageData returns null.
 */
package com.lt181.school.android.bean.toolbean;

import com.lt181.webData.form.WSPagedData;

/**
 * A page of a paged list. PageIndex counts from 0, so after page PageIndex the current page
 * (counting from 1) is PageIndex + 1, the next page to ask for is PageIndex + 1, and the total
 * is TotalRecords over PageSize, rounded up.
 */
public class HotPage<T> {
	private WSPagedData<?> pageData;
	private int currPage;
	private int totalPage;
	private int nextPage;

	public WSPagedData<?> getPageData() {
		return pageData;
	}

	public void setPageData(WSPagedData<?> pageData) {
		this.pageData = pageData;
		currPage = pageData.getPageIndex() + 1;
		nextPage = pageData.getPageIndex() + 1;
		// Ceiling division: 25 records at 10 per page gives (25 + 9) / 10 = 3 pages; a page size
		// of 0 gives 0 pages instead of dividing by zero.
		totalPage = pageData.getPageSize() > 0 ? (pageData.getTotalRecords()
				+ pageData.getPageSize() - 1) / pageData.getPageSize() : 0;
	}

	public int getCurrPage() {
		return currPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	/**
	 * Moves nextPage on without new data; the next setPageData overwrites it.
	 */
	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}
}
