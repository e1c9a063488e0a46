/*
 * WSData specialised to List<T>; both constructors forward unchanged to the WSData ones.
 */
package com.lt181.webData.form;

import java.util.List;

public class WSListData<T> extends WSData<List<T>> {
	public WSListData() {
		super();
	}
	public WSListData(int resultState,String message) {
		super(resultState, message);
	}
}
