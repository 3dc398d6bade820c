/*
 * In this stub each startTts starts a fresh worker thread, and that thread's identity alone marks
 * the running task. Data and events go out only while worker is still that thread, so a newer
 * startTts or cancelTts silences an older synthesis. Only cancelTts reports CANCEL.
 */
package com.alibaba.idst.nui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the native speech SDK, which synthesizes in a cloud speech service. It connects to
 * nothing: it checks the credentials' presence and synthesizes locally, a short tone per
 * character as 16 kHz 16-bit mono PCM, handed over in chunks on a thread of its own as a network
 * stream would come.
 */
public class NativeNui {
	static final int SAMPLE_RATE = 16000;
	static final long CHUNK_PAUSE_MS = 20;

	final Map<String, String> params = new HashMap<>();
	INativeTtsCallback callback;
	/** The running synthesis's task id, or null when none runs. */
	String runningTaskId;
	Thread worker;

	public NativeNui(Constants.ModeType mode) {
	}

	public synchronized int tts_initialize(INativeTtsCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
		try {
			JSONObject json = new JSONObject(parameters);
			if (json.optString("app_key").isEmpty() || json.optString("token").isEmpty()) {
				return fail(140001, "app_key and token are required");
			}
		} catch (JSONException e) {
			return fail(140002, "invalid parameters: " + e.getMessage());
		}
		this.callback = callback;
		return 0;
	}

	public synchronized int setparamTts(String name, String value) {
		params.put(name, value);
		return 0;
	}

	public synchronized String getparamTts(String name) {
		return params.get(name);
	}

	public int getUtf8CharsNum(String text) {
		return text.codePointCount(0, text.length());
	}

	public synchronized int startTts(String priority, String taskId, String text) {
		if (callback == null) {
			return fail(140003, "not initialized");
		}
		if (text.isEmpty()) {
			return fail(140004, "empty text");
		}
		double speed = Double.parseDouble(params.getOrDefault("speed_level", "1.0"));
		runningTaskId = taskId;
		worker = new Thread(() -> synthesize(taskId, text, speed), "nui-tts-" + taskId);
		worker.start();
		return 0;
	}

	/** Each character is 0.1 s of audio at speed 1.0, half that at 2.0. */
	void synthesize(String taskId, String text, double speed) {
		Thread self = Thread.currentThread();
		if (!report(self, INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, false)) {
			return;
		}
		int samplesPerChar = (int) (SAMPLE_RATE / 10 / speed);
		int[] codePoints = text.codePoints().toArray();
		for (int index = 0; index < codePoints.length; index++) {
			byte[] pcm = tone(codePoints[index], samplesPerChar);
			synchronized (this) {
				if (worker != self) {
					return;
				}
				callback.onTtsDataCallback("", index, pcm);
			}
			try {
				Thread.sleep(CHUNK_PAUSE_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
		report(self, INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, true);
	}

	synchronized boolean report(Thread self, INativeTtsCallback.TtsEvent event, String taskId, boolean last) {
		if (worker != self) {
			return false;
		}
		if (last) {
			worker = null;
			runningTaskId = null;
		}
		callback.onTtsEventCallback(event, taskId, 0);
		return true;
	}

	/** A sine tone whose pitch follows the character's code point. */
	static byte[] tone(int codePoint, int samples) {
		double frequency = 220 + (codePoint % 64) * 10;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
			pcm[2 * i] = (byte) sample;
			pcm[2 * i + 1] = (byte) (sample >> 8);
		}
		return pcm;
	}

	/** Stops the running synthesis ("" means whichever runs) and reports its cancel. */
	public synchronized int cancelTts(String taskId) {
		if (worker == null || !(taskId.isEmpty() || taskId.equals(runningTaskId))) {
			return 0;
		}
		String cancelled = runningTaskId;
		worker.interrupt();
		worker = null;
		runningTaskId = null;
		callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, cancelled, 0);
		return 0;
	}

	public synchronized int tts_release() {
		cancelTts("");
		callback = null;
		return 0;
	}

	int fail(int code, String message) {
		params.put("error_msg", message);
		return code;
	}
}
