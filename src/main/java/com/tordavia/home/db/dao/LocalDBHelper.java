package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database of each user's rooms. The column order is the one LocalDBManager's
 * positional insert follows.
 */
public class LocalDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "local.db";
	private static final int VERSION = 1;

	public LocalDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS UserandRoom(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " username TEXT, roomname TEXT, isshow INTEGER, picPath TEXT, isShowRealScence INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
