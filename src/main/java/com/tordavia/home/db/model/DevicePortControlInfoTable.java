/*
 * A plain holder for the values of one device control port, filled field by field through its
 * setters and read back through its getters. Nothing checks or converts the values, so an int that
 * is never set stays 0 and a String stays null.
 */
package com.tordavia.home.db.model;

/**
 * One row of DevicePortControlInfoTable: the name and show type of one control port of a device.
 */
public class DevicePortControlInfoTable {
	private int DeviceID;
	private int DeviceType;
	private String Floor;
	private String Location;
	/**
	 * A device with several control ports has one row for each port, so this value, together with
	 * DeviceID, tells those rows apart.
	 */
	private int DeviceCtrlPort;
	private String DeviceCtrlName;
	private int DeviceCtrlShowType;

	public int getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(int deviceID) {
		DeviceID = deviceID;
	}
	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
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
	public int getDeviceCtrlPort() {
		return DeviceCtrlPort;
	}
	public void setDeviceCtrlPort(int deviceCtrlPort) {
		DeviceCtrlPort = deviceCtrlPort;
	}
	public String getDeviceCtrlName() {
		return DeviceCtrlName;
	}
	public void setDeviceCtrlName(String deviceCtrlName) {
		DeviceCtrlName = deviceCtrlName;
	}
	public void setDeviceCtrlShowType(int deviceCtrlShowType) {
		DeviceCtrlShowType = deviceCtrlShowType;
	}
}
