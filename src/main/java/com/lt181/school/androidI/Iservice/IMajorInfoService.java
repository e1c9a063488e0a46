/*
 * Declares the service side of major and course access with the same operations as IMajorInfoDao.
 * That covers get and save pairs for majors and for one major's short course list, plus wrapped
 * fetches for majors, a major's courses, course detail and a user's courses.
 */
package com.lt181.school.androidI.Iservice;

import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.lt181.webData.form.WSCourseInfo;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSReportCourseData;

import java.util.List;

public interface IMajorInfoService {
	WSPagedData<MajorInfo> getMajorInfoList(boolean isExam);

	/** 取方案列表*/
	List<MajorInfo> getMajorInfo();

	void savaMajorInfo(List<MajorInfo> list);

	/** 取简介列表,majorId专业Id,pageIndex页码,pageSize页大小*/
	WSPagedData<OutShortCourseInfo> getOutShortCourseInfoList(int majorId, int style, int state);
	
	List<OutShortCourseInfo> getOutShortCourseInfo(int majorId);
	/**
	 * The list is keyed by majorId, matching getOutShortCourseInfo(majorId).
	 */
	void savaOutShortCourseInfo(List<OutShortCourseInfo> list, int majorId);
	
	/** 取方案的课程列表*/
	WSCourseInfo<OutCourseInfo> getCourseDetail(int courseId);

	/**
	 * 取我的课程
	 */
	WSReportCourseData<OutShortReportInfo> GetMyCourse(int uid);
	
}
