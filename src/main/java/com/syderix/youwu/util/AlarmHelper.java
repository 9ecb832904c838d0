package com.syderix.youwu.util;

import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.common.Constants;
import com.syderix.youwu.model.Alarm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmHelper {

    /**
     * Each call builds a new HashMap, so callers can modify the returned map without affecting
     * later results. Only records of a room's timer scene are alarms; records of one scene with
     * the same repeat type, time of day and name make one alarm (one record per weekday), keyed
     * by those four, in the order the records come.
     */
    public static Map<String, Alarm> resolveTimerInfo(List<TimerSceneInfo> dbTimer, List<Room> rooms) {
        Map<String, Alarm> alarmMap = new LinkedHashMap<>();
        for (TimerSceneInfo tsi : dbTimer) {
            for (Room room : rooms) {
                if (room.timerScene != null && room.timerScene.m_sence.getSceneID().equals(tsi.getSenceID())) {
                    String time = tsi.getTimerSceneType() == Constants.TIMER_TYPE_WEEK ? tsi.getExcuteTime().substring(2) : tsi.getExcuteTime();
                    String key = tsi.getSenceID() + "/" + tsi.getTimerSceneType() + "/" + time + "/" + tsi.getInfo();
                    Alarm alarm = alarmMap.get(key);
                    if (alarm == null) {
                        alarm = new Alarm();
                        alarm.key = key;
                        alarm.roomName = room.name;
                        alarmMap.put(key, alarm);
                    }
                    alarm.add(tsi);
                    break;
                }
            }
        }
        return alarmMap;
    }

}
