package com.lt181.struts.callbackI;

import android.content.DialogInterface;

/**
 * 弹出框点击事件回调
 */
public interface DialogOnClickListener {
	/**
	 * 点击确定回调
	 */
	public void onClickSubmit(DialogInterface dialog);
	
	/**
	 * 点击取消回调
	 */
	public void OnClickCancel(DialogInterface dialog);
	
	/**
	 * 点击中立回调
	 */
	public void OnClickNeutral(DialogInterface dialog);
	
}
