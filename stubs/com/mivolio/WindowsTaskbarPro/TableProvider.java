/*
 * One table per instance whatever the URI: query ignores it, insert only appends the row id, and
 * delete and update do nothing.
 */
package com.mivolio.WindowsTaskbarPro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's contacts and browser bookmarks providers, which Robolectric lacks: one
 * in-memory SQLite table with a numeric-affinity column for each name inserted.
 */
public class TableProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY)");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		for (String column : values.keySet()) {
			try {
				db.execSQL("ALTER TABLE t ADD COLUMN " + column + " NUMERIC");
			} catch (SQLException alreadyThere) { }
		}
		return ContentUris.withAppendedId(uri, db.insert("t", null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("t", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) { return null; }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
