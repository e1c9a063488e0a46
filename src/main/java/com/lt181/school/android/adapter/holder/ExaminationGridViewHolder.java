/*
 * Caches the single option button of an examination grid cell.
 */
package com.lt181.school.android.adapter.holder;

import android.widget.Button;

public class ExaminationGridViewHolder {
	
	public Button btn_option;
}
