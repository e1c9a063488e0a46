/*
 * Feeds an expandable list with study courses as group rows and their tutorials as child rows.
 * Both lists are kept by reference, not copied. child needs one inner list per group in the same
 * order, or getChildrenCount and getChildView throw an index error. Group rows switch their arrow
 * image on the expanded flag, and child rows show the tutorial title.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.activity.R;
import com.lt181.school.android.bean.OutShortTutorialInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;

import java.util.List;

/**
 * Study courses as groups and their tutorials as children. child.get(i) holds the rows of group
 * i, and each child row carries its OutShortTutorialInfo as its tag for the click listener.
 */
public class ExpandableCourseAdapter extends BaseExpandableListAdapter {

	private List<OutStudyCourseInfo> group;
	private List<List<OutShortTutorialInfo>> child;
	private LayoutInflater inflater;

	public ExpandableCourseAdapter(Context context, List<OutStudyCourseInfo> group,
			List<List<OutShortTutorialInfo>> child) {
		this.group = group;
		this.child = child;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions and move when the lists change, which matches hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A given row is reused as it is; its text and tag are set again below on every call, so a
		// recycled row never keeps its old tutorial.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.activity_exam_expandablelist_group_child, null);
		TextView textView = (TextView) convertView.findViewById(R.id.child);
		OutShortTutorialInfo tutorial = child.get(groupPosition).get(childPosition);
		textView.setText(tutorial.getTitle());
		convertView.setTag(tutorial);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.activity_exam_expandablelist_group_parent, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.group_image);
		// Set on every bind, since a recycled group row may come from a group in the other state.
		image.setImageResource(isExpanded ? R.drawable.opened : R.drawable.closed);
		TextView textView = (TextView) convertView.findViewById(R.id.group_text);
		textView.setText(group.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every tutorial row is clickable, including one with id 0.
		return true;
	}

}
