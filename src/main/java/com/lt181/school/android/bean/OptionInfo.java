/*
 * Holds one answer option as plain fields with getters and setters.
 */
package com.lt181.school.android.bean;

/**
 * One option of a question.
 */
public class OptionInfo {
	private int Id;
	/**
	 * Ties the option to its question by id; the only other link is being listed in QuestionInfo's
	 * Options.
	 */
	private int QuestionId;
	private String Option;
	private String PhotoUrl;
	private int Sort;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(int questionId) {
		QuestionId = questionId;
	}

	public String getOption() {
		return Option;
	}

	public void setOption(String option) {
		Option = option;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}
}
