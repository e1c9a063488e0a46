/*
 * Base for the services, offering getHotPage, which wraps paged data in a new HotPage and casts it
 * unchecked to the caller's type.
 */
package com.lt181.school.android.service;

import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.webData.form.WSPagedData;

public class TempService {
	
	public <T extends HotPage<?>> T getHotPage(WSPagedData<?> hot){
		HotPage<?> page = new HotPage<Object>();
		page.setPageData(hot);
		return (T) page;
	}
	
}
