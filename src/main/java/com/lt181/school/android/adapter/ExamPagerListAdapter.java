/*
 * List of exam papers. Each row shows the title, the exam time and a start button whose background
 * reflects item.isEnabled(). An enabled paper opens Examination1Activity with this list's title
 * and the paper as extras; a disabled one shows a long toast.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lt181.school.android.activity.Examination1Activity;
import com.lt181.school.android.adapter.holder.ExamListHolder;
import com.lt181.school.android.bean.ExamPaperInfo;
import com.sina.weibo.sdk.R;

import java.util.List;

public class ExamPagerListAdapter extends TempArrayAdapter<ExamPaperInfo, ExamListHolder> {

    /**
     * Passed as the "title" extra to every exam screen opened from this list.
     */
    private String title;

    public ExamPagerListAdapter(Context context, List<ExamPaperInfo> objects, String title) {
        super(context, R.layout.activity_exam_pager_item, objects);
        this.title = title;
    }

    @Override
    protected ExamListHolder createHolder() {
        return new ExamListHolder();
    }

    @Override
    protected void initHolder(int position, View v, ExamListHolder holder) {
        holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
        holder.tv_examMinutes = (TextView) v.findViewById(R.id.tv_examMinutes);
        holder.btn_start = (Button) v.findViewById(R.id.btn_start);
    }

    @Override
    protected void initDefaultHolder(int position, ExamListHolder holder, final ExamPaperInfo item) {
        // isEnabled is read at click time, not when the row is bound.
        holder.btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.isEnabled()) {//可以开始考试
                    Intent intent = new Intent(getContext(), Examination1Activity.class);
                    intent.putExtra("title", title);
                    // putExtra has no plain Object overload, so ExamPaperInfo must be Serializable
                    // or Parcelable.
                    intent.putExtra("ExamPaperInfo", item);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "您无权测试该试卷，可以到示例网站(school.example)开通该课程，或购买该试卷！", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    @Override
    protected void bundleValue(int position, ExamListHolder holder, ExamPaperInfo item) {
        holder.tv_title.setText(item.getTitle());
        // Example: 90 minutes shows as "考时:90分钟".
        holder.tv_examMinutes.setText("考时:" + item.getExamMinutes() + "分钟");
        // Uses the same test as the click handler, so a gray button means the click will only show
        // the toast.
        if (item.isEnabled()) {//可以开始考试
            holder.btn_start.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            holder.btn_start.setBackgroundResource(R.drawable.btn_login_bg_gray);
        }
    }

}
