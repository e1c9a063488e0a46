/*
 * Adds a list view and its empty-state view to TempActivity's content handling, exposed through
 * getListView.
 */
package com.lt181.school.android.activity.manager;

import android.widget.ListView;

/**
 * TempActivity whose layout holds a ListView (@android:id/list) and its empty TextView
 * (@android:id/empty), which becomes the list's empty view.
 */
public abstract class ListActivity extends TempActivity {

	private ListView mList;

	/**
	 * The list is found before BaseActivity binds views and values, so bundleValues may already
	 * use getListView.
	 */
	@Override
	public void onContentChanged() {
		mList = (ListView) findViewById(android.R.id.list);
		// Both views are found by the platform ids, so a layout without android.R.id.list fails
		// here with a NullPointerException.
		mList.setEmptyView(findViewById(android.R.id.empty));
		super.onContentChanged();
	}

	public ListView getListView() {
		return mList;
	}
}
