package com.lt181.school.androidI.IDao;

import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;
import com.lt181.webData.form.WSOutStudyCourseData;
import com.lt181.webData.form.WSOutTutorialChapterData;

/**
 * Course data access: course intro, chapter list, and a per-chapter video playback position keyed
 * by user ID and chapter ID.
 */
public interface ICourseDao {
	/** 取课程简介*/
	WSOutStudyCourseData<OutStudyCourseInfo> GetStudyCourse(int uid);
	/** 取课程课时列表*/
	WSOutTutorialChapterData<OutShortChapterInfo> GetTutorialChapter(int tutorialId);
	/**返回视频播放进度*/
	int getProgress(int uid,int cid);	
	/**暂停时调用更新课时播放进度*/
	void setProgress(int cid,int progress,int uid);
	/**播放完成,将视频的进度清0*/
	void completion(int uid,int cid);
}
