/*
 * Serializable bean for a timer setting aimed at one device: timer type, execution time, a list of
 * week entries, and the target device address, port and type, each with a plain getter and setter.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;
import java.util.List;

public class TimerSceneInfoBean implements Serializable{
	private static final long serialVersionUID = 2755262343984265782L;
	private int timerSceneType;
	private String excuteTime;
	private List<String> listWeek;
	private String deviceAddr;
	private int devicePort;
	private int deviceType;
	public String getDeviceAddr() {
		return deviceAddr;
	}
	public int getDevicePort() {
		return devicePort;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public String getExcuteTime() {
		return excuteTime;
	}
	public List<String> getListWeek() {
		return listWeek;
	}
	public int getTimerSceneType() {
		return timerSceneType;
	}
	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}
	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public void setExcuteTime(String excuteTime) {
		this.excuteTime = excuteTime;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show through
	 * getListWeek; serializing this bean serializes the list too, which must then be serializable.
	 */
	public void setListWeek(List<String> listWeek) {
		this.listWeek = listWeek;
	}
	public void setTimerSceneType(int timerSceneType) {
		this.timerSceneType = timerSceneType;
	}
}
