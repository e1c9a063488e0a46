/*
 * Callback that StrutsHandler calls with each CUSTOM_ACTION message.
 */
package com.lt181.struts.callbackI;

import android.os.Message;

public interface HandlerReceivedCallback {
	/**
	 * 处理消息，使用消息码判断是哪条消息
	 */
	public void excuteMehtod(Message msg);
}
