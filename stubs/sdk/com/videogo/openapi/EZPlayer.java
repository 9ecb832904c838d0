// Stand-in for the camera-cloud SDK's live-view player (com.videogo.openapi.EZPlayer), which is not
// served. No video: it reports play, record and capture results to the app's Handler with the
// SDK's 'what' codes (102 play ok, 103 play fail with arg1 = error, 107 record ok with obj = path,
// 108 record fail), gives a blank frame for a capture and blank chunks to a local record.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.exception.BaseException;
import com.videogo.util.LocalInfo;

import java.util.Calendar;

import com.hik.streamconvert.StreamConvertCB;

public class EZPlayer {

	static final int MSG_PLAY_SUCCESS = 102;
	static final int MSG_PLAY_FAIL = 103;
	static final int MSG_RECORD_SUCCESS = 107;
	static final int MSG_RECORD_FAIL = 108;
	private static final int ERROR_NOT_PLAYING = 2009;

	private final EZOpenSDK sdk;
	private final String cameraId;
	private final String url;
	private Handler handler;
	private SurfaceHolder surfaceHolder;
	private volatile boolean playing;
	private volatile boolean recording;
	private boolean soundOpen;
	private Thread recorder;

	EZPlayer(EZOpenSDK sdk, String cameraId, String url) {
		this.sdk = sdk;
		this.cameraId = cameraId;
		this.url = url;
	}

	private void report(int what, int arg1, Object obj) {
		Handler h = handler;
		if (h != null)
			h.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setSurfaceHold(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public boolean startRealPlay() {
		int error = url != null ? 0 : sdk.playError(cameraId);
		playing = error == 0;
		if (playing)
			report(MSG_PLAY_SUCCESS, 0, null);
		else
			report(MSG_PLAY_FAIL, error, null);
		return playing;
	}

	public boolean stopRealPlay() {
		playing = false;
		recording = false;
		return true;
	}

	public boolean openSound() {
		soundOpen = true;
		return true;
	}

	public boolean closeSound() {
		soundOpen = false;
		return true;
	}

	public void setVideoLevel(EZConstants.EZVideoLevel level) throws BaseException {
		if (url != null)
			return;
		int error = sdk.playError(cameraId);
		if (error != 0)
			throw new BaseException("camera not available", error);
		CameraInfoEx info = CameraManager.getInstance().getAddedCameraById(cameraId);
		if (info != null)
			info.setVideoLevel(level.getVideoLevel());
	}

	/** The device's on-screen time: now, while playing. */
	public Calendar getOSDTime() {
		return playing ? Calendar.getInstance() : null;
	}

	/** A blank frame while playing. */
	public Bitmap capturePicture() {
		if (!playing)
			return null;
		Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLACK);
		return bmp;
	}

	public boolean startLocalRecord(final StreamConvertCB.OutputDataCB callback) {
		if (!playing) {
			report(MSG_RECORD_FAIL, ERROR_NOT_PLAYING, null);
			return false;
		}
		recording = true;
		report(MSG_RECORD_SUCCESS, 0, LocalInfo.getInstance().getFilePath() + "/Records/" + cameraId + "_"
				+ System.currentTimeMillis() + ".mp4");
		// the stream: a blank chunk every 100 ms while recording
		recorder = new Thread(new Runnable() {
			public void run() {
				byte[] blank = new byte[1024];
				while (recording && playing) {
					callback.onOutputData(blank, blank.length, 0, null);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "EZPlayer-record");
		recorder.start();
		return true;
	}

	/** Returns once the stream has ended. */
	public boolean stopLocalRecord() {
		boolean was = recording;
		recording = false;
		try {
			if (recorder != null)
				recorder.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return was;
	}
}
