/*
 * Serializable record of one parameter value for a device, keyed by device id, device type and an
 * id code. All fields are ints with unchecked setters.
 */
package com.tordavia.home.db.model;

import java.io.Serializable;

public class DeviceParameter implements Serializable {
	private static final long serialVersionUID = 2755262343984265782L;

	// 设备ID
	private int DeviceID;
	// 设备类型
	private int DeviceType;

	// 参数识别号
	private int IDCode;

	// 参数
	private int ParameterCode;

	public int getDeviceID() {
		return DeviceID;
	}

	public int getDeviceType() {
		return DeviceType;
	}

	/**
	 * The getter and setter keep the IDCode spelling, so the bean property name is IDCode, not
	 * idCode.
	 */
	public int getIDCode() {
		return IDCode;
	}

	public int getParameterCode() {
		return ParameterCode;
	}

	public void setDeviceID(int deviceID) {
		DeviceID = deviceID;
	}

	public void setDeviceType(int deviceType) {
		DeviceType = deviceType;
	}

	public void setIDCode(int idCode) {
		IDCode = idCode;
	}

	public void setParameterCode(int parameterCode) {
		ParameterCode = parameterCode;
	}

}
