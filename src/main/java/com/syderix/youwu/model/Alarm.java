/*
 * Gathers the TimerSceneInfo records of one timer scene into a serializable alarm for display.
 * Each add copies scene fields from the latest record and derives an "HH:MM" time from its
 * execute-time string. getDaysString sorts the records and maps their two-digit weekday prefixes
 * to Chinese day labels.
 */
package com.syderix.youwu.model;

import com.tordavia.home.db.model.TimerSceneInfo;
import com.syderix.youwu.common.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Alarm implements Serializable {

	private static final long serialVersionUID = 1L;
 
	public boolean flag;
	public String time;
	public String info;
	public String key;
	public String roomName;
	public int type;
	public String senceID;
	public int timerSceneType;
	public List<TimerSceneInfo> tsiList;

	public Alarm() {
		tsiList = new ArrayList<TimerSceneInfo>();
	}

	public void add(TimerSceneInfo tsi) {
		this.senceID = tsi.getSenceID();
		this.type = tsi.getSenceType();
		tsiList.add(tsi);
		this.info = tsi.getInfo();
		// Fields other than tsiList are overwritten on each add, so they reflect the last record
		// added.
		this.flag = tsi.getFlag() == 1 ? true : false;
		this.timerSceneType = tsi.getTimerSceneType();
		
		if (this.timerSceneType == Constants.TIMER_TYPE_WEEK) {
			// Weekly times carry a day prefix: "020730" gives "07:30"; the string must be at least
			// six characters.
			this.time = tsi.getExcuteTime().substring(2, 4) + ":"
					+ tsi.getExcuteTime().substring(4, 6);
		} else if (this.timerSceneType == 1) {
			// Type 1 times have no day prefix: "0730" gives "07:30".
			this.time = tsi.getExcuteTime().substring(0, 2) + ":"
					+ tsi.getExcuteTime().substring(2, 4);
		}
	}

	public CharSequence getDaysString() {
		CharSequence days = null;
		// Sorting first fixes the order in which day labels are appended, which the exact-match
		// checks below depend on.
		Collections.sort(tsiList);
		if (this.timerSceneType == 1)
			days = "每天";
		else if (this.timerSceneType == Constants.TIMER_TYPE_WEEK){
			StringBuilder sb = new StringBuilder();
			for(TimerSceneInfo tsi: this.tsiList){
				String excuteTime = tsi.getExcuteTime();
				if(excuteTime.startsWith("00"))
					sb.append("周一 ");
				else if(excuteTime.startsWith("01"))
					sb.append("周二 ");
				else if(excuteTime.startsWith("02"))
					sb.append("周三 ");
				else if(excuteTime.startsWith("03"))
					sb.append("周四 ");
				else if(excuteTime.startsWith("04"))
					sb.append("周五 ");
				else if(excuteTime.startsWith("05"))
					sb.append("周六 ");
				else if(excuteTime.startsWith("06"))
					sb.append("周日 ");
			}
			days = sb.toString();
			// Only an exact Monday-to-Friday string becomes the workday label, and only Saturday
			// plus Sunday becomes the weekend label.
			if(days.equals("周一 周二 周三 周四 周五 "))
				days = "工作日";
			else if(days.equals("周六 周日 "))
				days = "周末";
		}else
			days = "特定时间";
		return days;
	}

}
