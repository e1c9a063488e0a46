/*
 * Two-level list whose data depends on tag. With tag 1, the groups are majors and the children are
 * that major's courses, and each child text carries an "id,major,course" tag. With any other tag,
 * the groups are fixed titles from a string array chosen by courseType, and the children are
 * reports. getGroup and getChild return null and the ids are 0, so callers read row data from the
 * views.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.sina.weibo.sdk.R;

import java.util.Arrays;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Only majors and courses are set when tag is 1, and only groupTitles and reports otherwise;
     * the other pair stays null.
     */
    List<MajorInfo> majors = null;
    List<List<OutShortCourseInfo>> courses = null;
    List<String> groupTitles = null;
    List<List<OutShortReportInfo>> reports = null;
    private int tag;
    private LayoutInflater inflater;

    /**
     * courses.get(i) must hold the children of majors.get(i), and reports.get(i) those of
     * groupTitles.get(i). Example: with tag 2 and courseType 1, the courseNet_select_group titles
     * form the groups.
     */
    public ExpandableAdapter(Context context, List<MajorInfo> majors,
                             List<List<OutShortCourseInfo>> courses,
                             List<List<OutShortReportInfo>> reports, int tag, int courseType) {
        this.tag = tag;
        if (tag == 1) {
            this.majors = majors;
            this.courses = courses;
        } else {
            // When tag is not 1, courseType must be 1 or 2, otherwise groupTitles stays null.
            if (courseType == 1)
                this.groupTitles = Arrays.asList(context.getResources()
                        .getStringArray(R.array.courseNet_select_group));
            else if (courseType == 2)
                this.groupTitles = Arrays.asList(context.getResources()
                        .getStringArray(R.array.courseSet_select_group));
            this.reports = reports;
        }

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
        // Outside tag 1, reports needs at least as many inner lists as there are group titles.
        return tag == 1 ? courses.get(groupPosition).size() : reports.get(
                groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused, so only its text and tag are reset.
        if (convertView == null)
            convertView = inflater.inflate(
                    R.layout.activity_exam_expandablelist_group_child, null);
        TextView textView = (TextView) convertView.findViewById(R.id.child);
        if (tag == 1) {
            textView.setText(courses.get(groupPosition).get(childPosition)
                    .getTitle());
            // Example: course id 12 titled "B" under major "A" gives the tag "12,A,B".
            textView.setTag(String.valueOf(new StringBuilder(String.valueOf(courses.get(groupPosition).get(childPosition).getId())).append(",").append(majors.get(groupPosition).getTitle()).append(",").append(courses.get(groupPosition).get(childPosition).getTitle())));
        } else {
            // No tag is set in this mode.
            textView.setText(reports.get(groupPosition).get(childPosition)
                    .getCourseTitle());
        }

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return tag == 1 ? majors.size() : groupTitles.size();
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
        // Set to opened first, then switched to closed when the group is collapsed.
        image.setImageResource(R.drawable.opened);

        if (!isExpanded)
            image.setImageResource(R.drawable.closed);
        TextView textView = (TextView) convertView.findViewById(R.id.group_text);
        if (tag == 1) {
            textView.setText(majors.get(groupPosition).getTitle());
        } else {
            textView.setText(groupTitles.get(groupPosition));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False, because every id returned is 0.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
