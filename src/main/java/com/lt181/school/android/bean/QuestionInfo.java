/*
 * Holds one question with its course, chapter and section ids, its type, score, optional photo and
 * options. Values are stored exactly as set: no decryption happens in this class, so getSubject
 * and getAnswer return whatever text was put in, encrypted or not.
 */
package com.lt181.school.android.bean;

import java.util.List;

/**
 * Question record. From the server Subject and Answer come DES-encrypted as hex, keyed with the
 * question's Id; ChildSubject is filled locally from a comprehensive question's sub-question.
 */
public class QuestionInfo {
	/**
	 * Doubles as the decryption key for Subject and Answer, so changing it after loading leaves
	 * them unreadable.
	 */
	private int Id;
	private int ParentId;
	private String Year;
	private int CourseId;
	private int ChapterId;
	private int SectionId;
	private int Type;
	private String Subject;
	/**
	 * Set only from outside; this class never derives it from Subject.
	 */
	private String ChildSubject;
	private String PhotoUrl;
	private String Answer;
	private String Analyze;
	/**
	 * The getter is isPublic and the setter setPublic, not isIsPublic as in other beans.
	 */
	private boolean IsPublic;
	private float Score;
	/**
	 * Null until set; this class never creates the list.
	 */
	private List<OptionInfo> Options;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public int getCourseId() {
		return CourseId;
	}

	public void setCourseId(int courseId) {
		CourseId = courseId;
	}

	public int getChapterId() {
		return ChapterId;
	}

	public void setChapterId(int chapterId) {
		ChapterId = chapterId;
	}

	public int getSectionId() {
		return SectionId;
	}

	public void setSectionId(int sectionId) {
		SectionId = sectionId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getChildSubject() {
		return ChildSubject;
	}

	public void setChildSubject(String childSubject) {
		ChildSubject = childSubject;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getAnalyze() {
		return Analyze;
	}

	public void setAnalyze(String analyze) {
		Analyze = analyze;
	}

	public boolean isPublic() {
		return IsPublic;
	}

	public void setPublic(boolean isPublic) {
		IsPublic = isPublic;
	}

	public float getScore() {
		return Score;
	}

	public void setScore(float score) {
		Score = score;
	}

	public List<OptionInfo> getOptions() {
		return Options;
	}

	public void setOptions(List<OptionInfo> options) {
		Options = options;
	}
}
