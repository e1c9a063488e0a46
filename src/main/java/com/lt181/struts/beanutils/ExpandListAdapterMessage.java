/*
 * Runnable that attaches an ExpandableListAdapter to an ExpandableListView, expands its groups and
 * can scroll to a stored position. run() passes the stored adapter to showAbsListView and logs any
 * exception through Debug.error instead of rethrowing it, so a missing list view only appears in
 * the log. Set the fields through a constructor or the setters before run() executes.
 */
package com.lt181.struts.beanutils;

import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lt181.Debug;

public class ExpandListAdapterMessage implements Runnable {
	private ExpandableListView listview;
	private ExpandableListAdapter adapter;
	/**
	 * Selection target. Only values above 0 are applied, so the default 0 leaves the scroll
	 * position alone.
	 */
	private int position;
	/**
	 * Expansion mode. 1 expands only group 0; any other value, including the default 0, expands
	 * every group that is not already open.
	 */
	private int tag;
	/**
	 * When false, groups stay as they are and only the adapter and position are applied.
	 */
	private boolean isGroupExpanded = true;
	public ExpandListAdapterMessage() {
	}

	public ExpandListAdapterMessage(ExpandableListView listview, int position,ExpandableListAdapter adapter) {
		this.listview = listview;
		this.position = position;
		this.adapter = adapter;
	}
	
	public ExpandListAdapterMessage(ExpandableListView listview,ExpandableListAdapter adapter) {
		this.listview = listview;
		this.adapter = adapter;
	}

	public ExpandListAdapterMessage(ExpandableListView listview,ExpandableListAdapter adapter,int tag) {
		this.listview = listview;
		this.tag=tag;
		this.adapter=adapter;
	}
	
	@Override
	public void run() {
		try {
			showAbsListView(adapter);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void showAbsListView(ExpandableListAdapter adapter) throws Exception {
		if (listview != null) {
			listview.setAdapter(adapter);
			if(isGroupExpanded){
				for( int i=0; i<adapter.getGroupCount(); i++) {
					if(tag==1){//tag==1 时只展开第一组
						if(i==0){
							listview.expandGroup(i);
						}
					}else{
						if(!listview.isGroupExpanded(i))//判断是否已经打开组
							listview.expandGroup(i);
					}
						
	            }
			}
			if (position > 0) {
				listview.setSelection(position);
			}
		} else
			throw new Exception("ListView is null");
	}

	public AdapterView getListview() {
		return listview;
	}

	public void setListview(ExpandableListView listview) {
		this.listview = listview;
	}

	public ExpandableListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isGroupExpanded() {
		return isGroupExpanded;
	}

	public void setGroupExpanded(boolean isGroupExpanded) {
		this.isGroupExpanded = isGroupExpanded;
	}

}
