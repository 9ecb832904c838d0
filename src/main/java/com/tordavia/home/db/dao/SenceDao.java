/*
 * Reads scenes and linkages by joining SceneTable with SceneParameterTable on SceneID and mapping
 * each row onto a Sence, using the db handle inherited from GBIHDBManager. Every scene query
 * selects the same fourteen columns in the same order, and each mapping loop reads them by
 * position 0 to 13, so a change to the select list must be copied into every loop. Three of the
 * list methods shift icon IDs above 1000 down by 1000, while the alarm lookup and the single-scene
 * lookup store them unchanged. Exceptions are printed and swallowed, so callers get an empty or
 * partly filled list, or null from a single-object lookup, instead of an error.
 */
package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.tordavia.home.db.model.SceneDeviceAssociate;
import com.tordavia.home.db.model.Sence;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景/联动/场景组 数据库操作
 *
 */
public class SenceDao extends GBIHDBManager {

	public SenceDao(Context context) {
		super(context);
	}

	/**
	 * 获取系统中所有显示的场景/联动
	 */
	public List<Sence> getAllSence() {
		List<Sence> listSence = null;
		String sql = null;
		Cursor cursor = null;
		try {
			// The list is created before the query runs, so a failing query returns an empty list
			// rather than null.
			listSence = new ArrayList<>();
			// The inner join leaves out scenes that have no SceneParameterTable row, and only rows
			// with ShowType 2 are returned, ordered by AppAttr.
			sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
					" from SceneTable,SceneParameterTable"+
					" where SceneTable.SceneID=SceneParameterTable.SceneID"+
					" and ShowType = 2"+
					" order by AppAttr";
			
			cursor = db.rawQuery(sql, null);
			// Columns are read by their position in the select list above, not by name.
			while(cursor.moveToNext()) {
				Sence scene = new Sence();
				int tempid = 0;
				scene.setSceneID(cursor.getString(0));
				scene.setSceneType(cursor.getInt(1));
				scene.setAppAttr(cursor.getInt(2));
				scene.setFloor(cursor.getString(3));
				scene.setLocation(cursor.getString(4));
				scene.setNumber(cursor.getInt(5));
				scene.setCtrlOrLnglnkDevName(cursor.getString(6));
				scene.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scene.setCtrlID(cursor.getString(8));
				scene.setShowType(cursor.getInt(9));
				scene.setSceneAttribute(cursor.getInt(10));
				//图标ID大于1000时减去1000
				tempid = cursor.getInt(11);
				// The check is strict, so 1007 becomes 7, 1000 stays 1000, and 3 stays 3.
				if (tempid>1000)
				{
					tempid = tempid - 1000;
					scene.setSceneAssociateIconID(tempid);
				}
				else{
					scene.setSceneAssociateIconID(tempid);
				}
				scene.setSceneAlias(cursor.getString(12));
				scene.setSceneExtType(cursor.getInt(13));
				listSence.add(scene);
			}
		} catch(Exception e) {
			// The caller cannot tell a failure from an empty result; it gets whatever rows were
			// added before the exception.
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}
		return listSence;
	}
	/**
	 * 获取某位置下所有显示的场景
	 */
	public List<Sence> getAllLocScenes(String location) {
		List<Sence> Locscene = null;
		String sql = null;
		Cursor cursor = null;
		try {
			Locscene = new ArrayList<>();
			try {
				// Only SceneType 24576 and 24578 in the given location are selected. "-Number
				// DESC" sorts the negated Number in descending order, which is ascending Number:
				// 1, 2, 3 become -1, -2, -3, which sort back to 1, 2, 3. Rows with a null Number
				// come last, because SQLite places NULLs last in descending order.
				sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
						" from SceneTable,SceneParameterTable"+
						" where SceneTable.SceneID=SceneParameterTable.SceneID "+
						" and  Location= ?"+
						" and SceneType in (24576,24578)"+
						" order by -Number DESC";
				
				cursor = db.rawQuery(sql, new String[]{location});
			} catch(Exception e0) {
				//按Number排序失败时改为按AppAttr排序
				sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
						" from SceneTable,SceneParameterTable"+
						" where SceneTable.SceneID=SceneParameterTable.SceneID "+
						" and  Location= ?"+
						" and SceneType in (24576,24578)"+
						" order by AppAttr";
				try {
					cursor = db.rawQuery(sql, new String[]{location});
				} catch(Exception e1) {
					e1.printStackTrace();
					// The finally block still runs on this return, and the cursor is null at that
					// point.
					return Locscene;
				}

			}
			while(cursor.moveToNext()) {
				Sence scene = new Sence();
				int tempid = 0;
				scene.setSceneID(cursor.getString(0));
				scene.setSceneType(cursor.getInt(1));
				scene.setAppAttr(cursor.getInt(2));
				scene.setFloor(cursor.getString(3));
				scene.setLocation(cursor.getString(4));
				scene.setNumber(cursor.getInt(5));
				scene.setCtrlOrLnglnkDevName(cursor.getString(6));
				scene.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scene.setCtrlID(cursor.getString(8));
				scene.setShowType(cursor.getInt(9));
				scene.setSceneAttribute(cursor.getInt(10));
				//图标ID大于1000时减去1000
				tempid = cursor.getInt(11);
				if (tempid>1000)
				{
					tempid = tempid - 1000;
					scene.setSceneAssociateIconID(tempid);
				}
				else{
					scene.setSceneAssociateIconID(tempid);
				}
				scene.setSceneAlias(cursor.getString(12));
				scene.setSceneExtType(cursor.getInt(13));
				// ShowType is filtered here in Java rather than in the SQL, so rows that are not
				// shown are read and then dropped.
				if (scene.getShowType() == 2) {
					Locscene.add(scene);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}

		return Locscene;
	}
	/**
	 * 获取系统中所有显示的全局场景
	 * @return List<Sence> 系统中所有全局场景的数据在此返回
	 */
	public List<Sence> getAllGolableScenes () {

		List<Sence> Golablescene = null;
		String sql = null;
		Cursor cursor = null;
		try {
			Golablescene = new ArrayList<>();
			// Only SceneType 24577 is selected, with no location filter, unlike getAllLocScenes.
			sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
					" from SceneTable,SceneParameterTable"+
					" where SceneTable.SceneID=SceneParameterTable.SceneID"+
					" and SceneType in (24577) "+
					" order by AppAttr";
			
			cursor = db.rawQuery(sql, null);

			while(cursor.moveToNext()) {
				Sence scene = new Sence();
				scene.setSceneID(cursor.getString(0));
				scene.setSceneType(cursor.getInt(1));
				scene.setAppAttr(cursor.getInt(2));
				scene.setFloor(cursor.getString(3));
				scene.setLocation(cursor.getString(4));
				scene.setNumber(cursor.getInt(5));
				scene.setCtrlOrLnglnkDevName(cursor.getString(6));
				scene.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scene.setCtrlID(cursor.getString(8));
				scene.setShowType(cursor.getInt(9));
				scene.setSceneAttribute(cursor.getInt(10));
				//图标ID大于1000时减去1000
				int tempid = cursor.getInt(11);
				if (tempid>1000)
				{
					tempid = tempid - 1000;
					scene.setSceneAssociateIconID(tempid);
				}
				else{
					scene.setSceneAssociateIconID(tempid);
				}
				scene.setSceneAlias(cursor.getString(12));
				scene.setSceneExtType(cursor.getInt(13));
				// As in getAllLocScenes, only rows with ShowType 2 are kept after mapping.
				if (scene.getShowType() == 2) {
					Golablescene.add(scene);
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}

		return Golablescene;
	}

	/**
	 * 获取系统中的布防/撤防报警联动（各取第一个）
	 * @return List<Sence> 报警联动的数据在此返回
	 */
	public List<Sence> getAllGolableAlarmSence () {

		List<Sence> Golablescene = null;
		String sql = null;
		Cursor cursor = null;
		boolean isfindsetAlarm = false;
		boolean isfindDisAlarm  = false;
		try {
			Golablescene = new ArrayList<>();
			// Only device types 140 and 141 are selected, sorted ascending, so every 140 row is
			// read before any 141 row.
			sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
					" from SceneTable,SceneParameterTable"+
					" where SceneTable.SceneID=SceneParameterTable.SceneID"+
					" and SceneType in (24577) and CtrlOrLnglnkDevType in (140,141)"+
					" order by CtrlOrLnglnkDevType asc";
			cursor = db.rawQuery(sql, null);

			while(cursor.moveToNext()) {
				Sence scene = new Sence();
				scene.setSceneID(cursor.getString(0));
				scene.setSceneType(cursor.getInt(1));
				scene.setAppAttr(cursor.getInt(2));
				scene.setFloor(cursor.getString(3));
				scene.setLocation(cursor.getString(4));
				scene.setNumber(cursor.getInt(5));
				scene.setCtrlOrLnglnkDevName(cursor.getString(6));
				scene.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scene.setCtrlID(cursor.getString(8));
				scene.setShowType(cursor.getInt(9));
				scene.setSceneAttribute(cursor.getInt(10));
				// The icon ID is stored as read, without the 1000 adjustment used by the list
				// methods above.
				scene.setSceneAssociateIconID(cursor.getInt(11));
				scene.setSceneAlias(cursor.getString(12));
				scene.setSceneExtType(cursor.getInt(13));
				// Only the first 140 row is kept; later 140 rows are skipped by the flag.
				if (scene.getCtrlOrLnglnkDevType() == 140)
				{
					if (isfindsetAlarm == false)
					{
						isfindsetAlarm = true;
						Golablescene.add(scene);
					}
				}
				else if(scene.getCtrlOrLnglnkDevType() == 141)
				{
					// The first 141 row is added and break ends the loop, so the result holds at
					// most two scenes. For example, rows 140, 140, 141, 141 give the first 140 and
					// the first 141. If there is no 140 row, only the 141 row is returned.
					if (isfindDisAlarm == false)
					{
						Golablescene.add(scene);
						break ;
					}
				}  
			}

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}

		return Golablescene;
	}

	/**
	 * 通过场景id来查找该场景
	 * @param SceneID 场景ID
	 * @return Sence 场景内容在此返回
	 */
	public Sence findSceneBySceneID(String SceneID) {

		Sence scene = null;
		Cursor cursor = null;
		String sql = null;
		
		try {
			sql = "select SceneTable.SceneID,SceneType,AppAttr,Floor,Location,Number,CtrlOrLnglnkDevName,CtrlOrLnglnkDevType,CtrlID,ShowType,SceneAttribute,SceneAssociateIconID,SceneAlias,SceneExtType"+
					" from SceneTable,SceneParameterTable"+
					" where SceneTable.SceneID=SceneParameterTable.SceneID"+
					" and SceneTable.SceneID = ?";
			
			cursor = db.rawQuery(sql, new String[]{SceneID});
			// If several joined rows match, each one replaces scene, so the last row wins. If none
			// match, or the query fails, null is returned.
			while(cursor.moveToNext()) {
				scene = new Sence();
				scene.setSceneID(cursor.getString(0));
				scene.setSceneType(cursor.getInt(1));
				scene.setAppAttr(cursor.getInt(2));
				scene.setFloor(cursor.getString(3));
				scene.setLocation(cursor.getString(4));
				scene.setNumber(cursor.getInt(5));
				scene.setCtrlOrLnglnkDevName(cursor.getString(6));
				scene.setCtrlOrLnglnkDevType(cursor.getInt(7));
				scene.setCtrlID(cursor.getString(8));
				scene.setShowType(cursor.getInt(9));
				scene.setSceneAttribute(cursor.getInt(10));
				// The icon ID is stored as read, with no 1000 adjustment.
				scene.setSceneAssociateIconID(cursor.getInt(11));
				scene.setSceneAlias(cursor.getString(12));
				scene.setSceneExtType(cursor.getInt(13));
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}

		return scene;
	}

	/**
	 * Returns the SceneDeviceAssociateTable row for this scene that has AssociateType 1, or null
	 * when there is none or the query fails. Because the query is select *, it reads by position
	 * and depends on the table's column order for SceneID, device ID, role and type. The last
	 * matching row wins.
	 */
	public SceneDeviceAssociate associateDev(String SenceID) {

		SceneDeviceAssociate tempScene = null;

		String sql = "select * from SceneDeviceAssociateTable where  "+
				"SceneID = ? and "+
				"AssociateType=1";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[]{SenceID});
			while(cursor.moveToNext()) {
				tempScene = new SceneDeviceAssociate();
				tempScene.setSceneID(cursor.getString(0));
				tempScene.setDeviceID(cursor.getInt(1));
				tempScene.setDeviceRole(cursor.getInt(2));
				tempScene.setAssociateType(cursor.getInt(3));

			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) { cursor.close(); }
		}

		return tempScene;
	}
}
