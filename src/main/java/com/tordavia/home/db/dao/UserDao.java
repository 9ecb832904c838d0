/*
 * Static access to the user table. initInfoDB must run first, because it creates the shared helper
 * and sets the table name. Each query or write opens the shared writable database and closes it
 * before returning, and rows are matched by the name column.
 */
package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.tordavia.home.db.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
	private static InfoDB infoDB = null;
	private static SQLiteDatabase db = null;
	private static String tableName;

	/**
	 * Only the first call builds the helper, and later calls keep it even when given another
	 * Context.
	 */
	public static void initInfoDB(Context context) {
		if (infoDB == null) {
			infoDB = new InfoDB(context);
			tableName ="user";
			Log.i("UserDao", "init db");
		}

	}

	public static void openDataBase() {

		// Throws a NullPointerException if initInfoDB has not run yet, since infoDB is still null.
		db = infoDB.getWritableDatabase();

	}

	public static void closeDataBase() {
		db.close();
	}

	/**
	 * Returns every row, so an empty table gives an empty list, not null.
	 */
	public static List<User> getUser() {
		openDataBase();

		List<User> list = new ArrayList<User>();

		// With no column list, columns come back in table order: index 0 is read as the name and
		// index 1 as the password.
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User user = new User();
			user.setName(cursor.getString(0));
			user.setPassword(cursor.getString(1));
			list.add(user);

		}
		cursor.close();
		closeDataBase();
		return list;

	}

	public static void insertUser(ContentValues values) {
		openDataBase();
		db.insert(tableName, null, values);
		closeDataBase();
	}


	/**
	 * Returns the first row whose name equals the argument, or null when no row does.
	 */
	public User getUser(Context context, Uri uri, String name) {

		openDataBase();
		Cursor cursor = db.query(tableName, null, "name=?",
				new String[] { name }, null, null, null);
		User user = null;
		if (cursor.moveToNext()) {
			user = new User();
			user.setName(cursor.getString(0));
			user.setPassword(cursor.getString(1));
		}
		cursor.close();
		closeDataBase();
		return user;
	}

	/**
	 * True when at least one row matches both name and pwd exactly.
	 */
	public static boolean getUser(String name, String pwd) {
		openDataBase();
		Cursor cursor = db.query(tableName, null, "name=? and pwd=?",
				new String[] { name, pwd }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			closeDataBase();
			return true;
		}
		cursor.close();
		closeDataBase();
		return false;

	}

	public static int getCount() {
		openDataBase();
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		int n = cursor.getCount();
		cursor.close();
		closeDataBase();
		return n;
	}

	public static boolean deleteUser(User user) {
		openDataBase();
		int id = db.delete(tableName, "name=?",
				new String[] { user.getName() });
		closeDataBase();
		// delete returns the number of rows removed, so every row with that name is removed, and a
		// name that is not present gives false.
		return id > 0 ? true : false;
	}

	public static boolean updateUser(ContentValues values, User users) {
		openDataBase();
		// Rows are found by the name held in users, so values may set a new name for the rows it
		// matches.
		int id = db.update(tableName, values, "name=?",
				new String[] { users.getName() });
		closeDataBase();
		return id > 0 ? true : false;
	}
}
