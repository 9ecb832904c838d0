/*
 * Lists the scene groups of one location from SceneSetTable through BaseDao's static database
 * handle. The method opens the database itself and closes it in finally, so each call stands
 * alone.
 */
package com.tordavia.home.db.dao;

import android.database.Cursor;

import com.tordavia.home.db.model.SenceSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景组数据库具体操作
 *
 */
public class SenceSetDao extends BaseDao {

	/**
	 * 获取某位置下所有显示的场景组
	 * @param location 场景组位置
	 */
	public static List<SenceSet> getAllLocScenesSet(String location) {

		List<SenceSet> listSence = null;
		String sql = null;
		Cursor cursor = null;
		try {
			// openDatabase must run before the query, and it is paired with closeDatabase in
			// finally, which runs even when the query fails.
			openDatabase();
			listSence = new ArrayList<SenceSet>();
			sql = "select * " +
					"from SceneSetTable " +
					" where Location= ?";
			cursor = db.rawQuery(sql, new String[]{location});
			// Because the query is select *, columns 0 to 9 are read by position and the table's
			// column order must match. The icon ID is shifted as in SenceDao, and only groups with
			// ShowType 2 are kept.
			while(cursor.moveToNext()) {
				SenceSet scenceSet = new SenceSet();
				int tempid = 0;
				scenceSet.setSceneID( cursor.getString(0));
				scenceSet.setSceneSetAttribute(cursor.getInt(1));
				scenceSet.setAppAttr(cursor.getInt(2));
				scenceSet.setFloor(cursor.getString(3));
				scenceSet.setLocation(cursor.getString(4));
				scenceSet.setNumber(cursor.getInt(5));
				scenceSet.setCtrlOrLnglnkDevName(cursor.getString(6));
				scenceSet.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scenceSet.setShowType(cursor.getInt(8));
				//图标ID大于1000时减去1000
				tempid = cursor.getInt(9);
				if (tempid>1000)
				{
					tempid = tempid - 1000;
					scenceSet.setSceneAssociateIconID(tempid);
				}
				else{
					scenceSet.setSceneAssociateIconID(tempid);
				}

				if (scenceSet.getShowType() == 2) {
					listSence.add(scenceSet);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDatabase();
		}
		return listSence;
	}
}
