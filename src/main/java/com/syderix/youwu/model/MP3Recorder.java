package com.syderix.youwu.model;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (mono, 16 bit) into an MP3 file on a worker thread, from start() until
 * stop(). The handler gets what = MSG_DONE when the file is complete and what = MSG_NO_RECORD when
 * the microphone cannot be opened (no permission, or busy).
 */
public class MP3Recorder {
	private static final String TAG = "MP3Recorder";
	public static final int MSG_DONE = 2;
	public static final int MSG_NO_RECORD = 5;
	private static final int BIT_RATE_KBPS = 32;

	private final String filePath;
	private final int sampleRate;
	private Handler handler;
	private volatile boolean recording;

	public MP3Recorder(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	/** Starts recording on a worker thread; does nothing while a recording runs. */
	public synchronized void start() {
		if (recording)
			return;
		recording = true;
		new Thread(new Runnable() {
			public void run() {
				record();
			}
		}, TAG).start();
	}

	/** Ends the recording; the worker completes the file and reports MSG_DONE. */
	public void stop() {
		recording = false;
	}

	private void send(int what) {
		Handler h = handler;
		if (h != null)
			h.sendEmptyMessage(what);
	}

	private void record() {
		int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = null;
		try {
			if (minBuffer > 0)
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
		} catch (RuntimeException e) {
			// SecurityException without the RECORD_AUDIO permission, IllegalArgumentException for a
			// rate the device does not take
			Log.w(TAG, "microphone not available", e);
		}
		if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			fail(audioRecord);
			return;
		}
		audioRecord.startRecording();
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			fail(audioRecord);
			return;
		}

		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, 1, true, false),
				BIT_RATE_KBPS, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[Math.min(Math.max(minBuffer, 4096), encoder.getPCMBufferSize())];
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		boolean done = false;
		try (OutputStream out = new FileOutputStream(filePath)) {
			while (recording) {
				int n = audioRecord.read(pcm, 0, pcm.length);
				if (n < 0)
					break;
				if (n > 0) {
					int len = encoder.encodeBuffer(pcm, 0, n, mp3);
					out.write(mp3, 0, len);
				}
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			done = true;
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + filePath, e);
		} finally {
			recording = false;
			encoder.close();
			audioRecord.stop();
			audioRecord.release();
		}
		if (done)
			send(MSG_DONE);
	}

	private void fail(AudioRecord audioRecord) {
		recording = false;
		if (audioRecord != null)
			audioRecord.release();
		send(MSG_NO_RECORD);
	}
}
