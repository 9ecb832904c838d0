package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordavia.home.db.model.UserandRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable database from LocalDBHelper for the lifetime of this object, until closeDB is
 * called.
 */
public class LocalDBManager {
	private LocalDBHelper helper;

	private SQLiteDatabase db;

	public LocalDBManager(Context context) {
		helper = new LocalDBHelper(context);
		// getWritableDatabase may create or upgrade the database, so constructing this object does
		// disk work.
		db = helper.getWritableDatabase();
	}

	/**
	 * add user/room records
	 * 
	 * @param userandroom
	 */
	public void add(List<UserandRoom> userandroom) {
		// All rows go in one transaction, so either every record is written or none is.
		db.beginTransaction(); // 开始事务
		try {
			for (UserandRoom crean : userandroom) {
				// Values bind by position, so this list must follow the column order of
				// UserandRoom. The first column gets null.
				db.execSQL("INSERT INTO UserandRoom VALUES(null, ?, ?, ?,?,?)",
						new Object[] { crean.username, crean.roomname,
								crean.isshow, crean.picPath , crean.isShowRealScence});
			}
			// If the loop throws, this is skipped and endTransaction rolls back every insert.
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * update the show state and picture path of a user's room
	 * 
	 * @param userandroom
	 */
	public void updateshowsate(UserandRoom userandroom) {
		ContentValues cv = new ContentValues();
		cv.put("isshow", userandroom.isshow);
		cv.put("picPath", userandroom.picPath);
		cv.put("isshowrealscence", userandroom.isShowRealScence);
		// Every row matching both username and roomname is updated. With no match, nothing is
		// written; no row is inserted.
		db.update("UserandRoom", cv,
				"username = ? and roomname=?",
				new String[] { userandroom.username, userandroom.roomname });
	}

	/**
	 * delete a user's room record
	 * 
	 * @param userandroom
	 */
	public void deleteOldPerson(UserandRoom userandroom) {
		db.delete(
				"UserandRoom",
				"username = ? and roomname=?",
				new String[] { userandroom.username, userandroom.roomname });
	}
	
	/**
	 * reset the show state and picture path of all records
	 */
	public void deleteALL() {
		// Nothing is deleted here. Every row has its show flag, picture path and real-scene flag
		// reset.
		db.execSQL("update UserandRoom set  isshow=1 , picPath=\"\",isShowRealScence=0");
	}

	/**
	 * query all rooms of a user, return list
	 * 
	 * @return List<UserandRoom>
	 */
	public List<UserandRoom> querybyuser(String username) {
		ArrayList<UserandRoom> userandroom = new ArrayList<UserandRoom>();
		Cursor c = queryTheCursorbyusername(username);
		while (c.moveToNext()) {
			UserandRoom user = new UserandRoom();
			user._id = c.getInt(c.getColumnIndex("_id"));
			user.username = c.getString(c.getColumnIndex("username"));
			user.roomname = c.getString(c.getColumnIndex("roomname"));
			user.isshow = c.getInt(c.getColumnIndex("isshow"));
			user.picPath = c.getString(c.getColumnIndex("picPath"));
			user.isShowRealScence = c.getInt(c.getColumnIndex("isShowRealScence"));
			userandroom.add(user);
		}
		// The cursor is closed here. Callers of queryTheCursorbyusername must close the one they
		// get themselves.
		c.close();
		return userandroom;
	}

	/**
	 * query all rooms of a user, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryTheCursorbyusername(String username) {
		// String.valueOf turns a null username into the text "null". That matches a stored "null",
		// not SQL NULL.
		Cursor c = db.rawQuery("SELECT * FROM UserandRoom where username=?",
				new String[] { String.valueOf(username) });
		return c;
	}

	/**
	 * querybyusernameandroomname
	 * 
	 * @return User
	 */
	public UserandRoom querybyuserandroom(String username, String roomname) {
		// Returns null when nothing matches, and the last row when several do.
		UserandRoom userandroom = null;
		Cursor c = queryTheCursorbyusernameandroom(username, roomname);
		while (c.moveToNext()) {
			userandroom = new UserandRoom();
			userandroom._id = c.getInt(c.getColumnIndex("_id"));
			userandroom.username = c.getString(c.getColumnIndex("username"));
			userandroom.roomname = c.getString(c.getColumnIndex("roomname"));
			userandroom.isshow = c.getInt(c.getColumnIndex("isshow"));
			userandroom.picPath = c.getString(c.getColumnIndex("picPath"));
			userandroom.isShowRealScence = c.getInt(c.getColumnIndex("isShowRealScence"));
		}
		c.close();
		return userandroom;
	}

	/**
	 * query the records of a user's room, return cursor
	 * 
	 * @return Cursor
	 */
	public Cursor queryTheCursorbyusernameandroom(String username,
			String roomname) {
		Cursor c = db.rawQuery("SELECT * FROM UserandRoom where username=? and roomname=?",
				new String[] { String.valueOf(username), String.valueOf(roomname) });
		return c;
	}

	/**
	 * close database
	 */
	public void closeDB() {
		// db is never reopened, so this manager cannot be used after closeDB.
		db.close();
	}
}
