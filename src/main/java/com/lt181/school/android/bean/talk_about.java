/*
 * Holds one post's text, readable only through getContent.
 */
package com.lt181.school.android.bean;

/**
 * Post of the talk_about list.
 */
public class talk_about {
	private String Content;

	public String getContent() {
		return Content;
	}
}
