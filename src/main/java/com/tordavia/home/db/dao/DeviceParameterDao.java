/*
 * Queries and inserts rows of DeviceParameterTable, each holding DeviceID, DeviceType, IDCode and
 * ParameterCode, which the readers take from positions 0 to 3. The two readers open and close the
 * database around a single query, while the insert leaves that to its caller.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

import com.tordavia.home.db.model.DeviceParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备参数表的dao类对象
 */
public class DeviceParameterDao extends BaseDao {

	static String tableName = "DeviceParameterTable";

	/**
	 * 查询设备信息
	 * @param DeviceID 根据DeviceID查询
	 * @return DeviceParameter 设备信息对象
	 * 调用示例：DeviceParameterDao.findByDeviceID(1);
	 */
	public static DeviceParameter findByDeviceID(int DeviceID) {
		// Each row replaces the previous one, so a device with several parameter rows yields only
		// the final row, and null when it has none; getDeviceParameterByDeviceID returns all of
		// them.
		openDatabase();
		DeviceParameter tempDeviceParameter = null;
		String sql = "select * from DeviceParameterTable where DeviceID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { "" +DeviceID });
		while (cursor.moveToNext()) {
			tempDeviceParameter = new DeviceParameter();
			tempDeviceParameter.setDeviceID(cursor.getInt(0));
			tempDeviceParameter.setDeviceType(cursor.getInt(1));
			tempDeviceParameter.setIDCode(cursor.getInt(2));
			tempDeviceParameter.setParameterCode(cursor.getInt(3));
		}
		cursor.close();
		closeDatabase();
		return tempDeviceParameter;
	}
	
	/**
	 * Runs the same query but keeps every row in cursor order, and returns an empty list when the
	 * device has none.
	 */
	public static List<DeviceParameter> getDeviceParameterByDeviceID(int DeviceID) {
		openDatabase();
		List<DeviceParameter> listDeviceParameters = new ArrayList<DeviceParameter>();
		String sql = "select * from DeviceParameterTable where DeviceID=?";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceID });
		while (cursor.moveToNext()) {
			DeviceParameter tempDeviceParameter = new DeviceParameter();
			tempDeviceParameter.setDeviceID(cursor.getInt(0));
			tempDeviceParameter.setDeviceType(cursor.getInt(1));
			tempDeviceParameter.setIDCode(cursor.getInt(2));
			tempDeviceParameter.setParameterCode(cursor.getInt(3));
			listDeviceParameters.add(tempDeviceParameter);
		}
		cursor.close();
		closeDatabase();
		return listDeviceParameters;
	}
	
	
	
	/**
	 * 添加一个设备信息在数据库（不打开或关闭数据库）
	 * @param deviceID 设备的ID
	 * 调用示例：DeviceParameterDao.addDeviceParameter(1,1,1,1);
	 */
	public static int addDeviceParameter(int deviceID,int deviceType,int idCode,int parameterCode) {
		int i = 1;
		String sql = "INSERT INTO DeviceParameterTable ( DeviceID , DeviceType , IDCode,ParameterCode) VALUES(?,?,?,?)";
		// db must already be open, with the caller wrapping one or many inserts in openDatabase
		// and closeDatabase. The method returns 1 on success and 0 when execSQL throws.
		try {
			db.execSQL(sql, new String[] { ""+deviceID, "" +deviceType,"" +idCode,"" +parameterCode});
		} catch (Exception e) {
			i = 0;
		}
		return i;
	}

}
