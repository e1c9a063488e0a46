/*
 * Holds one exam paper's data as a plain bean whose fields are reached through unchecked get and
 * set pairs. It implements Serializable so an instance can be written out and read back whole.
 */
package com.lt181.school.android.bean;

import java.io.Serializable;
import java.util.List;

public class ExamPaperInfo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1364193916599143957L;

	/**
	 * The numeric fields default to 0, Enabled to false, and the references to null until their
	 * setters run.
	 */
	private int Id;
	private int CourseId;
	private String Title;
	private String PhotoUrl;
	private int Year;
	private String Subject;
	private int ExamMinutes;
	private int Score;
	private float Price;
	/**
	 * The same list reference is stored and returned, so callers share it and can change it.
	 */
	private List<Integer> QuestionIds;
	private boolean Enabled;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		CourseId = courseId;
	}

	public int getExamMinutes() {
		return ExamMinutes;
	}

	public void setExamMinutes(int examMinutes) {
		ExamMinutes = examMinutes;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public List<Integer> getQuestionIds() {
		return QuestionIds;
	}

	public void setQuestionIds(List<Integer> questionIds) {
		QuestionIds = questionIds;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public boolean isEnabled() {
		return Enabled;
	}

	public void setEnabled(boolean enabled) {
		Enabled = enabled;
	}

}
