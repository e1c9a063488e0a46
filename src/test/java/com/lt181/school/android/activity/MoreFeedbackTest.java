/*
 * Tests the feedback screen reached through main and More: text sent to the local server gives the
 * success toast and clears the field, and submitting an empty field gives the empty-feedback toast
 * instead. Screens.await is needed after each submit because sending runs on the screen's thread
 * pool and the toast is posted back.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFeedbackTest {

	/**
	 * Same click path as the app: main's group_more, then More's group_feedback, each screen built
	 * from the intent its predecessor started.
	 */
	private static MoreFeedback openFeedback() throws Exception {
		MainActivity main = Screens.main();
		main.findViewById(R.id.group_more).performClick();
		MoreActivity more = Screens.next(main, MoreActivity.class);
		more.findViewById(R.id.group_feedback).performClick();
		return Screens.next(more, MoreFeedback.class);
	}

	/** The server takes the feedback: the success toast, and the field is emptied. */
	@Test
	public void feedbackGoesToTheServer() throws Exception {
		MoreFeedback feedback = openFeedback();
		EditText content = (EditText) feedback.findViewById(R.id.et_content);
		content.setText("题库能否增加经济法的练习？");
		feedback.findViewById(R.id.btn_submit).performClick();
		Screens.await(feedback);

		assertEquals(feedback.getString(R.string.feekback_success),
				ShadowToast.getTextOfLatestToast());
		// An empty field proves the success path ran to its end, not just that the toast appeared.
		assertEquals("", content.getText().toString());
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		MoreFeedback feedback = openFeedback();
		// Nothing was typed, so the content field is empty when submitting.
		feedback.findViewById(R.id.btn_submit).performClick();
		Screens.await(feedback);

		assertEquals(feedback.getString(R.string.print_empty_feekback),
				ShadowToast.getTextOfLatestToast());
	}
}
