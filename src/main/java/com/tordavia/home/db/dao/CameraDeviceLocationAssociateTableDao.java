/*
 * Reads and writes CameraDeviceLocationAssociateTable, which ties a camera serial number to a
 * floor and location, through the handle inherited from BaseDao. Each method opens the database,
 * runs one query or change and then closes it. On no match or a caught exception, lookups return
 * false, an empty string or an empty list. getCameraList joins this table with
 * FloorLocationParameterTable on Location.
 */
package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.tordavia.home.db.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraDeviceLocationAssociateTableDao extends BaseDao{
	private static final String table = "CameraDeviceLocationAssociateTable";
	private static final String sql = "CREATE TABLE IF NOT EXISTS CameraDeviceLocationAssociateTable (Floor TEXT NOT NULL, Location TEXT NOT NULL, SerialNumber TEXT NOT NULL)"; 
	
	public static boolean getCameraDeviceSerialNumber(String SerialNumber){
		openDatabase();
		boolean isexist = false;
		try{
			// Creates the table if it is absent, so a first lookup on a new database reads an
			// empty table and returns false without an error.
			db.execSQL(sql);
			Cursor cursor = db.query(table, null, "SerialNumber = ?", 
						new String[]{SerialNumber}, null, null, null);
			
			// Returns true at the first matching row; with no rows the flag stays false.
			while(cursor.moveToNext()){
				isexist = true;
				return isexist;
			}
			
			cursor.close();
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return isexist;
	}
	
	public static boolean getSameLocation(String Location){
		openDatabase();
		boolean isexist = false;
		try{
			Cursor cursor = db.query(table, null, "Location = ?", 
					new String[]{Location}, null, null, null);
			while(cursor.moveToNext()){
				isexist = true;
				return isexist;
			}
			cursor.close();
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		return isexist;
	}
	
	public static String getCameraLocation(String SerialNumber){
		openDatabase();
		try{
			Cursor cursor = db.query(table, null, "SerialNumber = ?",
					new String[]{SerialNumber}, null, null, null);
			while(cursor.moveToNext()){
				// Index 1 is Location, following the Floor, Location, SerialNumber column order of
				// the create statement.
				String Local = cursor.getString(1);
				return Local;
			}
			cursor.close();
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// An empty string, not null, means no match or a caught error.
		return "";
	}

	public static final void delete(String SerialNumber) {
		openDatabase();
		try{
			db.delete(table, "SerialNumber = ?", new String[]{SerialNumber});
		}catch(Exception e){
			e.printStackTrace();
		}
		closeDatabase();
	}
	
	/**
	 * Adds a row as given; nothing here rejects a serial number that is already present, so
	 * getCameraDeviceSerialNumber can be checked first.
	 */
	public static final void add(String Floor, String Locatoin, String SerialNumber) {
		openDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("Floor", Floor);
			values.put("Location", Locatoin);
			values.put("SerialNumber", SerialNumber);
			db.insert(table, null, values);
		}catch(Exception e){
			e.printStackTrace();
		}
		closeDatabase();
	}
	
	/**
	 * Moves every row with this serial number to the new location and leaves Floor unchanged.
	 */
	public static final void update(String SerialNumber, String Location) {
		openDatabase();
		try{
			ContentValues values = new ContentValues();
			values.put("Location", Location);
			db.update(table, values, "SerialNumber = ?", new String[]{SerialNumber});
		}catch(Exception e){
			e.printStackTrace();
		}
		closeDatabase();
	}
	
	public static final String findSerialNumberByLocation(String Location){
		openDatabase();
		try{
			Cursor cursor = db.query(table, null, "Location = ?", 
					new String[]{Location}, null, null, null);
			
			while(cursor.moveToNext()){
				// Index 2 is SerialNumber; when several cameras share one location, the first row
				// returned wins.
				String SerialNumber = cursor.getString(2);
				return SerialNumber;
			}
			
			cursor.close();
			closeDatabase();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	public static final List<CameraInfo> getCameraList(){
		openDatabase();
		List<CameraInfo> CameraList = new ArrayList<CameraInfo>();
		
		try{
			// Index 6 is read as Location and the appended B.SerialNumber as index 7. This holds
			// when FloorLocationParameterTable has seven columns and the last one is Location.
			String sql = "select A.*,B.SerialNumber from FloorLocationParameterTable as A, CameraDeviceLocationAssociateTable as B where A.Location = B.Location;";
			Cursor cursor = db.rawQuery(sql, null);
		
			while(cursor.moveToNext()){
				CameraInfo camera = new CameraInfo();
				camera.setLocation(cursor.getString(6));
				camera.setSerialnumber(cursor.getString(7));
				CameraList.add(camera);
			}
			cursor.close();
			closeDatabase();
		}catch(Exception e){
			e.printStackTrace();
		}
		return CameraList;
	}
}
