package com.lt181.school.androidI.Icallback;

/**
 * Click callback that receives the index of the clicked item.
 */
public interface MyPosterOnClick {	
	/**
	 * 重写  view.setOnClickListener(new OnClickListener)
	 * @param i 点击的是第几个
	 */
	public void onMyclick(int i);
}
