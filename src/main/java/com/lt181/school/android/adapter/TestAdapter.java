/*
 * Shows each Test in the list_test_item layout as one line of text with the uid and the user name.
 * TestHolder keeps the TextView so the lookup runs once per row view. Paging support is inherited
 * from TempArrayAdapter.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lt181.school.android.adapter.holder.TestHolder;
import com.lt181.school.android.bean.Test;
import com.sina.weibo.sdk.R;

import java.util.List;

public class TestAdapter extends TempArrayAdapter<Test, TestHolder> {

	public TestAdapter(Context context, List<Test> objects) {
		super(context, R.layout.list_test_item, objects);
	}

	@Override
	protected TestHolder createHolder() {
		return new TestHolder();
	}

	@Override
	protected void initHolder(int position, View v, TestHolder holder) {
		holder.tv = (TextView) v.findViewById(R.id.test_text);
	}

	@Override
	protected void initDefaultHolder(int position, TestHolder holder,
			Test item) {
	}

	@Override
	protected void bundleValue(int position, TestHolder holder, Test item) {
		// The two values are joined by four spaces. For example, uid 7 and name Ann give "7
		// Ann".
		holder.tv.setText(item.getUid() + "    " + item.getUserName());
	}
}
