/*
 * Creates both tables, each with an autoincrement _id and text columns, on first open. On any
 * version change it drops and recreates them, so an upgrade discards every stored row. The two
 * getters only expose SQLiteOpenHelper's writable and readable handles.
 */
package com.calrenor.health.treatment.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database behind ProviderDao: saved accounts (tbl_userinfo) and QQ sign-ins
 * (tbl_QQLoginInfo).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " userid TEXT, username TEXT, password TEXT, userjson TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tbl_QQLoginInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " openid TEXT, access_token TEXT, expires_in TEXT, nickname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tbl_userinfo");
		db.execSQL("DROP TABLE IF EXISTS tbl_QQLoginInfo");
		onCreate(db);
	}

	/**
	 * Opening may create or upgrade the database file, so callers should keep this off the main
	 * thread.
	 */
	public SQLiteDatabase getWritableDb() {
		return getWritableDatabase();
	}

	public SQLiteDatabase getReadableDb() {
		return getReadableDatabase();
	}
}
