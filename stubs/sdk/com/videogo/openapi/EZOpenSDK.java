// Stand-in for the camera-cloud SDK entry point (com.videogo.openapi.EZOpenSDK), which is not served.
// Plain: each access token has a camera list, read at first use from the data file stubs/cameras.txt
// (system property ezviz.cameras) and then kept in memory, with add, rename, delete and firmware
// versions; players report to the app's Handler; no video, no network.
package com.videogo.openapi;

import android.content.Context;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceVersion;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
		if (instance == null) {
			instance = new EZOpenSDK();
			instance.load(System.getProperty("ezviz.cameras", "stubs/cameras.txt"));
		}
		return instance;
	}

	/** Lines "phone token serial online name"; '#' starts a comment. A missing file gives no cameras. */
	private void load(String file) {
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+", 5);
				if (f.length == 5 && !f[0].startsWith("#")) {
					if (!accounts.containsKey(f[1]))
						accounts.put(f[1], new ArrayList<EZCameraInfo>());
					accounts.get(f[1]).add(new EZCameraInfo(cameraId(f[2]), f[4], f[2], Integer.parseInt(f[3])));
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "no camera accounts: " + e);
		}
	}

	private static String cameraId(String serial) {
		return "cam-" + serial;
	}

	/** Binds a camera that joined the network to the account, under its serial number as its name. */
	public synchronized boolean addDevice(String deviceSerial) throws BaseException {
		if (deviceSerial == null || deviceSerial.trim().isEmpty())
			throw new BaseException("empty serial number", ERROR_BAD_PARAMETER);
		try {
			indexOf(deviceSerial);
			return true;
		} catch (BaseException notYet) {
			return cameras().add(new EZCameraInfo(cameraId(deviceSerial), deviceSerial, deviceSerial, 1));
		}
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
