/*
 * Serves test data: getData builds a fixed local list, and getShow runs a paged GET of talk_about
 * items through the inherited web client helpers.
 */
package com.lt181.school.android.dao;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.bean.Test;
import com.lt181.school.android.bean.talk_about;
import com.lt181.school.android.dao.daotool.WebClient;
import com.lt181.school.android.dao.daotool.WebDataTemp;
import com.lt181.school.androidI.IDao.ITestDao;
import com.lt181.webData.form.WSPagedData;

import java.util.ArrayList;
import java.util.List;

public class TestDao extends WebDataTemp implements ITestDao {

	@Override
	public List<Test> getData() {
		List<Test> list = new ArrayList<Test>();
		// Produces 20 entries with uids 1 to 20 and user names "name1" to "name20".
		for (int i = 1; i <= 20; i++) {
			Test t = new Test();
			t.setUid(i);
			t.setUserName("name" + i);
			list.add(t);
		}

		return list;
	}

	public WSPagedData<talk_about> getShow() {
		WebClient webClient = super.getWebClient("talk_about/SelectAll",
				new TypeToken<WSPagedData<talk_about>>() {
				}.getType());

		// Four fixed positional arguments, sent in this order.
		webClient.setParams(new Object[] { 0, 5, 0, 0 });
		return super.executeGetMethod(webClient);
	}

}
