package com.syderix.youwu.ezviz;

import android.app.Application;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short feedback sounds of the live view.
 */
public class AudioPlayUtil {
	/** the sound at the start and end of a recording */
	public static final int RECORD_SOUND = 1;

	private static AudioPlayUtil instance;
	private final Application application;

	private AudioPlayUtil(Application application) {
		this.application = application;
	}

	public static synchronized AudioPlayUtil getInstance(Application application) {
		if (instance == null)
			instance = new AudioPlayUtil(application);
		return instance;
	}

	public void playAudioFile(int soundType) {
		if (soundType != RECORD_SOUND)
			return;
		try {
			final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			new android.os.Handler(application.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					tone.release();
				}
			}, 300);
		} catch (RuntimeException e) {
			// no audio output available
			e.printStackTrace();
		}
	}
}
