/*
 * Holds exam questions locally and assembles practice papers from them. Remote calls fetch
 * questions, papers and new-question counts, and the save methods write questions and options into
 * SQLite. The paper builders fill the shared infos list and the ids list through getQuestionInfo
 * and getInfo, and they update global counters in Constants as they go. addOptions then uses ids
 * to load every option in one query and attach it to its question. Since infos is reused and
 * cleared on each build, a returned list is overwritten by the next build call.
 */
package com.lt181.school.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.bean.OptionInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.dao.daotool.DatabaseHelper;
import com.lt181.school.android.dao.daotool.WebClient;
import com.lt181.school.android.dao.daotool.WebDataTemp;
import com.lt181.school.android.util.DES;
import com.lt181.school.android.util.EncodeTool;
import com.lt181.school.androidI.IDao.IExamDao;
import com.lt181.school.global.Constants;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSQuestionData;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExamDao extends WebDataTemp implements IExamDao {

	private DatabaseHelper helper;
	/**
	 * Reused across calls and cleared at the start of every build, so callers receive the same
	 * list instance each time.
	 */
	private List<QuestionInfo> infos;
	/**
	 * Gathers the id of every question read during one build; byExamIdGetOptionInfo reads it to
	 * fetch options in one query.
	 */
	List<Integer> ids = null;
	private Context context;
	/**
	 * Running total of question scores read by getQuestionInfo; only
	 * byCourseIdGetQuestionInfo(int) sets it back to 0.
	 */
	private float score = 0.0f;
	public ExamDao(Context context) {
		this.context = context;
	}

	@Override
	public WSQuestionData<QuestionInfo> getQuestionList(int courseId, int maxId,
			int count) {
		Type rtnType = new TypeToken<WSQuestionData<QuestionInfo>>() {
		}.getType();
		WebClient client = super.getWebClient("GetQuestionList", rtnType);
		// maxId and count let the server send questions in pages after a known id.
		client.setParams(new Object[] { courseId, maxId, count });
		return super.executeGetMethod(client);
	}


	@Override
	public WSQuestionData<QuestionInfo> getQuestionInfoList(int courseId,
			int maxId) {
		// A maxId of 0 is treated as a full reload, so the local question table is emptied before
		// the download; the rows come back only through saveQuestionInfoList.
		if (maxId == 0)
			getDatabaseHelper().getWritableDatabase().execSQL(
					"delete from questioninfo");
		Type rtnType = new TypeToken<WSQuestionData<QuestionInfo>>() {
		}.getType();
		WebClient client = super.getWebClient("GetQuestions", rtnType);
		client.setParams(new Object[] { courseId, maxId });
		return super.executeGetMethod(client);
	}

	@Override
	public WSPagedData<ExamPaperInfo> getPapers(int uid, int courseId) {
		Type rtnType = new TypeToken<WSPagedData<ExamPaperInfo>>() {
		}.getType();
		WebClient client = super.getWebClient("GetPapers", rtnType);
		client.setParams(new Object[] { uid, courseId });
		return super.executeGetMethod(client);
	}

	@Override
	public WSPagedData getNewQuestionCount(int maxId) {
		Type rtnType = new TypeToken<WSPagedData>(){}.getType();
		WebClient client = super.getWebClient("GetNewQuestionCount", rtnType);
		client.setParams(new Object[] { maxId });
		return super.executeGetMethod(client);
	}
	
	@Override
	public void getUpdateFilter() {
		// Drops error and favorite marks whose question id is no longer in questioninfo, so that
		// these lists still match the table after it is replaced.
		getDatabaseHelper()
				.getWritableDatabase()
				.execSQL(
						"delete from errorInfo where qid not in (select _id from questioninfo)");
		getDatabaseHelper()
				.getWritableDatabase()
				.execSQL(
						"delete from favoritesInfo where qid not in (select _id from questioninfo)");
		writeDBClose();
	}

	@Override
	public void saveQuestionInfoList(List<QuestionInfo> infos) {

		// photoUrl and analyze are stored through EncodeTool, while subject and answer are stored
		// as received and later decoded with DES, keyed by the question id.
		for (QuestionInfo info : infos) {
			ContentValues values = new ContentValues();
			values.put("_id", info.getId());
			values.put("ParentId", info.getParentId());
			values.put("year", info.getYear());
			values.put("courseId", info.getCourseId());
			values.put("chapterId", info.getChapterId());
			values.put("sectionId", info.getSectionId());
			values.put("type", info.getType());
			values.put("subject", info.getSubject());
			values.put("photoUrl", EncodeTool.encode(info.getPhotoUrl()));
			values.put("answer", info.getAnswer());
			values.put("analyze", EncodeTool.encode(info.getAnalyze()));
			// SQLite has no boolean column type, so the flag is stored as 1 or 0 and read back by
			// comparing with 1.
			values.put("isPublic", info.isPublic() == true ? 1 : 0);
			values.put("score", info.getScore());
			getDatabaseHelper().getWritableDatabase().insert("questionInfo",
					null, values);
		}
		writeDBClose();
	}

	@Override
	public void savaOptions(List<OptionInfo> optionInfo) {
		for (OptionInfo info : optionInfo) {
			ContentValues values = new ContentValues();
			values.put("_id", info.getId());
			values.put("QuestionId", info.getQuestionId());
			// Option text and photo URL go through EncodeTool and are decoded again in
			// byExamIdGetOptionInfo.
			values.put("Option", EncodeTool.encode(info.getOption()));
			values.put("PhotoUrl", EncodeTool.encode(info.getPhotoUrl()));
			values.put("Sort", info.getSort());
			getDatabaseHelper().getWritableDatabase().insert("optioninfo",
					null, values);
		}
		writeDBClose();
	}

	@Override
	public int getMaxId() {
		String sql = "select max(_id) from questioninfo";
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
				null);
		// Stays 0 if the query returns no row, which getQuestionInfoList treats as a full reload.
		int rtn = 0;
		if (cursor.moveToNext())
			rtn = cursor.getInt(0);
		readDBClose(cursor);
		return rtn;
	}


	@Override
	public List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId,
			int num, int tag) {
		if (infos == null)
			infos = new ArrayList<QuestionInfo>();
		infos.clear();
		Cursor cursor = null;
		// Only tags 0, 3 and 4 open a cursor, so callers must pass one of these values. Tag 0
		// draws up to num random questions and leaves out types 5, 6 and 7.
		if (tag == 0) {
			// 根据课程ID随机取出若干道题目

			String sql = "select * from questionInfo where "
					+ "courseId = ? and type not in (5,6,7) ORDER BY RANDOM() limit ?";
			cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(courseId),
							String.valueOf(num) });
		} else if (tag == 3) {
			// 取出错误题库中的所有题目
			String sql = "select * from questionInfo where "
					+ "_id in (select qid from errorInfo where courseid = ?) and type not in (5,6)";
			cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(courseId) });
		} else if (tag == 4) {
			// 取出收藏所有题目
			String sql = "select * from questionInfo where _id in "
					+ "(select qid from favoritesInfo where courseid = ?) and type not in (5,6)";
			cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(courseId) });
		}
		// A new ids list is made before reading so addOptions only loads options for this build.
		ids = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			QuestionInfo info = getQuestionInfo(cursor);
			// A type 7 row is not added itself; getInfo adds an entry built from it and from the
			// row named by its ParentId.
			if (info.getType() == 7) {
				getInfo(info);
				continue;
			}
			infos.add(info);
		}
		addOptions();
		readDBClose(cursor);
		return infos;
	}

	@Override
	public List<QuestionInfo> byCourseIdGetQuestionInfo(int courseId) {
		if (infos == null)
			infos = new ArrayList<QuestionInfo>();
		infos.clear();
		// Resets the global counters because getQuestionInfo and getInfo increment them for every
		// question read.
		ReInitialize();
		score = 0.0f;
		ids = new ArrayList<Integer>();
		// Multiple-choice questions (type 3) are drawn first, up to Constants.MULTIPLE_NUM of
		// them.
		String sql = "select * FROM questionInfo where courseId = ? and type = ? ORDER BY RANDOM() limit ?";
		Cursor cursor = getDatabaseHelper()
				.getReadableDatabase()
				.rawQuery(
						sql,
						new String[] { String.valueOf(courseId),
								String.valueOf(3),
								String.valueOf(Constants.MULTIPLE_NUM) });
		while (cursor.moveToNext()) {
			infos.add(getQuestionInfo(cursor));
		}
		cursor.close();
		sql = "select * FROM questionInfo where courseId = ? and type = ? ORDER BY RANDOM() limit ?";
		cursor = getDatabaseHelper()
				.getReadableDatabase()
				.rawQuery(
						sql,
						new String[] { String.valueOf(courseId),
								String.valueOf(1),
								String.valueOf(Constants.JUDGE_NUM) });
		while (cursor.moveToNext()) {
			infos.add(getQuestionInfo(cursor));
		}
		cursor.close();
		sql = "select * FROM questionInfo where courseId = ? and type = ? ORDER BY RANDOM() limit ?";
		cursor = getDatabaseHelper()
				.getReadableDatabase()
				.rawQuery(
						sql,
						new String[] { String.valueOf(courseId),
								String.valueOf(7),
								String.valueOf(Constants.COMPREHENSIVE_NUM) });
		// Each type 7 row adds an entry through getInfo, and its score still counts toward
		// this.score through getQuestionInfo.
		while (cursor.moveToNext()) {
			QuestionInfo info = getQuestionInfo(cursor);
			getInfo(info);
		}
		cursor.close();
		// Single-choice questions fill up what is left of 100 points, counted as one question per
		// point. For example, if the earlier draws add up to 40 points, SINGLE_NUM is 60 and up to
		// 60 rows are requested.
		Constants.SINGLE_NUM = (int) (100 - this.score);
		sql = "select * FROM questionInfo where courseId = ? and type = ? ORDER BY RANDOM() limit ?";
		cursor = getDatabaseHelper()
				.getReadableDatabase()
				.rawQuery(
						sql,
						new String[] { String.valueOf(courseId),
								String.valueOf(2),
								String.valueOf(Constants.SINGLE_NUM) });
		// Each single-choice question is inserted at index i, which puts all of them in front of
		// the questions drawn earlier.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			infos.add(i, getQuestionInfo(cursor));
		}
		addOptions();
		readDBClose(cursor);
		return infos;
	}

	/**
	 * Loads all options for ids in one query, then matches them to each question by question id.
	 * Questions without a match get an empty list.
	 */
	private void addOptions() {
		List<OptionInfo> list = byExamIdGetOptionInfo();
		for (QuestionInfo info : infos) {
			List<OptionInfo> options = new ArrayList<OptionInfo>();
			for (OptionInfo optionInfo : list) {
				if (info.getId() == optionInfo.getQuestionId())
					options.add(optionInfo);
			}
			info.setOptions(options);
		}
	}

	@Override
	public List<QuestionInfo> byExamIdsGetQuestionInfo(List<Integer> ids) {
		if (infos == null)
			infos = new ArrayList<QuestionInfo>();
		infos.clear();
		// The global counters are reset here too, but this.score is not.
		ReInitialize();
		List<QuestionInfo> singles = new ArrayList<QuestionInfo>();
		List<QuestionInfo> multiples = new ArrayList<QuestionInfo>();
		List<QuestionInfo> judges = new ArrayList<QuestionInfo>();
		List<QuestionInfo> comprehensives = new ArrayList<QuestionInfo>();
		// An empty id list returns the cleared list without querying the database or replacing
		// this.ids.
		if (ids.isEmpty())
			return infos;
		StringBuilder str = new StringBuilder("select * from questionInfo where _id in(");
		for (int i = 0; i < ids.size(); i++) {
			str.append(String.valueOf(ids.get(i)) + ",");
		}
		// Drops the trailing comma before closing the list, so for ids 4, 9 and 12 the query ends
		// with "in(4,9,12)".
		String sql = str.substring(0, str.lastIndexOf(",")) + ")";
		// The parameter shadows the field, so the field is replaced on purpose here to collect the
		// ids of rows actually read.
		this.ids = new ArrayList<Integer>();
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
				null);
		while (cursor.moveToNext()) {
			QuestionInfo info = getQuestionInfo(cursor);
			// Rows are sorted by type so that the paper always lists singles, then multiples, then
			// judges, then the entries from type 7 questions. Any other type is dropped.
			if (info.getType() == 1)
				judges.add(info);
			else if (info.getType() == 2)
				singles.add(info);
			else if (info.getType() == 3)
				multiples.add(info);
			else if (info.getType() == 7)
				comprehensives.add(info);
		}
		readDBClose(cursor);
		for (QuestionInfo questionInfo : singles) {
			infos.add(questionInfo);
		}
		for (QuestionInfo questionInfo : multiples) {
			infos.add(questionInfo);
		}
		for (QuestionInfo questionInfo : judges) {
			infos.add(questionInfo);
		}
		for (QuestionInfo questionInfo : comprehensives) {
			getInfo(questionInfo);
		}
		addOptions();
		return infos;
	}

	private List<OptionInfo> byExamIdGetOptionInfo() {
		// With no ids, an IN list could not be built, so an empty option list is returned without
		// a query.
		if (ids.isEmpty())
			return new ArrayList<OptionInfo>();
		StringBuffer temp = new StringBuffer(
				"select * from optionInfo where QuestionId in (");
		for (Integer qid : ids) {
			temp.append(qid + ",");
		}
		String sql = temp.substring(0, temp.lastIndexOf(",")) + ")";
		List<OptionInfo> list = new ArrayList<OptionInfo>();
		Cursor cursor = getDatabaseHelper().getReadableDatabase().rawQuery(sql,
				null);
		while (cursor.moveToNext()) {
			OptionInfo info = new OptionInfo();
			info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			info.setQuestionId(cursor.getInt(cursor
					.getColumnIndex("QuestionId")));
			info.setOption(EncodeTool.decode(cursor.getString(cursor
					.getColumnIndex("Option"))));
			info.setPhotoUrl(EncodeTool.decode(cursor.getString(cursor
					.getColumnIndex("PhotoUrl"))));
			info.setSort(cursor.getInt(cursor.getColumnIndex("Sort")));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	// 创建试卷，初初始化全局变量
	private void ReInitialize() {
		// Clears the global counters that getQuestionInfo and getInfo increment while a paper is
		// built.
		Constants.SINGLE_NUM = 0;
		Constants.RESULT_SINGLE_NUM = 0;
		Constants.RESULT_MULTIPLE_NUM = 0;
		Constants.RESULT_JUDGE_NUM = 0;
		Constants.RESULT_COMPREHENSIVE_NUM = 0;
		Constants.RESULT_COMPREHENSIVE_CHILDNUM = 0;
		Constants.RESULT_COMPREHENSIVE_SUMSCORE = 0.0f;
	}

	// 根据综合题的ParentId获取该综合题各个子项的信息
	private void getInfo(QuestionInfo info) {
		// Looks up the row whose _id is this question's ParentId; the id is concatenated into the
		// SQL directly.
		String sql = "select * from questioninfo where _id = " + info.getParentId()
				+ " and type not in (5,6)";
		Cursor c = getDatabaseHelper().getReadableDatabase().rawQuery(sql, null);
		while (c.moveToNext()) {
			QuestionInfo obj = new QuestionInfo();
			// The entry keeps this question's id, subject, type, course and photo, and takes its
			// child subject, answer, analysis and score from the ParentId row.
			obj.setId(info.getId());
			obj.setSubject(info.getSubject());
			obj.setType(info.getType());
			obj.setCourseId(info.getCourseId());
			obj.setPhotoUrl(info.getPhotoUrl());
			// The ParentId row's text is decoded with this question's id as the key, not with the
			// id of the row it came from.
			obj.setChildSubject(decode(c.getString(c.getColumnIndex("subject")),info.getId()+""));
			// This adds the question id again after getQuestionInfo has added it, so ids can hold
			// duplicates. The IN query still returns each option only once.
			ids.add(obj.getId());
			obj.setAnswer(decode(c.getString(c.getColumnIndex("answer")),info.getId()+""));
			obj.setAnalyze(EncodeTool.decode(c
					.getString(c.getColumnIndex("analyze"))));
			obj.setScore(c.getFloat(c.getColumnIndex("score")));
			infos.add(obj);
			Constants.RESULT_COMPREHENSIVE_CHILDNUM ++;
		}
		c.close();
	}

	/**
	 * Besides mapping the row, this adds the id to ids, adds the score to this.score and
	 * increments the global counter for its type, so it must only be called while a paper is being
	 * built.
	 */
	private QuestionInfo getQuestionInfo(Cursor cursor) {
		QuestionInfo info = new QuestionInfo();
		info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		info.setParentId(cursor.getInt(cursor.getColumnIndex("ParentId")));
		info.setYear(cursor.getString(cursor.getColumnIndex("year")));
		info.setCourseId(cursor.getInt(cursor
				.getColumnIndex("courseId")));
		info.setChapterId(cursor.getInt(cursor
				.getColumnIndex("chapterId")));
		info.setSectionId(cursor.getInt(cursor
				.getColumnIndex("sectionId")));
		info.setType(cursor.getInt(cursor.getColumnIndex("type")));
		// Subject and answer are DES-encrypted with the question id as the key; photoUrl and
		// analyze use EncodeTool instead.
		info.setSubject(decode(cursor.getString(cursor
				.getColumnIndex("subject")),String.valueOf(info.getId())));
		info.setPhotoUrl(EncodeTool.decode(cursor.getString(cursor
				.getColumnIndex("photoUrl"))));
		ids.add(info.getId());
		info.setAnswer(decode(cursor.getString(cursor
				.getColumnIndex("answer")),String.valueOf(info.getId())));
		info.setAnalyze(EncodeTool.decode(cursor.getString(cursor
				.getColumnIndex("analyze"))));
		info.setPublic(cursor.getInt(cursor.getColumnIndex("isPublic")) == 1 ? true
				: false);
		info.setScore(cursor.getFloat(cursor.getColumnIndex("score")));
		score += info.getScore();
		if (info.getType() == 2) {
			Constants.RESULT_SINGLE_NUM++;
		} else if (info.getType() == 3) {
			Constants.RESULT_MULTIPLE_NUM++;
		} else if (info.getType() == 1) {
			Constants.RESULT_JUDGE_NUM++;
		} else if (info.getType() == 7) {
			Constants.RESULT_COMPREHENSIVE_NUM++;
			Constants.RESULT_COMPREHENSIVE_SUMSCORE += info.getScore();
		}
		return info;
	}
	
	/**
	 * Returns null when decoding or the UTF-8 conversion fails; the exception is printed and not
	 * rethrown.
	 */
	private String decode(String msg,String password){
		String rtn = null;
		try {
			byte[] data = DES.decode(msg,password);
			rtn =new String(data,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

	@Override
	public boolean markQuestion(QuestionInfo info, boolean isFavorites) {
		long rtn = 0;
		// Favoriting a question that is already in the list returns true without inserting it
		// again.
		if (isFavorites) {
			String sql = "select * from favoritesInfo where qid=?";
			Cursor cursor = getDatabaseHelper().getWritableDatabase().rawQuery(
					sql, new String[] { String.valueOf(info.getId()) });
			int count = cursor.getCount();
			cursor.close();
			if (count != 0)
				return true;
			ContentValues values = new ContentValues();
			values.put("qid", info.getId());
			values.put("courseid", info.getCourseId());
			rtn = getDatabaseHelper().getWritableDatabase().insert(
					"favoritesInfo", null, values);
		} else {
			rtn = getDatabaseHelper().getWritableDatabase()
					.delete("favoritesInfo", "qid=?",
							new String[] { String.valueOf(info.getId()) });
		}
		// insert returns -1 on failure and delete returns the number of rows removed, so both
		// failure and removing nothing give false.
		if (rtn <= 0)
			return false;
		return true;
	}

	@Override
	public boolean errorQuestion(QuestionInfo info, boolean isError) {
		long rtn = 0;
		if (isError) {
			// A null info, or a question already in the error list, leaves rtn at 0, so the method
			// returns false.
			if (info != null) {
				String sql = "select * from errorInfo where qid=?";
				Cursor cursor = getDatabaseHelper().getWritableDatabase()
						.rawQuery(sql,
								new String[] { String.valueOf(info.getId()) });
				if (cursor.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put("qid", info.getId());
					values.put("courseid", info.getCourseId());
					rtn = getDatabaseHelper().getWritableDatabase().insert(
							"errorInfo", null, values);
				}
				cursor.close();
			}
		} else {
			rtn = getDatabaseHelper().getWritableDatabase().delete("errorInfo",
					"qid=?", new String[] { String.valueOf(info.getId()) });
		}
		if (rtn <= 0)
			return false;
		return true;
	}

	@Override
	public void errorQuestion(List<QuestionInfo> infos, boolean isError) {
		if (infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				String sql = "select * from errorInfo where qid=?";
				Cursor cursor = getDatabaseHelper().getWritableDatabase()
						.rawQuery(sql,
								new String[] { String.valueOf(infos.get(i).getId()) });
				int count = cursor.getCount();
				cursor.close();
				if(count != 0)
					continue;
				ContentValues values = new ContentValues();
				values.put("qid", infos.get(i).getId());
				values.put("courseid", infos.get(i).getCourseId());
				getDatabaseHelper().getWritableDatabase().insert(
						"errorInfo", null, values);
			}
		} 
	}
	/**
	 * Closes the database held by the helper; the next getWritableDatabase call opens it again.
	 */
	private void writeDBClose() {
		if (getDatabaseHelper().getWritableDatabase().isOpen()) {
			getDatabaseHelper().getWritableDatabase().close();
		}
	}

	private void readDBClose(Cursor cursor) {
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (getDatabaseHelper().getReadableDatabase().isOpen()) {
			getDatabaseHelper().getReadableDatabase().close();
		}
	}

	/**
	 * The helper is created on first use from the Context passed to the constructor.
	 */
	private DatabaseHelper getDatabaseHelper() {
		if (helper == null)
			helper = new DatabaseHelper(context);
		return helper;
	}

}
