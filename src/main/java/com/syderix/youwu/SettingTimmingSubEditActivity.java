/*
 * Lets the user create or edit one timed scene, writes it through TimerSceneInfoDao, and sends the
 * scene's full timer list to HomeService.homeControlEngine with syncTimeSceneInfo. onCreate
 * chooses add or edit mode from the serializable intent extra. Edit mode copies the passed timer
 * into m_timerSceneInfoNew, and add mode seeds it with the first SenceAdvance found across all
 * rooms. getData builds four rows (location, scene, time, repeat) from m_timerSceneInfoNew, and
 * each row opens a dialog that edits that object, then either rebuilds the rows or patches rows 2
 * and 3 in place. Save and delete first remove the old rows, keyed by m_timerSceneInfo's scene ID
 * and execute time; save then inserts the new rows, and both sync and finish. Execute time is a
 * digit string whose layout depends on the timer type: HHMMSS for one-shot, '0' plus a weekday
 * digit plus HHMMSS for each stored weekly row, and year, month and day plus HHMMSS for a dated
 * timer.
 */
package com.syderix.youwu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.tordavia.home.db.dao.TimerSceneInfoDao;
import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.model.Room;
import com.tordavia.home.homeengine.model.SenceAdvance;
import com.tordavia.home.homeengine.model.SuperSence;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.service.HomeService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ListActivity, so the rows come from setListAdapter and clicks arrive in onListItemClick by
 * position. It is also the click listener for the back arrow, the title text and the enable
 * button, which onClick tells apart by view id.
 */
public class SettingTimmingSubEditActivity extends ListActivity  implements View.OnClickListener{
    /**
     * initSettingsMenus replaces this adapter on each rebuild; the time, weekday and date dialogs
     * call notifyDataSetChanged on it after patching list.
     */
    private SimpleAdapter simpleAdapter;
    /**
     * Row maps behind simpleAdapter, in the order location, scene, time, repeat. The time picker
     * and the repeat dialogs change list.get(2) and list.get(3) in place, so those indices must
     * match getData's order. The list is empty when m_timerSceneInfoNew is null.
     */
    private List<Map<String, Object>> list;
    /**
     * Timer passed in by the intent, or null in add mode. Its scene ID, type and execute time are
     * the keys used to delete the old rows on save or delete.
     */
    private TimerSceneInfo m_timerSceneInfo;
    /**
     * Working timer that every dialog edits and that save writes. It is null only in add mode when
     * no room holds a SenceAdvance; then the list is empty, save just finishes and the enable
     * button does nothing.
     */
    private TimerSceneInfo m_timerSceneInfoNew;


    private Button imgBtnRight;
    private Button imgtimming_del_button;
    private ImageButton enbale_button;
    /**
     * Tracks whether m_timerSceneInfoNew's flag is nonzero and decides which image the button
     * shows. It stays null while m_timerSceneInfoNew is null, which is why onClick checks that
     * object before unboxing this value.
     */
    private Boolean timmingEnableSwitch;
    /**
     * Created in onCreate and closed in onDestroy, so every read and write here happens between
     * those two calls.
     */
    private TimerSceneInfoDao m_TimerSceneInfoDao;
    /**
     * Room that the scene row (position 1) finds from the location text; the scene dialog's
     * listener reads it to map the picked index back to a scene.
     */
    private Room currentroomRoom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sub_edit_timming_scence);
        m_TimerSceneInfoDao=new TimerSceneInfoDao(this);
             imgtimming_del_button=(Button)findViewById(R.id.imgtimming_del_button);

        // Null means add mode; otherwise this is the timer to edit.
        m_timerSceneInfo = (TimerSceneInfo)getIntent().getSerializableExtra("PASS_DATE_TO_TIMING_EDIT_ACTIVITY1");
        RelativeLayout relativeLayoutTop = (RelativeLayout)findViewById(R.id.relativeLayoutTop);
        ImageButton imgBtnBack = (ImageButton)relativeLayoutTop.findViewById(R.id.imgBtnBack);
        imgBtnBack.setOnClickListener(this);
        TextView txtwithback = (TextView)relativeLayoutTop.findViewById(R.id.txtwithback);
        txtwithback.setText(getResources().getString(R.string.timming_scence));
        txtwithback.setOnClickListener(this);

        TextView txtViewcenter = (TextView) relativeLayoutTop.findViewById(R.id.txtViewcenter);
        txtViewcenter.setVisibility(View.VISIBLE);
        LinearLayout enable_linearLayout = (LinearLayout) findViewById(R.id.enable_linearLayout);
        enbale_button = (ImageButton) enable_linearLayout.findViewById(R.id.enbale_button);
        enbale_button.setOnClickListener(this);

        if (m_timerSceneInfo == null) {
            txtViewcenter.setText(getResources().getString(R.string.add_timming_scence));
            //获取第一个房间第一个场景，显示在节目栏上
            Room m_cuurent_room=null;
            boolean isSenceAdvance=false;
            All_Rooms:
            for(int i=0;i<HomeService.homeControlEngine.rooms.size();i++)
            {
                m_cuurent_room=HomeService.homeControlEngine.rooms.get(i);
                if(m_cuurent_room.sceneandSetList.size()<=0){
                   //// 当前房间没有场景
                    continue;
                }else {
                    //// 方案1：当前房间有场景，检查当前房间 是否有高级场景
                    for (SuperSence t : m_cuurent_room.sceneandSetList) {
                      if(t instanceof SenceAdvance){
                          isSenceAdvance=true;
                          break;
                      }
                    }
                    if(isSenceAdvance==false){
                       ////使用方案2查找
                        continue;
                    }else {
                        //找到当前房间，并且获得第一个房间场景对象
                        break All_Rooms;
                    }
                }
            }

            ////方案 2：遍历所有房间，如果找到高级场景则获取第一个高级场景名称。
            SuperSence firstScene=null;

            // Takes the first SenceAdvance in room order by scanning each room's sceneandSetList.
            // The labeled break leaves both loops at the first hit, and rooms without an advanced
            // scene are passed over.
            All_Rooms:
            for (Room r:HomeService.homeControlEngine.rooms) {
                    m_cuurent_room=r;
                for (SuperSence t : r.sceneandSetList) {
                    if(t instanceof SenceAdvance){
                        firstScene=t;
                        break All_Rooms;
                    }
                 }
          }

            // If no room has an advanced scene, m_timerSceneInfoNew stays null and the screen
            // shows no rows.
            if(firstScene!=null){
                // Defaults for a new timer: one-shot (type 1) at 080000 (HHMMSS), no weekdays, and
                // enabled (flag 1), so the button shows as open.
                m_timerSceneInfoNew=new TimerSceneInfo();
                m_timerSceneInfoNew.setTimerSceneType(1);
                m_timerSceneInfoNew.setExcuteTime("080000");// 小时分钟
                m_timerSceneInfoNew.weektime=0;
                m_timerSceneInfoNew.setInfo("");
                m_timerSceneInfoNew.setSenceID(((SenceAdvance)firstScene).m_sence.getSceneID());
                m_timerSceneInfoNew.setSenceType(((SenceAdvance)firstScene).m_sence.getSceneType());
                m_timerSceneInfoNew.setFlag(1);
                timmingEnableSwitch = true;
                enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_open));

                // Name, attributes, location and show type also come from the scene; the scene row
                // later matches location against room names or the global label.
                m_timerSceneInfoNew.ScenceName = ((SenceAdvance)firstScene).m_sence.getCtrlOrLnglnkDevName();
                m_timerSceneInfoNew.AppAttr = ((SenceAdvance)firstScene).m_sence.getAppAttr(); // 设备属性
                m_timerSceneInfoNew.location = ((SenceAdvance)firstScene).m_sence.getLocation();;
                m_timerSceneInfoNew.showType=((SenceAdvance)firstScene).m_sence.getShowType();;

            }

        } else {
            txtViewcenter.setText(getResources().getString(R.string.update_timming_scence));
            // Edits go to this copy, while the save and delete handlers take the old keys from
            // m_timerSceneInfo.
            m_timerSceneInfoNew=new TimerSceneInfo(m_timerSceneInfo);
            // Flag 0 shows as off; any other value counts as on.
            if (m_timerSceneInfoNew.getFlag() == 0) {
                timmingEnableSwitch = false;
                enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_close));
            } else {
                timmingEnableSwitch = true;
                enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_open));
            }


            // Delete is offered only in edit mode.
            imgtimming_del_button.setVisibility(View.VISIBLE);
            imgtimming_del_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //容错处理  删除 过去数据  和 发送变更定时场景信息
                    String time = m_timerSceneInfo.getExcuteTime();
                    String datahour = null;
                    String datamin = null;
                    String datascend = null;
                    String timeresu = null;
                    // A weekly timer is stored as one row per selected weekday. Each row is keyed
                    // by an eight-character execute time made of '0', the weekday digit and
                    // HHMMSS, so characters 2 to 8 of the stored time give the clock part needed
                    // to rebuild every key.
                    if (m_timerSceneInfo.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
                        datahour = time.substring(2, 4);
                        datamin = time.substring(4, 6);
                        datascend = time.substring(6, 8);
                     //每周执行
                        for (int i = 0; i < 7; i++) {

                            // Bit i of weektime marks weekday i. For example, weektime 5 (binary
                            // 101) with time 02083000 deletes keys 00083000 and 02083000.
                            int weeknumbewr = 1;
                            weeknumbewr <<= i;
                            if ((m_timerSceneInfo.weektime & weeknumbewr) == weeknumbewr) {
                                timeresu = String.format("0%S%S%S%S", i, datahour, datamin, datascend);
                                m_TimerSceneInfoDao.deleteByAddrPortAndExcuteTime(m_timerSceneInfo.getSenceID(), timeresu);
                            }
                        }
                    } else {
                        // Other types are stored as a single row under their own execute time.
                        m_TimerSceneInfoDao.deleteByAddrPortAndExcuteTime(m_timerSceneInfo.getSenceID(), m_timerSceneInfo.getExcuteTime());
                    }
                    //容错处理  完毕
                    List<TimerSceneInfo> tempTimeTaskList = m_TimerSceneInfoDao.findByAddrPort(m_timerSceneInfo.getSenceID());
                    // Reloads the rows left for the scene and sends the whole list to the engine,
                    // so the engine's copy matches the database after the delete.
                    HomeService.homeControlEngine.syncTimeSceneInfo(m_timerSceneInfo.getSenceID(), m_timerSceneInfo.getSenceType(), tempTimeTaskList);
                    finish();

                }
            });

        }

        imgBtnRight = (Button)relativeLayoutTop.findViewById(R.id.imgBtnRight);
        imgBtnRight.setVisibility(View.VISIBLE);
        imgBtnRight.setText(getResources().getString(R.string.save));
        // Save replaces rather than adds. In edit mode the old rows are deleted first, then the
        // rows for m_timerSceneInfoNew are inserted, then the engine is synced.
        imgBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //容错处理  删除以前数据
                String time;
                String datahour = null;
                String datamin = null;
                String datascend = null;
                String timeresu = null;
                if(m_timerSceneInfo==null){
                    //新增加
                }else{
                    //修改，则删除已经设置过的数据
                    time = m_timerSceneInfo.getExcuteTime();
                    // Rebuilds the keys the same way as the delete button, from the original
                    // timer, so a changed time, type or scene still removes the old rows.
                    if (m_timerSceneInfo.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
                        datahour = time.substring(2, 4);
                        datamin = time.substring(4, 6);
                        datascend = time.substring(6, 8);
                        //每周执行
                        for (int i = 0; i < 7; i++) {

                            int weeknumbewr = 1;
                            weeknumbewr <<= i;
                            if ((m_timerSceneInfo.weektime & weeknumbewr) == weeknumbewr) {
                                timeresu = String.format("0%S%S%S%S", i, datahour, datamin, datascend);
                                m_TimerSceneInfoDao.deleteByAddrPortAndExcuteTime(m_timerSceneInfo.getSenceID(), timeresu);
                            }
                        }
                    } else {
                        m_TimerSceneInfoDao.deleteByAddrPortAndExcuteTime(m_timerSceneInfo.getSenceID(), m_timerSceneInfo.getExcuteTime());
                    }
                }
                //容错处理  完毕
                //每周执行 需要插入多条记录
                if (m_timerSceneInfoNew == null) {
                    finish();
                    return;
                }
                time = m_timerSceneInfoNew.getExcuteTime();
                if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
                   // Takes the last six characters as HHMMSS. This works whether the working time
                   // is a bare 6-character string like 080000 or an 8-character key copied from a
                   // stored weekly row.
                   datahour = time.substring(time.length()-6, time.length()-4);
                    datamin = time.substring(time.length()-4, time.length()-2);
                    datascend = time.substring(time.length()-2, time.length());
                    // Inserts one row per set bit and rewrites the working object's execute time
                    // to that day's key before each insert, so after the loop it holds the last
                    // day's key. For example, weektime 3 with 073000 inserts 00073000 and
                    // 01073000.
                    for (int i = 0; i < 7; i++) {

                        int weeknumbewr = 1;
                        weeknumbewr <<= i;
                        if ((m_timerSceneInfoNew.weektime & weeknumbewr) == weeknumbewr) {
                            timeresu = String.format("0%S%S%S%S", i, datahour, datamin, datascend);
                            m_timerSceneInfoNew.setExcuteTime(timeresu);
                            // A failing insert is only reported on standard output; the loop
                            // continues with the remaining days and the sync below still runs.
                            try {
                                m_TimerSceneInfoDao.addTimerSceneInfo2(m_timerSceneInfoNew);
                            }catch (Exception e){
                                System.out.println("\n***************************");
                                System.out.println("***************************");
                            }

                        }
                    }
                }else {
                    try {
                        m_TimerSceneInfoDao.addTimerSceneInfo2(m_timerSceneInfoNew);
                    }catch (Exception e){
                        System.out.println("\n***************************");
                        System.out.println("***************************");
                    }

                }


                // Sends the new scene's full row list to the engine.
                List<TimerSceneInfo> tempTimeTaskList = m_TimerSceneInfoDao.findByAddrPort(m_timerSceneInfoNew.getSenceID());
                HomeService.homeControlEngine.syncTimeSceneInfo(m_timerSceneInfoNew.getSenceID(), m_timerSceneInfoNew.getSenceType(), tempTimeTaskList);
                // If the edit moved the timer to another scene, the old scene is synced too so its
                // deleted rows leave the engine. String.valueOf compares the two IDs as text.
                if (m_timerSceneInfo != null && !String.valueOf(m_timerSceneInfo.getSenceID()).equals(String.valueOf(m_timerSceneInfoNew.getSenceID()))) {
                    HomeService.homeControlEngine.syncTimeSceneInfo(m_timerSceneInfo.getSenceID(), m_timerSceneInfo.getSenceType(), m_TimerSceneInfoDao.findByAddrPort(m_timerSceneInfo.getSenceID()));
                }
                finish();


            }
        });






       // Runs after both branches, so the rows show either the defaults or the copied timer.
       initSettingsMenus();
    }

    /**
     * Replaces the adapter with one over a freshly built list, so the list field now points to the
     * new maps. SimpleAdapter binds each map's title and time keys to the two views of a row.
     */
    private void initSettingsMenus(){
       simpleAdapter= new SimpleAdapter(this,getData(),
                R.layout.system_setting_timming_row,
                new String[]{"title","time"},
                new int[]{R.id.textViewForTitle,
                        R.id.imageViewForRightIcon});
        setListAdapter(simpleAdapter);
    }

    /**
     * Builds the rows from m_timerSceneInfoNew: location and scene always, then a time row and a
     * repeat row whose text depends on the timer type. Types other than the three handled give
     * only two rows, and a null timer gives none.
     */
    private List<Map<String, Object>> getData() {
         list = new ArrayList<Map<String, Object>>();
        if (m_timerSceneInfoNew!=null){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", getResources().getString(R.string.location));
        map.put("time", m_timerSceneInfoNew.location);
        list.add(map);


        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", getResources().getString(R.string.scene));
        map1.put("time",m_timerSceneInfoNew.ScenceName);
        list.add(map1);




         String time= m_timerSceneInfoNew.getExcuteTime();
         String reslut = null;
            // Entry 0 of repeat_settings labels the repeat row for one-shot and weekly timers, and
            // entry 1 labels it for dated ones, matching the choices in the repeat dialog.
            String[] repeatSettings = getResources().getStringArray(R.array.repeat_settings);


            // One-shot: characters 0-2 and 2-4 are hour and minute, so 080000 shows as 08:00.
            if (m_timerSceneInfoNew.getTimerSceneType() == 1) {
            //只执行一次
            String datahour = time.substring(0, 2);
            String datamin = time.substring(2, 4);
            reslut = String.format("%S:%S", datahour, datamin);
            Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("title", getResources().getString(R.string.time));
                map2.put("time", reslut);
            list.add(map2);

            Map<String, Object> map3 = new HashMap<String, Object>();
             map3.put("title", repeatSettings[0]);
             map3.put("time", getResources().getString(R.string.every_week));
            list.add(map3);
        } else if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
            //每周执行
            String datahour = time.substring(2, 4);
            String datamin = time.substring(4, 6);
            String resultstr = "";
            // Weekly: hour and minute come from characters 2-6, the layout of a stored key, so
            // 02083000 shows as 08:30. Each selected day is listed by the string with id day0 + i,
            // which requires the seven day strings' ids to run in order from day0; %S upper-cases
            // any Latin letters.
            for (int i = 0; i < 7; i++) {
              int weeknumbewr = 1;
              weeknumbewr <<= i;
              if ((m_timerSceneInfoNew.weektime & weeknumbewr) == weeknumbewr) {
                  resultstr = resultstr + getResources().getString(R.string.day0 + i) + " ";

              }

            }
            reslut = String.format("%S:%S", datahour, datamin);
            String resluttime = String.format("%S", resultstr);
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("title", getResources().getString(R.string.time));
            map2.put("time", reslut);
            list.add(map2);
            Map<String, Object> map3 = new HashMap<String, Object>();
            map3.put("title", repeatSettings[0]);
            map3.put("time", resluttime);
            list.add(map3);


            } else if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_TIME) {
            //指定日期执行一次
            String datahour = time.substring(8, 10);
            // Dated: characters 0-4, 4-6 and 6-8 are year, month and day, and 8-10 and 10-12 are
            // hour and minute, the layout that showtimepick writes.
            String datamin = time.substring(10, 12);
            String datayear =time.substring(0, 4);
            String datasmounth =time.substring(4, 6);
            String datasday =time.substring(6, 8);

           // The label shows the year, month and day characters exactly as stored.
           String reslut1 = String.format("%S年%S月%S日",datayear, datasmounth,datasday);
            reslut = String.format("%S:%S", datahour, datamin);


            Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("title", getResources().getString(R.string.time));
                map2.put("time", reslut);
            list.add(map2);

                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("title", repeatSettings[1]);
                map3.put("time", reslut1);
            list.add(map3);

            }

            }

           return list;
		}

    /**
     * Positions follow getData's row order: 0 location, 1 scene, 2 time, 3 repeat. No rows exist
     * while m_timerSceneInfoNew is null, so each case can dereference it.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        switch(position){
            case 0:
                List<String> LocationSettings=new ArrayList<String>();
                for(Room s:HomeService.homeControlEngine.rooms){
                    LocationSettings.add(s.name);
                }
             // The global entry goes first, which shifts room i to dialog index i + 1; the
             // listener undoes this with which - 1.
             LocationSettings.add(0, getResources().getString(R.string.gloable_scencel));
                String[] LocationSettingsarry=LocationSettings.toArray(new String[LocationSettings.size()]);
                new AlertDialog.Builder(SettingTimmingSubEditActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.area_sel))
                        .setItems(LocationSettingsarry,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing any location first resets the schedule to one-shot at
                                // 080000 with no weekdays and clears the scene name.
                                m_timerSceneInfoNew.weektime = 0;
                                m_timerSceneInfoNew.setExcuteTime("080000");
                                m_timerSceneInfoNew.setTimerSceneType(1);
                                m_timerSceneInfoNew.ScenceName = "";
                                if (which == 0) {
                                    //全局场景
                                    if (HomeService.homeControlEngine.GolabListSencie.size() <= 0) {
                                        Toast.makeText(SettingTimmingSubEditActivity.this, getResources().getString(R.string.no_sence_in_this_room), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Picks the first SenceAdvance in the global list and sets
                                    // location to the global label; the scene row uses that exact
                                    // text to tell global scenes from room scenes.
                                    for (SuperSence t : HomeService.homeControlEngine.GolabListSencie) {
                                        if (t instanceof SenceAdvance) {
                                            m_timerSceneInfoNew.setTimerSceneType(1); // 只执行一次
                                            m_timerSceneInfoNew.setExcuteTime("080000");// 小时分钟
                                            m_timerSceneInfoNew.weektime = 0;
                                            m_timerSceneInfoNew.setSenceID(((SenceAdvance) t).m_sence.getSceneID());
                                            m_timerSceneInfoNew.setSenceType(((SenceAdvance) t).m_sence.getSceneType());
                                            m_timerSceneInfoNew.setFlag(1);
                                            m_timerSceneInfoNew.ScenceName = ((SenceAdvance) t).m_sence.getCtrlOrLnglnkDevName();
                                            m_timerSceneInfoNew.AppAttr = ((SenceAdvance) t).m_sence.getAppAttr(); // 设备属性
                                            m_timerSceneInfoNew.location = getResources().getString(R.string.gloable_scencel);
                                            m_timerSceneInfoNew.showType = ((SenceAdvance) t).m_sence.getShowType();

                                            break;
                                        }
                                    }

                                } else {
                                    // This local variable shadows the field; dialog index which
                                    // maps to rooms index which - 1.
                                    Room currentroomRoom = HomeService.homeControlEngine.rooms.get(which-1);
                                    if (currentroomRoom.sceneandSetList.size() <= 0) {
                                       Toast.makeText(SettingTimmingSubEditActivity.this, getResources().getString(R.string.no_sence_in_this_room), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // 直接选择第一个高级场景
                                    for (SuperSence t : currentroomRoom.sceneandSetList) {
                                        if (t instanceof SenceAdvance) {
                                            m_timerSceneInfoNew.setTimerSceneType(1); // 只执行一次
                                            m_timerSceneInfoNew.setExcuteTime("080000");// 小时分钟
                                            m_timerSceneInfoNew.weektime = 0;
                                            m_timerSceneInfoNew.setSenceID(((SenceAdvance) t).m_sence.getSceneID());
                                            m_timerSceneInfoNew.setSenceType(((SenceAdvance) t).m_sence.getSceneType());
                                            m_timerSceneInfoNew.setFlag(1);
                                            m_timerSceneInfoNew.ScenceName = ((SenceAdvance) t).m_sence.getCtrlOrLnglnkDevName();
                                            m_timerSceneInfoNew.AppAttr = ((SenceAdvance) t).m_sence.getAppAttr(); // 设备属性
                                            m_timerSceneInfoNew.location = ((SenceAdvance) t).m_sence.getLocation();
                                            m_timerSceneInfoNew.showType = ((SenceAdvance) t).m_sence.getShowType();
                                            break;
                                        }
                                    }
                                }

                                // Derives the switch again from the flag, which a found scene sets
                                // to 1, then rebuilds the rows.
                                timmingEnableSwitch = m_timerSceneInfoNew.getFlag() != 0;
                                enbale_button.setImageDrawable(getResources().getDrawable(timmingEnableSwitch ? R.drawable.settings_radio_open : R.drawable.settings_radio_close));
                                initSettingsMenus();
                            }
                        }).show();
                break;
            case 1:
                // Cleared so a room from an earlier click is not reused when the location is
                // global or matches no room.
                currentroomRoom=null;
                List<String> senceSettings=new ArrayList<String>();
                // The location text decides the source: if it equals the global label the global
                // scene list is used, otherwise the room whose name equals it. Only SenceAdvance
                // entries are listed.
                if(m_timerSceneInfoNew.location.equals(getResources().getString(R.string.gloable_scencel))){
                    //全局场景
                    if(HomeService.homeControlEngine.GolabListSencie.size()>0){
                        for(SuperSence s:HomeService.homeControlEngine.GolabListSencie){
                            if(s instanceof SenceAdvance){
                                senceSettings.add(((SenceAdvance) s).m_sence.getCtrlOrLnglnkDevName());
                            }
                        }
                    }
                }else{
                    // The loop does not break, so if rooms share a name the last match wins. If
                    // none matches, the dialog gets no items.
                    for (Room temp:HomeService.homeControlEngine.rooms){
                        if(temp.name.equals(m_timerSceneInfoNew.location)){
                           currentroomRoom=temp;
                        }
                    }
                   if(currentroomRoom!=null){
                        for(SuperSence s:currentroomRoom.sceneandSetList){
                            if(s instanceof SenceAdvance){
                                senceSettings.add(((SenceAdvance) s).m_sence.getCtrlOrLnglnkDevName());
                            }
                        }
                   }

                }
                String[] ScenceSettingsarry=senceSettings.toArray(new String[senceSettings.size()]);
                new AlertDialog.Builder(SettingTimmingSubEditActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.scene_sel))
                        .setItems(ScenceSettingsarry,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SuperSence currentsence = null;
                                if(m_timerSceneInfoNew.location.equals(getResources().getString(R.string.gloable_scencel))) {
                                    int i  =0;
                                    // which counts only SenceAdvance entries, the same filter used
                                    // to build the items, so it maps back to the same scene. For
                                    // example, with entries plain, A, plain, B and which 1, the
                                    // plain entries are skipped and the loop stops at B.
                                    for (SuperSence s : HomeService.homeControlEngine.GolabListSencie) {
                                        if (s instanceof SenceAdvance) {
                                           if(which == i){
                                                currentsence = s;
                                                break;
                                            }
                                            i++;
                                        }
                                    }
                                    m_timerSceneInfoNew.location = getResources().getString(R.string.gloable_scencel);
                                } else {
                                    int i = 0;
                                    for(SuperSence s: currentroomRoom.sceneandSetList){
                                        if(s instanceof SenceAdvance){
                                           if(which == i){
                                                currentsence = s;
                                                break;
                                            }
                                            i++;
                                        }
                                    }
                                    // A room scene takes its location from the scene itself.
                                    m_timerSceneInfoNew.location = ((SenceAdvance) currentsence).m_sence.getLocation();
                                }

                                // Picking a scene resets the schedule to the one-shot 080000
                                // default.
                                m_timerSceneInfoNew.setTimerSceneType(1); // 只执行一次
                                m_timerSceneInfoNew.setExcuteTime("080000");// 小时分钟
                                m_timerSceneInfoNew.weektime = 0;
                                m_timerSceneInfoNew.setSenceID(((SenceAdvance)currentsence).m_sence.getSceneID());
                                m_timerSceneInfoNew.setSenceType(((SenceAdvance)currentsence).m_sence.getSceneType());
                                // A newly picked scene is saved off (flag 0) unless the enable
                                // button is pressed again; the button shows it off.
                                m_timerSceneInfoNew.setFlag(0); // 关闭 缺省
                                timmingEnableSwitch = false;
                                enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_close));
                                m_timerSceneInfoNew.ScenceName = ((SenceAdvance)currentsence).m_sence.getCtrlOrLnglnkDevName();
                                m_timerSceneInfoNew.AppAttr = ((SenceAdvance) currentsence).m_sence.getAppAttr(); // 设备属性
                                m_timerSceneInfoNew.showType = ((SenceAdvance) currentsence).m_sence.getShowType();
                                initSettingsMenus();
                            }
                        }).show();
                break;
            case 2:
                // The picker opens at the current clock time, not at the timer's stored time.
                Calendar calendar=Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay,int minuteOfHour) {
                        String time = "";
                        String datahour = "";
                        String datamin = "";
                        // Zero-pads both fields; 7 h 5 min gives 07 and 05, shown as 07:05 in row
                        // 2.
                        if (hourOfDay < 10) {
                            datahour = "0" + hourOfDay;
                        } else {
                            datahour = "" + hourOfDay;
                        }
                        if (minuteOfHour < 10) {
                            datamin = "0" + minuteOfHour;
                        } else {
                            datamin = "" + minuteOfHour;
                        }


                        time = datahour + ":" + datamin;
                        list.get(2).put("time", time);
                        simpleAdapter.notifyDataSetChanged();
                        //对 m_timerSceneInfoNew进行更新
                        String timeold = m_timerSceneInfoNew.getExcuteTime();
                        String datascend;
                        // One-shot keeps the characters from position 4 on: 080000 with 07:05
                        // becomes 070500.
                        if (m_timerSceneInfoNew.getTimerSceneType() == 1) {
                            datascend = timeold.substring(4);
                            m_timerSceneInfoNew.setExcuteTime(datahour + datamin + datascend);
                        } else if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
                            // Weekly keeps the first two characters as the day prefix and sets the
                            // seconds to 00.
                            String other = timeold.substring(0, 2);
                            m_timerSceneInfoNew.setExcuteTime(other + datahour + datamin + "00");
                        } else if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_TIME) {
                            // Dated keeps the eight date characters and the seconds after position
                            // 12.
                            String other = timeold.substring(0, 8);
                            datascend = timeold.substring(12);
                            m_timerSceneInfoNew.setExcuteTime(other + datahour + datamin + datascend);
                        }

                    }

                }, hour, minute, DateFormat.is24HourFormat(this)).show();
                break;
            case 3:
                // Entry 0 opens the weekday picker and entry 1 the date picker; each sets the
                // timer type only when its own dialog is confirmed.
                String[] repeatSettings = getResources().getStringArray(R.array.repeat_settings);
                new AlertDialog.Builder(SettingTimmingSubEditActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.repeat_settings_title))
                        .setItems(repeatSettings,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(which == 0){
                                    //显示周选择
                                    showDaysSelect();

                                }else if(1 == which){
                                    showtimepick();
                                }

                            }
                        }).show();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Edits weektime through a multi-choice dialog. The item listener records each toggle in bs,
     * and only the positive button writes bs back, so Cancel leaves weektime and the type
     * unchanged.
     */
    private void showDaysSelect(){
        // The array is final so the listener can write into it. All days start checked and are
        // replaced by the weektime bits of a weekly timer.
        final boolean[]  bs={true,true,true,true,true,true,true};
        if (m_timerSceneInfoNew.getTimerSceneType() == Constants.TIMER_TYPE_WEEK) {
            for (int i = 0; i < 7; i++) {
                if ((m_timerSceneInfoNew.weektime & (1 << i)) == (1 << i)) {
                    bs[i]=true;
                }  else {
                    bs[i]=false;
                }
            }
        }

        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.days_select).setMultiChoiceItems(
                new String[]{getString(R.string.day0),
                        getString(R.string.day1),
                        getString(R.string.day2), getString(R.string.day3),
                        getString(R.string.day4), getString(R.string.day5),
                        getString(R.string.day6)}, bs,
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        bs[i]=b;

                    }
                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilds weektime from scratch, setting bit i for each checked day; checking
                // days 0 and 1 gives 3. Only row 3 is patched in place, and row 2's clock text is
                // left as it was.
                m_timerSceneInfoNew.weektime=0;
                String resultstr="";
                for(int i=0;i<7;i++){
                    if(bs[i]){
                        m_timerSceneInfoNew.weektime|=1<<i;
                        resultstr= resultstr+ getResources().getString(R.string.day0 + i)+" ";
                    }
                }
                Map<String, Object> map3 = list.get(3);
                String reslut = String.format("%S",resultstr);
                map3.put("time", reslut);
                // Switches the timer to weekly whatever its earlier type; the execute time keeps
                // its old layout until save builds the key for each day from its last six
                // characters.
                m_timerSceneInfoNew.setTimerSceneType(Constants.TIMER_TYPE_WEEK); //每周执行
                simpleAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * Makes the timer a dated one: the picked date is put in front of the last six characters
     * (HHMMSS) of the current execute time, and row 3 is relabeled and updated in place.
     */
    protected void showtimepick() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
            String[] repeatSettings = getResources().getStringArray(R.array.repeat_settings);

            public void onDateSet(DatePicker view, int selectedYear,int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so one is added before formatting.
                monthOfYear++;
                String time = m_timerSceneInfoNew.getExcuteTime();
                // Keeps HHMMSS whatever the current layout, since every layout ends with it.
                String dataOther = time.substring(time.length() - 6, time.length());
                // The label uses unpadded numbers, while the stored string below pads month and
                // day to two digits.
                String reslut1 = String.format("%S年%S月%S日", selectedYear, monthOfYear, dayOfMonth);
                String mounth="";
                String day="";
                if (monthOfYear < 10) {
                    mounth = "0" + monthOfYear;
                } else {
                    mounth = "" + monthOfYear;
                }

                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = "" + dayOfMonth;
                }
                // For example, month index 4 and day 7 with time 083000 store the year followed by
                // 0507083000.
                m_timerSceneInfoNew.setExcuteTime(selectedYear + mounth + day + dataOther);
                m_timerSceneInfoNew.setTimerSceneType(Constants.TIMER_TYPE_TIME); // 指定日期执行一次
                Map<String, Object> map3 = list.get(3);
                map3.put("title",repeatSettings[1]);
                map3.put("time",reslut1);
                simpleAdapter.notifyDataSetChanged();
            }
        }, year, month, day).show();
    }
    @Override
    protected void onResume(){
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the DAO's database when the screen goes away; the save and delete handlers call
        // finish, which leads here.
        m_TimerSceneInfoDao.closeDB();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The back arrow and the title both leave without saving; only the save button writes.
            case R.id.imgBtnBack:
            case R.id.txtwithback:
                SettingTimmingSubEditActivity.this.onBackPressed();
                break;
            case R.id.enbale_button: // 使能按钮
                // In add mode with no advanced scene, timmingEnableSwitch was never assigned, so
                // this check also keeps the unboxing below from failing.
                if (m_timerSceneInfoNew == null) {
                    break;
                }
                // Flips the flag between 0 and 1, shows the matching image, then flips the
                // tracking field.
                if (timmingEnableSwitch) {
                    enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_close));
                    m_timerSceneInfoNew.setFlag(0);
                } else {
                    enbale_button.setImageDrawable(getResources().getDrawable(R.drawable.settings_radio_open));
                    m_timerSceneInfoNew.setFlag(1);
                }
                timmingEnableSwitch = !timmingEnableSwitch;
                break;
        }
    }
}
