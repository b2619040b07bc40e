/*
 * Creates or opens the SQLite database named at construction, at the version given.
 */
package com.talretec.uplus_t.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 配置数据库
 */
public class DaoSQL {
	private String dbName;
	private int dbVersion;

	public DaoSQL(String dbName, int dbVersion) {
		this.dbName = dbName;
		this.dbVersion = dbVersion;
	}

	/**
	 * Opening for write makes SQLiteOpenHelper create the file if it is absent, and call onCreate,
	 * or onUpgrade when the stored version differs. Both are empty here, so no tables are made,
	 * and the handle is closed at once.
	 */
	public void initConfigDB(Context context) {
		new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase().close();
	}
}
