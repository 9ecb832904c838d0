/*
 * Serializable record of one device: address and port, name, type code, app attribute, id, show
 * type and role, placement strings, an infrared-learn flag and the linked control box's name, type
 * and ID. Setters store values unchecked. getDeviceType and setDeviceType read and write the
 * m_DeviceType field.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

public class Device implements Serializable {
	/**
	 * Fixed at 1, so serialized devices stay readable only while the fields change in compatible
	 * ways.
	 */
	private static final long serialVersionUID = 1L;
	// 设备地址
	private String DeviceAddr;

	// 设备端口号
	private int DevicePort;

	// 设备名称
	private String DeviceName;

	// 设备类型
	private int m_DeviceType;

	// 应用属性
	private int AppAttr;
	
	/**
	 * Integer id, kept apart from DeviceAddr, which is the string address.
	 */
	private int DeviceID;
	
	private int ShowType;
	private int DeviceRole;

	// 层
	private String Floor;

	// 位置
	private String Location;

	// 隔间
	private String Number;

	// 是否已经学习红外
	private int IsIRLearn;

	// 关联控制盒名称
	private String CtrlOrLnglnkDevName;

	// 被关联的控制盒类型 联动设备类型
	private int CtrlOrLnglnkDevType;

	// 控制盒ID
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

	/**
	 * The accessor names drop the m_ prefix, so bean-style mapping sees the property deviceType.
	 */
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

	/**
	 * The linked device's type as an int; its name and ID are held in the string fields beside it.
	 */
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

	/**
	 * Prints under the label DeviceItem and leaves out DeviceID, ShowType and DeviceRole, so two
	 * devices that differ only in those fields print the same.
	 */
	@Override
	public String toString() {
		return "DeviceItem ["
				+ "DeviceAddr=" + DeviceAddr
				+ ", DevicePort=" + DevicePort + ", DeviceName="
				+ DeviceName + ", m_DeviceType=" + m_DeviceType + ", AppAttr="
				+ AppAttr + ", Floor=" + Floor + ", Location=" + Location
				+ ", Number=" + Number + ", IsIRLearn=" + IsIRLearn
				+ ", CtrlOrLnglnkDevName=" + CtrlOrLnglnkDevName
				+ ", CtrlOrLnglnkDevType=" + CtrlOrLnglnkDevType + ", CtrlID="
				+ CtrlID + "]";
	}

}
