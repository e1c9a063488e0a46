/*
 * Declares access to majors and their courses: a plain list of majors and a major's short course
 * entries, each with a matching save method, plus fetches returning wrapped or paged results for
 * majors, a major's courses, one course's detail and one user's courses.
 */
package com.lt181.school.androidI.IDao;

import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.lt181.webData.form.WSCourseInfo;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSReportCourseData;

import java.util.List;

public interface IMajorInfoDao {
	List<MajorInfo> getMajorInfo();
	void savaMajorInfo(List<MajorInfo> list);
	WSPagedData<MajorInfo> getMajorInfoList(boolean isExam);
	List<OutShortCourseInfo> getOutShortCourseInfo(int majorId);
	/**
	 * The list is stored against majorId, the same key getOutShortCourseInfo takes to read it
	 * back.
	 */
	void saveOutShortCourseInfo(List<OutShortCourseInfo> list, int majorId);
	
	/** 取专业简介列表,majorId专业Id,pageIndex页码,pageSize页大小*/
	WSPagedData<OutShortCourseInfo> getOutShortCourseInfoList(int majorId, int style, int state);
	/** 取方案的课程列表*/
	WSCourseInfo<OutCourseInfo> getCourseDetail(int courseId);
	
	/**
	 * 取我的课程
	 */
	WSReportCourseData<OutShortReportInfo> GetMyCourse(int uid);
}
