/*
 * A ViewPager that asks its parents not to intercept each touch it handles, so swipes stay with
 * the pager.
 */
package com.lt181.school.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerExtend extends ViewPager {

	public ViewPagerExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

}
