/*
 * Serializable, sortable record of one timed scene: timer type, execution time string, weekday
 * value, scene id and type, a flag, info text and display fields. Instances order by execution
 * time, and a copy constructor duplicates each field.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

public class TimerSceneInfo implements Serializable,Comparable<TimerSceneInfo>{

	private static final long serialVersionUID = -5830499742094673077L;
	
	private int timerSceneType;
	private String excuteTime;
	public int weektime;
	private String SenceID;
	private int senceType;
	private int flag;
	private String info;
	public String ScenceName;
	public int AppAttr;
	public String location;
	public int showType;
	
	
	
	public int getFlag() {
		return flag;
	}

	/**
	 * Copies all eleven fields; strings are shared by reference, which is harmless because String
	 * is immutable.
	 */
	public TimerSceneInfo(TimerSceneInfo info)
	{
		timerSceneType=info.timerSceneType;
		excuteTime=info.excuteTime;
		weektime=info.weektime;
		SenceID=info.SenceID;
		senceType=info.senceType;
		flag=info.flag;
		this.info=info.info;
		ScenceName=info.ScenceName;
		AppAttr=info.AppAttr;
		location=info.location;
		showType=info.showType;
	}
	public TimerSceneInfo() {
	}
	
	public void setFlag(int flag)
	{
		this.flag=flag;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getTimerSceneType() {
		return timerSceneType;
	}
	
	public void setTimerSceneType(int timerSceneType) {
		this.timerSceneType = timerSceneType;
	}
	
	public String getExcuteTime() {
		return excuteTime;
	}
	
	public void setExcuteTime(String excuteTime) {
		this.excuteTime = excuteTime;
	}
	
	public String getSenceID() {
		return SenceID;
	}
	
	public void setSenceID(String senceID) {
		SenceID = senceID;
	}
	
	public int getSenceType() {
		return senceType;
	}
	
	public void setSenceType(int senceType) {
		this.senceType = senceType;
	}

	@Override
	public int compareTo(TimerSceneInfo another) {
		if (this == another) return 0;
		if (another == null) return -1;
		return this.excuteTime.compareTo(another.excuteTime);
	}
}
