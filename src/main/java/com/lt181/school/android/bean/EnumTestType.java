/*
 * Lists practice and exam modes; toString returns each constant's Chinese label instead of its
 * name.
 */
package com.lt181.school.android.bean;

public enum EnumTestType {
	Random("随机练习"), 
	Simulate("模拟考试"), 
	Zhenti("真题考试"),
	Error("错误重现"), 
	Favorites("收藏夹") ;
	private String label;
	private EnumTestType(String label) {
		this.label = label;
	}
	@Override
	public String toString() {
		return label;
	}
	
}
