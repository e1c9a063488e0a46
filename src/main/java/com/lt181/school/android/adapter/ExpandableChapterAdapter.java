/*
 * Chapters as groups and sections as children. Each child row's view carries its
 * OutShortChapterInfo as a tag. In a group row, tapping the arrow toggles the group. Tapping the
 * title opens VideoActivity with the chapter's id and media URL, or toggles the group when the URL
 * is empty.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.activity.VideoActivity;
import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.util.ValidateTool;
import com.sina.weibo.sdk.R;

import java.util.List;

public class ExpandableChapterAdapter extends BaseExpandableListAdapter {

    Context context;
    List<OutShortChapterInfo> group = null;
    List<List<OutShortChapterInfo>> child = null;
    /**
     * Needed by the click listeners to expand or collapse a group.
     */
    ExpandableListView listView;
    private LayoutInflater inflater;

    /**
     * child.get(i) must hold the sections of group.get(i).
     */
    public ExpandableChapterAdapter(Context context,
                                    ExpandableListView listView, List<OutShortChapterInfo> group,
                                    List<List<OutShortChapterInfo>> child) {
        this.context = context;
        this.group = group;
        this.child = child;
        this.listView = listView;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.activity_exam_expandablelist_group_child, null);
        TextView textView = (TextView) convertView.findViewById(R.id.child);

        textView.setText(child.get(groupPosition).get(childPosition).getTitle());
        // The tag goes on the whole row, so a child click handler can read the section from the
        // clicked view.
        convertView.setTag(child.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.activity_exam_expandablelist_group_parent, null);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.group_image);
        TextView textView = (TextView) convertView.findViewById(R.id.group_text);
        // These focusable views, with their own click listeners, take taps on the group row, so
        // expanding and collapsing goes through the listeners set below.
        image.setFocusable(true);
        textView.setFocusable(true);
        image.setImageResource(R.drawable.opened);
        if (!isExpanded)
            image.setImageResource(R.drawable.closed);
        textView.setText(group.get(groupPosition).getTitle());
        // New listeners are made on each bind and capture isExpanded from that bind. The captured
        // state is up to date only until the row is bound again.
        image.setOnClickListener(new parentClickListener(isExpanded,
                groupPosition));
        textView.setOnClickListener(new textClickListener(group.get(
                groupPosition).getMediaUrl(), group.get(groupPosition).getId(),
                isExpanded, groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    class parentClickListener implements View.OnClickListener {

        private boolean isExpanded;
        private int position;

        public parentClickListener(boolean isExpanded, int position) {
            this.isExpanded = isExpanded;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses the expanded state captured when the row was last bound.
            if (isExpanded)
                listView.collapseGroup(position);
            else
                listView.expandGroup(position);
        }
    }

    class textClickListener implements View.OnClickListener {

        private String path;
        private int id;
        private boolean isExpanded;
        private int position;

        public textClickListener(String path, int id, boolean isExpanded,
                                 int position) {
            this.path = path;
            this.id = id;
            this.isExpanded = isExpanded;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A chapter with a media URL opens video playback instead of toggling; one without a
            // URL only expands or collapses.
            if (!ValidateTool.isEmptString(path)) {
                Intent intent = new Intent(context, VideoActivity.class);
                // The chapter id is sent as an int extra next to the URL.
                intent.putExtra("id", id);
                intent.putExtra("path", path);
                context.startActivity(intent);
            } else if (isExpanded) {
                listView.collapseGroup(position);
            } else {
                listView.expandGroup(position);
            }
        }

    }

}
