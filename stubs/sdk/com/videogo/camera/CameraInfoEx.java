// Stand-in for the camera SDK's cached camera detail (com.videogo.camera.CameraInfoEx), which is not
// served: device id, quality capability ("fluent-balanced-hd" flags) and current video level.
package com.videogo.camera;

public class CameraInfoEx {

	private final String deviceID;
	private final String capability;
	private volatile int videoLevel;

	public CameraInfoEx(String deviceID, String capability, int videoLevel) {
		this.deviceID = deviceID;
		this.capability = capability;
		this.videoLevel = videoLevel;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getCapability() {
		return capability;
	}

	public int getVideoLevel() {
		return videoLevel;
	}

	public void setVideoLevel(int videoLevel) {
		this.videoLevel = videoLevel;
	}
}
