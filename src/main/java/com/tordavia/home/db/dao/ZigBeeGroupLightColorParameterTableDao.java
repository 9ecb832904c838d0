/*
 * Reads ZigBeeGroupLightColorParameterTable through BaseDao's db; on any exception it prints the
 * trace and returns what was built so far.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

public class ZigBeeGroupLightColorParameterTableDao extends BaseDao{

	public int[] getLightColorParameter() {
		int[] args = new int[12];
		int i = 0;
		try {
			openDatabase();
			String sql = "select ParameterValue from ZigBeeGroupLightColorParameterTable";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				// Only the first 12 rows are kept, in query order. With 14 rows i ends at 14 and
				// two are dropped; with fewer than 12 rows the rest stay 0.
				if (i < 12) {
					args[i] = cursor.getInt(0);
				}
				i++;
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}

	public int getLightColorCount(){
		int n=0;
		try {
			openDatabase();
			Cursor cursor = db.query("ZigBeeGroupLightColorParameterTable", 
					new String[]{"count(*)"}, 
					null, null, null, null, null);

			while (cursor.moveToNext()) {
				n=cursor.getInt(0);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return n;
	}
	
}
