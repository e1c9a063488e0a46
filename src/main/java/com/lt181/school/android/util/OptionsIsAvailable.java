/*
 * Switches an exam item's answer controls between answering mode, with options clickable and
 * unchecked and the analysis hidden, and review mode, with options locked and the analysis shown.
 */
package com.lt181.school.android.util;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.lt181.school.android.adapter.holder.ExaminationHolder;

/**
 * 控制选项是否可点击工具类
 * 
 *
 */
public class OptionsIsAvailable {
	/**
	 * 选项是否可以点击
	 * @param isAnswer 是否是查看答案
	 * @param holder 使用到的holder
	 */
	public static void isAvailable(boolean isAnswer, ExaminationHolder holder) {
		// Only one group is handled: the single-choice group if visible, otherwise the
		// multiple-choice group. An empty group leaves the analysis visibility unchanged.
		if(holder.group_single.getVisibility()==View.VISIBLE){
			for (int i = 0; i < holder.group_single.getChildCount(); i++) {
				RadioButton rb = (RadioButton) holder.group_single.getChildAt(i);
				if(isAnswer){
					rb.setClickable(false);
					holder.tv_analyze.setVisibility(View.VISIBLE);
				}else{
					rb.setClickable(true);
					rb.setChecked(false);
					holder.tv_analyze.setVisibility(View.GONE);
				}
			}
		}else if(holder.group_multiple_choice.getVisibility()==View.VISIBLE){
			for (int i = 0; i < holder.group_multiple_choice.getChildCount(); i++) {
				CheckBox cb = (CheckBox) holder.group_multiple_choice.getChildAt(i);
				if(isAnswer){
					cb.setClickable(false);
					holder.tv_analyze.setVisibility(View.VISIBLE);
				}else{
					cb.setClickable(true);
					// Unchecking a checked box fires its change listener, just as a user click
					// would.
					cb.setChecked(false);
					holder.tv_analyze.setVisibility(View.GONE);
				}
			}
		}
	}
}
