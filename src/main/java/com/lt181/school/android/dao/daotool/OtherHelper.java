/*
 * Keeps login data, the authenticated user, OtherUser rows with their tokens, and progress rows in
 * a separate SQLite file, "other.db", at schema version 2. onUpgrade rebuilds exactly the tables
 * that onCreate makes.
 */
package com.lt181.school.android.dao.daotool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OtherHelper extends SQLiteOpenHelper {

	/**
	 * At version 2, a file created at version 1 is upgraded when it is opened, which runs
	 * onUpgrade.
	 */
	private static int version = 2;

	public OtherHelper(Context context) {
		super(context, "other.db", null, version);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table UserLoginInfo (datastr text not null)");
		db.execSQL("create table AuthUser (Uid integer not null,UserName text,NickName text)");
		db.execSQL("create table OtherUser (uid int,site text,OpenId text,Expires text,AccessToken text)");
		db.execSQL("create table progressInfo (_id integer primary key autoincrement,cid int not null,progress int not null,uid int not null)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all four tables and recreates them with the same statements as onCreate, so an
		// upgrade from 1 to 2 loses every stored login, user and progress row and ends with empty
		// tables.
		db.execSQL("DROP TABLE UserLoginInfo");
		db.execSQL("DROP TABLE AuthUser");
		db.execSQL("DROP TABLE OtherUser");
		db.execSQL("DROP TABLE progressInfo");
		
		db.execSQL("create table UserLoginInfo (datastr text not null)");
		db.execSQL("create table AuthUser (Uid integer not null,UserName text,NickName text)");
		db.execSQL("create table OtherUser (uid int,site text,OpenId text,Expires text,AccessToken text)");
		db.execSQL("create table progressInfo (_id integer primary key autoincrement,cid int not null,progress int not null,uid int not null)");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
