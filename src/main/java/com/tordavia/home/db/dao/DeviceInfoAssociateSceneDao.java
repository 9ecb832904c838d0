/*
 * Reads and writes rows of DeviceInfoAssociateSceneTable, which link a device (DeviceID,
 * DeviceRole, DeviceInfoID, AssociateType) to a scene by SceneID and group rows under an
 * OwnerName. Every method uses the database handle inherited from BaseDao: it calls openDatabase,
 * runs one query or statement, then calls closeDatabase, so no connection stays open between
 * calls. Readers map columns by position (0 DeviceID, 1 DeviceRole, 2 DeviceInfoID, 3
 * AssociateType, 4 SceneID, 5 OwnerName), so they depend on the table's column order. Single-row
 * finders return the last matching row or null, and list finders return an empty list when nothing
 * matches. Writers return 1 on success and 0 when the statement throws.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

import com.tordavia.home.db.model.DeviceInfoAssociateScene;
import com.tordavia.home.db.model.Sence;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and work through the db handle in BaseDao, so callers never create an
 * instance.
 */
public class DeviceInfoAssociateSceneDao extends BaseDao {
	static String tableName = "DeviceInfoAssociateSceneTable";

	/**
	 * Looks up the association for one device, role and type. Each matching row overwrites the
	 * previous object, so if several rows match, the last row the cursor yields wins, and if none
	 * match the result is null. Column 5 is not read here, so OwnerName on the returned object
	 * keeps its default.
	 */
	public static DeviceInfoAssociateScene findByDeviceID(int DeviceID, int DeviceRole, int AssociateType) {
		DeviceInfoAssociateScene deviceInfoAssociateScene = null;
		openDatabase();
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceID=? AND DeviceRole = ? AND AssociateType = ?";
		// rawQuery binds a String array, so each int is turned into text with "" + value.
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceID, "" + DeviceRole, "" + AssociateType });
		while (cursor.moveToNext()) {
			deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateScene;
	}

	/**
	 * Like findByDeviceID but without a DeviceID filter, so across all devices with this role and
	 * type only the last row returned is kept. Unlike findByDeviceID, it also reads OwnerName.
	 */
	public static DeviceInfoAssociateScene findByDeviceRole(int DeviceRole, int AssociateType) {
		openDatabase();
		DeviceInfoAssociateScene deviceInfoAssociateScene = null;
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceRole = ? AND AssociateType = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceRole, "" + AssociateType });
		while (cursor.moveToNext()) {
			deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateScene;
	}
	
	/**
	 * 获取指定设备角色的全部场景关联记录
	 * 
	 * @return 场景关联记录列表
	 */
	public static List<DeviceInfoAssociateScene> findListByRole(int DeviceRole) {
		// Collects every row of the role in cursor order, one new object per row, and returns an
		// empty list rather than null when none match.
		openDatabase();
		List<DeviceInfoAssociateScene> deviceInfoAssociateSceneList = new ArrayList<DeviceInfoAssociateScene>();
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceRole = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceRole });
		while (cursor.moveToNext()) {
			DeviceInfoAssociateScene deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
			deviceInfoAssociateSceneList.add(deviceInfoAssociateScene);
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateSceneList;
	}

	/*
	 * 根据ownername 获取场景
	 */
	public static Sence findSceneByownername(String ownername) {
		openDatabase();
		// Joins SceneTable (A) to the association table (B) on SceneID and keeps only A's columns,
		// so the row describes the scene linked to the owner. If the owner has several rows, the
		// last scene the cursor yields is returned, and null if there are none.
		String sql = "SELECT A.* FROM SceneTable AS A, DeviceInfoAssociateSceneTable AS B WHERE A.SceneID = B.SceneID AND B.OwnerName=?";
		Sence item = null;
		Cursor cursor = db.rawQuery(sql, new String[] { ownername });
		while (cursor.moveToNext()) {
			item = new Sence();
			// Positions 0 to 9 follow SceneTable's column order, not the association table's.
			item.setSceneID(cursor.getString(0));
			item.setSceneType(cursor.getInt(1));
			item.setAppAttr(cursor.getInt(2));
			item.setFloor(cursor.getString(3));
			item.setLocation(cursor.getString(4));
			item.setNumber(cursor.getInt(5));
			item.setCtrlOrLnglnkDevName(cursor.getString(6));
			item.setCtrlOrLnglnkDevType(cursor.getInt(7));
			item.setCtrlID(cursor.getString(8));
			item.setShowType(cursor.getInt(9));
		}
		cursor.close();
		closeDatabase();
		return item;
	}

	/**
	 * Overload of findListByRole that returns a single object rather than a list: the last row
	 * matching both role and DeviceInfoID, or null.
	 */
	public static DeviceInfoAssociateScene findListByRole(int DeviceRole, int DeviceInfoID) {
		openDatabase();
		DeviceInfoAssociateScene deviceInfoAssociateScene = null;
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceRole = ? and DeviceInfoID= ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceRole, "" + DeviceInfoID });
		while (cursor.moveToNext()) {
			deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateScene;
	}

	/*
	 * 获取所有ownername
	 */
	public static List<String> findALLOwnerName() {
		openDatabase();
		List<String> OwnerName = new ArrayList<String>();
		// DISTINCT yields each OwnerName once, and since there is no ORDER BY the order is not
		// fixed.
		String sql = "select DISTINCT OwnerName from DeviceInfoAssociateSceneTable";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			OwnerName.add(cursor.getString(0));
		}
		cursor.close();
		closeDatabase();
		return OwnerName;
	}

	/*
	 * 根据输入的ownername判断是否存在
	 */
	public static boolean isOwnerNameExit(String OwnerName) {
		boolean isexit = false;
		openDatabase();
		String sql = "select  OwnerName from DeviceInfoAssociateSceneTable where OwnerName=?";
		Cursor cursor = db.rawQuery(sql, new String[] { OwnerName });
		// One row is enough to prove the name exists, so only the first moveToNext is checked.
		if (cursor.moveToNext()) {
			isexit = true;
		}
		cursor.close();
		closeDatabase();
		return isexit;
	}

	/**
	 * Returns every association of the device across all roles and types, or an empty list.
	 */
	public static List<DeviceInfoAssociateScene> findListByDeviceID(int DeviceID) {
		openDatabase();
		List<DeviceInfoAssociateScene> deviceInfoAssociateSceneList = new ArrayList<DeviceInfoAssociateScene>();
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceID = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceID });
		while (cursor.moveToNext()) {
			DeviceInfoAssociateScene deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
			deviceInfoAssociateSceneList.add(deviceInfoAssociateScene);
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateSceneList;
	}

	/**
	 * Single-row variant keyed by DeviceID and DeviceInfoID: the last match wins, and null is
	 * returned when none match.
	 */
	public static DeviceInfoAssociateScene findListByDeviceID(int DeviceID, int DeviceInfoID) {
		openDatabase();
		DeviceInfoAssociateScene deviceInfoAssociateScene = null;
		String sql = "select * from DeviceInfoAssociateSceneTable where DeviceID = ? and DeviceInfoID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { "" + DeviceID, "" + DeviceInfoID });
		while (cursor.moveToNext()) {
			deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateScene;
	}

	/**
	 * Rewrites SceneID, DeviceInfoID and AssociateType on every row matching DeviceID and
	 * DeviceRole. execSQL reports no row count, so 1 comes back even when no row matched; the
	 * result is 0 only when the statement throws.
	 */
	public static int updateDeviceInfoAssociateSceneTable(String SceneID, int DeviceInfoID, int DeviceID, int DeviceRole,
			int AssociateType) {
		int i = 1;
		openDatabase();
		String sql = "update DeviceInfoAssociateSceneTable SET SceneID = ? , DeviceInfoID = ? , AssociateType = ? WHERE DeviceID = ? AND DeviceRole = ?";
		try {
			// The array follows the placeholder order, not the method's parameter order: SceneID,
			// DeviceInfoID and AssociateType first, then the WHERE keys DeviceID and DeviceRole.
			db.execSQL(sql, new String[] { SceneID, "" + DeviceInfoID, "" + AssociateType, "" + DeviceID, "" + DeviceRole });
			// closeDatabase is called on both the success and the exception path, so the handle is
			// released whether or not execSQL throws.
			closeDatabase();
		} catch (Exception e) {
			closeDatabase();
			i = 0;
		}
		return i;
	}

	/**
	 * Points every row of the owner at a new SceneID, with the same 1/0 result rule as the update
	 * above.
	 */
	public static int updateDeviceInfoAssociateSceneTablebyOwnerName(String SceneID, String name) {
		int i = 1;
		openDatabase();
		String sql = "update DeviceInfoAssociateSceneTable SET SceneID = ?  WHERE OwnerName = ?";
		try {
			db.execSQL(sql, new String[] { SceneID, name });
			closeDatabase();
		} catch (Exception e) {
			closeDatabase();
			i = 0;
		}
		return i;
	}

	public static int addDeviceInfoAssociateSceneTable(String SceneID, int DeviceInfoID, int DeviceID, int DeviceRole,
			int AssociateType, String OwnerName) {
		int i = 1;
		// The column list names each column, so the value order here (SceneID first) need not
		// match the table's physical order that the readers rely on.
		String sql = "INSERT INTO DeviceInfoAssociateSceneTable (SceneID ,DeviceInfoID, DeviceID , DeviceRole , AssociateType,OwnerName) VALUES(?,?,?,?,?,?)";
		openDatabase();
		try {
			db.execSQL(sql,
					new String[] { SceneID, "" + DeviceInfoID, "" + DeviceID, "" + DeviceRole, "" + AssociateType, OwnerName });
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			closeDatabase();
			i = 0;
		}
		return i;
	}

	/**
	 * Deletes every row with this OwnerName, not just one, and still returns 1 when none existed.
	 */
	public static int delDeviceInfoAssociateSceneTable(String OwnerName) {
		int i = 1;
		String sql = "DELETE FROM DeviceInfoAssociateSceneTable WHERE OwnerName=?";
		openDatabase();
		try {
			db.execSQL(sql, new String[] { OwnerName });
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			closeDatabase();
			i = 0;
		}
		return i;
	}

	/**
	 * Reverse lookup from scene to association: returns the last row that uses this SceneID, or
	 * null.
	 */
	public static DeviceInfoAssociateScene findListByDeviceScenID(String SceneID) {
		openDatabase();
		DeviceInfoAssociateScene deviceInfoAssociateScene = null;
		String sql = "select * from DeviceInfoAssociateSceneTable where SceneID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { SceneID });
		while (cursor.moveToNext()) {
			deviceInfoAssociateScene = new DeviceInfoAssociateScene();
			deviceInfoAssociateScene.setDeviceID(cursor.getInt(0));
			deviceInfoAssociateScene.setDeviceRole(cursor.getInt(1));
			deviceInfoAssociateScene.setDeviceInfoID(cursor.getInt(2));
			deviceInfoAssociateScene.setAssociateType(cursor.getInt(3));
			deviceInfoAssociateScene.setSceneID(cursor.getString(4));
			deviceInfoAssociateScene.setOwnerName(cursor.getString(5));
		}
		cursor.close();
		closeDatabase();
		return deviceInfoAssociateScene;
	}

}
