package com.lt181.school.androidI.IDao;

import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.bean.OptionInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSQuestionData;

import java.util.List;

/**
 * Exam and question access. In getQuestionList, a courseId of -1 requests marked questions instead
 * of one course's questions. Both errorQuestion overloads take an isError flag and markQuestion an
 * isFavorites flag. The single-question forms return a boolean, and the list form returns nothing.
 */
public interface IExamDao {
	/** 取试卷信息列表,pageIndex页码,pageSize页大小
	 * @return */
	WSPagedData<ExamPaperInfo> getPapers(int uid, int courseId);
	/** 取题目信息列表,pageIndex页码,pageSize页大小
	 * @param courseId 课程ID,为-1时表示取标注题目	* @param maxId	* @param count*/
	WSQuestionData<QuestionInfo> getQuestionList(int courseId,int maxId, int count);
	
	/**@return 返回错题库新增的个数 */
	WSPagedData getNewQuestionCount(int maxId);
	
	/**批量设置错题
	 * @param list 传入题目列表
	 * @param isError*/
	void errorQuestion(List<QuestionInfo> list, boolean isError);
	
	/**设置错题, 传入题目, true为错题
	 * @return*/
	boolean errorQuestion(QuestionInfo questionInfo, boolean isError);
	
	/**设置标记, 传入题目, true为标记
	 * @return*/
	boolean markQuestion(QuestionInfo questionInfo, boolean isFavorites);
	
	/**保存答案
	 * @param list*/
	void savaOptions(List<OptionInfo> list);

	/**取标注题目列表
	 * @param maxId */
	WSQuestionData<QuestionInfo> getQuestionInfoList(int courseId, int maxId);
	
	/**根据课程ID获取本地数据库相应的题
	 * 	@param courseId
	 * 	@return*/
	List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId);
	
	/**根据课程ID课时Id和大题类型获取本地数据库相应的题
	 * 	@param courseId
	 * 	@param num
	 * 	@param tag
	 * 	@return*/
	List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId,int num,int tag);
	
	/**根据传入的ExamId保存从服务器拿过来的习题
	 * 	@param list*/
	void saveQuestionInfoList(List<QuestionInfo> list);
	
	/**根据传入的ExamId获取本地数据库相应的习题
	 * 	@param list
	 * 	@return*/
	List<QuestionInfo> byExamIdsGetQuestionInfo(List<Integer> list);
	
	/**获取数据库中最大的题目ID值
	 * 	@return*/
	int getMaxId();
	
	/**获取上次更新的时间**/
	void getUpdateFilter();
}
