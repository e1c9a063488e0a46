/*
 * Adds paging counters to the WSListData reply. Gson fills them from PageIndex, PageSize and
 * TotalRecords under the envelope's naming, and each stays 0 when the JSON lacks it.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Result：
 * 	PageIndex：
 * 	PageSize：
 * 	TotalRecords：
 * }
 * @param <T>
 */
public class WSPagedData<T> extends WSListData<T> {
	private int pageIndex;
	private int pageSize;
	private int totalRecords;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
