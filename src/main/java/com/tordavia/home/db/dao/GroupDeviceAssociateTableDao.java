/*
 * Maintains GroupDeviceAssociateTable, which links group ids to device ids, through instance
 * methods that each open the BaseDao database, run one insert, delete or query, and close it
 * again. Exceptions are caught inside each method, so a failure shows up only as a default result:
 * 0 from getGroupID and the group counter, and false from the multi-group check.
 */
package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupDeviceAssociateTableDao extends BaseDao {

	static String tableName = "GroupDeviceAssociateTable";

	public void add(int groupid, int deviceid) {
		try {
			openDatabase();
			ContentValues values = new ContentValues();
			values.put("GroupId", groupid);
			values.put("DeviceId", deviceid);
			// SQLite matches column names without regard to case, so GroupId and DeviceId here
			// name the same columns as GroupID and DeviceID in the queries.
			db.insert(tableName, "0", values);
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(String groupid, String deviceid) {
		try {
			openDatabase();
			db.delete(tableName, "GroupId = ? and DeviceId = ?", new String[] { groupid, deviceid });
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取设备所属分组id
	public int getGroupID(String DeviceID) {
		// 0 doubles as the answer for a device in no group. If the device sits in several groups,
		// the last row read wins.
		int groupid = 0;
		try {
			openDatabase();
			Cursor cursor = db.query(tableName, new String[] { "GroupId" }, "DeviceID=?", new String[] { DeviceID },
					null, null, null);
			while (cursor.moveToNext()) {
				groupid = cursor.getInt(0);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupid;
	}

	// 判断一个设备是不是在多个组里面
	public boolean OneDeviceOnMulGroup(String DeviceID) {
		boolean onMulGroup = false;
		try {
			openDatabase();
			Cursor cursor = db.query(tableName, new String[] { "Count(*)" }, "DeviceID=?", new String[] { DeviceID },
					null, null, null);
			// COUNT(*) always yields exactly one row, so a single moveToNext is enough; for
			// example, a count of 2 gives true, while 1 or 0 gives false.
			cursor.moveToNext();

			int temp = cursor.getInt(0);
			if (temp > 1)
				onMulGroup = true;
			else
				onMulGroup = false;
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onMulGroup;
	}

	// 获取分组中的设备个数
	public int getGroupByGroupID(int GroupID) {

		int groupcount = 0;
		try {
			openDatabase();
			Cursor cursor = db.query(tableName, new String[] { "count(*)" }, "GroupID = ?", new String[] { "" + GroupID },
					null, null, null);
			while (cursor.moveToNext()) {
				groupcount = cursor.getInt(0);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
		}
		return groupcount;
	}
}
