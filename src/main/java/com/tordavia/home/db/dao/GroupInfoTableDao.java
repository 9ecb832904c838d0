/*
 * Reads and writes rows of GroupInfoTable through the static db handle inherited from BaseDao,
 * wrapping each call in openDatabase and closeDatabase. Each read method maps result columns by
 * position. GroupInfoTable's columns must therefore come in the order addGroupInfo names them,
 * GroupID first and GroupAssociateIconID eleventh. getGroupDevice reuses the same rows to build
 * Device objects instead of GroupInfo objects.
 */
package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.tordavia.home.db.model.Device;
import com.tordavia.home.db.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoTableDao extends BaseDao {
	static String tableName = "GroupInfoTable";

	public static List<GroupInfo> getGroupInfoTable() {
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		try {
			openDatabase();
			// This is an inner join, so a group whose Location has no row in
			// FloorLocationParameterTable is left out. Because a.* comes first, b.ShowLocationName
			// lands at index 11 only while GroupInfoTable has exactly 11 columns.
			String sql = "select a.*,b.ShowLocationName from "
					+ GroupInfoTableDao.tableName
					+ " as a, FloorLocationParameterTable as b where a.Location = b.Location and a.ShowType = 2";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				GroupInfo info = new GroupInfo();
				info.setGroupId(cursor.getInt(0));
				info.setGroupName(cursor.getString(1));
				info.setGroupType(cursor.getInt(2));
				info.setGroupRole(cursor.getInt(3));
				info.setAppAttr(cursor.getInt(4));
				info.setFloor(cursor.getString(5));
				info.setLocation(cursor.getString(6));
				info.setNumber(cursor.getString(7));
				info.setCtrlOrLnglnkDevType(cursor.getInt(8));
				info.setShowType(cursor.getInt(9));
				info.setGroupAssociateIconID(cursor.getInt(10));
				info.setShowLocationName(cursor.getString(11));
				list.add(info);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void addGroupInfo(int GroupID, String GroupName, int GroupType,
			int GroupRole, int AppAttr, String Floor, String Location,
			String Number, int CtrlOrLnglnkDevType, int ShowType,
			int GroupAssociateIconID) {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("GroupID", GroupID);
		values.put("GroupName", GroupName);
		values.put("GroupType", GroupType);
		values.put("GroupRole", GroupRole);
		values.put("AppAttr", AppAttr);
		values.put("Floor", Floor);
		values.put("Location", Location);
		values.put("Number", Number);
		values.put("CtrlOrLnglnkDevType", CtrlOrLnglnkDevType);
		values.put("ShowType", ShowType);
		values.put("GroupAssociateIconID", GroupAssociateIconID);
		// The second argument of insert matters only for an empty ContentValues, and that never
		// happens here because all eleven columns are always put.
		db.insert(tableName, "callback", values);
		closeDatabase();
	}

	/**
	 * Sets the column named by key on every row with this group id, binding the value as text. For
	 * example, updateGroupInfo(5, "GroupName", "Kitchen") renames group 5.
	 */
	public void updateGroupInfo(int GroupId, String key, String value) {
		openDatabase();
		ContentValues values = new ContentValues();
		values.put(key, value);
		// GroupId here matches the GroupID column because SQLite column names ignore case.
		db.update(tableName, values, "GroupId = ?", new String[] { "" + GroupId });
		closeDatabase();
	}

	/**
	 * Removes every row whose GroupID equals groupid, and does nothing if none matches.
	 */
	public void delete(int groupid) {
		openDatabase();
		db.delete(tableName, "GroupID = ?",
				new String[] { String.valueOf(groupid) });
		closeDatabase();
	}

	/**
	 * 通过位置查询组设备
	 * @param location
	 * @return
	 */
	public static List<Device> getGroupDevice(String location) {
		List<Device> listScene = new ArrayList<Device>();
		try {
			openDatabase();
			String argums[] = new String[] { location };
			Cursor cursor = db.query(tableName, null, "Location = ?", argums,
					null, null, null);
			while (cursor.moveToNext()) {
				Device item = new Device();
				item.setDeviceAddr("groupdevice_addr");// 代表组里的设备
				// The group's id, name, type and role fill the Device's id, name, type and role
				// fields. The icon column at index 10 is not read.
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceName(cursor.getString(1));
				item.setDeviceType(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setAppAttr(cursor.getInt(4));
				item.setFloor(cursor.getString(5));
				item.setLocation(cursor.getString(6));
				item.setNumber(cursor.getString(7));
				item.setCtrlOrLnglnkDevType(cursor.getInt(8));
				item.setShowType(cursor.getInt(9));
				// ShowType is filtered here rather than in SQL, so only rows at this location with
				// ShowType 2 are returned.
				if(item.getShowType() == 2) {
					listScene.add(item);
				}
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listScene;
	}

	/**
	 * Always returns a GroupInfo, and exceptions are not caught. With no matching row its fields
	 * keep their defaults. With several matches the last row wins, because each row overwrites the
	 * same object.
	 */
	public static GroupInfo getGroupByID(String groupid) {
		openDatabase();
		String argums[] = new String[] { groupid };
		Cursor cursor = db.query(tableName, null, "GroupId = ?", argums, null,
				null, null);
		GroupInfo info = new GroupInfo();
		while (cursor.moveToNext()) {
			info.setGroupId(cursor.getInt(0));
			info.setGroupName(cursor.getString(1));
			info.setGroupType(cursor.getInt(2));
			info.setGroupRole(cursor.getInt(3));
			info.setAppAttr(cursor.getInt(4));
			info.setFloor(cursor.getString(5));
			info.setLocation(cursor.getString(6));
			info.setNumber(cursor.getString(7));
			info.setCtrlOrLnglnkDevType(cursor.getInt(8));
			info.setShowType(cursor.getInt(9));
			info.setGroupAssociateIconID(cursor.getInt(10));
		}
		cursor.close();
		closeDatabase();
		return info;
	}

	/**
	 * Uses the same mapping as getGroupByID but keys on GroupRole, which is bound as text; the
	 * last matching row wins.
	 */
	public static GroupInfo getGroupByGroupRole(String grouprole) {
		openDatabase();
		String argums[] = new String[] { grouprole };
		Cursor cursor = db.query(tableName, null, "GroupRole = ?", argums,
				null, null, null);
		GroupInfo info = new GroupInfo();
		while (cursor.moveToNext()) {
			info.setGroupId(cursor.getInt(0));
			info.setGroupName(cursor.getString(1));
			info.setGroupType(cursor.getInt(2));
			info.setGroupRole(cursor.getInt(3));
			info.setAppAttr(cursor.getInt(4));
			info.setFloor(cursor.getString(5));
			info.setLocation(cursor.getString(6));
			info.setNumber(cursor.getString(7));
			info.setCtrlOrLnglnkDevType(cursor.getInt(8));
			info.setShowType(cursor.getInt(9));
			info.setGroupAssociateIconID(cursor.getInt(10));
		}
		cursor.close();
		closeDatabase();
		return info;
	}
}
