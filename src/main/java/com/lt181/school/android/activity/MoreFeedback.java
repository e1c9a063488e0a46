package com.lt181.school.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lt181.school.android.action.UserAction;
import com.lt181.school.android.activity.manager.TempActivity;
import com.lt181.struts.beanutils.MethodObject;

/**
 * Sends user feedback: the submit button hands the EditText holding the message to UserAction's
 * feedback method through the base class's method invoker.
 */
public class MoreFeedback extends TempActivity implements View.OnClickListener {

	private EditText et_content;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_feedback);
	}

	@Override
	protected void findViews() {
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListeners() {
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_submit) {
			this.feedback();
		}

	}

	@Override
	protected void bundleValues() {
		super.setTopTitle(R.string.text_feedback);
		((Button) super.getBtnLeft()).setText(R.string.reback);
		super.getBtnRight().setVisibility(View.GONE);
		super.getTopTitleRemark().setVisibility(View.INVISIBLE);

	}

	@Override
	protected void findExtras() {
	}

	/**
	 * Supplies the action object on which getMethodObject looks up "feedback" by name.
	 */
	@Override
	protected Object getAction() {
		return new UserAction(this);
	}

	private void feedback() {
		MethodObject methodObject = super.getMethodObject("feedback");
		// The EditText itself is passed, declared as EditText.class, so the receiving method reads
		// the text.
		methodObject.addParam(et_content, EditText.class);
		super.executeMehtod(methodObject);

	}

	@Override
	protected void clearMemory() {
		et_content = null;
		btn_submit = null;

	}
}
