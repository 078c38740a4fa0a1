/*
 * Exposes the SQLite tables tbl_userinfo and tbl_QQLoginInfo through Android's ContentProvider
 * interface. A static UriMatcher maps each table path under this authority to code 20 or 22. Each
 * CRUD method matches the URI and runs the same operation on the matching table, doing nothing for
 * other URIs. The database comes from DatabaseHelper on each call and is kept in the shared
 * database field.
 */
package com.calrenor.health.treatment.dbhelp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ProviderDao extends ContentProvider {

	/**
	 * URIs that match neither path return NO_MATCH (-1), which falls to default in every method.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.calrenor.health.treatment.dbhelp", "tbl_userinfo",
				20);
		uriMatcher.addURI("com.calrenor.health.treatment.dbhelp",
				"tbl_QQLoginInfo", 22);
	}

	private DatabaseHelper dbHelper;

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays 0 for an unknown URI, reporting that no rows were deleted.
		int result = 0;
		database = dbHelper.getWritableDb();
		switch (uriMatcher.match(uri)) {
		case 20:
			result = database.delete("tbl_userinfo", selection,
					selectionArgs);
			break;
		case 22:
			result = database.delete("tbl_QQLoginInfo",
					selection, selectionArgs);
		default:
			break;
		}

		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		switch (uriMatcher.match(uri)) {
		case 20:
			database = dbHelper.getWritableDb();
			// username is the null-column hack: if values is empty, SQLite inserts a row with that
			// column null instead of failing.
			database.insert("tbl_userinfo", "username",
					values);
			break;
		case 22:
			database = dbHelper.getWritableDb();
			database.insert("tbl_QQLoginInfo", "openid",
					values);
		default:
			break;
		}
		// Returns the incoming URI as given, and the row id from insert is not passed back to the
		// caller.
		return uri;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper here; the database is opened on the first query or write, with
		// version 1 passed to the helper.
		dbHelper = new DatabaseHelper(getContext(),"DBHealthTreatment.db", null, 1);
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null when the URI matches neither table.
		Cursor result = null;
		int match = uriMatcher.match(uri);
		database = dbHelper.getReadableDb();
		switch (match) {
		case 20:
			result = database.query("tbl_userinfo", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 22:
			result = database.query("tbl_QQLoginInfo", projection,
					selection, selectionArgs, null, null, sortOrder);
		default:
			break;
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		// Opens the writable database only after a match, whereas delete opens it before matching.
		switch (uriMatcher.match(uri)) {
		case 20:
			database = dbHelper.getWritableDb();
			result = database.update("tbl_userinfo", values, selection,
					selectionArgs);
			break;
		case 22:
			database = dbHelper.getWritableDb();
			result = database.update("tbl_QQLoginInfo", values, selection,
					selectionArgs);
			break;
		default:
			break;
		}
		return result;
	}

}
