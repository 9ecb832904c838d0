// Stand-in for the camera-cloud SDK entry point (com.videogo.openapi.EZOpenSDK), which is not served.
// Plain and in memory: each access token has a camera list (filled by a test or run through
// addCamera), with rename, delete and firmware versions; players report to the app's Handler; no
// video, no network.
package com.videogo.openapi;

import android.content.Context;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {

	private static final String TAG = "EZOpenSDK";
	/** error codes given by this stand-in */
	static final int ERROR_NO_TOKEN = 10002;
	static final int ERROR_NO_CAMERA = 2003;
	static final int ERROR_BAD_PARAMETER = 10001;

	private static final String FIRMWARE_VERSION = "V1.0.0";

	private static EZOpenSDK instance;

	private final Map<String, List<EZCameraInfo>> accounts = new HashMap<String, List<EZCameraInfo>>();
	private String accessToken;
	private String smsPhone;

	public static synchronized EZOpenSDK getInstance() {
		if (instance == null)
			instance = new EZOpenSDK();
		return instance;
	}

	/** Puts a camera in the list of the account that the access token opens (for tests and runs). */
	public synchronized void addCamera(String token, EZCameraInfo camera) {
		List<EZCameraInfo> list = accounts.get(token);
		if (list == null) {
			list = new ArrayList<EZCameraInfo>();
			accounts.put(token, list);
		}
		list.add(camera);
	}

	public synchronized void setAccessToken(String token) {
		accessToken = token;
	}

	public synchronized void logout() {
		accessToken = null;
	}

	public void openLoginPage() {
		Log.i(TAG, "login page asked for; this stand-in has none");
	}

	private List<EZCameraInfo> cameras() throws BaseException {
		if (accessToken == null)
			throw new BaseException("no access token", ERROR_NO_TOKEN);
		List<EZCameraInfo> list = accounts.get(accessToken);
		if (list == null) {
			list = new ArrayList<EZCameraInfo>();
			accounts.put(accessToken, list);
		}
		return list;
	}

	private int indexOf(String idOrSerial) throws BaseException {
		List<EZCameraInfo> list = cameras();
		for (int i = 0; i < list.size(); i++) {
			EZCameraInfo c = list.get(i);
			if (c.getCameraId().equals(idOrSerial) || c.getDeviceSerial().equals(idOrSerial))
				return i;
		}
		throw new BaseException("no camera " + idOrSerial, ERROR_NO_CAMERA);
	}

	private static EZCameraInfo copy(EZCameraInfo c, String name) {
		EZCameraInfo n = new EZCameraInfo(c.getCameraId(), name, c.getDeviceSerial(), c.getOnlineStatus());
		n.setShareStatus(c.getShareStatus());
		return n;
	}

	/** Copies of the cameras on page pageStart (pages of pageSize). */
	public synchronized List<EZCameraInfo> getCameraList(int pageStart, int pageSize) throws BaseException {
		List<EZCameraInfo> list = cameras();
		List<EZCameraInfo> page = new ArrayList<EZCameraInfo>();
		for (int i = pageStart * pageSize; i < list.size() && page.size() < pageSize; i++)
			page.add(copy(list.get(i), list.get(i).getCameraName()));
		return page;
	}

	public synchronized EZCameraInfo getCameraInfo(String cameraIdOrSerial) throws BaseException {
		EZCameraInfo c = cameras().get(indexOf(cameraIdOrSerial));
		return copy(c, c.getCameraName());
	}

	public synchronized boolean setDeviceName(String deviceSerial, String name) throws BaseException {
		if (name == null || name.trim().isEmpty())
			throw new BaseException("empty name", ERROR_BAD_PARAMETER);
		int i = indexOf(deviceSerial);
		cameras().set(i, copy(cameras().get(i), name));
		return true;
	}

	public synchronized boolean deleteDevice(String deviceSerial) throws BaseException {
		cameras().remove(indexOf(deviceSerial));
		return true;
	}

	public synchronized EZDeviceVersion getDeviceVersion(String deviceSerial) throws BaseException {
		indexOf(deviceSerial);
		return new EZDeviceVersion(FIRMWARE_VERSION, FIRMWARE_VERSION);
	}

	/** Sends (here: notes) a code for opening the cloud service to the phone. */
	public synchronized boolean getOpenEzvizServiceSMSCode(String phone) throws BaseException {
		if (phone == null || phone.trim().isEmpty())
			throw new BaseException("empty phone number", ERROR_BAD_PARAMETER);
		smsPhone = phone;
		return true;
	}

	public synchronized boolean openEzvizService(String phone, String smsCode) throws BaseException {
		if (phone == null || !phone.equals(smsPhone) || smsCode == null || smsCode.trim().isEmpty())
			throw new BaseException("no code was sent to this number, or the code is empty", ERROR_BAD_PARAMETER);
		return true;
	}

	public EZPlayer createPlayer(Context context, String cameraId) {
		return new EZPlayer(this, cameraId, null);
	}

	public EZPlayer createPlayerWithUrl(Context context, String url) {
		return new EZPlayer(this, null, url);
	}

	public void controlPTZ(String cameraId, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action,
			int speed) {
		Log.i(TAG, "PTZ " + cameraId + " " + command + " " + action + " speed " + speed);
	}

	/** The camera for a player, or an error code why it cannot play (0 = none). */
	synchronized int playError(String cameraId) {
		try {
			EZCameraInfo c = cameras().get(indexOf(cameraId));
			return c.getOnlineStatus() == 1 ? 0 : ERROR_NO_CAMERA;
		} catch (BaseException e) {
			return e.getErrorCode();
		}
	}
}
