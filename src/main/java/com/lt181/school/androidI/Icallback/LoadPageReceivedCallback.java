package com.lt181.school.androidI.Icallback;

import com.lt181.school.android.adapter.TempArrayAdapter;
import com.lt181.school.android.bean.toolbean.HotPage;

/**
 * 加载页时得到数据回调接口
 */
public interface LoadPageReceivedCallback {
	/**
	 * Page value -1, marking the last page.
	 */
	int LAST_PAGE = -1;
	/**
	 * 加载页回调事件
	 * 
	 * @param page
	 *            夹带数据的页对象
	 * @param adapter
	 *            接受数据的适配器
	 * @return 是否停止继续加載
	 */
	boolean loadPage(HotPage<?> page, TempArrayAdapter<?, ?> adapter);

	/**
	 * 刷新回调事件
	 * 
	 * @param page
	 *            夹带数据的页对象
	 * @param adapter
	 *            接受数据的适配器
	 * @return 是否停止继续加載
	 */
	boolean refreshPage(HotPage<?> page, TempArrayAdapter<?, ?> adapter);
	
	/** json对象解析回调事件
	 *  @param page The page of the data object
	 *  @param adapter The data receipt adapter
	 *  @param type The json analytical type
	 *  @return */
	boolean loadPage(HotPage<?> page, TempArrayAdapter<?, ?> adapter, int type);
}
