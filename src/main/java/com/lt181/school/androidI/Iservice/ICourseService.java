package com.lt181.school.androidI.Iservice;

import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;
import com.lt181.webData.form.WSOutStudyCourseData;
import com.lt181.webData.form.WSOutTutorialChapterData;

/**
 * Service counterpart of ICourseDao with the same five methods. Progress is a playback position
 * per user and chapter, reset to 0 on completion.
 */
public interface ICourseService {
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
