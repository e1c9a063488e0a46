/*
 * Carries one feedback message; the fields are set once here and have no getters.
 */
package com.lt181.school.android.bean;

/**
 * Feedback text and the sender's uid, 0 when nobody is logged in.
 */
public class InFeedbackInfo {
	private String Content;
	private int Uid;

	public InFeedbackInfo(String content, int uid) {
		Content = content;
		Uid = uid;
	}
}
