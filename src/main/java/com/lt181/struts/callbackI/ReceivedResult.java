/*
 * Single-method callback that receives a MessageStruts result.
 */
package com.lt181.struts.callbackI;

import com.lt181.struts.beanutils.MessageStruts;

public interface ReceivedResult {
	public void callBack(MessageStruts result);
}
