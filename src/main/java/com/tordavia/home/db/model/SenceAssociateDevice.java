/*
 * Serializable bean that holds one device's settings as linked to a scene. It covers the device id
 * and role, network address and port, name and type, and its place by floor, location and number.
 * It also holds an IR-learn flag and a controller or linked device name, type and id. Every field
 * is private, with a plain getter and setter and no checks, so values are stored exactly as
 * passed, null strings included.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

/**
 * The fixed serialVersionUID of 1 keeps old serialized copies readable only while field names and
 * types stay compatible.
 */
public class SenceAssociateDevice implements Serializable {
	private static final long serialVersionUID = 1L;
	private int DeviceID;
	private int DeviceRole;



	private int ShowType;
	private String DeviceAddr;
	private int DevicePort;
	private String DeviceName;
	/**
	 * Reached through getDeviceType and setDeviceType even though the field carries the m_ prefix.
	 */
	private int m_DeviceType;
	private int AppAttr;
	private String Floor;
	private String Location;
	/**
	 * Kept as a String here, whereas SenceSet keeps its Number as an int.
	 */
	private String Number; 
	private int IsIRLearn;
	private String CtrlOrLnglnkDevName;
	private int CtrlOrLnglnkDevType;
	private String CtrlID;
	
	
	public int getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(int deviceID) {
		DeviceID = deviceID;
	}

	public int getDeviceRole() {
		return DeviceRole;
	}

	public void setDeviceRole(int deviceRole) {
		DeviceRole = deviceRole;
	}

	public int getShowType() {
		return ShowType;
	}

	public void setShowType(int showType) {
		ShowType = showType;
	}

	public String getDeviceAddr() {
		return DeviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		DeviceAddr = deviceAddr;
	}

	public int getDevicePort() {
		return DevicePort;
	}

	public void setDevicePort(int devicePort) {
		DevicePort = devicePort;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public int getDeviceType() {
		return m_DeviceType;
	}

	public void setDeviceType(int deviceType) {
		m_DeviceType = deviceType;
	}

	public int getAppAttr() {
		return AppAttr;
	}

	public void setAppAttr(int appAttr) {
		AppAttr = appAttr;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}
	
	public int getIsIRLearn() {
		return IsIRLearn;
	}

	public void setIsIRLearn(int isIRLearn) {
		IsIRLearn = isIRLearn;
	}

	public String getCtrlOrLnglnkDevName() {
		return CtrlOrLnglnkDevName;
	}

	public void setCtrlOrLnglnkDevName(String ctrlOrLnglnkDevName) {
		CtrlOrLnglnkDevName = ctrlOrLnglnkDevName;
	}

	public int getCtrlOrLnglnkDevType() {
		return CtrlOrLnglnkDevType;
	}

	public void setCtrlOrLnglnkDevType(int ctrlOrLnglnkDevType) {
		CtrlOrLnglnkDevType = ctrlOrLnglnkDevType;
	}

	public String getCtrlID() {
		return CtrlID;
	}

	public void setCtrlID(String ctrlID) {
		CtrlID = ctrlID;
	}

	@Override
	public String toString() {
		// Builds a one-line dump headed "DeviceItem" that covers each field from DeviceAddr onward
		// but leaves out DeviceID, DeviceRole and ShowType; a null string field prints as "null".
		return "DeviceItem [DeviceAddr=" + DeviceAddr + ", DevicePort="
				+ DevicePort + ", DeviceName=" + DeviceName
				+ ", m_DeviceType=" + m_DeviceType + ", AppAttr=" + AppAttr
				+ ", Floor=" + Floor + ", Location=" + Location + ", Number="
				+ Number + ", IsIRLearn=" + IsIRLearn + ", CtrlOrLnglnkDevName="
				+ CtrlOrLnglnkDevName + ", CtrlOrLnglnkDevType="
				+ CtrlOrLnglnkDevType + ", CtrlID=" + CtrlID + "]";
	}



}
