/*
 * SQLite store, kept as a process-wide singleton, for per-package launch counts in the application
 * table and hidden packages in the hide table, both keyed by package name. add inserts a new row
 * and update changes only an existing one, so select tells which of the two applies; addHide does
 * its own check. Each call asks SQLiteOpenHelper for the database, which opens it on first use and
 * then reuses it.
 */
package com.solrevia.launcher.extra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrevia.launcher.model.ApplicationEntity;

/**
 * 数据库：应用启动次数（application）与隐藏的应用（hide），以包名为键
 */
public class SQLHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "solrevia.db";
	private static final int DB_VERSION = 1;

	private static SQLHelper instance = null;

	/**
	 * The application context is kept so the singleton does not hold on to an Activity.
	 */
	public static SQLHelper newInstance(Context context) {
		if (instance == null) {
			instance = new SQLHelper(context.getApplicationContext());
		}
		return instance;
	}

	private SQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, so a second insert for the same package returns -1 and leaves
		// the row as it was; count defaults to 0.
		db.execSQL("CREATE TABLE application (name TEXT PRIMARY KEY, count INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE hide (name TEXT PRIMARY KEY)");
	}

	/**
	 * The version is 1 and the upgrade does nothing, so raising DB_VERSION alone keeps the
	 * existing tables and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private boolean exists(String table, String name) {
		Cursor cursor = getReadableDatabase().query(table, null, "name=?", new String[] { name }, null, null, null);
		// moveToFirst is true when a row matches; the primary key limits matches to one.
		boolean result = cursor.moveToFirst();
		cursor.close();
		return result;
	}

	/** 该应用是否已有启动次数记录 */
	public boolean select(String name) {
		return exists("application", name);
	}

	/** 启动次数，无记录时为0 */
	public int selectCount(String name) {
		Cursor cursor = getReadableDatabase().query("application", new String[] { "count" }, "name=?",
				new String[] { name }, null, null, null);
		// For example, a package launched twice returns 2, and one never added returns 0, the same
		// as a stored count of 0.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	public void add(ApplicationEntity entity) {
		ContentValues values = new ContentValues();
		values.put("name", entity.getAppName());
		values.put("count", entity.getAppCount());
		// A name already present makes insert return -1 without changing its stored count; use
		// update for existing rows.
		getWritableDatabase().insert("application", null, values);
	}

	public void update(String name, int count) {
		ContentValues values = new ContentValues();
		values.put("count", count);
		// Updating a name with no row touches nothing and adds no row.
		getWritableDatabase().update("application", values, "name=?", new String[] { name });
	}

	public boolean selectHide(String name) {
		return exists("hide", name);
	}

	/** 隐藏该应用；已经隐藏时返回false */
	public boolean addHide(String name) {
		if (selectHide(name)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		getWritableDatabase().insert("hide", null, values);
		return true;
	}

	public void deleteHide(String name) {
		// Deleting a name that is not hidden does nothing.
		getWritableDatabase().delete("hide", "name=?", new String[] { name });
	}

}
