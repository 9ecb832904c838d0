/*
 * Looks up, adds and deletes the per-state rows of MulStateDeviceInfoTable, each holding a control
 * type and port for a device. The lookups and the delete open and close the database around their
 * statement, and every id is bound as text.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;
import android.database.SQLException;

import com.tordavia.home.db.model.MulStateDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class MulStateDeviceInfoTableDao extends BaseDao{
	static String tableName = "MulStateDeviceInfoTable";
	
	public static MulStateDeviceInfo getMulDeviceInfo(int devID,int state) {
		openDatabase();
		MulStateDeviceInfo deviceInfo = null;
		String sql = "select DeviceID,DeviceType,DeviceStateCtrlType,DeviceStateCtrlPort from MulStateDeviceInfoTable where DeviceID=? and DeviceStateCtrlType=?";
		Cursor cursor = db.rawQuery(sql, new String[]{devID+"",state+""});
		// Only the first row for this device and control type is used; null means no row matched.
		if(cursor.moveToNext()){
			deviceInfo = new MulStateDeviceInfo();
	    	deviceInfo.setDeviceID(cursor.getInt(0));
	    	deviceInfo.setDeviceType(cursor.getInt(1));
	    	deviceInfo.setDevicestatectrlType(cursor.getInt(2));
	    	deviceInfo.setDevicestatectrlPort(cursor.getInt(3));
		}
		cursor.close();
		closeDatabase();
		return deviceInfo;
	}
	
	/**
	 * Returns every row for the device, or an empty list when none exist.
	 */
	public static List<MulStateDeviceInfo> getListMulDeviceInfos(int devID) {
		openDatabase();
		List<MulStateDeviceInfo> listMulDeviceInfos = new ArrayList<MulStateDeviceInfo>();
		String sql = "select DeviceID,DeviceType,DeviceStateCtrlType,DeviceStateCtrlPort from MulStateDeviceInfoTable where DeviceID=?";
		Cursor cursor = db.rawQuery(sql, new String[]{devID+""});
		while(cursor.moveToNext()){
	    	MulStateDeviceInfo deviceInfo = new MulStateDeviceInfo();
	    	deviceInfo.setDeviceID(cursor.getInt(0));
	    	deviceInfo.setDeviceType(cursor.getInt(1));
	    	deviceInfo.setDevicestatectrlType(cursor.getInt(2));
	    	deviceInfo.setDevicestatectrlPort(cursor.getInt(3));
	    	listMulDeviceInfos.add(deviceInfo);
		}
		cursor.close();
		closeDatabase();
		return listMulDeviceInfos;
	}
	
	/**
	 * 插入多设备.
	 * @param deviceID
	 * @param deviceType
	 * @param deviceStateCtrlType
	 * @param deviceStateCtrlPort
	 */
	public static void addMulStateDeviceInfo(int deviceID,int deviceType,int deviceStateCtrlType,int deviceStateCtrlPort){
		// Uses db as it stands, without calling openDatabase or closeDatabase, so the caller must
		// have the database open.
		String sql = "insert into MulStateDeviceInfoTable(DeviceID,DeviceType,DeviceStateCtrlType,DeviceStateCtrlPort) values(?,?,?,?)";
		try {
			db.beginTransaction();
			try {
				db.execSQL(sql, new Object[]{deviceID+"",deviceType+"",deviceStateCtrlType+"",deviceStateCtrlPort+""});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			// Any failure, including one thrown by endTransaction or a null db, reaches the caller
			// as an android.database.SQLException.
			throw new SQLException();
		}
	}
	
	/**
	 * 删除多设备.
	 * @param deviceID
	 */
	public static void deleteMulStateDeviceInfo(int deviceID) {
		openDatabase();
		String sql = "Delete From MulStateDeviceInfoTable where DeviceID=?";
		try {
			db.execSQL(sql, new Object[]{deviceID+""});
		} catch (Exception e) {}
		closeDatabase();
	}
	

}
