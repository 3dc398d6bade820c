/*
 * Drives one speech-synthesis session on NativeNui and plays its audio through an AudioPlayer,
 * reporting to onEvent as a task id and event code. The constructor initializes the SDK with a
 * JSON parameter string and registers its callbacks. speak cancels any running work, records the
 * new task id and starts synthesis. The first audio chunk of a task starts the player; SDK end,
 * cancel and error events drain it, and the player's play-over callback reports completion. speak,
 * stop, setSpeed and release do nothing but return (speak also logs) when initialization failed.
 */
package aliyun.tts;

import android.content.Context;
import android.util.Log;

import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class TtsEngine {
	@NotNull
	public final Context context;
	/**
	 * Called with a task id and an event code; this class sends START, PLAY_COMPLETE, CANCEL and
	 * ERROR through it.
	 */
	@NotNull
	public final Function2<String, AliyunTTSEventCode, Unit> onEvent;
	@NotNull
	public final String tag;
	@NotNull
	public NativeNui nui;
	@NotNull
	public String appKey;
	@NotNull
	public String token;
	/**
	 * Task id of the latest speak call, initially empty; START, PLAY_COMPLETE and ERROR are
	 * reported under it.
	 */
	@NotNull
	public String currentTaskId;
	public AudioPlayer audioPlayer;
	/**
	 * Set only when tts_initialize returns 0, and cleared again by release.
	 */
	public boolean initialized;
	/**
	 * Reset to false by speak and set by the first non-empty audio chunk of a task.
	 */
	public boolean audioReceived;

	public TtsEngine(@NotNull Context context, @NotNull String appKey, @NotNull String token,
			@NotNull Function2<? super String, ? super AliyunTTSEventCode, Unit> onEvent) throws JSONException {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(appKey, "appKey");
		Intrinsics.checkNotNullParameter(token, "token");
		Intrinsics.checkNotNullParameter(onEvent, "onEvent");
		this.context = context;
		this.onEvent = (Function2<String, AliyunTTSEventCode, Unit>) onEvent;
		this.tag = "AliyunTTSManager";
		this.nui = new NativeNui(Constants.ModeType.MODE_TTS);
		this.appKey = appKey;
		this.token = token;
		this.currentTaskId = "";
		this.audioPlayer = new AudioPlayer(new PlayerCallback() {
			@Override
			public void onPlayStart() {
				Log.i(getTag(TtsEngine.this), "AudioPlayer playStart");
			}

			@Override
			public void onProgress(int i) {
			}

			@Override
			public void onPlayOver() {
				Log.i(getTag(TtsEngine.this), "AudioPlayer playOver - Sending playComplete event");

				getOnEvent(TtsEngine.this).invoke(getCurrentTaskId(TtsEngine.this), AliyunTTSEventCode.PLAY_COMPLETE);
			}
		});
		this.audioPlayer.setSampleRate(16000);
		String buildParams = buildParams(appKey, token);
		// The callbacks below are registered here; a return code of 0 marks success and sets
		// initialized.
		int init = this.nui.tts_initialize(new INativeTtsCallback() {
			@Override
			public void onTtsVolCallback(int volume) {
				Log.i(getTag(TtsEngine.this), "onTtsVolCallback volume: " + volume);
			}

			@Override
			public void onTtsEventCallback(INativeTtsCallback.TtsEvent event, String taskId, int retCode) {
				Intrinsics.checkNotNullParameter(event, "event");
				Intrinsics.checkNotNullParameter(taskId, "task_id");
				Log.i(getTag(TtsEngine.this), "Event: " + event + ", task_id: " + taskId + ", ret_code: " + retCode);
				if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_START) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_START, ret_code: " + retCode);
					if (retCode != 0) {
						Log.w(getTag(TtsEngine.this), "TTS_EVENT_START with ret_code=" + retCode);
					}
				} else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_END) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_END - Draining audio player");
					// End of synthesis sends no event here; PLAY_COMPLETE comes later from the
					// player's onPlayOver.
					getAudioPlayer(TtsEngine.this).drain(true);
					return;
				} else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_CANCEL - Stopping audio player");
					// Cancel and error both drain the player before reporting, so playback halts
					// before the listener hears of it. A cancel that arrives after a newer task began
					// is reported under its own task id and leaves the newer task's player alone.
					if (taskId.equals(getCurrentTaskId(TtsEngine.this))) {
						getAudioPlayer(TtsEngine.this).drain(true);
					}
					getOnEvent(TtsEngine.this).invoke(taskId, AliyunTTSEventCode.CANCEL);
				} else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_ERROR - Stopping audio player");
					getAudioPlayer(TtsEngine.this).drain(true);
					// error_msg is read only for the log; the listener receives just the ERROR
					// code under the current task id.
					String errorMsg = getNui(TtsEngine.this).getparamTts("error_msg");
					Log.e(getTag(TtsEngine.this), "TTS_EVENT_ERROR, error_msg: " + errorMsg);
					getOnEvent(TtsEngine.this).invoke(getCurrentTaskId(TtsEngine.this), AliyunTTSEventCode.ERROR);
				} else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_PAUSE");
					// SDK pause and resume are mirrored on the player and produce no event.
					getAudioPlayer(TtsEngine.this).pause();
				} else if (event == INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME) {
					Log.i(getTag(TtsEngine.this), "TTS_EVENT_RESUME");
					getAudioPlayer(TtsEngine.this).resume();
				} else {
					Log.i(getTag(TtsEngine.this), "Other event: " + event);
				}
			}

			@Override
			public void onTtsDataCallback(String info, int i, byte[] data) {
				Intrinsics.checkNotNullParameter(info, "info");
				Intrinsics.checkNotNullParameter(data, "data");
				// Non-empty info is only logged; only non-empty data reaches the player.
				if (info.length() > 0) {
					Log.i(getTag(TtsEngine.this), "onTtsDataCallback info: " + info);
				}
				if (data.length != 0) {
					Log.d(getTag(TtsEngine.this), "onTtsDataCallback data length: " + data.length);
					// The player is started and the start event sent only once per task.
					if (!audioReceived) {
						audioReceived = true;
						Log.i(getTag(TtsEngine.this), "First audio data received - Starting audio player and sending start event");
						getAudioPlayer(TtsEngine.this).start();
						getOnEvent(TtsEngine.this).invoke(getCurrentTaskId(TtsEngine.this), AliyunTTSEventCode.START);
					}
					getAudioPlayer(TtsEngine.this).write(data);
				}
			}

			@Override
			public void onTtsLogTrackCallback(Constants.LogLevel logLevel, String log) {
				Intrinsics.checkNotNullParameter(logLevel, "level");
				Intrinsics.checkNotNullParameter(log, "log");
				Log.i(getTag(TtsEngine.this), "onTtsLogTrackCallback level: " + logLevel + ", log: " + log);
			}
		}, buildParams, Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
		// On success mode_type and font_name are set to fixed values. On failure initialized stays
		// false and the SDK's error message is logged.
		if (init == 0) {
			this.initialized = true;
			this.nui.setparamTts("mode_type", "2");
			this.nui.setparamTts("font_name", "zhistella");
			Log.i(this.tag, "TTS initialized successfully");
			return;
		}
		this.initialized = false;
		Log.e(this.tag, "TTS initialization failed, ret: " + init + ", error_msg: " + this.nui.getparamTts("error_msg"));
	}

	/**
	 * Static accessors through which the anonymous callbacks read and write engine state.
	 */
	public static final AudioPlayer getAudioPlayer(TtsEngine engine) {
		return engine.audioPlayer;
	}

	public static final String getCurrentTaskId(TtsEngine engine) {
		return engine.currentTaskId;
	}

	public static final boolean getAudioReceived(TtsEngine engine) {
		return engine.audioReceived;
	}

	public static final NativeNui getNui(TtsEngine engine) {
		return engine.nui;
	}

	public static final Function2 getOnEvent(TtsEngine engine) {
		return engine.onEvent;
	}

	public static final String getTag(TtsEngine engine) {
		return engine.tag;
	}

	public static final void setAudioReceived(TtsEngine engine, boolean audioReceived) {
		engine.audioReceived = audioReceived;
	}

	/**
	 * Builds the JSON init string from the key and token plus fixed mode_type, device_id and url
	 * entries; a JSONException from put propagates out of the constructor.
	 */
	public final String buildParams(String appKey, String token) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("app_key", appKey);
		json.put("token", token);
		json.put("mode_type", "2");
		json.put("device_id", "empty_device_id");
		json.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");
		String result = json.toString();
		Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
		return result;
	}

	public final void speak(@NotNull String text, @NotNull String taskId) {
		Intrinsics.checkNotNullParameter(text, "text");
		Intrinsics.checkNotNullParameter(taskId, "taskId");
		if (!this.initialized) {
			Log.e(this.tag, "TTS not initialized");
			return;
		}
		// cancelTts runs and the player stops before currentTaskId and audioReceived are reset, so
		// the new task's first chunk restarts the player and sends START.
		this.nui.cancelTts("");
		this.audioPlayer.stop();
		this.currentTaskId = taskId;
		this.audioReceived = false;
		Log.i(this.tag, "playText taskId: " + taskId);
		// Over 300 UTF-8 characters, as counted by the SDK, selects tts_version 1, otherwise 0: a
		// count of 301 gives 1, and exactly 300 gives 0.
		int utf8CharsNum = this.nui.getUtf8CharsNum(text);
		if (utf8CharsNum > 300) {
			this.nui.setparamTts("tts_version", "1");
			Log.i(this.tag, "Text length " + utf8CharsNum + " > 300, using long text mode (tts_version=1)");
		} else {
			this.nui.setparamTts("tts_version", "0");
			Log.i(this.tag, "Text length " + utf8CharsNum + " <= 300, using short text mode (tts_version=0)");
		}
		// A non-zero start code is reported at once as ERROR under the new task id.
		int ret = this.nui.startTts("1", taskId, text);
		if (ret != 0) {
			String errorMsg = this.nui.getparamTts("error_msg");
			Log.e(this.tag, "startTts failed, ret: " + ret + ", error_msg: " + errorMsg);
			this.onEvent.invoke(this.currentTaskId, AliyunTTSEventCode.ERROR);
		}
	}

	// Calls stop with no task id when bit 0 of the mask is set.
	public static void stop$default(TtsEngine ttsEngine, String taskId, int mask, Object unused) {
		// Bit 0 means taskId was omitted, so any passed value is replaced by null; release uses
		// mask 1.
		if ((mask & 1) != 0) {
			taskId = null;
		}
		ttsEngine.stop(taskId);
	}

	public final void stop(@Nullable String taskId) {
		if (!this.initialized) {
			return;
		}
		// A null task id is sent to cancelTts as an empty string.
		this.nui.cancelTts(taskId != null ? taskId : "");
		this.audioPlayer.stop();
	}

	public final void setSpeed(double speed) {
		if (!this.initialized) {
			return;
		}
		// The speed is sent as its decimal string, so 1.5 becomes the text 1.5; its range is not
		// checked here.
		this.nui.setparamTts("speed_level", String.valueOf(speed));
	}

	/**
	 * Cancels and stops first, then releases the player and the SDK; clearing initialized turns
	 * later calls, including a repeated release, into no-ops.
	 */
	public final void release() {
		if (!this.initialized) {
			return;
		}
		stop$default(this, null, 1, null);
		AudioPlayer.release$default(this.audioPlayer, false, 1, null);
		this.nui.tts_release();
		this.initialized = false;
	}
}
