/*
 * Caches the title TextView of one expandable list row for reuse.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.TextView;

public class ExpandableHolder {
	public TextView tv_title;
}
