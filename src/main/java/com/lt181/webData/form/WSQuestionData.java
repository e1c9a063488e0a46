package com.lt181.webData.form;

/**
 * {
 * 	Result：
 * 	PageIndex：
 * 	PageSize：
 * 	TotalRecords：
 * }
 * Result is the question list.
 * @param <T>
 */
public class WSQuestionData<T> extends WSPagedData<T> {
}
