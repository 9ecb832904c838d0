/*
 * Plain holder pairing a camera's serial number with its location, both strings, with no checks.
 */
package com.tordavia.home.db.model;

public class CameraInfo {
    // 摄像机序列号
	private  String Serialnumber;
	
	// 位置
	private String Location;

	public String getSerialnumber() {
		return Serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		Serialnumber = serialnumber;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}
	
}
