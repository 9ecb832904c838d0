/*
 * Reads and writes rows of the SQLite table DeviceTable and turns them into Device objects for the
 * rest of the app. A typical method opens the database through BaseDao, runs one query or
 * statement on the db handle, and copies cursor columns into a new Device by position or by name.
 * It then closes the cursor and the database. Most list readers keep only rows whose ShowType is
 * 2, while a few joins and single-row lookups return every match. Methods wrapped in try/catch
 * print and swallow errors and return whatever result they hold at that point, the others let
 * exceptions reach the caller, and addDeviceInfo rethrows as SQLException.
 */
package com.tordavia.home.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.tordavia.home.db.model.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every method is static apart from updateCtrlOrLnglnkDevName, which needs an instance.
 * openDatabase, closeDatabase and db come from BaseDao, and since static methods use db, it is a
 * static handle shared by all of them.
 */
public class DeviceDao extends BaseDao {
	/**
	 * Used only as the table argument of the db.query and db.update calls; the raw SQL strings
	 * spell out DeviceTable themselves, so a rename has to touch both kinds.
	 */
	static String tableName = "DeviceTable";

	/**
	 * Returns devices whose CtrlOrLnglnkDevType is 8 and whose ShowType is 2, ordered by Number
	 * read as a number. If that query cannot be built, it falls back to name order. An empty list
	 * comes back when nothing matches or when opening or querying fails.
	 */
	public static List<Device> getDevice() {
		List<Device> listTV = new ArrayList<Device>();
		try {
			openDatabase();
			Cursor cursor;
			try{
				// Ordering by -Number DESC sorts Number numerically ascending even when it is
				// stored as text. Numbers 2, 10, 1 negate to -2, -10, -1, which descend as -1, -2,
				// -10, giving 1, 2, 10. A NULL Number stays NULL, and SQLite ranks NULL lowest, so
				// those rows come last.
				cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort",
												"CtrlOrLnglnkDevName","CtrlID","DeviceType","ShowType" }, "CtrlOrLnglnkDevType=?",
										new String[] { "8" }, null, null, "-Number DESC");
			}catch(Exception e){
				// Reached only if the first query throws; the same filter is rerun with plain name
				// ordering so the list can still be filled.
				cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort",
						"CtrlOrLnglnkDevName","CtrlID","DeviceType","ShowType" }, "CtrlOrLnglnkDevType=?",
				new String[] { "8" }, null, null, "CtrlOrLnglnkDevName");
			}
		
			// Columns are read by position, so indexes 0 to 5 must follow the order of the
			// projection array above.
			while (cursor.moveToNext()) {
				Device device = new Device();
				device.setDeviceAddr(cursor.getString(0));
				device.setDevicePort(cursor.getInt(1));
				device.setCtrlOrLnglnkDevName(cursor.getString(2));
				device.setCtrlID(cursor.getString(3));
				device.setDeviceType(cursor.getInt(4));
				device.setShowType(cursor.getInt(5));
				// Only rows with ShowType 2 are kept; the others are read and dropped.
				if (device != null && device != null && device != null && device.getShowType() == 2)
					listTV.add(device);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception the list holds the devices added before it, possibly none.
		return listTV;
	}
	
	/**
	 * Same filter and ShowType rule as getDevice, but always ordered by CtrlOrLnglnkDevName and
	 * with no fallback query.
	 */
	public static List<Device> get() {
		List<Device> listTV = new ArrayList<Device>();
		try {
			openDatabase();
			Cursor cursor;
			cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort",
											"CtrlOrLnglnkDevName","CtrlID","DeviceType","ShowType" }, "CtrlOrLnglnkDevType=?",
									new String[] { "8" }, null, null, "CtrlOrLnglnkDevName");
			while (cursor.moveToNext()) {
				Device device = new Device();
				device.setDeviceAddr(cursor.getString(0));
				device.setDevicePort(cursor.getInt(1));
				device.setCtrlOrLnglnkDevName(cursor.getString(2));
				device.setCtrlID(cursor.getString(3));
				device.setDeviceType(cursor.getInt(4));
				device.setShowType(cursor.getInt(5));
				if (device != null && device != null && device != null && device.getShowType() == 2)
					listTV.add(device);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listTV;
	}

	/**
	 * Returns the devices linked to one scene through SceneDeviceAssociateTable, matched on both
	 * DeviceAddr and DevicePort, limited to CtrlOrLnglnkDevType 0 and ShowType 2, in name order.
	 */
	public static List<Device> getSceneDeviceAssociate(String SceneAddr,int ScenePort)
	{
		List<Device> listTV = new ArrayList<Device>();
		try {
			openDatabase();
			String sql = "SELECT A.* FROM DeviceTable AS A, SceneDeviceAssociateTable AS B WHERE A.DeviceAddr = B.DeviceAddr AND A.DevicePort = B.DevicePort AND B.SceneAddr = ? AND B.ScenePort = ? AND A.CtrlOrLnglnkDevType = 0 ORDER BY A.CtrlOrLnglnkDevName";
			// rawQuery takes only string arguments, so ScenePort is bound as its decimal text, for
			// example 3 becomes "3".
			Cursor cursor = db.rawQuery(sql, new String[]{SceneAddr,ScenePort+""});
	        while (cursor.moveToNext()) { 
	        	Device device = new Device();
	               
	        	// Columns are looked up by name here because A.* returns every DeviceTable column,
	        	// so this read does not depend on the table's column order.
	        	device.setDeviceAddr(cursor.getString(cursor.getColumnIndex("DeviceAddr")));
				device.setDevicePort(cursor.getInt(cursor.getColumnIndex("DevicePort")));
				device.setCtrlOrLnglnkDevName(cursor.getString(cursor.getColumnIndex("CtrlOrLnglnkDevName")));
				device.setCtrlID(cursor.getString(cursor.getColumnIndex("CtrlID")));
				device.setDeviceType(cursor.getInt(cursor.getColumnIndex("DeviceType")));
				device.setShowType(cursor.getInt(cursor.getColumnIndex("ShowType")));
				
				if (device != null && device != null && device != null && device.getShowType() == 2)
					listTV.add(device);
	        }
	        cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listTV;
	}
	
	/**
	 * Returns every DeviceType 4386 row with ShowType 2, ordered by AppAttr, with all fifteen
	 * Device fields filled.
	 */
	public static List<Device> getDoorLock() {
		List<Device> listScene = null;
		try {
			openDatabase();
			// The list is created only after openDatabase succeeds, so if opening throws the
			// method returns null rather than an empty list; callers have to handle both.
			listScene = new ArrayList<Device>();
			String sql = "select DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType from DeviceTable where DeviceType=? order by AppAttr";
			Cursor cursor = db.rawQuery(sql, new String[]{"4386"});
			while (cursor.moveToNext()) {
				Device item = new Device();
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDevicePort(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setDeviceName(cursor.getString(4));
				item.setDeviceType(cursor.getInt(5));
				item.setAppAttr(cursor.getInt(6));
				item.setFloor(cursor.getString(7));
				item.setLocation(cursor.getString(8));
				item.setNumber(cursor.getString(9));
				item.setIsIRLearn(cursor.getInt(10));
				item.setCtrlOrLnglnkDevName(cursor.getString(11));
				item.setCtrlOrLnglnkDevType(cursor.getInt(12));
				item.setCtrlID(cursor.getString(13));
				item.setShowType(cursor.getInt(14));
				if (item.getShowType() == 2)
					listScene.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, so the database is closed even when the query or
			// a column read throws.
			closeDatabase();
		}
		return listScene;
	}
	
	/**
	 * Collects each distinct DeviceRole inside the inclusive range in the query, as decimal
	 * strings, in whatever order SQLite yields the distinct values.
	 */
	public static List<String> getZCFGPaneDevice() {
		List<String> ZCFGPaneDeviceList = new ArrayList<String>();
		try {
			openDatabase();
			String sql = "SELECT DISTINCT(DeviceRole) FROM DeviceTable WHERE DeviceRole BETWEEN 117440533 AND 134217727";
			// An empty argument array is passed because the SQL has no placeholders.
			Cursor cursor = db.rawQuery(sql, new String[]{});
	        while (cursor.moveToNext()) { 
	        	// The upper bound of the range fits in an int, so getInt reads every matching role
	        	// without loss, and concatenation renders it with no decimal part.
	        	ZCFGPaneDeviceList.add(""+cursor.getInt(0));
	        }
	        cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ZCFGPaneDeviceList;
	}
	
	/**
	 * Finds devices of DeviceType 24577 with AppAttr 4 whose DeviceName ends with content, keeps
	 * those with ShowType 2, and returns them in DeviceName order.
	 */
	public static ArrayList<Device> getScene(String content) {
		ArrayList<Device> TVList = new ArrayList<Device>();
		try {
			openDatabase();			
			Cursor cursor = db.query(tableName, new String[] { "DeviceName","DeviceAddr","DevicePort","DeviceType",
											"CtrlOrLnglnkDevName","ShowType" }, "DeviceName like ? and AppAttr=? and  DeviceType=?",
									new String[] { ("%"+content),"4",24577+"" }, null, null, "DeviceName");
			while (cursor.moveToNext()) {
				Device device = new Device();
				device.setDeviceName(cursor.getString(0));
				device.setDeviceAddr(cursor.getString(1));
				device.setDevicePort(cursor.getInt(2));
				device.setDeviceType(cursor.getInt(3));
				device.setCtrlOrLnglnkDevName(cursor.getString(4));
				device.setShowType(cursor.getInt(5));
				if (device != null && device != null && device.getShowType() == 2)
					TVList.add(device);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TVList;
	}

	/**
	 * Returns null when no row matches, as the callers expect. Only the first matching row is read.
	 */
	public static Device findByAddrAndPort(String deviceAddr, String port) {
		// Stays null until a row is found, which is how a missing device is reported.
		Device device = null;
		Cursor cursor = null;
		try {
			openDatabase();
			String sql = "select DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType from DeviceTable where DeviceAddr=? and DevicePort=?";
			cursor = db.rawQuery(sql, new String[] { deviceAddr,port });
			// There is no ORDER BY, so when several rows share the address and port, SQLite
			// decides which one comes first.
			if (cursor.moveToNext()) {
				device = new Device();
				device.setDeviceID(cursor.getInt(0));
				device.setDeviceAddr(cursor.getString(1));
				device.setDevicePort(cursor.getInt(2));
				device.setDeviceRole(cursor.getInt(3));
				device.setDeviceName(cursor.getString(4));
				device.setDeviceType(cursor.getInt(5));
				device.setAppAttr(cursor.getInt(6));
				device.setFloor(cursor.getString(7));
				device.setLocation(cursor.getString(8));
				device.setNumber(cursor.getString(9));
				device.setIsIRLearn(cursor.getInt(10));
				device.setCtrlOrLnglnkDevName(cursor.getString(11));
				device.setCtrlOrLnglnkDevType(cursor.getInt(12));
				device.setCtrlID(cursor.getString(13));
				device.setShowType(cursor.getInt(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here still runs the finally block, so the cursor and database are closed.
			// If a column read failed after the Device was created, that partly filled object is
			// what comes back.
			return device;
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return device;
	}
	
	/**
	 * Looks up one device by address and port and picks the DeviceType from the flag: 28673 when
	 * istuxi is true, 28672 otherwise. Only eight fields are set and ShowType is not checked. Null
	 * means no match or a failure that was printed.
	 */
	public static Device findByAddrAndPort(String deviceAddr, String port,boolean istuxi) {
		Device device = null;
		try {
			openDatabase();
			Cursor cursor;
			// The lower-case floor and location still select the Floor and Location columns,
			// because SQLite column names ignore case.
			if(istuxi)
				cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort",
						"CtrlOrLnglnkDevName","DeviceType","CtrlID","CtrlOrLnglnkDevType","floor","location" }, "DeviceAddr=? and DevicePort=? and DeviceType=?",
				new String[] { deviceAddr,port,28673+"" }, null, null, null);
			else
				cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort",
					"CtrlOrLnglnkDevName","DeviceType","CtrlID","CtrlOrLnglnkDevType","floor","location" }, "DeviceAddr=? and DevicePort=? and DeviceType=?",
					new String[] { deviceAddr,port,28672+"" }, null, null, null);		
			if (cursor.moveToNext()) {
				device = new Device();
				device.setDeviceAddr(cursor.getString(0));
				device.setDevicePort(cursor.getInt(1));
				device.setCtrlOrLnglnkDevName(cursor.getString(2));
				device.setDeviceType(cursor.getInt(3));
				device.setCtrlID(cursor.getString(4));
				device.setCtrlOrLnglnkDevType(cursor.getInt(5));
				device.setFloor(cursor.getString(6));
				device.setLocation(cursor.getString(7));
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}
	
	/**
	 * Lists rows whose DeviceType is one of the five values in the IN clause, keeping ShowType 2,
	 * in no guaranteed order.
	 */
	public static List<Device> findDirectDevice(){
		List<Device> list = new ArrayList<Device>();
		try {
			openDatabase();
			Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort","CtrlOrLnglnkDevName","DeviceType","ShowType" },
					"DeviceType in (28672,28673,28674,28675,28676)", null, null, null, null);
			while (cursor.moveToNext()) {
				Device device = new Device();
				device.setDeviceAddr(cursor.getString(0));
				device.setDevicePort(cursor.getInt(1));
				device.setCtrlOrLnglnkDevName(cursor.getString(2));
				device.setDeviceType(cursor.getInt(3));
				device.setShowType(cursor.getInt(4));
				if(device.getShowType()==2)
					list.add(device);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Loops over every matching row and keeps the last one, then returns it only if its ShowType
	 * is 2. With no match, or a last match of another ShowType, the result is null. There is no
	 * try/catch, so errors from opening or querying reach the caller.
	 */
	public static Device getVeSceneDevices(String addr, String port) {
		openDatabase();
		Device device = null;
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort","CtrlOrLnglnkDevName","DeviceType","CtrlID","ShowType" },
				"DeviceAddr=? and DevicePort=? and CtrlOrLnglnkDevType=0", new String[] { addr, port }, null, null,
				null);
		while (cursor.moveToNext()) {
			device = new Device();
			device.setDeviceAddr(cursor.getString(0));
			device.setDevicePort(cursor.getInt(1));
			device.setCtrlOrLnglnkDevName(cursor.getString(2));
			device.setDeviceType(cursor.getInt(3));
			device.setCtrlID(cursor.getString(4));
			device.setShowType(cursor.getInt(5));
		}
		cursor.close();
		closeDatabase();
		// The then-branch is empty: a device that passes the ShowType test is kept, and any other
		// result is cleared to null by the else.
		if (device != null && device != null && device != null && device.getShowType() == 2)
			;
		else
			device = null;
		return device;
	}

	/**
	 * Returns one Device per row with a non-empty Floor, carrying only Floor and Location.
	 * length(NULL) is NULL, so rows with a NULL Floor are skipped as well. Pairs are not
	 * deduplicated, so a room holding five devices appears five times.
	 */
	public static List<Device> getLocation() {
		List<Device> list = new ArrayList<Device>();
		try {
			openDatabase();
			// SQLiteDatabase.query pastes the single string "Floor,Location" into the SELECT list
			// as it stands, so the cursor still has two columns and index 1 is Location.
			Cursor cursor = db.query(tableName, new String[] { "Floor,Location" },
					"length(Floor)>0", null, null, null, null);
			while (cursor.moveToNext()) {
				Device device = new Device();
				device.setFloor(cursor.getString(0));
				device.setLocation(cursor.getString(1));
				list.add(device);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Prints each floor and location pair from getLocation on its own line, separated by a space.
	 */
	public static void main(String[] args) {
		List<Device> list = DeviceDao.getLocation();
		for (Device d : list) {
			System.out.println(d.getFloor() + " " + d.getLocation());
		}
	}

	/**
	 * Returns every device in the given Location with ShowType 2 and all fields filled. The order
	 * is numeric by Number, as in getDevice, with NULL Numbers last.
	 */
	public static List<Device> getAllLocDevice(String location) {
		List<Device> listScene = null;
		Cursor cursor = null;
		try {
			openDatabase();
			listScene = new ArrayList<Device>();
			String sql = "select DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType from DeviceTable where Location=? order by -Number DESC";
			cursor = db.rawQuery(sql, new String[]{location});
			while (cursor.moveToNext()) {
				Device item = new Device();
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDevicePort(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setDeviceName(cursor.getString(4));
				item.setDeviceType(cursor.getInt(5));
				item.setAppAttr(cursor.getInt(6));
				item.setFloor(cursor.getString(7));
				item.setLocation(cursor.getString(8));
				item.setNumber(cursor.getString(9));
				item.setIsIRLearn(cursor.getInt(10));
				item.setCtrlOrLnglnkDevName(cursor.getString(11));
				item.setCtrlOrLnglnkDevType(cursor.getInt(12));
				item.setCtrlID(cursor.getString(13));
				item.setShowType(cursor.getInt(14));
				if (item.getShowType() == 2)
					listScene.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		// After an exception this holds the devices added before it. It is null only when
		// openDatabase itself throws, because the list is created after that call.
		return listScene;
	}
	
	/**
	 * Returns the row with this DeviceID with all fields filled, whatever its ShowType. Null means
	 * no such row or a printed error.
	 */
	public static Device getDevicebyID(int DeviceID) {
		Device device = null;
		Cursor cursor = null;
		try {
			openDatabase();
			String sql = "select DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType from DeviceTable where DeviceID=?";
			cursor = db.rawQuery(sql, new String[]{DeviceID+""});
			if (cursor.moveToNext()) {
				device = new Device();
				device.setDeviceID(cursor.getInt(0));
				device.setDeviceAddr(cursor.getString(1));
				device.setDevicePort(cursor.getInt(2));
				device.setDeviceRole(cursor.getInt(3));
				device.setDeviceName(cursor.getString(4));
				device.setDeviceType(cursor.getInt(5));
				device.setAppAttr(cursor.getInt(6));
				device.setFloor(cursor.getString(7));
				device.setLocation(cursor.getString(8));
				device.setNumber(cursor.getString(9));
				device.setIsIRLearn(cursor.getInt(10));
				device.setCtrlOrLnglnkDevName(cursor.getString(11));
				device.setCtrlOrLnglnkDevType(cursor.getInt(12));
				device.setCtrlID(cursor.getString(13));
				device.setShowType(cursor.getInt(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return device;
	}
	
	/**
	 * Returns one row whose DeviceRole equals the argument. When several rows match, the first one
	 * SQLite yields is taken, as there is no ORDER BY. Null means no match or a printed error.
	 */
	public static Device getDevicebyFristDeviceRole(int DeviceRole) {
		Device device = null;
		Cursor cursor = null;
		try {
			openDatabase();
			String sql = "select DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType from DeviceTable where DeviceRole=?";
			cursor = db.rawQuery(sql, new String[]{DeviceRole+""});
			if (cursor.moveToNext()) {
				device = new Device();
				device.setDeviceID(cursor.getInt(0));
				device.setDeviceAddr(cursor.getString(1));
				device.setDevicePort(cursor.getInt(2));
				device.setDeviceRole(cursor.getInt(3));
				device.setDeviceName(cursor.getString(4));
				device.setDeviceType(cursor.getInt(5));
				device.setAppAttr(cursor.getInt(6));
				device.setFloor(cursor.getString(7));
				device.setLocation(cursor.getString(8));
				device.setNumber(cursor.getString(9));
				device.setIsIRLearn(cursor.getInt(10));
				device.setCtrlOrLnglnkDevName(cursor.getString(11));
				device.setCtrlOrLnglnkDevType(cursor.getInt(12));
				device.setCtrlID(cursor.getString(13));
				device.setShowType(cursor.getInt(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return device;
	}

	/**
	 * Returns the first device in this Location whose CtrlOrLngLnkDevType is 122, or null.
	 * CtrlOrLngLnkDevName and CtrlOrLnglnkDevName differ only in case, which SQLite treats as the
	 * same column. Errors are not caught.
	 */
	public static Device getchangeScenes(String location) {
		 openDatabase();
		 String sql = "select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,ShowType,Location,Floor" +
		 		" from DeviceTable where Location=? and CtrlOrLngLnkDevType=122";
		 Cursor cursor = db.rawQuery(sql, new String[] { location });
		 Device listScene = null;
		if (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 item.setLocation(cursor.getString(8));
			 item.setFloor(cursor.getString(9));
			 listScene=item;
		 }
		 cursor.close();
		 closeDatabase();
		 return listScene;
	 }
	
	/**
	 * Reports whether at least one row has this AppAttr, Floor and Location, ignoring ShowType.
	 * Both branches close the cursor and the database before the flag is set. For example, three
	 * matching rows give a count of 3 and true.
	 */
	public static boolean getAppCount(int AppAttr ,String Floor,String location) {
		openDatabase();
		boolean iselect =false;
		Cursor cursor = db.query(tableName, new String[] { "DeviceName" },"AppAttr=? and Floor=? and Location=?",
				new String[] { AppAttr+"",Floor,location }, null, null, null);
		if(cursor.getCount()>0)
		{
			cursor.close();
			closeDatabase();
			iselect =true;
		}
		else
		{
			cursor.close();
			closeDatabase();
			iselect =false;
		}
		return iselect;
	}
	
	/**
	 * The location argument is matched against Floor and Area against Location. Returns the
	 * devices with this AppAttr there whose ShowType is 2, in table order, and lets errors reach
	 * the caller.
	 */
	public static List<Device> getAllLocDevice(int AppAttr,String location,String Area) {
		openDatabase();
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = db.query("DeviceTable", new String[] { "DeviceAddr", "DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID", "AppAttr", "Floor", "Location", "ShowType" }, "AppAttr=? and Floor=? and Location=?",
				new String[] {String.valueOf(AppAttr),location,Area}, null, null, null);
		while (cursor.moveToNext()) {
			Device item = new Device();
			item.setDeviceAddr(cursor.getString(0));
			item.setDevicePort(cursor.getInt(1));
			item.setDeviceName(cursor.getString(2));
			item.setDeviceType(cursor.getInt(3));
			item.setCtrlOrLnglnkDevName(cursor.getString(4));
			item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			item.setCtrlID(cursor.getString(6));
			item.setAppAttr(cursor.getInt(7));
			item.setFloor(cursor.getString(8));
			item.setLocation(cursor.getString(9));
			item.setShowType(cursor.getInt(10));
			if(item.getShowType()==2)
				devices.add(item);
		}
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Matches DeviceType and AppAttr, with Floor taken from location and Location taken from Area,
	 * and keeps ShowType 2. The results do not have their AppAttr, Floor or Location fields set.
	 */
	public static List<Device> getAllLocScene(int DeviceType,int AppAttr,String location,String Area) {
		openDatabase();
		List<Device> listScene = new ArrayList<Device>();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "DeviceType=? and AppAttr=? and Floor=? and Location=?",
				new String[] { String.valueOf(DeviceType),String.valueOf(AppAttr),location,Area }, null, null, null);
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 if (item.getShowType() == 2) 
				 listScene.add(item);
		}
		cursor.close();
		closeDatabase();
		return listScene;
	}
	
	/**
	 * Returns every scene-type device (DeviceType 24576, 24577 or 24578) with this AppAttr and
	 * ShowType 2, on any floor or location.
	 */
	public static List<Device> getAllLocScene(int AppAttr) {
		openDatabase();
		List<Device> listScene = new ArrayList<Device>();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "AppAttr=? and  DeviceType in(24576,24577,24578)",
				new String[] { String.valueOf(AppAttr)}, null, null, null);
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 if (item.getShowType() == 2) 
				 listScene.add(item);
		}
		cursor.close();
		closeDatabase();
		return listScene;
	}
	
	/**
	 * Lists scene-type devices whose Floor equals location and whose Location equals Area. Rows
	 * with CtrlOrLngLnkDevType 120 or 121 are left out, and ShowType 2 is kept. A NULL
	 * CtrlOrLngLnkDevType makes the NOT IN test NULL, so those rows are dropped too.
	 */
	public static List<Device> getAllLocScenes( String location,String Area) {
		openDatabase();
		List<Device> listScene = new ArrayList<Device>();
		 String sql = " select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,AppAttr,ShowType" +
		 		" from DeviceTable where Floor=? and Location=? and DeviceType in(24576,24577,24578) and CtrlOrLngLnkDevType not in(120,121) ";	
		 Cursor cursor = db.rawQuery(sql, new String[] { location,Area });
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setAppAttr(cursor.getInt(7));
			 item.setShowType(cursor.getInt(8));
			 if (item.getShowType() == 2) 
				 listScene.add(item);
		}
		cursor.close();
		closeDatabase();
		return listScene;
	}
	
	/**
	 * Uses the same matching as the four-argument getAllLocScene, plus CtrlOrLnglnkDevType between
	 * 100 and 109 inclusive, so 100 and 109 themselves qualify. DeviceType is also printed to
	 * standard output on every call.
	 */
	public static List<Device> getAllLocVedScene(int DeviceType,int AppAttr ,String location,String Area) {
		openDatabase();
		List<Device> listScene = new ArrayList<Device>();
		System.out.println(DeviceType);
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "DeviceType=? and AppAttr=? and Floor=? and Location=? and CtrlOrLnglnkDevType between ? and ?",
				new String[] { String.valueOf(DeviceType),String.valueOf(AppAttr),location,Area, 100+"", 109+"" }, null, null, null);
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 if (item.getShowType() == 2) 
				 listScene.add(item);
		}
		cursor.close();
		closeDatabase();
		return listScene;
	}
	
	/**
	 * Fills one Device from rows that match CtrlOrLnglnkDevName, Floor (location) and Location
	 * (Area) and have CtrlOrLnglnkDevType of at least 110. The object is created before the query
	 * and the check below always passes, so the result is never null. With no match it is a Device
	 * whose setters were never called.
	 */
	public static Device getCloseVedScene(String CtrlOrLnglnkDevName,String location,String Area) {
		openDatabase();
		Device device = new Device();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "CtrlOrLnglnkDevName=? and Floor=? and Location=? and CtrlOrLnglnkDevType>=110",
				new String[] { CtrlOrLnglnkDevName,location,Area}, null, null, null);
		// Each row overwrites the same object, so with several matches the last one wins.
		while (cursor.moveToNext()) {
			 device.setDeviceAddr(cursor.getString(0));
			 device.setDevicePort(cursor.getInt(1));
			 device.setDeviceName(cursor.getString(2));
			 device.setDeviceType(cursor.getInt(3));
			 device.setCtrlOrLnglnkDevName(cursor.getString(4));
			 device.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 device.setCtrlID(cursor.getString(6));
			 device.setShowType(cursor.getInt(7));
		}
		cursor.close();
		closeDatabase();
		if (device != null && device != null)
			;
		else
			device = null;
		return device;
	}
	
	/**
	 * The DeviceType argument is bound to AppAttr, while location and Area go to Floor and
	 * Location. Rows with CtrlOrLnglnkDevType 255 are excluded. The rest are ordered highest type
	 * first and filtered to ShowType 2.
	 */
	public static List<Device> getAllSecDevices(int DeviceType,String location,String Area) {
		openDatabase();
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "AppAttr=? and Floor=? and Location=? and CtrlOrLnglnkDevType!=255 ",
				new String[] { String.valueOf(DeviceType),location,Area }, null, null, "CtrlOrLnglnkDevType desc");
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 if (item.getShowType() == 2) 
				 devices.add(item);
		}
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Returns devices of DeviceType 16384, 32770 or 4098 with ShowType 2, highest
	 * CtrlOrLnglnkDevType first, across all floors and locations.
	 */
	public static List<Device> getAllSecurityDevices() {
		openDatabase();
		List<Device> devices = new ArrayList<Device>();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr","DevicePort", "DeviceName","DeviceType",
				"CtrlOrLnglnkDevName","CtrlOrLnglnkDevType",
				"CtrlID","ShowType" }, "DeviceType in (?,?,?)",
				new String[] { 16384+"",32770+"",4098+"" }, null, null, "CtrlOrLnglnkDevType desc");
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setShowType(cursor.getInt(7));
			 if (item.getShowType() == 2) 
				 devices.add(item);
		}
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Lists DeviceType 256 or 257 devices on one floor and location, one row per DeviceAddr.
	 * SQLite takes the ungrouped columns, ShowType included, from one row of each address group.
	 * An address is therefore dropped when that row's ShowType is not 2.
	 */
	public static List<Device> getLocalPowerDevices(String Floor,String Location) {
		openDatabase();
		 List<Device> devices = new ArrayList<Device>();
		 String sql = "select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,Floor,Location,ShowType" +
		 		" from DeviceTable where Floor=? and Location=? and  DeviceType in(256,257) group by DeviceAddr ";	
		 Cursor cursor = db.rawQuery(sql, new String[] { Floor,Location });
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setFloor(cursor.getString(7));
			 item.setLocation(cursor.getString(8));
			 item.setShowType(cursor.getInt(9));
			 if (item.getShowType() == 2) 
				 devices.add(item);
		 }
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Works like getLocalPowerDevices but for DeviceType 2 or 9 and without grouping, so each port
	 * of an address comes back as its own Device.
	 */
	public static List<Device> getLocalPowerOutputDevices(String Floor,String Location) {
		openDatabase();
		 List<Device> devices = new ArrayList<Device>();
		 String sql = "select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,Floor,Location,ShowType" +
		 		" from DeviceTable where Floor=? and Location=? and  DeviceType in(2,9)";	
		 Cursor cursor = db.rawQuery(sql, new String[] { Floor,Location });
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setFloor(cursor.getString(7));
			 item.setLocation(cursor.getString(8));
			 item.setShowType(cursor.getInt(9));
			 if (item.getShowType() == 2) 
				 devices.add(item);
		 }
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Finds a different port of the same device: same Floor, Location, DeviceAddr and DeviceType,
	 * but a DevicePort other than the given one. Returns the first such row if its ShowType is 2,
	 * otherwise null.
	 */
	public static Device findByAddr(Device device) {
		openDatabase();
		Device dev = null;
		 String sql = "select  DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,ShowType" +
		 		" from DeviceTable where Floor=? and Location=? and DeviceAddr=? and  DeviceType=? and DevicePort!=?";	
		 // Android rejects null bind arguments, so a Device with a null floor, location or address
		 // makes rawQuery throw IllegalArgumentException, which is not caught here.
		 Cursor cursor = db.rawQuery(sql, new String[] { device.getFloor(),device.getLocation(),device.getDeviceAddr(),device.getDeviceType()+"",device.getDevicePort()+""  });
		if (cursor.moveToNext()) {
			dev = new Device();
			dev.setDeviceAddr(cursor.getString(0));
			dev.setDevicePort(cursor.getInt(1));
			dev.setDeviceName(cursor.getString(2));
			dev.setDeviceType(cursor.getInt(3));
			dev.setCtrlOrLnglnkDevName(cursor.getString(4));
			dev.setCtrlOrLnglnkDevType(cursor.getInt(5));
			dev.setCtrlID(cursor.getString(6));
			dev.setShowType(cursor.getInt(7));
		 }
		cursor.close();
		closeDatabase();
		if (dev != null && dev.getShowType() == 2)
			;
		else
			dev = null;
		return dev;
	}
	
	/**
	 * Returns devices of the given DeviceType whose AppAttr is the literal 10, keeping ShowType 2;
	 * DeviceName is not read.
	 */
	public static List<Device> findGlobalScene(int deviceType) {
		openDatabase();
		List<Device> list = new ArrayList<Device>();
		Cursor cursor = db.query(tableName, new String[] { "DeviceAddr", "DevicePort", "DeviceType",
				"CtrlOrLnglnkDevName", "ShowType" },
				"DeviceType=? and AppAttr=10", new String[] { deviceType + "" }, null, null, null);
		while (cursor.moveToNext()) {
			Device device = new Device();
			device.setDeviceAddr(cursor.getString(0));
			device.setDevicePort(cursor.getInt(1));
			device.setDeviceType(cursor.getInt(2));
			device.setCtrlOrLnglnkDevName(cursor.getString(3));
			device.setShowType(cursor.getInt(4));
			if (device != null && device != null && device.getShowType() == 2)
				list.add(device);
		}
		cursor.close();
		closeDatabase();
		return list;
	}
	
	/**
	 * Returns all scene-type devices (DeviceType 24576, 24577 or 24578) with ShowType 2 on any
	 * floor, including their Floor, Location and AppAttr.
	 */
	public static List<Device> findAllScene() {
		openDatabase();
		List<Device> list = new ArrayList<Device>();
		 String sql = "select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,Floor,Location,AppAttr,ShowType" +
		 		" from DeviceTable where DeviceType=? or DeviceType=? or DeviceType=?";	
		 Cursor cursor = db.rawQuery(sql, new String[] { 24576+"",24577+"",24578+"" });
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setFloor(cursor.getString(7));
			 item.setLocation(cursor.getString(8));
			 item.setAppAttr(cursor.getInt(9));
			 item.setShowType(cursor.getInt(10));
			 if (item.getShowType() == 2) 
				 list.add(item);
		 }
		cursor.close();
		closeDatabase();
		return list;
	}
	
	/**
	 * Serves as an existence check. A non-null result carries only DeviceAddr and means at least
	 * one row has this address on this floor and location.
	 */
	public static Device getUPNPDevice(String deviceAddr,String floor,String location) {
		openDatabase();
		Device device = null;
		String sql = "select DeviceAddr from DeviceTable where DeviceAddr=? and Floor=? and Location=?";
		Cursor cursor = db.rawQuery(sql,new String[]{deviceAddr,floor,location});
		if (cursor.moveToNext()) {
			device = new Device();
			device.setDeviceAddr(cursor.getString(0));
		}
		cursor.close();
		closeDatabase();
		return device;
	}

	/**
	 * Returns one Device per DeviceAddr on the floor and location, with the other columns taken
	 * from one row of that address's group. No ShowType filter is applied, but ShowType is copied
	 * so callers can test it.
	 */
	public static List<Device> getUPNPDeviceList(String FLoor,String Location) {
		openDatabase();
		List<Device> devices = new ArrayList<Device>();
		 String sql = "select DeviceAddr,DevicePort, DeviceName,DeviceType,CtrlOrLngLnkDevName,CtrlOrLngLnkDevType,CtrlID,Floor,Location,ShowType" +
		 		" from DeviceTable where Floor=? and Location=? group by DeviceAddr ";	
		 Cursor cursor = db.rawQuery(sql, new String[] { FLoor,Location});
		while (cursor.moveToNext()) {
			 Device item = new Device();
			 item.setDeviceAddr(cursor.getString(0));
			 item.setDevicePort(cursor.getInt(1));
			 item.setDeviceName(cursor.getString(2));
			 item.setDeviceType(cursor.getInt(3));
			 item.setCtrlOrLnglnkDevName(cursor.getString(4));
			 item.setCtrlOrLnglnkDevType(cursor.getInt(5));
			 item.setCtrlID(cursor.getString(6));
			 item.setFloor(cursor.getString(7));
			 item.setLocation(cursor.getString(8));
			 item.setShowType(cursor.getInt(9));
			 devices.add(item);
		 }			
		cursor.close();
		closeDatabase();
		return devices;
	}
	
	/**
	 * Returns the first row that matches CtrlOrLnglnkDevType, address, floor and location, with
	 * DeviceAddr, DevicePort and DeviceType set, or null when none matches.
	 */
	public static Device getUPNPDevice(int ctrlLnkDevType,String deviceAddr,String floor,String location) {
		openDatabase();
		Device device = null;
		String sql = "select DeviceAddr,DevicePort,DeviceType ,ShowType"+
					" from DeviceTable where CtrlOrLnglnkDevType=? and DeviceAddr=? and Floor=? and Location=?";
		Cursor cursor = db.rawQuery(sql,new String[]{ctrlLnkDevType+"", deviceAddr,floor,location});
		if (cursor.moveToNext()) {
			device = new Device();
			device.setDeviceAddr(cursor.getString(0));
			device.setDevicePort(cursor.getInt(1));
			device.setDeviceType(cursor.getInt(2));
		}
		cursor.close();
		closeDatabase();
		return device;
	}
	
	
	/**
	 * Every value is passed as a string, and SQLite applies column affinity on insert. Any failure
	 * is rethrown as a new SQLException that carries no message, with the original as its cause.
	 */
	public static void addDeviceInfo(String DeviceID,String DeviceAddr, String DevicePort,String DeviceRole,
			String DeviceName, String DeviceType,String AppAttr, String Floor, String Location,String Number,
			String IsIRLearn,String CtrlOrLnglnkDevName,String CtrlOrLnglnkDevType,String CtrlID, String ShowType) {
		// The database is opened outside the try, so a failure to open escapes as it is, without
		// the SQLException wrapping below.
		openDatabase();
		String sql = "insert into DeviceTable(DeviceID,DeviceAddr,DevicePort,DeviceRole,DeviceName,DeviceType,AppAttr,Floor,Location,Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try{
			// The insert runs in its own transaction. setTransactionSuccessful has to come before
			// endTransaction for the row to be committed; ending without it rolls the insert back.
			db.beginTransaction();
			db.execSQL(sql, new Object[] {DeviceID, DeviceAddr, DevicePort,DeviceRole, DeviceName, DeviceType,AppAttr,Floor, Location, 
				Number,IsIRLearn,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID, ShowType });
			db.setTransactionSuccessful();
			db.endTransaction();
		}	catch (Exception e){
			// Checked because the failure may come from beginTransaction itself, leaving nothing
			// to end. After an execSQL failure, ending here without the success mark discards the
			// insert.
			if (db.inTransaction())
				db.endTransaction();
			// Closed before rethrowing, because the throw skips the closeDatabase call at the end
			// of the method.
			closeDatabase();
			SQLException ex = new SQLException();
			ex.initCause(e);
			throw ex;
		}	
		closeDatabase();
	}
	
	public static void updateDeviceInfo(String DeviceAddr, int DevicePort,String Floor, String Location,
			int Devicerole, int DeviceType,int DeviceID) {
		// getDevicebyID opens and closes the database itself, so openDatabase has to come after
		// it. If no row has this DeviceID, or its CtrlID is NULL, "null" is logged and the
		// update still runs.
		Device logged = getDevicebyID(DeviceID);
		Log.d("", String.valueOf(logged == null ? null : logged.getCtrlID()));
		openDatabase();
		// Every column in the SET list is overwritten, and a DeviceID with no row changes nothing.
		// String.valueOf turns a null Floor, Location or address into the text "null", so it is
		// stored as NULL in capitals.
		String sql = "update DeviceTable set DeviceAddr =?,DevicePort =?, Floor=?,Location =?, DeviceRole = ? ,DeviceType =? where DeviceID=?";
		try {
			// text values are stored upper-cased
			db.execSQL(sql, new Object[] { String.valueOf(DeviceAddr).toUpperCase(Locale.UK), DevicePort,
					String.valueOf(Floor).toUpperCase(Locale.UK), String.valueOf(Location).toUpperCase(Locale.UK),
					Devicerole, DeviceType, DeviceID });
		} catch (Exception e) {
			// Errors are printed and swallowed, and the database is closed afterwards either way.
			e.printStackTrace();
		}
		closeDatabase();
	}
	
	/**
	 * DeviceID is an int concatenated straight into the SQL, and an ID with no row deletes
	 * nothing. Errors are printed, and closeDatabase runs after the try in both cases.
	 */
	public static void deleteDeviceInfo(int DeviceID) {
		try {
			openDatabase();
			String sql = "Delete From DeviceTable where DeviceID="+DeviceID;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();			
	}
	
	/**
	 * Matches the name against CtrlOrLnglnkDevName, not DeviceName. Returns a Device holding only
	 * the DeviceRole of the first match, or null.
	 */
	public static Device findByLocationandDevice(String location,String DeviceName) {
		openDatabase();
		Device device = null;
		String sql = "select DeviceRole from DeviceTable where Location=? and CtrlOrLnglnkDevName=?";
		Cursor cursor = db.rawQuery(sql, new String[] { location,DeviceName });
		if (cursor.moveToNext()) {
			device = new Device();
			device.setDeviceRole(cursor.getInt(0));
		}
		cursor.close();
		closeDatabase();
		return device;
	}

	/**
	 * Returns each device that has at least one row with the same DeviceID in
	 * DevicePortControlInfoTable. DISTINCT collapses a device with several such rows into one, and
	 * every ShowType is kept.
	 */
	public static List<Device> getCentralAirConditioning() {
		List<Device> list = new ArrayList<Device>();
		Cursor cursor = null;
		try {
			openDatabase();
			String sql = "select distinct A.* from DeviceTable as A,DevicePortControlInfoTable as B where B.DeviceID=A.DeviceID";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Device item = new Device();
				// A.* is read by position, so this relies on DeviceTable's columns being in the
				// same order as the fifteen-column select lists above.
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDevicePort(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setDeviceName(cursor.getString(4));
				item.setDeviceType(cursor.getInt(5));
				item.setAppAttr(cursor.getInt(6));
				item.setFloor(cursor.getString(7));
				item.setLocation(cursor.getString(8));
				item.setNumber(cursor.getString(9));
				item.setIsIRLearn(cursor.getInt(10));
				item.setCtrlOrLnglnkDevName(cursor.getString(11));
				item.setCtrlOrLnglnkDevType(cursor.getInt(12));
				item.setCtrlID(cursor.getString(13));
				item.setShowType(cursor.getInt(14));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return list;
	}

	/**
	 * Returns the name, address and ID of each device associated with the group. Because of the
	 * left join, an association whose DeviceID has no DeviceTable row still yields an entry, with
	 * NULL device columns.
	 */
	public static List<Device> getRgblightParameter(int groupid) {
		List<Device> devicelist = new ArrayList<Device>();
		Cursor cursor = null;
		try {
			openDatabase();
			String sql = "select B.CtrlOrLnglnkDevName,B.DeviceAddr,B.DeviceID from GroupDeviceAssociateTable as A  left join DeviceTable as B on A.DeviceID = B.DeviceID where GroupId = ?";
			cursor = db.rawQuery(sql, new String[] { groupid + "" });
			while (cursor.moveToNext()) {
				Device item = new Device();
				item.setCtrlOrLnglnkDevName(cursor.getString(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDeviceID(cursor.getInt(2));
				devicelist.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return devicelist;
	}
	
	
	/**
	 * Unlike the rest, this is an instance method, so callers need a DeviceDao object. Only
	 * CtrlOrLnglnkDevName changes. DeviceId selects the DeviceID column because SQLite ignores
	 * case in names. No match updates no row, and errors are not caught.
	 */
	public void updateCtrlOrLnglnkDevName(String CtrlOrLnglnkDevName,int DeviceId){
		openDatabase();
		ContentValues values = new ContentValues();
		values.put("CtrlOrLnglnkDevName", CtrlOrLnglnkDevName);
		db.update(tableName, values, "DeviceId = ?", new String[] { DeviceId + "" });
		closeDatabase();
	}

	public static List<Device> findbyDeviceRole(String Role) {
		List<Device> list = new ArrayList<Device>();
		Cursor cursor = null;
		try {
			openDatabase();
			// A null column list selects every column, and the reads below go by position, so
			// indexes 0 to 14 depend on DeviceTable's column order. Rows of any ShowType are
			// returned.
			cursor = db.query(tableName, null, "DeviceRole = ?", new String[] { Role }, null, null, null);
			while (cursor.moveToNext()) {
				Device item = new Device();
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDevicePort(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setDeviceName(cursor.getString(4));
				item.setDeviceType(cursor.getInt(5));
				item.setAppAttr(cursor.getInt(6));
				item.setFloor(cursor.getString(7));
				item.setLocation(cursor.getString(8));
				item.setNumber(cursor.getString(9));
				item.setIsIRLearn(cursor.getInt(10));
				item.setCtrlOrLnglnkDevName(cursor.getString(11));
				item.setCtrlOrLnglnkDevType(cursor.getInt(12));
				item.setCtrlID(cursor.getString(13));
				item.setShowType(cursor.getInt(14));
				list.add(item);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return list;
	}

	
	/**
	 * Returns the DeviceAddr for this DeviceID, or the initial empty string when no row matches or
	 * an error is printed. If several rows match, the last one read wins.
	 */
	public static String findDeviceAddrbyDeviceID(String DeviceID) {
		Cursor cursor = null;
		String DeviceAddr = "";
		try {
			openDatabase();
			cursor = db.query(tableName, new String[] { "DeviceAddr" }, "DeviceID = ?", new String[] { DeviceID }, null, null, null);
			while (cursor.moveToNext()) {
				DeviceAddr = cursor.getString(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return DeviceAddr;
	}

	/**
	 * Returns a full Device for the last row read with this address, so when several ports share
	 * the address only one comes back, and null when none matches. Columns are read by position
	 * from a select of all columns.
	 */
	public static Device findDeviceByAddr(String DeviceAddr) {
		Device item = null;
		Cursor cursor = null;
		try {
			openDatabase();
			cursor = db.query(tableName, null, "DeviceAddr = ?", new String[] { DeviceAddr }, null, null, null);
			while (cursor.moveToNext()) {
				item = new Device();
				item.setDeviceID(cursor.getInt(0));
				item.setDeviceAddr(cursor.getString(1));
				item.setDevicePort(cursor.getInt(2));
				item.setDeviceRole(cursor.getInt(3));
				item.setDeviceName(cursor.getString(4));
				item.setDeviceType(cursor.getInt(5));
				item.setAppAttr(cursor.getInt(6));
				item.setFloor(cursor.getString(7));
				item.setLocation(cursor.getString(8));
				item.setNumber(cursor.getString(9));
				item.setIsIRLearn(cursor.getInt(10));
				item.setCtrlOrLnglnkDevName(cursor.getString(11));
				item.setCtrlOrLnglnkDevType(cursor.getInt(12));
				item.setCtrlID(cursor.getString(13));
				item.setShowType(cursor.getInt(14));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) { cursor.close(); }
			closeDatabase();
		}
		return item;
	}
}
