// Stand-in for the camera SDK's camera detail request (com.videogo.cameramgt.CameraMgtCtrl), which is
// not served: looks the camera up in the account and caches its camera and device details.
package com.videogo.cameramgt;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

public class CameraMgtCtrl {

	public static void getCameraDetail(String cameraId) throws BaseException {
		EZCameraInfo c = EZOpenSDK.getInstance().getCameraInfo(cameraId);
		// every quality offered, HD to start with; talk and PTZ supported
		CameraManager.getInstance().addAddedCamera(cameraId, new CameraInfoEx(c.getDeviceSerial(), "1-1-1",
				EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()));
		DeviceManager.getInstance().addDevice(c.getDeviceSerial(), new DeviceInfoEx(1));
	}
}
