/*
 * Base for paged list loading: the bounds and network are checked on the calling thread, a
 * subclass loads the page on a new thread, and the result goes back to the adapter through a
 * Handler. The Handler is made on the first load call, so that call must come from a thread with a
 * Looper. Subclasses supply loadNextPage, and they override loadNewPage when they support jumping
 * to a given page.
 */
package com.lt181.school.android.action.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lt181.school.android.adapter.TempArrayAdapter;
import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.school.androidI.Icallback.LoadPageReceivedCallback;
import com.sina.weibo.sdk.R;

public abstract class LoadNextPage implements LoadPageReceivedCallback {

	/**
	 * Bound to the Looper of the thread that first calls a load method; all adapter changes run
	 * there.
	 */
	private Handler handler;

	public LoadNextPage() {

	}

	@Override
	public boolean loadPage(final HotPage<?> page,
			final TempArrayAdapter<?, ?> adapter) {
		boolean isOk = false;
		// The page check comes before the network check, so no toast is shown when there are no
		// more pages; true means a load started, not that it finished.
		if (isNextPage(adapter) && isNetworkAvailable(adapter)) {
			initHandler();
			new Thread() {
				public void run() {
					addItem(loadNextPage(page, adapter), adapter);
				}
			}.start();
			isOk = true;
		}
		return isOk;
	}
	/**
	 * 加载具体页
	 * 
	 * @param page
	 * @param adapter
	 * @param currPageIndex
	 * @return
	 */
	@Override
	public boolean loadPage(final HotPage<?> page,
			final TempArrayAdapter<?, ?> adapter, final int currPageIndex) {
		boolean isOk = false;
		// Accepts an index from 0 through totalPage, or LAST_PAGE; with totalPage 5, 3 passes and
		// 6 fails. Context is unused.
		if (isCheckPage(adapter.getContext(), adapter.getPage(), currPageIndex)
				&& isNetworkAvailable(adapter)) {
			initHandler();
			new Thread() {
				public void run() {
					// A jump replaces the adapter contents instead of appending.
					setItem(loadNewPage(page, adapter, currPageIndex), adapter);
				}
			}.start();
			isOk = true;
		}
		return isOk;
	}

	public HotPage<?> loadNewPage(HotPage<?> page,
			TempArrayAdapter<?, ?> adapter, int currPageIndex) {
		// Default returns null; subclasses that allow jumps override it.
		return null;
	}
	/**
	 * 刷新页面
	 */
	@Override
	public boolean refreshPage(final HotPage<?> page,
			final TempArrayAdapter<?, ?> adapter) {
		boolean isOk = false;
		if (isNetworkAvailable(adapter)) {
			initHandler();
			new Thread() {
				public void run() {
					// Resets to page 0 on the worker thread before loading, so the reload starts
					// from the first page and then replaces all items.
					page.setNextPage(0);
					setItem(loadNextPage(page, adapter), adapter);
				}
			}.start();
			isOk = true;
		}
		return isOk;
	}
	
	public boolean isNetworkAvailable(TempArrayAdapter<?, ?> adapter) {
		boolean isOk = false;
		if (ValidateTool.isNetworkAvailable(adapter.getContext())) {
			isOk = true;
		} else {
			Toast.makeText(adapter.getContext(), R.string.nonet,
					Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}

	/**
	 * 是否有下一页
	 * 
	 * @param adapter
	 * @return
	 */
	public boolean isNextPage(TempArrayAdapter<?, ?> adapter) {
		HotPage<?> page = adapter.getPage();
		boolean isOk = false;
		// With currPage 2 and totalPage 3 this gives true; with 3 of 3 it gives false.
		if (page.getCurrPage() < page.getTotalPage()) {
			isOk = true;
		}
		return isOk;
	}

	public boolean isCheckPage(Context context, HotPage<?> page, int currPageIndex) {
		boolean isOk = false;
		if (currPageIndex <= page.getTotalPage()
				&& (currPageIndex >= 0||currPageIndex==LAST_PAGE)){
			isOk = true;
		} 
		return isOk;
	}

	public abstract HotPage<?> loadNextPage(HotPage<?> page,
			TempArrayAdapter<?, ?> adapter);

	/**
	 * 添加dataitem
	 * 
	 * @param page
	 * @param adapter
	 */
	protected void addItem(final HotPage<?> page, final TempArrayAdapter<?, ?> adapter) {
		// A Message with a Runnable callback makes the handler run the Runnable on its own thread
		// instead of calling handleMessage.
		Message msg = Message.obtain(handler, new Runnable() {
			@Override
			public void run() {
				adapter.addDataItem(page);
			}
		});
		handler.sendMessage(msg);
	}

	protected void setItem(final HotPage<?> page, final TempArrayAdapter<?, ?> adapter) {
		Message msg = Message.obtain(handler, new Runnable() {
			@Override
			public void run() {
				// Clear, add, then invalidate, so the list redraws from only the new page.
				adapter.clear();
				adapter.addDataItem(page);
				adapter.notifyDataSetInvalidated();
			}
		});
		handler.sendMessage(msg);
	}

	private void initHandler() {
		if (handler == null) {
			handler = new Handler();
		}
	}
}
