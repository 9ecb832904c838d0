/*
 * Reads room entries from FloorLocationParameterTable, each with floor, location, icon and
 * background image ids and an optional display name. It also looks up the display name for a
 * single location.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

import com.tordavia.home.db.model.RoomInfor;

import java.util.ArrayList;
import java.util.List;

public class RoomInforDao extends BaseDao {
	static String tableName = "FloorLocationParameterTable";

	public static List<RoomInfor> getRoomInfor() {
		List<RoomInfor> list = new ArrayList<RoomInfor>();
		try {
			openDatabase();
			Cursor cursor;
			// Sorting -Number descending gives ascending numbers: 10, 2, 1 become -10, -2, -1,
			// which sort as -1, -2, -10, meaning 1, 2, 10. The filter length(Floor)>0 drops rows
			// whose Floor is empty or NULL.
			try {
				// 按Number数值升序排列
				cursor = db.query(tableName, new String[] { "*" },
						"length(Floor)>0", null, null, null, "-Number DESC");
			} catch (Exception e) {
				// If the ordered query throws, the same rows are fetched without any ordering.
				cursor = db.query(tableName, new String[] { "*" },
						"length(Floor)>0", null, null, null, null);
			}

			while (cursor.moveToNext()) {
				RoomInfor temp_room_infor = new RoomInfor();
				temp_room_infor.setFloor(cursor.getString(0));
				temp_room_infor.setLocation(cursor.getString(1));
				temp_room_infor.setAssociateIconID(cursor.getInt(2));
				temp_room_infor.setAssociateBackgroundImageID(cursor.getInt(3));
				// Index 6 is read as ShowLocationName only when the table has more than six
				// columns.
				if(cursor.getColumnCount() > 6) {
					temp_room_infor.setShowLocationName(cursor.getString(6));
				}
				list.add(temp_room_infor);
			}
			cursor.close();
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static String getShowLoactionName(String name) {
		String showname = "";
		try {
			openDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query(tableName,
						new String[] { "ShowLocationName" }, "Location = ?",
						new String[] { name }, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With several matching rows the last one's name is kept. With no match, or on
			// failure, "" is returned.
			while (cursor != null && cursor.moveToNext()) {
				showname = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showname;
	}
}
