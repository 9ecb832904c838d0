package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local database of UserDao. Column 0 of user is the name and column 1 the password.
 */
public class InfoDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "info.db";
	private static final int VERSION = 1;

	public InfoDB(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS user(name TEXT, pwd TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
