/*
 * Carries a result in three plain fields that are set and read through accessors; nothing is
 * checked or derived, so each getter returns the last value set, or 0 and null before any.
 */
package com.lt181.struts.beanutils;

/**
 * Result handed to a ReceivedResult: the message code, the call that answered (a MethodObject
 * when it comes from MalauuMehodAction) and the call's return value.
 */
public class MessageStruts {
	private int what;
	private Object msgType;
	private Object msgContent;

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public Object getMsgType() {
		return msgType;
	}

	public void setMsgType(Object msgType) {
		this.msgType = msgType;
	}

	public Object getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(Object msgContent) {
		this.msgContent = msgContent;
	}

}
