/*
 * Sets up the local SQLite store with three tables: remembered logins, documents awaiting
 * approval, and files linked to an assignment. Every table is created with IF NOT EXISTS, both on
 * first creation and on each open, so a missing table is rebuilt whenever the database opens.
 * Raising the version discards all stored rows, because the upgrade path drops every table before
 * recreating it.
 */
package com.sysafen.anywher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DbHelper extends SQLiteOpenHelper {
	/** 数据库的名称 */
	private static final String DATABASE_NAME = "hecheng_oa.db3";
	/** 数据库的版本 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * 数据库的构造
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Runs on each open; since every statement uses IF NOT EXISTS, tables that already exist
		// keep their rows.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS H_REMEBER_LOGIN ( L_ID INTEGER PRIMARY KEY AUTOINCREMENT, L_STATE text, L_PHONE text, L_USERNAME text, L_USER text, L_PWD text,L_USERORGANID text)");
		db.execSQL(" CREATE TABLE IF NOT EXISTS H_GONGWEN ( L_ID INTEGER PRIMARY KEY AUTOINCREMENT, L_USER text, L_STATE text, L_OLD_CODE text, L_OLD_TITLE text, L_OFFICIAL_SUMMARY text, L_OFFICIAL_CONTENT text, L_PROCESS_NAME text, L_CUR_STEP text, L_UP_STEP text, L_APPROVE_OPINION text, L_DONE_DATE numeric(10))");
		db.execSQL(" CREATE TABLE IF NOT EXISTS H_DOC (L_ID INTEGER PRIMARY KEY AUTOINCREMENT, L_ASSIGNID text, L_PATH text, L_TYPE text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL(" DROP TABLE  IF  EXISTS H_REMEBER_LOGIN");
    	db.execSQL(" DROP TABLE  IF  EXISTS H_GONGWEN");
    	db.execSQL(" DROP TABLE  IF  EXISTS H_DOC");
		onCreate(db);
	}

}
