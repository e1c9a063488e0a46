/*
 * Caches the single TextView of a test list row for reuse.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.TextView;

public class TestHolder {
	public TextView tv;
}
