/*
 * Runnable that writes a list of questions, and then each question's options, to storage through
 * IExamService. run() saves the parents list and logs any exception with Debug.error instead of
 * rethrowing it.
 */
package com.lt181.struts.beanutils;

import android.content.Context;

import com.lt181.Debug;
import com.lt181.school.android.bean.OptionInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.androidI.Iservice.IExamService;

import java.util.List;

public class SaveQustionsDBMessage implements Runnable {
	private Context context;
	private List<QuestionInfo> parents;
	private List<OptionInfo> options;
	private IExamService examService;

	public SaveQustionsDBMessage() {
	}

	public SaveQustionsDBMessage(Context context,List<QuestionInfo> parents) {
		this.context=context;
		this.parents=parents;
	}
	@Override
	public void run() {
		try {
			saveQuestions(parents);
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Creates the ExamService from context on first use, so the context must be set before run()
	 * or saveQuestions is called. Later calls reuse the same instance.
	 */
	private IExamService getExamService() {
		if (examService == null)
			examService = new ExamService(context);
		return examService;
	}
	
	public void saveQuestions(List<QuestionInfo> parents) {
		getExamService().saveQuestionInfoList(parents);
		 
		// Options are saved one question at a time, through each question's getOptions(), after
		// all questions have been saved.
		for(QuestionInfo questionInfo:parents)
		{
			 getExamService().savaOptions(questionInfo.getOptions());	
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<QuestionInfo> getParents() {
		return parents;
	}

	public void setParents(List<QuestionInfo> parents) {
		this.parents = parents;
	}

	public List<OptionInfo> getOptions() {
		return options;
	}

	public void setOptions(List<OptionInfo> options) {
		this.options = options;
	}
}
