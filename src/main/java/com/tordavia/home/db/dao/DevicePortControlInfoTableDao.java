/*
 * Reads DevicePortControlInfoTable, one row per controllable port of a device, holding DeviceID,
 * DeviceType, floor, location, port number, name and show type at positions 0 to 6. The three
 * lookups filter by device, by location or by port, and each one opens the database, maps the rows
 * and then closes it. Exceptions are caught and printed rather than passed to the caller. The
 * lists then come back empty or holding the rows mapped before the failure, and the single-row
 * lookup returns null or the last row it mapped.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

import com.tordavia.home.db.model.DevicePortControlInfoTable;

import java.util.ArrayList;
import java.util.List;

public class DevicePortControlInfoTableDao extends BaseDao {

	static String tableName = "DevicePortControlInfoTable";

	/**
	 * Lists every port row of one device in cursor order.
	 */
	public static List<DevicePortControlInfoTable> getDevicePortControlInfoTable(int DeviceID) {
		List<DevicePortControlInfoTable> list = new ArrayList<DevicePortControlInfoTable>();
		try {
			openDatabase();
			String sql = "select * from DevicePortControlInfoTable where DeviceID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceID });
			while (cursor.moveToNext()) {
				DevicePortControlInfoTable temp_DevicePortControlInfo = new DevicePortControlInfoTable();
				temp_DevicePortControlInfo.setDeviceID(cursor.getInt(0));
				temp_DevicePortControlInfo.setDeviceType(cursor.getInt(1));
				temp_DevicePortControlInfo.setFloor(cursor.getString(2));
				temp_DevicePortControlInfo.setLocation(cursor.getString(3));
				temp_DevicePortControlInfo.setDeviceCtrlPort(cursor.getInt(4));
				temp_DevicePortControlInfo.setDeviceCtrlName(cursor.getString(5));
				temp_DevicePortControlInfo.setDeviceCtrlShowType(cursor.getInt(6));
				list.add(temp_DevicePortControlInfo);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Despite the name, it filters: it returns only rows whose Location equals the argument
	 * exactly, across all devices.
	 */
	public static List<DevicePortControlInfoTable> getAllDevice(String location) {
		List<DevicePortControlInfoTable> list = new ArrayList<DevicePortControlInfoTable>();
		try {
			openDatabase();
			String sql = "select * from DevicePortControlInfoTable where Location=?";
			Cursor cursor = db.rawQuery(sql, new String[] { location });
			while (cursor.moveToNext()) {
				DevicePortControlInfoTable temp_DevicePortControlInfo = new DevicePortControlInfoTable();
				temp_DevicePortControlInfo.setDeviceID(cursor.getInt(0));
				temp_DevicePortControlInfo.setDeviceType(cursor.getInt(1));
				temp_DevicePortControlInfo.setFloor(cursor.getString(2));
				temp_DevicePortControlInfo.setLocation(cursor.getString(3));
				temp_DevicePortControlInfo.setDeviceCtrlPort(cursor.getInt(4));
				temp_DevicePortControlInfo.setDeviceCtrlName(cursor.getString(5));
				temp_DevicePortControlInfo.setDeviceCtrlShowType(cursor.getInt(6));
				list.add(temp_DevicePortControlInfo);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 通过端口查询设备
	 */
	public static DevicePortControlInfoTable getDeviceByCtrlport(String port) {
		// Stays null unless a row matches. If several rows share the port, only the last one
		// mapped is returned.
		DevicePortControlInfoTable temp_DevicePortControlInfo = null;
		try {
			openDatabase();
			String sql = "select * from DevicePortControlInfoTable where DeviceCtrlPort = ?";
			Cursor cursor = db.rawQuery(sql, new String[] { port });
			while (cursor.moveToNext()) {
				temp_DevicePortControlInfo = new DevicePortControlInfoTable();
				temp_DevicePortControlInfo.setDeviceID(cursor.getInt(0));
				temp_DevicePortControlInfo.setDeviceType(cursor.getInt(1));
				temp_DevicePortControlInfo.setFloor(cursor.getString(2));
				temp_DevicePortControlInfo.setLocation(cursor.getString(3));
				temp_DevicePortControlInfo.setDeviceCtrlPort(cursor.getInt(4));
				temp_DevicePortControlInfo.setDeviceCtrlName(cursor.getString(5));
				temp_DevicePortControlInfo.setDeviceCtrlShowType(cursor.getInt(6));
			}
			cursor.close();
			closeDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp_DevicePortControlInfo;
	}
}
