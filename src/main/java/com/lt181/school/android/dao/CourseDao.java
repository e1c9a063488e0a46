/*
 * Stores and reads course data from two sources: remote web methods for study courses and tutorial
 * chapters, and a local progressInfo table for per-user course progress. The remote calls build a
 * WebClient from WebDataTemp with a method name, a Gson return type and positional parameters. The
 * local calls go through a lazily created OtherHelper. Every read or upsert ends by closing both
 * the cursor and the database.
 */
package com.lt181.school.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.bean.OutShortChapterInfo;
import com.lt181.school.android.bean.OutStudyCourseInfo;
import com.lt181.school.android.dao.daotool.OtherHelper;
import com.lt181.school.android.dao.daotool.WebClient;
import com.lt181.school.android.dao.daotool.WebDataTemp;
import com.lt181.school.androidI.IDao.ICourseDao;
import com.lt181.webData.form.WSOutStudyCourseData;
import com.lt181.webData.form.WSOutTutorialChapterData;

import java.lang.reflect.Type;

public class CourseDao extends WebDataTemp implements ICourseDao {
	/**
	 * Created on first use by getOtherHelper, so the Context must be set before any local call.
	 */
	OtherHelper helper;
	Context context;
	public CourseDao(Context context) {
		this.context = context;
	}
	@Override
	public WSOutStudyCourseData<OutStudyCourseInfo> GetStudyCourse(int uid) {
		// The anonymous TypeToken subclass keeps the full generic type, so the response is parsed
		// into the nested bean type rather than a raw map.
		Type rtnType = new TypeToken<WSOutStudyCourseData<OutStudyCourseInfo>>() {}.getType();
		WebClient client = super.getWebClient("GetStudyCourse", rtnType);
		// Parameters are positional and must match the remote method's order; here the single
		// argument is the user id.
		client.setParams(new Object[]{uid});
		return super.executeGetMethod(client);
	}
	@Override
	public WSOutTutorialChapterData<OutShortChapterInfo> GetTutorialChapter(int tutorialId) {
		Type rtnType = new TypeToken<WSOutTutorialChapterData<OutShortChapterInfo>>() {}.getType();
		// The tutorial id is the only argument of the remote chapter call.
		WebClient client = super.getWebClient("GetTutorialChapter", rtnType);
		client.setParams(new Object[]{tutorialId});
		return super.executeGetMethod(client);
	}
	@Override
	public void setProgress(int cid, int progress,int uid) {
		String sql = "select progress from progressInfo where cid = ? and uid = ?";
		// The lookup only checks whether a row exists for this cid and uid pair; the progress
		// value it selects is not read.
		Cursor cursor = getOtherHelper().getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(cid),String.valueOf(uid)});
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("progress", progress);
		values.put("uid", uid);
		// Upsert: an existing row for the pair is updated, otherwise a new one is inserted, so
		// this method never adds a second row for the same pair.
		if(cursor.getCount() != 0){
			getOtherHelper().getWritableDatabase().update("progressInfo", values, "cid = ? and uid = ?",new String[]{String.valueOf(cid),String.valueOf(uid)});
		}else{
			getOtherHelper().getWritableDatabase().insert("progressInfo", null, values);
		}
		readDBClose(cursor);
	}
	
	@Override
	public int getProgress(int uid,int cid) {
		// Stays 0 when no row exists, so a course with no stored progress reads as 0.
		int progress = 0;
		String sql = "select progress from progressInfo where cid = ? and uid = ?";
		Cursor cursor = getOtherHelper().getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(cid),String.valueOf(uid)});
		if(cursor.moveToNext()){
			progress = cursor.getInt(0);
		}
		readDBClose(cursor);
		return progress;
	}
	@Override
	public void completion(int uid,int cid) {
		// Removing the row makes later getProgress calls for this pair return 0 again.
		getOtherHelper().getReadableDatabase().delete("progressInfo", "cid = ? and uid = ?", new String[]{String.valueOf(cid),String.valueOf(uid)});
	}
	
	/**
	 * Closes the cursor before the database it came from; the helper opens the database again on
	 * the next getReadableDatabase call.
	 */
	private void readDBClose(Cursor cursor) {
		if(!cursor.isClosed()){
			cursor.close();
		}
		if(getOtherHelper().getReadableDatabase().isOpen()){
			getOtherHelper().getReadableDatabase().close();
		}
	}
	private OtherHelper getOtherHelper() {
		if(helper == null)
			helper = new OtherHelper(context);
		return helper;
	}
}
