/*
 * Caches an exam list row's title, duration text and start button views.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.Button;
import android.widget.TextView;

public class ExamListHolder {
	public TextView tv_title;
	public TextView tv_examMinutes;
	public Button btn_start;
}
