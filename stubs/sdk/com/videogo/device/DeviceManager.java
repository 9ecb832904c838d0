// Stand-in for the camera SDK's device cache (com.videogo.device.DeviceManager), which is not served:
// device details by device id, filled by CameraMgtCtrl.getCameraDetail.
package com.videogo.device;

import com.videogo.exception.InnerException;

import java.util.HashMap;
import java.util.Map;

public class DeviceManager {

	private static final DeviceManager instance = new DeviceManager();

	private final Map<String, DeviceInfoEx> devices = new HashMap<String, DeviceInfoEx>();

	public static DeviceManager getInstance() {
		return instance;
	}

	public synchronized DeviceInfoEx getDeviceInfoExById(String deviceId) throws InnerException {
		DeviceInfoEx d = devices.get(deviceId);
		if (d == null)
			throw new InnerException("no device " + deviceId);
		return d;
	}

	public synchronized void addDevice(String deviceId, DeviceInfoEx info) {
		devices.put(deviceId, info);
	}
}
