/*
 * Lists question kinds, each carrying a Chinese label.
 */
package com.lt181.school.android.bean;

public enum EnumQuestionType {
	All("全部"), 
	Judge("判断题"), 
	Single("单项选择题"), 
	Multiple("多项选择题"),
	Uncertain("不定项选择题"), 
	BlankFilling("填空题"), 
	BriefAnswering("分录题"),
	Comprehensive("综合题");
	private String label;

	private EnumQuestionType(String label) {
		this.label = label;
	}

	/**
	 * Printing or concatenating a constant yields its label, not its name; name() still gives the
	 * constant name.
	 */
	@Override
	public String toString() {
		return label;
	}
}
