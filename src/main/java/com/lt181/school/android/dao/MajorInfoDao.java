/*
 * Fetches major and course listings from remote service methods and caches majors and their short
 * course entries in local SQLite tables. Remote calls each build a WebClient for a named method
 * and a Gson TypeToken of the exact generic result, set positional parameters, and run a GET
 * through the inherited helpers. Local methods share one lazily created DatabaseHelper and close
 * the database at the end of each save or read, so no connection is held between calls. The usual
 * flow is: fetch majors, save them, read them back, then fetch, save and read the short courses
 * for each major id.
 */
package com.lt181.school.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.bean.MajorInfo;
import com.lt181.school.android.bean.OutCourseInfo;
import com.lt181.school.android.bean.OutShortCourseInfo;
import com.lt181.school.android.bean.OutShortReportInfo;
import com.lt181.school.android.dao.daotool.DatabaseHelper;
import com.lt181.school.android.dao.daotool.WebClient;
import com.lt181.school.android.dao.daotool.WebDataTemp;
import com.lt181.school.androidI.IDao.IMajorInfoDao;
import com.lt181.webData.form.WSCourseInfo;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSReportCourseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MajorInfoDao extends WebDataTemp implements IMajorInfoDao {
	/**
	 * Created on first use by getDatabaseHelper, so a DAO used only for remote calls never opens a
	 * database.
	 */
	private DatabaseHelper helper;
	private Context context;

	public MajorInfoDao(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Reassigned to a new list on every getMajorInfo call, so a list returned earlier is not
	 * changed by a later read.
	 */
	List<MajorInfo> group = new ArrayList<MajorInfo>();
	/**
	 * Null until getOutShortCourseInfo first runs; each call replaces it with a fresh list for one
	 * major.
	 */
	List<OutShortCourseInfo> child = null;

	@Override
	public WSPagedData<MajorInfo> getMajorInfoList(boolean isExam) {
		// The anonymous TypeToken subclass keeps the full generic type, so the response can be
		// parsed into WSPagedData of MajorInfo rather than a raw map.
		WebClient webClient = super.getWebClient("GetMajors",
				new TypeToken<WSPagedData<MajorInfo>>() {
				}.getType());
		webClient.setParams(new Object[] { isExam });
		return super.executeGetMethod(webClient);
	}

	public WSPagedData<OutShortCourseInfo> getOutShortCourseInfoList(
			int majorId, int style, int state) {
		WebClient webClient = super.getWebClient("GetCourses",
				new TypeToken<WSPagedData<OutShortCourseInfo>>() {
				}.getType());
		webClient.setParams(new Object[] { majorId, style, state });
		return super.executeGetMethod(webClient);
	}

	/**
	 * Replaces the whole cached table: every existing row is removed first, so afterwards the
	 * table holds exactly the given list, and an empty list leaves it empty.
	 */
	public void savaMajorInfo(List<MajorInfo> majorInfo) {// 存进SQLite
		// SQLite matches table names case-insensitively, so this clears the same table the inserts
		// below fill.
		getDatabaseHelper().getWritableDatabase().execSQL(
				"delete from majorinfo");
		Iterator<MajorInfo> iterator = majorInfo.iterator();
		while (iterator.hasNext()) {
			MajorInfo info = iterator.next();
			ContentValues values = new ContentValues();
			values.put("_id", info.getId());
			values.put("title", info.getTitle());
			values.put("icon", info.getIcon());
			values.put("explain", info.getExplain());
			values.put("link", info.getLink());
			values.put("sort", info.getSort());
			// Stored as 1 or 0; getMajorInfo maps back with == 1, so only a stored 1 reads as
			// true.
			values.put("hasExam", (info.isHasExam() ? 1 : 0));
			getDatabaseHelper().getWritableDatabase().insert("majorInfo", null,
					values);
		}
		// Closes the writable database once after all inserts instead of after each row.
		writeDBClose();
	}

	/**
	 * Returns every cached major in query order; with an empty table the result is an empty list,
	 * never null.
	 */
	public List<MajorInfo> getMajorInfo() {// 读取第一级数据
		String sql = "select * from majorInfo";
		group = new ArrayList<MajorInfo>();
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
				null);
		while (cursor.moveToNext()) {
			MajorInfo info = new MajorInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex(("_id"))));
			info.setTitle(cursor.getString(cursor.getColumnIndex(("title"))));
			info.setIcon(cursor.getString(cursor.getColumnIndex(("icon"))));
			info.setExplain(cursor.getString(cursor.getColumnIndex(("explain"))));
			info.setLink(cursor.getString(cursor.getColumnIndex(("link"))));
			info.setSort(cursor.getInt(cursor.getColumnIndex(("sort"))));
			info.setHasExam(cursor.getInt(cursor.getColumnIndex(("hasExam"))) == 1);
			group.add(info);
		}
		readDBClose(cursor);
		return group;
	}

	/**
	 * Upserts by course id: an existing row with the same _id is removed and the course is
	 * reinserted under the given majorId. For example, saving course 7 with majorId 3 moves it to
	 * major 3 even if it was stored under another major; rows for this major that are not in the
	 * list stay in place.
	 */
	public void saveOutShortCourseInfo(List<OutShortCourseInfo> outShortCourses,
			int majorId) {// 保存第二级数据
		String sql;
		Cursor cursor = null;
		Iterator<OutShortCourseInfo> iterator = outShortCourses.iterator();
		while (iterator.hasNext()) {
			OutShortCourseInfo outShortCourse = iterator.next();
			sql = "select * from OutShortCourseInfo where _id=?";
			cursor = getDatabaseHelper().getWritableDatabase().rawQuery(sql,
					new String[] { String.valueOf(outShortCourse.getId()) });
			if (cursor.getCount() > 0) {
				getDatabaseHelper().getWritableDatabase().delete(
						"OutShortCourseInfo", "_id=?",
						new String[] { String.valueOf(outShortCourse.getId()) });
			}
			// Each lookup cursor is closed inside the loop, so only the last one is still
			// referenced afterwards.
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("_id", outShortCourse.getId());
			values.put("title", outShortCourse.getTitle());
			values.put("subject", outShortCourse.getSubject());
			values.put("isHot", (outShortCourse.isIsHot() ? 1 : 0));
			values.put("isPackaged", (outShortCourse.isIsPackaged() ? 1 : 0));
			values.put("majorId", majorId);
			getDatabaseHelper().getWritableDatabase().insert(
					"OutShortCourseInfo", null, values);
		}
		// The last cursor is already closed, so readDBClose only closes the database here; this is
		// reached only when at least one course was processed.
		if (cursor != null) {
			readDBClose(cursor);
		}
	}

	/**
	 * The majorId column is used only to filter and is not copied into the returned objects.
	 */
	public List<OutShortCourseInfo> getOutShortCourseInfo(int majorId) {// 读取第二级数据
		String sql = "select * from OutShortCourseInfo where majorId=?";
		child = new ArrayList<OutShortCourseInfo>();
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(majorId) });
		while (cursor.moveToNext()) {
			OutShortCourseInfo info = new OutShortCourseInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex(("_id"))));
			info.setTitle(cursor.getString(cursor.getColumnIndex(("title"))));
			info.setSubject(cursor.getString(cursor.getColumnIndex(("subject"))));
			info.setIsHot(cursor.getInt(cursor.getColumnIndex(("isHot"))) == 1);
			info.setIsPackaged(cursor.getInt(cursor.getColumnIndex(("isPackaged"))) == 1);
			child.add(info);
		}
		readDBClose(cursor);
		return child;
	}

	/**
	 * Runs the same build, set-params and GET sequence as the other remote calls; the course id is
	 * the single positional parameter.
	 */
	public WSCourseInfo<OutCourseInfo> getCourseDetail(int courseId) {
		WebClient webClient = super.getWebClient("GetCourseDetail",
				new TypeToken<WSCourseInfo<OutCourseInfo>>() {
				}.getType());
		webClient.setParams(new Object[] { courseId });
		return super.executeGetMethod(webClient);
	}

	public WSReportCourseData<OutShortReportInfo> GetMyCourse(int uId) {
		WebClient webClient = super.getWebClient("GetMyCourse",
				new TypeToken<WSReportCourseData<OutShortReportInfo>>() {
				}.getType());
		webClient.setParams(new Object[] { uId });
		return super.executeGetMethod(webClient);
	}

	/**
	 * 关闭对象
	 */
	private void writeDBClose() {
		// Closes the database only if it is still open, so calling this after it has been closed
		// has no effect.
		if (getDatabaseHelper().getWritableDatabase().isOpen()) {
			getDatabaseHelper().getWritableDatabase().close();
		}
	}

	/**
	 * Closes the cursor before the database, and skips either one if it is already closed.
	 */
	private void readDBClose(Cursor cursor) {
		if (!cursor.isClosed())
			cursor.close();
		if (getDatabaseHelper().getReadableDatabase().isOpen())
			getDatabaseHelper().getReadableDatabase().close();
	}

	private DatabaseHelper getDatabaseHelper() {
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
		return helper;
	}

}
