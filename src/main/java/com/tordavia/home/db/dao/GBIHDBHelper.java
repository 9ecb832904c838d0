package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordavia.home.homeengine.comm.Constants;

/**
 * Opens the gateway's downloaded database, filesDir/GBIH.db, the same file BaseDao opens. The
 * tables come with the download, so nothing is created or upgraded here.
 */
public class GBIHDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public GBIHDBHelper(Context context) {
		super(context, context.getFilesDir() + Constants.DB_CLIENT_FILEPATH, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
