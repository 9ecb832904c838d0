// Stand-in for the speech SDK's dictation recognizer (com.iflytek.cloud.SpeechRecognizer), which is
// not served. No audio: each listening session "hears" the phrase set in the system property
// "speech.phrase" and hands it to the app as dictation JSON ({"ws":[{"cw":[{"w":...}]}]}); with no
// phrase set the session ends with error 10118 (nothing said).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	public static final String PHRASE_PROPERTY = "speech.phrase";
	private static final int ERROR_NO_SPEECH = 10118;
	private static final int ERROR_BUSY = 20007;
	private static final long SPEECH_MS = 1500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;
	private Runnable end;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		SpeechRecognizer r = new SpeechRecognizer();
		if (initListener != null)
			r.handler.post(new Runnable() {
				public void run() {
					initListener.onInit(0);
				}
			});
		return r;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	/** Starts a session: begin of speech now, end and result after SPEECH_MS or at stopListening. */
	public int startListening(final RecognizerListener l) {
		if (listener != null)
			return ERROR_BUSY;
		listener = l;
		handler.post(new Runnable() {
			public void run() {
				l.onBeginOfSpeech();
				l.onVolumeChanged(8);
			}
		});
		end = new Runnable() {
			public void run() {
				finishSession(l);
			}
		};
		handler.postDelayed(end, SPEECH_MS);
		return 0;
	}

	/** Ends recording: the result of the session still arrives. */
	public void stopListening() {
		if (end != null) {
			handler.removeCallbacks(end);
			handler.post(end);
		}
	}

	/** Drops the session: no result arrives. */
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		end = null;
		listener = null;
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private void finishSession(RecognizerListener l) {
		end = null;
		listener = null;
		l.onEndOfSpeech();
		String phrase = System.getProperty(PHRASE_PROPERTY, "").trim();
		if (phrase.isEmpty()) {
			l.onError(new SpeechError(ERROR_NO_SPEECH, "no speech heard"));
			return;
		}
		l.onResult(new RecognizerResult(toJson(phrase)), true);
	}

	/** One word entry per piece of the phrase, each after the first led by its space, so joined they give the phrase. */
	static String toJson(String phrase) {
		try {
			JSONArray ws = new JSONArray();
			for (String word : phrase.split("(?=\\s)")) {
				JSONArray cw = new JSONArray().put(new JSONObject().put("w", word).put("sc", 0));
				ws.put(new JSONObject().put("cw", cw));
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
