package com.syderix.youwu.util;

import com.tordavia.home.db.model.TimerSceneInfo;
import com.tordavia.home.homeengine.model.Room;
import com.syderix.youwu.model.Alarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmHelper {

    /**
     * Each call builds a new HashMap, so callers can modify the returned map without affecting
     * later results.
     */
    public static Map<String, Alarm> resolveTimerInfo(List<TimerSceneInfo> dbTimer, List<Room> rooms) {
        Map<String, Alarm> alarmMap = new HashMap<>();
        return alarmMap;
    }

}
