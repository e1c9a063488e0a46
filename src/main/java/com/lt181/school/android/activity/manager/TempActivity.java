/*
 * Helpers for a shared title bar. Each helper looks up a fixed id, either in the activity's
 * content or in a given parent view, and sets the text of the title or remark, shows or hides the
 * function button, or returns one of the bar's views. The default handlers finish the screen on
 * back and do nothing on function.
 */
package com.lt181.school.android.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt181.school.android.activity.R;

/**
 * Activity基础类
 */
public abstract class TempActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /* 设置标题栏 */
    protected void setTopTitle(View parentView, String title) {
        // Looks in parentView, for a title bar that sits inside a view other than the activity's
        // content.
        TextView tv_title = (TextView) parentView.findViewById(R.id.top_title);
        tv_title.setText(title);
    }

    /* 设置标题栏 */
    protected void setTopTitle(View parentView, int titlelResId) {
        TextView tv_title = (TextView) parentView.findViewById(R.id.top_title);
        tv_title.setText(titlelResId);
    }

    /* 设置标题栏 */
    protected void setTopTitle(String title) {
        // Throws NullPointerException if the current layout has no top_title view.
        TextView tv_title = (TextView) super.findViewById(R.id.top_title);
        tv_title.setText(title);
    }

    /* 设置标题栏 */
    protected void setTopTitle(int titlelResId) {
        TextView tv_title = (TextView) super.findViewById(R.id.top_title);
        tv_title.setText(titlelResId);
    }

    /* 设置标题栏 */
    protected void setTopTitleRemark(int remarkResId) {
        TextView tv_remark = (TextView) super.findViewById(R.id.top_title_remark);
        tv_remark.setText(remarkResId);
    }

    /* 设置标题栏 */
    protected void setTopTitleRemark(String remark) {
        TextView tv_remark = (TextView) super.findViewById(R.id.top_title_remark);
        tv_remark.setText(remark);
    }

    /* 设置标题栏按钮的是否显示 */
    protected void setTopBtnVisible(int visible) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        ImageView iv_function = (ImageView) findViewById(R.id.top_btn_function);
        iv_function.setVisibility(visible);
    }

    /* 点击标题栏按钮 */
    public void onClickFunction(View view) {
    }

    // 返回上一个activity
    public void onClickBack(View view) {
        finish();
    }

    /* 左侧点击键 */
    public View getBtnLeft() {
        // Returns null if the layout has no view with this id.
        return findViewById(R.id.top_left);
    }

    /* 右侧点击键 */
    public View getBtnRight() {
        return findViewById(R.id.top_right);
    }

    public View getTopTitle() {
        return findViewById(R.id.top_title);
    }

    public View getTopTitleRemark() {
        return findViewById(R.id.top_title_remark);
    }
}
