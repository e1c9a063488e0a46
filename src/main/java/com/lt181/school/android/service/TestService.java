/*
 * Builds HotPage results from a TestDao that is created without arguments on first use.
 */
package com.lt181.school.android.service;

import com.lt181.school.android.bean.Test;
import com.lt181.school.android.bean.talk_about;
import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.school.android.dao.TestDao;
import com.lt181.school.androidI.IDao.ITestDao;
import com.lt181.school.androidI.Iservice.ITestService;
import com.lt181.webData.form.WSDataState;
import com.lt181.webData.form.WSPagedData;

import java.util.List;

public class TestService extends TempService implements ITestService {

	private ITestDao testDao;

	@Override
	public HotPage<Test> getData() {
		List<Test> datas = getTestDao().getData();
		// The DAO's list is wrapped with fixed paging values (page index 0, page size 10, total
		// 100, status RESULT_OK) whatever the list's length.
		WSPagedData<Test> hot = new WSPagedData<>();
		hot.setData(datas);
		hot.setPageIndex(0);
		hot.setPageSize(10);
		hot.setStatus(WSDataState.RESULT_OK);
		hot.setTotalRecords(100);
		return super.getHotPage(hot);
	}

	protected ITestDao getTestDao() {
		if (testDao == null)
			testDao = new TestDao();
		return testDao;
	}

	@Override
	public HotPage<talk_about> getShow() {
		// The DAO already returns paged data, so it is wrapped as it is.
		return super.getHotPage(getTestDao().getShow());
	}

}
