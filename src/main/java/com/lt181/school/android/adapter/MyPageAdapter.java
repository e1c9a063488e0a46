/*
 * Lets a ViewPager show pages built beforehand: the page object is the view itself, so
 * isViewFromObject is a plain identity test.
 */
package com.lt181.school.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of ready-made page views: page i is listViews.get(i). A null page (the
 * practice form's when it has no questions) is shown as nothing.
 */
public class MyPageAdapter extends PagerAdapter {

	private List<View> listViews;

	public MyPageAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	/**
	 * Replaces the page list without notifying the pager; notifyDataSetChanged is left to the
	 * caller.
	 */
	public void setListViews(List<View> listViews) {
		this.listViews = listViews;
	}

	public View getListView(int position) {
		return listViews.get(position);
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = listViews.get(position);
		if (view != null)
			container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
