/*
 * Plain int record that ties a device, by id, port and type, to a state-control type and port. It
 * is not Serializable and has no checks, so all five fields start at 0.
 */
package com.tordavia.home.db.model;

public class MulStateDeviceInfo{
	/**
	 * An id of 0 is also what an unset instance holds, so 0 cannot mark a missing device.
	 */
	private int deviceID;
	private int devicePort;
	private int deviceType;
	private int devicestatectrlType;
	private int devicestatectrlPort;
	
	
	public int getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}
	public int getDevicePort() {
		return devicePort;
	}
	public void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public int getDevicestatectrlType() {
		return devicestatectrlType;
	}
	public void setDevicestatectrlType(int devicestatectrlType) {
		this.devicestatectrlType = devicestatectrlType;
	}
	public int getDevicestatectrlPort() {
		return devicestatectrlPort;
	}
	public void setDevicestatectrlPort(int devicestatectrlPort) {
		this.devicestatectrlPort = devicestatectrlPort;
	}
	
	
}
