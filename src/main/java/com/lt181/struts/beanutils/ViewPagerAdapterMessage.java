/*
 * Runnable that shows a ViewPager, attaches a PagerAdapter and moves to a stored page. run()
 * passes the stored adapter to showViewPager and logs any exception with Debug.error, including
 * the one raised when no pager was set.
 */
package com.lt181.struts.beanutils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lt181.Debug;

public class ViewPagerAdapterMessage implements Runnable {
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private int position;

	public ViewPagerAdapterMessage() {
	}

	public ViewPagerAdapterMessage(ViewPager viewPager, PagerAdapter adapter) {
		this.viewPager = viewPager;
		this.adapter = adapter;
	}

	public ViewPagerAdapterMessage(ViewPager viewPager, int position, PagerAdapter adapter) {
		this.viewPager = viewPager;
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		try {
			showViewPager(adapter);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void showViewPager(PagerAdapter adapter) throws Exception {
		if (viewPager != null) {
			viewPager.setVisibility(View.VISIBLE);
			viewPager.setAdapter(adapter);
			// Unlike the list variants, 0 counts here, so the default position opens the first
			// page. If setCurrentItem throws, the previous page is tried; for example, 4 falls
			// back to 3.
			if (position >= 0) {
				try{
					viewPager.setCurrentItem(position);//出错时改为前一项
				}catch(Exception e){
					viewPager.setCurrentItem(position-1);
				}
			}
		} else
			throw new Exception("ListView is null");
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

}
