/*
 * Reads the context's display metrics anew on each call.
 */
package com.lt181.school.android.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DisplayTool {
	private Context context;

	public DisplayTool(Context context) {
		this.context = context;
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dip 转为像素
	 */
	public int dip2px(float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dipValue * scale + 0.5f);
	}
}
