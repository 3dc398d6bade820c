/*
 * Playback notifications from AudioPlayer: start, end, and an integer progress value.
 */
package aliyun.tts;

public interface PlayerCallback {
	void onPlayOver();

	void onPlayStart();

	void onProgress(int i);
}
