/*
 * Stores and reads timer scene entries in TimerSceneInfoTable through the db handle inherited from
 * GBIHDBManager. The Context is used only to look up a localized label. Reads use select * with
 * positional indices: 0 TimerSceneType, 1 ExcuteTime, 2 SceneID, 3 SceneType, 4 Flag, 5 Info.
 * Entries are keyed by SceneID, and ExcuteTime and SceneType narrow deletes and updates. The read
 * methods let exceptions reach the caller, while the delete and update methods catch them.
 */
package com.tordavia.home.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tordavia.home.db.R;
import com.tordavia.home.db.model.TimerSceneInfo;

import java.util.ArrayList;
import java.util.List;

public class TimerSceneInfoDao extends GBIHDBManager{
    static String tableName="TimerSceneInfoTable";
    /**
     * Kept only for the resource string lookup in findAllwithScenceInfor.
     */
    private Context context;

    public TimerSceneInfoDao(Context context){
        super(context);
        this.context = context;
    }

    /**
     * 查找所有的定时场景信息
     * @return
     */
    public List<TimerSceneInfo> findAll(){
        List<TimerSceneInfo> list = new ArrayList<TimerSceneInfo>();
        String sql = "select * from "+tableName;
        Cursor cursor = db.rawQuery(sql, null);
        // The column order here depends on the table layout, because the query is select *.
        while(cursor.moveToNext()){
            TimerSceneInfo info = new TimerSceneInfo();
            info.setSenceID(cursor.getString(2));//SenceID
            info.setSenceType(cursor.getInt(3));//SenceType
            info.setExcuteTime(cursor.getString(1));//ExcuteTime
            info.setTimerSceneType(cursor.getInt(0));//TimerSceneType
            info.setFlag(cursor.getInt(4));//flag
            info.setInfo(cursor.getString(5));//Info
            list.add(info);
        }

        cursor.close();
        return list;

    }
    /**
     * 查找所有显示的定时场景信息及其场景信息
     * @return
     */
    public List<TimerSceneInfo> findAllwithScenceInfor(){
        List<TimerSceneInfo> list = new ArrayList<TimerSceneInfo>();
        // The join places the timer table's columns at indices 0 to 5 and SceneTable's columns
        // from 6 onward, so a change to either table's layout shifts the indices read below. Rows
        // are ordered by Floor.
        String sql = "select * from "+tableName+",SceneTable where  "+ tableName+"."+
                "SceneID=SceneTable.SceneID"+
                " order by Floor";
        Cursor cursor = db.rawQuery(sql, null);
        while(cursor.moveToNext()){
            TimerSceneInfo info = new TimerSceneInfo();
            info.setSenceID(cursor.getString(2));//SenceID
            info.setSenceType(cursor.getInt(3));//SenceType
            info.setExcuteTime(cursor.getString(1));//ExcuteTime
            info.setTimerSceneType(cursor.getInt(0));//TimerSceneType
            info.setFlag(cursor.getInt(4));//flag
            info.setInfo(cursor.getString(5));//Info
            info.AppAttr = cursor.getInt(8);
            // When the joined scene's value at index 7 is 24577, the type that SenceDao treats as
            // global scenes, the location becomes the localized gloable_scencel string instead of
            // index 10.
            if(cursor.getInt(7) == 24577)
                info.location = context.getResources().getString(R.string.gloable_scencel);
            else
                info.location =cursor.getString(10);
            info.ScenceName =cursor.getString(12);
            // Only entries whose scene has ShowType 2 are kept, matching the filter in SenceDao.
            info.showType = cursor.getInt(15);//ShowType
            if(info.showType == 2)
                list.add(info);
        }

        cursor.close();
        return list;

    }

    /**
     * 通过场景ID来查找定时场景信息
     * @param SceneID
     * @return
     */
    public List<TimerSceneInfo> findByAddrPort(String SceneID){
        List<TimerSceneInfo> list = new ArrayList<TimerSceneInfo>();
        // Filters by SceneID only. A scene with several execute times yields one entry per row,
        // and an unknown ID yields an empty list.
        String sql = "select * from "+tableName+" where "+
                "SceneID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{SceneID });
        while(cursor.moveToNext()){
            TimerSceneInfo info = new TimerSceneInfo();
            info.setSenceID(cursor.getString(2));//SenceID
            info.setSenceType(cursor.getInt(3));//SenceType
            info.setExcuteTime(cursor.getString(1));//ExcuteTime
            info.setTimerSceneType(cursor.getInt(0));//TimerSceneType
            info.setFlag(cursor.getInt(4));//flag
            info.setInfo(cursor.getString(5));//Info
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 通过场景ID来删除对应的定时场景信息
     * @param SceneID
     * @return 成功返回1，失败返回0
     */
    public int deleteByAddrPort(String SceneID){
        boolean result = false;
        String sql = "delete from "+tableName+" where "+
                "SceneID=?";
        try {
        	
            // execSQL reports no affected-row count, so a result of 1 only means no exception was
            // thrown, even if no row matched.
            this.db.execSQL(sql, new String[]{SceneID});
            result = true;
        } catch (Exception e) {
        	Log.d("", "'");
        }
        return result ? 1:0;
    }

    /**
     * 通过场景ID和执行时间来删除对应的定时场景信息
     * @param SceneID
     * @param excuteTime
     * @return 成功返回1，失败返回0
     */
    public int deleteByAddrPortAndExcuteTime(String SceneID,String excuteTime){
        // This method has the same contract as deleteByAddrPort, but it starts at success and
        // switches to failure on an exception.
        boolean result = true;
        String sql = "delete from "+tableName+" where "+
                "SceneID=? and "+
                "ExcuteTime=?";
        try {
            this.db.execSQL(sql, new String[]{SceneID,excuteTime});
        } catch (Exception e) {
            result =false;
        }
        return result ? 1:0;
    }

	/**
	 * 添加定时场景信息
	 * @param info
     * @throws Exception
	 */
	public void addTimerSceneInfo2(TimerSceneInfo info) throws Exception{

        // The column list is named here, so the insert does not depend on column order, unlike the
        // reads.
        String sql = "insert into "+tableName+"("+
                "TimerSceneType"
                +","+
                "ExcuteTime"
                +","+
                "SceneID"
                +","+
                "SceneType"
                +","+
                "Flag"
                +","+
                "Info"
                +") values(?,?,?,?,?,?)";
        try{
            // The type values are passed as strings through +"", while Flag and Info are passed as
            // they are.
            this.db.beginTransaction();
            this.db.execSQL(
                    sql,
                    new Object[]{
                    		info.getTimerSceneType()+"",
                    		info.getExcuteTime(),
                    		info.getSenceID(),
                    		info.getSenceType()+"",
                            info.getFlag(),
                            info.getInfo()
                    }
            );
        }finally{
            // Marking the transaction successful before endTransaction commits the write. Any
            // exception from execSQL still reaches the caller once finally has run.
            this.db.setTransactionSuccessful();
            this.db.endTransaction();
        }

	}


    /**
     * 更新定时场景信息的Flag
     * @param info
     */
    public void updateTimerSceneInfo(TimerSceneInfo info){
        // Only Flag changes. SceneID, ExcuteTime and SceneType must all match, and if none match
        // the call has no effect.
        String sql = "update "+tableName+" " +
                "set Flag=? " +
                "where SceneID=?" +
                " and ExcuteTime=?"+
                " and SceneType=?";
        try {

            // An exception here is caught and dropped, so the caller gets no sign that the update
            // failed.
            this.db.execSQL(sql,new Object[]{
                    info.getFlag(),
                    info.getSenceID(),
                    info.getExcuteTime(),
                    info.getSenceType()
            });
        } catch (Exception e) {
        }

    }
}
