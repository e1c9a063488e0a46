/*
 * Fills the main menu grid. Each cell shows an icon and a background color, both picked by
 * position from resource arrays, and uses the list item string as its title. Every cell is resized
 * to a square scaled from the screen width. The layout passed to the constructor is ignored in
 * favor of the fixed grid item layout.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt181.school.android.adapter.holder.GridViewHolder;
import com.lt181.school.android.util.DisplayTool;
import com.sina.weibo.sdk.R;

import java.util.List;

public class MainGridViewAdapter extends TempArrayAdapter<String, GridViewHolder> {

	private TypedArray icons;
	private TypedArray colors;
	private String[] titles;
	private DisplayTool tool;

	public MainGridViewAdapter(Context context, int resource,
			List<String> objects) {
		super(context, R.layout.activity_main_gridview_item, objects);
		// Icons and colors are looked up by adapter position, so these arrays need at least as
		// many entries as the list. The titles array is loaded here, but bundleValue shows the
		// list item text.
		icons = context.getResources().obtainTypedArray(R.array.main_item_icon);
		titles = context.getResources().getStringArray(R.array.main_item_title);
		colors = context.getResources().obtainTypedArray(R.array.main_item_bg);
	}

	@Override
	protected GridViewHolder createHolder() {
		return new GridViewHolder();
	}

	@Override
	protected void initHolder(int position, View v, GridViewHolder holder) {
		holder.iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
		holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
	}

	@Override
	protected void initDefaultHolder(int position, GridViewHolder holder,
			String item) {

	}

	@Override
	protected void bundleValue(int position, GridViewHolder holder, String item) {
		holder.iv_icon.setImageDrawable(icons.getDrawable(position));
		holder.tv_title.setText(item);
		// The icon's parent must be a LinearLayout, because this container is the view that gets
		// colored and resized as the cell.
		LinearLayout view = (LinearLayout) holder.iv_icon.getParent();
		// If an entry is not a color, the second argument 0 is used, which is a fully transparent
		// color.
		view.setBackgroundColor(colors.getColor(position, 0));

		int width = getDisplayTool().getScreenWidth();
		// The cell is scaled as 150 units against a 480-wide reference. For example, a screen
		// width of 720 gives 720 / 480 * 150 = 225.
		float size = width / 480f * 150;
		int newSize = getDisplayTool().dip2px(size);
		Log.e("tag_newSize", newSize + "");
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				newSize, newSize);
		// These params replace the ones built from newSize, so the square actually applied is size
		// truncated to int, for example 225 by 225. The dip-converted value only reaches the log.
		layoutParams = new AbsListView.LayoutParams((int) size, (int) size);
		view.setLayoutParams(layoutParams);
		view.setGravity(Gravity.CENTER);
	}

	/**
	 * The tool is created on the first bind and then reused for every later cell.
	 */
	private DisplayTool getDisplayTool() {
		if (tool == null) {
			tool = new DisplayTool(super.getContext());
		}
		return tool;
	}
}
