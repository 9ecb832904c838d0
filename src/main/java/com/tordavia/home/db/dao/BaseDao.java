/*
 * Holds one static database path and one static SQLiteDatabase handle that every subclass DAO
 * shares, so setDBName must run before openDatabase.
 */
package com.tordavia.home.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BaseDao {
	static String DBname;
	static SQLiteDatabase db;
	
	public static void setDBName(String path)
	{
		DBname = path;
	}
	
	public static boolean openDatabase()
	{
		try{		
			// The exception thrown here is caught below, so a missing path makes the method return
			// false rather than throw.
			if(DBname == null || DBname.equals(""))
				throw new NullPointerException("DBName is null.");
			
			Log.i("BaseDao","Open Database");
			db = SQLiteDatabase.openOrCreateDatabase(DBname, null);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public static void closeDatabase()
	{
		try{
			if(db != null && db.isOpen()){
				db.close();
				db = null;
				Log.i("BaseDao","Close Database");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
