// Stand-in for the camera SDK's camera cache (com.videogo.camera.CameraManager), which is not
// served: camera details by camera id, filled by CameraMgtCtrl.getCameraDetail.
package com.videogo.camera;

import java.util.HashMap;
import java.util.Map;

public class CameraManager {

	private static final CameraManager instance = new CameraManager();

	private final Map<String, CameraInfoEx> cameras = new HashMap<String, CameraInfoEx>();

	public static CameraManager getInstance() {
		return instance;
	}

	public synchronized CameraInfoEx getAddedCameraById(String cameraId) {
		return cameras.get(cameraId);
	}

	public synchronized void addAddedCamera(String cameraId, CameraInfoEx info) {
		cameras.put(cameraId, info);
	}
}
