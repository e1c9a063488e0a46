/*
 * Creates the local SQLite exam database on first open through SQLiteOpenHelper, which calls
 * onCreate once when the file has no schema yet. It builds six tables: majors, short courses tied
 * to a major by majorId, questions, their options, and two lists of question and course id pairs.
 */
package com.lt181.school.android.dao.daotool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Schema version passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade,
	 * which here changes nothing.
	 */
	private static int version = 1;

	public DatabaseHelper(Context context) {
		super(context, "lt181_exam.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _id columns of majorInfo, questionInfo and optionInfo are plain int keys without
		// autoincrement, so every insert must supply its own id.
		db.execSQL("create table majorInfo (_id int primary key,title text not null,icon text not null,explain text not null,link text not null,sort int not null,hasExam bool not null)");
		db.execSQL("create table OutShortCourseInfo(_id integer primary key autoincrement,title text not null,subject text not null,isHot bool not null,isPackaged bool not null,majorId int not null,FOREIGN KEY (majorId) REFERENCES majorInfo(_id))");
		db.execSQL("create table questionInfo (_id int primary key,ParentId int,year int,courseId int,chapterId int,sectionId int,type int not null,subject text not null,photoUrl text,answer text not null,analyze text,isPublic bool not null,score float not null)");
		db.execSQL("create table optionInfo (_id int primary key,QuestionId int not null,Option text not null,PhotoUrl text,Sort int)");
		// errorInfo and favoritesInfo have the same shape, and no unique constraint stops the same
		// qid from being stored twice.
		db.execSQL("create table errorInfo (_id integer primary key autoincrement,qid int not null,courseid int not null)");
		db.execSQL("create table favoritesInfo (_id integer primary key autoincrement,qid int not null,courseid int not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
