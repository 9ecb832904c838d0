/*
 * Reads and updates ControlTable rows, which pair a control ID and key value with an ID code, an
 * operate code, a key name and a device type, through BaseDao's shared handle. Each method opens
 * the database, queries or writes, and then closes it. On no match or a caught exception, lookups
 * give an empty list, an empty map or null. getControl() builds one map over all rows, while the
 * other readers filter by CtrlID.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;
import android.util.Log;

import com.tordavia.home.db.model.Control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlDao extends BaseDao {
	public static List<Control> getCode(String id) {
		List<Control> list = new ArrayList<Control>();
		try {
			openDatabase();
			String[] columns = { "KeyValue", "IDCode",
					"OperateCode" };
			String whereClause = "CtrlID=?";
			String[] whereArgs = { id };
			Cursor cursor = db.query("ControlTable", columns,
					whereClause, whereArgs, null, null, "KeyValue");
			while (cursor.moveToNext()) {
				Control control = new Control();
				control.setKeyValue(cursor.getString(0));
				control.setIdCode(cursor.getInt(1));
				control.setOperateCode(cursor.getInt(2));
				list.add(control);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static Map<String,Integer[]> getControl(){
		Map<String,Integer[]> ctrlMap = new HashMap<String, Integer[]>();
		try{
			openDatabase();
			Cursor cursor = db.query("ControlTable", new String[]{"CtrlID","CtrlOrLnglnkDevType",
			"KeyValue","IDCode","OperateCode"}, null, null, null, null, null);
			while(cursor.moveToNext()){
				// key is CtrlID + device type + KeyValue
				String key = cursor.getString(0);
				// The fields are joined with no separator. CtrlID 1 with type 23 and CtrlID 12
				// with type 3, both with key A, give the same key 123A, so the later row
				// overwrites the earlier one.
				key += cursor.getInt(1);
				key += cursor.getString(2);
				// The array holds IDCode at index 0 and OperateCode at index 1.
				Integer[] result = new Integer[]{cursor.getInt(3),cursor.getInt(4)};
				ctrlMap.put(key, result);
			}
			cursor.close();
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		return ctrlMap;
	}

	public static int updateControllist(List<Control> controllist) {
		openDatabase();
		// Returns 1 when every update ran and 0 once any update throws. No transaction wraps the
		// loop, so rows updated before the failure stay changed.
		int isupdate = 1;
		try {
			String sql;
			for (Control temp_control : controllist) {
				// Matches on CtrlID and KeyValue; a Control with no matching row changes nothing
				// and still counts as success.
				sql = "update ControlTable SET IDCode = ?,OperateCode = ?,KeyName = ?,CtrlOrLnglnkDevType = ? where CtrlID = ?"
						+ " AND KeyValue = ?";
				db.execSQL(sql, new Object[] { temp_control.getIdCode(),
						temp_control.getOperateCode(),
						temp_control.getKeyName(),
						temp_control.getCtrolOrLngLnkDevType(),
						temp_control.getCtrolID(), temp_control.getKeyValue() });
			}
		} catch (Exception e) {
			isupdate = 0;
			Log.d("zl", "update EROR->>" + e.getMessage());
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

		return isupdate;
	}

	public static List<Control> getControlByCtrlId(String ctrlId) {
		List<Control> listControl = new ArrayList<Control>();
		try {
			openDatabase();
			String sql = "select CtrlID,CtrlOrLnglnkDevType, KeyValue,IDCode,OperateCode,KeyName from ControlTable where CtrlID=?";
			Cursor cursor = db.rawQuery(sql, new String[] { ctrlId });
			while (cursor.moveToNext()) {
				Control control = new Control();
				control.setCtrolID(cursor.getString(0));
				control.setCtrolOrLngLnkDevType(cursor.getInt(1));
				control.setKeyValue(cursor.getString(2));
				control.setIdCode(cursor.getInt(3));
				control.setOperateCode(cursor.getInt(4));
				control.setKeyName(cursor.getString(5));
				listControl.add(control);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listControl;
	}

	public static Control getControl(String ctrlId, String key) {
		Control control = null;
		try {
			openDatabase();
			String sql = "select CtrlID,CtrlOrLnglnkDevType, KeyValue,IDCode,OperateCode,KeyName from ControlTable where CtrlID=? AND KeyValue=?";
			Cursor cursor = db.rawQuery(sql, new String[] { ctrlId, key });
			// Takes just the first matching row; null means no row or a caught error.
			if (cursor.moveToNext()) {
				control = new Control();
				control.setCtrolID(cursor.getString(0));
				control.setCtrolOrLngLnkDevType(cursor.getInt(1));
				control.setKeyValue(cursor.getString(2));
				control.setIdCode(cursor.getInt(3));
				control.setOperateCode(cursor.getInt(4));
				control.setKeyName(cursor.getString(5));
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return control;
	}
}
