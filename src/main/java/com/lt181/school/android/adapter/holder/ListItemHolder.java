/*
 * Caches a list row's icon, title and remark views for reuse.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
	public ImageView iv_icon;
	public TextView tv_title;
	public TextView tv_Remark;
}
