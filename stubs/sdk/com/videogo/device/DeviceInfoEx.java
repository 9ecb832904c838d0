// Stand-in for the camera SDK's device detail (com.videogo.device.DeviceInfoEx), which is not
// served: the talk and PTZ support flags (1 = supported).
package com.videogo.device;

public class DeviceInfoEx {

	private final int support;

	public DeviceInfoEx(int support) {
		this.support = support;
	}

	public int getSupportTalk() {
		return support;
	}

	public int getSupportPtzLeftRight() {
		return support;
	}

	public int getSupportPtzTopBottom() {
		return support;
	}

	public int getSupportPtzZoom() {
		return support;
	}
}
