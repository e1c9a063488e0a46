/*
 * Adds paging to BaseArrayAdapter. The adapter remembers the last HotPage it loaded. When attached
 * to an XListView, it turns on pull-to-refresh and load-more and forwards those gestures to a
 * LoadPageReceivedCallback, together with the current page and this adapter. Results come back
 * through addDataItem, which appends the page's rows and then stops the list's loading indicator.
 * If the callback returns false instead, the indicator is stopped at once.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.widget.AbsListView;

import com.lt181.school.android.bean.toolbean.HotPage;
import com.lt181.school.android.util.ValidateTool;
import com.lt181.school.android.view.XListView;
import com.lt181.school.androidI.Icallback.LoadPageReceivedCallback;

import java.util.List;

public abstract class TempArrayAdapter<T,H> extends BaseArrayAdapter<T, H> {
	private ValidateTool validateTool;
	protected HotPage<T> page; 
	private LoadDataManager dataManager;
	public TempArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	public ValidateTool getValidateTool() {
		if (validateTool == null)
			validateTool = new ValidateTool();
		return validateTool;
	}
	
	
	public int getReallyCount(){
		return super.getCount();
	}
	
	/**
	 * The position passes through unchanged, matching getReallyCount, which reports the base
	 * adapter's count.
	 */
	public int getReallyPositon(int position){
		return position;
	}

	public HotPage<T> getPage() {
		return page;
	}

	public void setPage(HotPage<T> page) {
		this.page = page;
	}

	/**
	 * Any list view other than an XListView is ignored, so no paging listener is registered for
	 * it.
	 */
	public void setLoadCallback(LoadPageReceivedCallback loadCallback,AbsListView listView){
		if(listView instanceof XListView){
			XListView lv=(XListView)listView;
			lv.setPullLoadEnable(true);
			lv.setPullRefreshEnable(true);
			getLoadDataManager().registAutoLoad(loadCallback,(XListView) listView);
		}
	}
	
	public void addDataItem(HotPage<?> page) {
		// A null page, null data or an empty list leaves both the stored page and the rows
		// untouched. The indicator is still stopped below, so an empty result also ends loading.
		// The raw List casts assume the page data holds items of type T.
		if (page != null && page.getPageData().getData() != null && !((List) page.getPageData().getData()).isEmpty()) {
			this.page=(HotPage<T>) page;
			super.addAll((List) page.getPageData().getData());
		}
		// The manager exists only after setLoadCallback has registered an XListView; before that,
		// there is no indicator to stop.
		if(dataManager!=null)
			dataManager.loadComple();
	}
	
	private LoadDataManager getLoadDataManager(){
		if(dataManager==null){
			dataManager=new LoadDataManager();
		}
		return dataManager;
	}
	
	
	/**
	 * Keeps the callback, the list and the kind of the pending request, and forwards XListView
	 * gestures to the outer adapter's paging callback.
	 */
	class LoadDataManager implements XListView.IXListViewListener {
		 LoadPageReceivedCallback loadCallback;
		 XListView cusListView;
		 /**
		  * Records which gesture started the pending request, so loadComple stops the matching
		  * indicator.
		  */
		 boolean isRefresh;
		public void registAutoLoad(LoadPageReceivedCallback callback,
				XListView cusListView) {
			this.loadCallback=callback;
			this.cusListView=cusListView;
			cusListView.setXListViewListener(this);
		}
		@Override
		public void onLoadMore() {
			if(loadCallback!=null){
				isRefresh=false;
				boolean load=loadCallback.loadPage(page, TempArrayAdapter.this);
				// A false result means no request was started and no addDataItem will follow, so
				// the indicator is ended here.
				if(!load){
					loadComple();
				}
			}
		}
		@Override
		public void onRefresh() {
			if(loadCallback!=null){
				isRefresh=true;
				boolean load=loadCallback.refreshPage(page, TempArrayAdapter.this);
				if(!load){
					loadComple();
				}
			}
		}
		public void loadComple(){
			if(isRefresh){
				cusListView.stopRefresh();	
			}else{
				cusListView.stopLoadMore();
			}
		}
	}
}
