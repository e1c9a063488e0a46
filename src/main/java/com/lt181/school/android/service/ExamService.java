/*
 * Forwards question, paper and marking operations unchanged to an ExamDao created lazily from the
 * Context given to the constructor. Methods returning WSQuestionData or WSPagedData, and those
 * returning plain lists or booleans, all pass the DAO's value straight back. The service keeps no
 * state beyond the context and the cached DAO.
 */
package com.lt181.school.android.service;

import android.content.Context;

import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.bean.OptionInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.dao.ExamDao;
import com.lt181.school.androidI.IDao.IExamDao;
import com.lt181.school.androidI.Iservice.IExamService;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSQuestionData;

import java.util.List;

public class ExamService extends TempService implements IExamService {

	private Context context;
	private IExamDao examDao;
	
	public ExamService(Context context){
		this.context = context;
	}
	@Override
	public WSQuestionData<QuestionInfo> getQuestionList(int courseId,int maxId, int count) {
		return getExamDao().getQuestionList(courseId,maxId, count);
	}
	
	@Override
	public WSQuestionData<QuestionInfo> getQuestionInfoList(int courseId,int maxId) {
		return getExamDao().getQuestionInfoList(courseId,maxId);
	}


	@Override
	public WSPagedData<ExamPaperInfo> getPapers(int uid,int courseId) {
		return getExamDao().getPapers(uid,courseId);
	}
	
	@Override
	public WSPagedData getNewQuestionCount(int maxId) {
		return getExamDao().getNewQuestionCount(maxId);
	}
	
	@Override
	public void getUpdateFilter() {
		getExamDao().getUpdateFilter();
	}

	@Override
	public void saveQuestionInfoList(List<QuestionInfo> questionList) {
		getExamDao().saveQuestionInfoList(questionList);
	}

	@Override
	public void savaOptions(List<OptionInfo> optionList) {
		getExamDao().savaOptions(optionList);
	}
	
	@Override
	public int getMaxId() {
		return getExamDao().getMaxId();
	}

	@Override
	public List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId, int num, int tag){
		return getExamDao().byCourseIdGetQuestionInfo(courseId,num,tag);
	}

	@Override
	public List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId){
		return getExamDao().byCourseIdGetQuestionInfo(courseId);
	}

	@Override
	public List<QuestionInfo> byExamIdsGetQuestionInfo(List<Integer> examIds){
		return getExamDao().byExamIdsGetQuestionInfo(examIds);
	}

	@Override
	public boolean markQuestion(QuestionInfo questionInfo,boolean isFavorites){
		return getExamDao().markQuestion(questionInfo, isFavorites);
	}

	@Override
	public boolean errorQuestion(QuestionInfo questionInfo, boolean isError)
	{
		return getExamDao().errorQuestion(questionInfo, isError);
	}

	@Override
	public void errorQuestion(List<QuestionInfo> questionInfos, boolean isError)
	{
		getExamDao().errorQuestion(questionInfos, isError);
	}

	/**
	 * Every method goes through this getter, which creates the DAO on the first call and reuses it
	 * afterwards.
	 */
	private IExamDao getExamDao(){
		if(examDao == null){
			examDao = new ExamDao(this.context);
		}
		return examDao;
	}
}
