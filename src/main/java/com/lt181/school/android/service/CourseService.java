/*
 * Forwards course queries, progress storage and completion calls to a CourseDao that is built from
 * the constructor's Context on first use and then reused. No method adds logic; each one returns
 * the DAO's result unchanged.
 */
package com.lt181.school.android.service;

import android.content.Context;

import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;
import com.lt181.school.android.dao.CourseDao;
import com.lt181.school.androidI.IDao.ICourseDao;
import com.lt181.school.androidI.Iservice.ICourseService;
import com.lt181.webData.form.WSOutStudyCourseData;
import com.lt181.webData.form.WSOutTutorialChapterData;

public class CourseService extends TempService implements ICourseService {
	Context context;
	private ICourseDao courseDao;

	public CourseService(Context context) {
		this.context = context;
	}
	
	@Override
	public WSOutStudyCourseData<OutStudyCourseInfo> GetStudyCourse(int uid) {
		return getICourseDao().GetStudyCourse(uid);
	}

	@Override
	public WSOutTutorialChapterData<OutShortChapterInfo> GetTutorialChapter(
			int tutorialId) {
		return getICourseDao().GetTutorialChapter(tutorialId);
	}

	@Override
	public void setProgress(int cid, int progress, int uid) {
		getICourseDao().setProgress(cid, progress, uid);
		
	}

	@Override
	public int getProgress(int uid,int cid) {
		return getICourseDao().getProgress(uid,cid);
	}

	@Override
	public void completion(int uid, int cid) {
		getICourseDao().completion(uid, cid);
		
	}

	/**
	 * The DAO is created on the first call that needs it, and that same instance serves every
	 * later call.
	 */
	public ICourseDao getICourseDao() {
		if (courseDao == null) {
			courseDao = new CourseDao(this.context);
		}
		return courseDao;
	}
}
