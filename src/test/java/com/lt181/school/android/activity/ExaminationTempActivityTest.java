/*
 * Starts ExaminationTempActivity directly with an intent that carries a paper title and an empty
 * ExamPaperInfo. It then checks that the title bar shows that title and that tv_msg holds the
 * message about buying the paper.
 */
package com.lt181.school.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lt181.school.android.bean.ExamPaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExaminationTempActivityTest {

	/** The paper's title in the title bar, and the message in tv_msg. */
	@Test
	public void showsThePaperTitleAndTheMessage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				ExaminationTempActivity.class);
		intent.putExtra("title", "2013年初级会计实务模拟试卷");
		// The activity is given an ExamPaperInfo extra, here a freshly constructed one; setup()
		// runs the activity through resume so both views are filled before they are read.
		intent.putExtra("ExamPaperInfo", new ExamPaperInfo());
		ExaminationTempActivity activity = Robolectric
				.buildActivity(ExaminationTempActivity.class, intent).setup().get();

		assertEquals("2013年初级会计实务模拟试卷",
				((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.tv_msg)).getText().toString()
				.contains("购买该试卷"));
	}
}
