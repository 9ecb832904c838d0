/*
 * Opens the gbih database through GBIHDBHelper when given a Context and keeps the handle in db
 * until closeDB closes it; the no-argument constructor leaves both fields null.
 */
package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/*
 * 说明：gbih 数据库的操作辅助类
 * db：在使用之后，默认不关闭
 */
public class GBIHDBManager {
	protected GBIHDBHelper helper;
	protected SQLiteDatabase db;

	public GBIHDBManager(Context context) {
		// 创建数据库帮助类取得操作数据库的对象
		helper = new GBIHDBHelper(context);
		db = helper.getReadableDatabase();
		Log.d("", "");
	}

	public GBIHDBManager() {

	}

	// 关闭数据库
	public void closeDB() {
		db.close();
	}
}
