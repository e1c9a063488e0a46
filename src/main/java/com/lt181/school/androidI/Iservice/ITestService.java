/*
 * Service side of ITestDao, but both methods return HotPage wrappers.
 */
package com.lt181.school.androidI.Iservice;

import com.lt181.school.android.bean.Test;
import com.lt181.school.android.bean.talk_about;
import com.lt181.school.android.bean.toolbean.HotPage;

public interface ITestService {
	HotPage<talk_about> getShow();

	HotPage<Test> getData();
}
