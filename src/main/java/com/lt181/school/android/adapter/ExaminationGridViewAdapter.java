/*
 * Grid of numbered question buttons, shown in one of two modes. When a rights list is given, each
 * question gets background level 2 if right, 3 if wrong or 0 if undone. Otherwise the grid marks
 * questions found as keys in the static InitViewTool.map with level 1. A new view is inflated for
 * every cell.
 */
package com.lt181.school.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.util.InitViewTool;
import com.sina.weibo.sdk.R;

import java.util.List;

public class ExaminationGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionInfo> infos;
    private List<QuestionInfo> undones;
    private List<QuestionInfo> rights;
    private List<QuestionInfo> errors;
    private LayoutInflater mInflater;

    /**
     * rights may be null to choose the answering mode. When it is not null, errors and undones
     * must also be non-null.
     */
    public ExaminationGridViewAdapter(Context context,
                                      List<QuestionInfo> infos, List<QuestionInfo> rights,
                                      List<QuestionInfo> errors, List<QuestionInfo> undones) {
        this.context = context;
        this.infos = infos;
        this.rights = rights;
        this.errors = errors;
        this.undones = undones;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new view is inflated for each cell. The layout's root must
        // be a Button, since it is cast below.
        View v = getLayoutInflater().inflate(
                R.layout.activity_examination_gridview_item, null);
        // Lists are checked in the order rights, errors, undones, so a question in several lists
        // takes the first match. A question in none of them keeps its default look and gets no
        // number. Matching uses QuestionInfo.equals.
        if (rights != null) {
            if (rights.contains(infos.get(position))) {
                ((Button) v).setText(String.valueOf(position + 1));
                ((Button) v).getBackground().setLevel(2);
            } else if (errors.contains(infos.get(position))) {
                ((Button) v).setText(String.valueOf(position + 1));
                ((Button) v).getBackground().setLevel(3);
            }else if(undones.contains(infos.get(position))){
                ((Button) v).setText(String.valueOf(position + 1));
                ((Button) v).getBackground().setLevel(0);
            }
        } else {
            // Example: position 0 becomes the button "1", with level 1 when that question is a key
            // in the map.
            if (InitViewTool.map != null
                    && InitViewTool.map.containsKey(infos.get(position))) {
                ((Button) v).getBackground().setLevel(1);
            }
            ((Button) v).setText(String.valueOf(position + 1));
        }
        return v;
    }

    /**
     * Inflater created once from the constructor's context.
     */
    public LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }
        return mInflater;
    }

}
