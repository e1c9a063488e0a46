/*
 * Runnable that makes an AdapterView visible, gives it a ListAdapter and scrolls to a stored
 * position. run() hands the stored adapter to showAbsListView and logs any exception through
 * Debug.error, including the one thrown when no view was set.
 */
package com.lt181.struts.beanutils;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.lt181.Debug;

public class ListAdapterMessage implements Runnable {
	private AdapterView listview;
	private ListAdapter adapter;
	private int position;

	public ListAdapterMessage() {
	}

	/**
	 * Leaves position at 0, so no selection is made.
	 */
	public ListAdapterMessage(AdapterView<? extends Adapter> listview, ListAdapter adapter) {
		this.listview = listview;
		this.adapter = adapter;
	}

	public ListAdapterMessage(AdapterView<? extends Adapter> listview, int position, ListAdapter adapter) {
		this.listview = listview;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		try {
			showAbsListView(adapter);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void showAbsListView(ListAdapter adapter) throws Exception {
		if (listview != null) {
			listview.setVisibility(View.VISIBLE);
			listview.setAdapter(adapter);
			// Position 0 skips setSelection. For example, position 3 selects the fourth item.
			if (position > 0) {
				listview.setSelection(position);
			}
		} else
			throw new Exception("ListView is null");
	}

	public AdapterView getListview() {
		return listview;
	}

	public void setListview(AdapterView listview) {
		this.listview = listview;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
