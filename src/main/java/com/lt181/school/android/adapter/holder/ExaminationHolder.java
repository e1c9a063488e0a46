/*
 * Caches the views of one question row: the question text, an image, a multiple-choice container,
 * a single-choice radio group, a confirm button, analysis text and child question text.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ExaminationHolder {
	public TextView tv_question;
	public ImageView img_photoUrl;
	public LinearLayout group_multiple_choice;
	public RadioGroup group_single;
	public Button btn_ok;
	public TextView tv_analyze;
	public TextView tv_childquestion;
}
