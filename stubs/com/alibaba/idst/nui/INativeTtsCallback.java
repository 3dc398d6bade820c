/*
 * Called from NativeNui's worker thread or cancelTts's caller.
 */
package com.alibaba.idst.nui;

/** Stand-in for the speech SDK's synthesis callback: events, audio data, volume and log lines. */
public interface INativeTtsCallback {
	enum TtsEvent {
		TTS_EVENT_START, TTS_EVENT_END, TTS_EVENT_CANCEL, TTS_EVENT_PAUSE, TTS_EVENT_RESUME, TTS_EVENT_ERROR
	}

	void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

	void onTtsDataCallback(String info, int wordIndex, byte[] data);

	void onTtsVolCallback(int volume);

	void onTtsLogTrackCallback(Constants.LogLevel level, String log);
}
