/*
 * Holds one static SQLiteDatabase handle and one file name shared by every caller. setDBName must
 * run before openDatabase, and each openDatabase replaces the shared handle.
 */
package com.tordavia.home.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

//DAO(Data Access Object)

public class MonitorBaseDao {

	// 属性：
	static SQLiteDatabase db;
	static String DBname;

	public static void setDBName(String name) {
		DBname = name;
	}

	// 方法：
	public static boolean openDatabase() {
		boolean ret = true;
		try {
			// A null or empty name makes openDatabase print the error and return false instead of
			// throwing.
			if (DBname == null || DBname.equals("")) {
				throw new NullPointerException("DBName is null.");
			}
			db = SQLiteDatabase.openOrCreateDatabase(DBname, null);
			Log.i("MonitorBaseDao", "Open Database db=" + db);
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public static void closeDatabase() {
		try {
			if (db != null) {
				if (db.isOpen()) {
					db.close();
					db=null;
					Log.i("MonitorBaseDao", "Close Database");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
