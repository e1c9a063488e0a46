/*
 * Caches the icon and title views of one grid cell between binds.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class GridViewHolder {
	public ImageView iv_icon;
	public TextView tv_title;
}
