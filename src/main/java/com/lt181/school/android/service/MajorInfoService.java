/*
 * Forwards major and course operations to a MajorInfoDao created from the constructor's Context on
 * first use. Lookups that return WSPagedData, WSCourseInfo or WSReportCourseData, and the save and
 * read methods working on plain lists, all return the DAO's value unchanged.
 */
package com.lt181.school.android.service;

import android.content.Context;

import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.lt181.school.android.dao.MajorInfoDao;
import com.lt181.school.androidI.IDao.IMajorInfoDao;
import com.lt181.school.androidI.Iservice.IMajorInfoService;
import com.lt181.webData.form.WSCourseInfo;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSReportCourseData;

import java.util.List;

public class MajorInfoService extends TempService implements IMajorInfoService {

	private Context context;
	private IMajorInfoDao majorInfoDao;

	public MajorInfoService(Context context) {
		this.context = context;
	}

	@Override
	public WSPagedData<MajorInfo> getMajorInfoList(boolean isExam) {
		return getIMajorInfoDao().getMajorInfoList(isExam);
	}

	@Override
	public WSPagedData<OutShortCourseInfo> getOutShortCourseInfoList(
			int majorId, int style, int state) {
		// majorId, style and state are passed to the DAO in the same order.
		return getIMajorInfoDao().getOutShortCourseInfoList(majorId, style,
				state);
	}

	@Override
	public void savaMajorInfo(List<MajorInfo> majors) {
		// Delegates to the DAO's savaMajorInfo, whereas savaOutShortCourseInfo below delegates to
		// the DAO's saveOutShortCourseInfo, so the two method names differ between service and
		// DAO.
		getIMajorInfoDao().savaMajorInfo(majors);
	}

	@Override
	public List<MajorInfo> getMajorInfo() {
		return getIMajorInfoDao().getMajorInfo();
	}

	@Override
	public void savaOutShortCourseInfo(List<OutShortCourseInfo> courseList,
			int majorId) {
		// The course list and its majorId are handed to the DAO together in one call.
		getIMajorInfoDao().saveOutShortCourseInfo(courseList, majorId);
	}

	@Override
	public List<OutShortCourseInfo> getOutShortCourseInfo(int majorId) {
		return getIMajorInfoDao().getOutShortCourseInfo(majorId);
	}

	@Override
	public WSCourseInfo<OutCourseInfo> getCourseDetail(int courseId) {
		return getIMajorInfoDao().getCourseDetail(courseId);
	}

	@Override
	public WSReportCourseData<OutShortReportInfo> GetMyCourse(int uId) {
		return getIMajorInfoDao().GetMyCourse(uId);
	}

	/**
	 * Every method uses this getter; the first call builds the DAO and later calls reuse it.
	 */
	private IMajorInfoDao getIMajorInfoDao() {
		if (majorInfoDao == null) {
			majorInfoDao = new MajorInfoDao(context);
		}
		return majorInfoDao;
	}
}
