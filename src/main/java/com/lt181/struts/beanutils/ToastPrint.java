/*
 * Holds a toast's context, text, resource id and duration in mutable fields. Each constructor
 * fills either the text or the resource id, and the setters can change any field afterwards.
 */
package com.lt181.struts.beanutils;

import android.content.Context;

/**
 * A toast waiting to be shown by StrutsHandler. A resource id of 0 shows the text, any other id
 * shows that string resource.
 */
public class ToastPrint {
	private Context context;
	private String text;
	private int resoursId;
	private int duration;

	public ToastPrint() {
	}

	/**
	 * Leaves resoursId at 0, which is the value under which the text applies.
	 */
	public ToastPrint(Context context, String text, int duration) {
		this.context = context;
		this.text = text;
		this.duration = duration;
	}

	/**
	 * Takes the duration before the resource id, the reverse of the text constructor's order; text
	 * stays null here.
	 */
	public ToastPrint(Context context, int duration, int resoursId) {
		this.context = context;
		this.duration = duration;
		this.resoursId = resoursId;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getResoursId() {
		return resoursId;
	}

	public void setResoursId(int resoursId) {
		this.resoursId = resoursId;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

}
