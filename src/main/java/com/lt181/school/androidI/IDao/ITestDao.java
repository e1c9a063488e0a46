/*
 * Declares two fetches: a paged result of talk_about items and a plain List of Test.
 */
package com.lt181.school.androidI.IDao;

import com.lt181.school.android.bean.Test;
import com.lt181.school.android.bean.talk_about;
import com.lt181.webData.form.WSPagedData;

import java.util.List;

public interface ITestDao {
	WSPagedData<talk_about> getShow();

	List<Test> getData();
}
