/*
 * Shows the static "about" page: it only sets the layout and header, turning the left header
 * button into a back button and hiding the right button and the title remark.
 */
package com.lt181.school.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lt181.school.android.activity.manager.TempActivity;

public class MoreAboutLt extends TempActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.text_about_lt);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getBtnRight().setVisibility(View.GONE);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);

	}

	@Override
	protected void findExtras() {

	}

	@Override
	protected Object getAction() {

		return null;
	}

	@Override
	protected void clearMemory() {

	}

}
