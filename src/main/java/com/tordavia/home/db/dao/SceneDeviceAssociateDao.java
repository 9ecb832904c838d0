/*
 * Finds, updates and inserts rows of SceneDeviceAssociateTable, which links a scene id to a device
 * id, device role and association type. Each method opens the database, runs one statement and
 * closes it again. The find methods map columns by position (SceneID, DeviceID, DeviceRole,
 * AssociateType) and return the last matching row, or null when none matches. The update and
 * insert methods return 1 when the statement ran and 0 when it threw.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;
import android.util.Log;

import com.tordavia.home.db.model.SceneDeviceAssociate;

public class SceneDeviceAssociateDao extends BaseDao {
	static String tableName = "SceneDeviceAssociateTable";

	/**
	 * 查询DeviceID,DeviceRole,AssociateType对应的场景.
	 * @param DeviceID
	 * @param DeviceRole
	 * @param AssociateType
	 * @return
	 */
	public static SceneDeviceAssociate findByDeviceIDRole(int DeviceID, int DeviceRole,int AssociateType) {
		SceneDeviceAssociate tempSceneDeviceAssociate = null;
		String sql = "select * from SceneDeviceAssociateTable where DeviceID=? AND DeviceRole = ? AND AssociateType = ?";
		openDatabase();
		Cursor cursor;
		cursor = db.rawQuery(sql,
				new String[] { "" + DeviceID, "" + DeviceRole, "" + AssociateType });
		while (cursor.moveToNext()) {
			tempSceneDeviceAssociate = new SceneDeviceAssociate();
			tempSceneDeviceAssociate.setSceneID(cursor.getString(0));
			tempSceneDeviceAssociate.setDeviceID(cursor.getInt(1));
			tempSceneDeviceAssociate.setDeviceRole(cursor.getInt(2));
			tempSceneDeviceAssociate.setAssociateType(cursor.getInt(3));
		}
		cursor.close();
		closeDatabase();
		return tempSceneDeviceAssociate;
	}

	/**
	 * 查询DeviceID,DeviceRole==4294967295,AssociateType对应的场景.
	 * @param DeviceID
	 * @param AssociateType
	 * @return
	 */
	public static SceneDeviceAssociate findByDeviceID(int DeviceID ,int AssociateType) {
		SceneDeviceAssociate tempSceneDeviceAssociate = null;
		// The DeviceRole value is fixed in the SQL text, so only DeviceID and AssociateType are
		// bound.
		String sql = "select * from SceneDeviceAssociateTable where DeviceID=? AND DeviceRole = 4294967295 AND AssociateType = ?";
		openDatabase();
		Cursor cursor;
		cursor = db.rawQuery(sql,
				new String[] { "" + DeviceID , "" + AssociateType });
		while (cursor.moveToNext()) {
			tempSceneDeviceAssociate = new SceneDeviceAssociate();
			tempSceneDeviceAssociate.setSceneID(cursor.getString(0));
			tempSceneDeviceAssociate.setDeviceID(cursor.getInt(1));
			tempSceneDeviceAssociate.setDeviceRole(cursor.getInt(2));
			tempSceneDeviceAssociate.setAssociateType(cursor.getInt(3));
		}
		cursor.close();
		closeDatabase();
		return tempSceneDeviceAssociate;
	}
	
	/**
	 * 修改DeviceID、DeviceRole==4294967295、AssociateType对应的场景.
	 * @param SceneID
	 * @param DeviceID
	 * @param AssociateType
	 * @return
	 */
	public static int updateSceneDeviceAssociateTable(String SceneID, String DeviceID ,int AssociateType) {
		int type = 1;
		// execSQL reports no row count, so 1 is returned even when no row matches.
		String sql = "update SceneDeviceAssociateTable SET SceneID = ? where DeviceID = ? AND DeviceRole = 4294967295 AND AssociateType = ?";
		openDatabase();
		// String.valueOf turns a null id into "null", which is then sent as "NULL". For example,
		// "ab12" is sent as "AB12", and DeviceID is upper-cased in the WHERE clause as well.
		try {
			// SceneID and DeviceID are stored upper-cased
			db.execSQL(sql, new Object[] { String.valueOf(SceneID).toUpperCase(),
					String.valueOf(DeviceID).toUpperCase(), "" + AssociateType });
		} catch (Exception e) {
			Log.d("zl", "update EROR->>" + e.getMessage());
			e.printStackTrace();
			// The error is logged under the "zl" tag, and closeDatabase runs in finally either
			// way.
			type = 0;
		}finally{
			closeDatabase();
		}
		return type;
	}
	
	/**
	 * 查询DeviceRole,AssociateType对应的场景.
	 * @param DeviceRole
	 * @param AssociateType
	 * @return
	 */
	public static SceneDeviceAssociate findByDeviceRole(int DeviceRole, int AssociateType) {
		// Matches on role and type for any device, and returns the last matching row.
		SceneDeviceAssociate tempSceneDeviceAssociate = null;
		String sql = "select * from SceneDeviceAssociateTable where DeviceRole = ? AND AssociateType = ?";
		openDatabase();
		Cursor cursor;
		cursor = db.rawQuery(sql,
				new String[] { "" + DeviceRole, "" + AssociateType });
		while (cursor.moveToNext()) {
			tempSceneDeviceAssociate = new SceneDeviceAssociate();
			tempSceneDeviceAssociate.setSceneID(cursor.getString(0));
			tempSceneDeviceAssociate.setDeviceID(cursor.getInt(1));
			tempSceneDeviceAssociate.setDeviceRole(cursor.getInt(2));
			tempSceneDeviceAssociate.setAssociateType(cursor.getInt(3));
		}
		cursor.close();
		closeDatabase();
		return tempSceneDeviceAssociate;
	}
	
	/**
	 * 根据DeviceID,DeviceRole,AssocaiteType 修改场景id.
	 * @param SceneID
	 * @param DeviceID
	 * @param DeviceRole
	 * @param AssociateType
	 * @return
	 */
	public static int updateSceneDeviceAssociateTable(String SceneID, String DeviceID ,int DeviceRole, int AssociateType) {
		int type = 1;
		// Unlike the other update, DeviceRole is bound from the argument instead of being fixed in
		// the SQL.
		String sql = "update SceneDeviceAssociateTable SET SceneID = ? where DeviceID = ? AND DeviceRole = ? AND AssociateType = ?";
		openDatabase();
		try {
			// SceneID and DeviceID are stored upper-cased
			db.execSQL(sql, new Object[] { String.valueOf(SceneID).toUpperCase(),
					String.valueOf(DeviceID).toUpperCase(), "" + DeviceRole, "" + AssociateType });
		} catch (Exception e) {
			Log.d("zl", "update EROR->>" + e.getMessage());
			e.printStackTrace();
			type = 0;
		}finally{
			closeDatabase();
		}
		return type;
	}
	
	/**
	 * 添加场景绑定.
	 * @param SceneID
	 * @param DeviceID
	 * @param DeviceRole
	 * @param AssociateType
	 * @return
	 */
	public static int addSceneDeviceAssociateTable(String SceneID, String DeviceID ,long DeviceRole, int AssociateType) {
		// DeviceRole is a long here, so values beyond the int range can be stored. SceneID and
		// DeviceID are inserted exactly as given, without the upper-casing the update methods
		// apply.
		int type = 1;
		String sql = "INSERT INTO SceneDeviceAssociateTable (SceneID , DeviceID , DeviceRole , AssociateType) VALUES(?,?,?,?)";
		openDatabase();
		try {
			// Any SQL failure is logged and turned into a return value of 0.
			db.execSQL(sql , new String[]{SceneID , DeviceID , DeviceRole + "" , AssociateType +""});
		} catch (Exception e) {
			Log.d("zl", "addSceneDeviceAssociateTable EROR->>" + e.getMessage());
			e.printStackTrace();
			type = 0;
		}finally{
			closeDatabase();
		}
		return type;
	}
}
