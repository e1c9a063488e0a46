package com.lt181.school.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lt181.Debug;

/**
 * Lets a child keep horizontal swipes by intercepting only vertical-leaning scrolls.
 */
public class CustomScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	final String TAG = "ScrollViewExtend";
	View.OnTouchListener mGestureListener;
	private boolean canScroll;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_UP re-arms canScroll so each new gesture is judged afresh.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		Debug.debugByTag(TAG, "onInterceptTouchEvent:" + canScroll + " "
				+ this.getChildAt(0).getHeight());
		// Intercepts only when ScrollView would and the detector reports a vertical-leaning
		// scroll. Both see every event (a non-short-circuit &), so the detector measures each
		// scroll from its gesture's own ACTION_DOWN.
		return super.onInterceptTouchEvent(ev)
				& mGestureDetector.onTouchEvent(ev);
	}

	// 仅当纵向滑动占优时才允许拦截
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// One horizontal-leaning step latches canScroll false until ACTION_UP; equal distances
			// count as vertical.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
