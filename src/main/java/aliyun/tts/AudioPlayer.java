/*
 * Callers run start, then write chunks and finish with drain(true); pause, resume, stop and
 * release may come at any time from other threads. The player's monitor guards all its state, and
 * feed waits on it, so each method that gives feed new work calls notifyAll. feed does not ask the
 * track when audio has played out. It estimates this from playEnd, and it reports onPlayOver only
 * once that estimate has passed.
 */
package aliyun.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayDeque;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Plays 16-bit mono PCM streams on an AudioTrack. A writer thread feeds the queued chunks to the
 * track in order; a drained stream tells onPlayOver once its audio has played out, a stopped one
 * does not.
 */
public final class AudioPlayer {
	@NotNull
	public final PlayerCallback callback;
	public final ArrayDeque<byte[]> queue = new ArrayDeque<>();
	/**
	 * Read when start first builds the track and by feed to time each chunk; a track already built
	 * keeps the rate it was built with.
	 */
	public int sampleRate = 16000;
	public AudioTrack track;
	public Thread writer;
	/**
	 * Set by drain(true) and cleared by halt, or by feed once the queued audio has played out;
	 * that clearing is what makes onPlayOver come once per stream.
	 */
	public boolean draining;
	public boolean paused;
	public boolean released;
	// System.nanoTime() at which the audio written so far has played out; while paused, the time
	// that is left.
	public long playEnd;

	public AudioPlayer(@NotNull PlayerCallback callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
		this.callback = callback;
	}

	public final synchronized void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public final void start() {
		synchronized (this) {
			// Halting first drops any earlier stream's queue and pending drain, so a restart never
			// reports onPlayOver for the old stream.
			halt();
			if (this.track == null) {
				int bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
				this.track = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, this.sampleRate / 5), AudioTrack.MODE_STREAM);
				this.writer = new Thread(this::feed, "AudioPlayer");
				// A daemon thread does not keep the JVM running if release is never called.
				this.writer.setDaemon(true);
				this.writer.start();
			}
			this.playEnd = System.nanoTime();
			this.track.play();
		}
		// The callback runs after the monitor is left.
		this.callback.onPlayStart();
	}

	public final synchronized void write(@NotNull byte[] data) {
		Intrinsics.checkNotNullParameter(data, "data");
		this.queue.add(data);
		notifyAll();
	}

	/**
	 * With endOfStream, no more data comes for this stream: what is queued plays out, then
	 * onPlayOver is told once.
	 */
	public final synchronized void drain(boolean endOfStream) {
		this.draining = endOfStream;
		notifyAll();
	}

	public final synchronized void pause() {
		if (this.paused || this.track == null) {
			return;
		}
		this.paused = true;
		// playEnd becomes the time still to play: with playEnd 300 ms ahead at the pause, 300 ms
		// is stored, and resume adds the then current time back.
		this.playEnd -= System.nanoTime();
		this.track.pause();
	}

	public final synchronized void resume() {
		if (!this.paused) {
			return;
		}
		this.paused = false;
		this.playEnd += System.nanoTime();
		this.track.play();
		// Wakes feed, which waited without a timeout while paused.
		notifyAll();
	}

	public final synchronized void stop() {
		halt();
		notifyAll();
	}

	// Drops what is queued and halts the track, so that the stream ends with no onPlayOver.
	private void halt() {
		this.queue.clear();
		this.draining = false;
		this.paused = false;
		if (this.track != null) {
			this.track.pause();
			this.track.flush();
		}
	}

	// Uses the default, waiting for the writer thread, when bit 0 of the mask is set.
	public static void release$default(AudioPlayer player, boolean join, int mask, Object unused) {
		if ((mask & 1) != 0) {
			join = true;
		}
		player.release(join);
	}

	/**
	 * Stops and frees the track and the writer thread; with join, waits for the thread to end.
	 */
	public final void release(boolean join) {
		Thread thread;
		synchronized (this) {
			halt();
			this.released = true;
			notifyAll();
			thread = this.writer;
		}
		// The join happens outside the lock, since feed needs the monitor to see released and
		// return.
		if (join && thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// With join, the writer has ended before the track is freed here.
		synchronized (this) {
			if (this.track != null) {
				this.track.release();
				this.track = null;
			}
		}
	}

	private void feed() {
		AudioTrack target;
		while (true) {
			byte[] chunk = null;
			synchronized (this) {
				if (this.released) {
					return;
				}
				long now = System.nanoTime();
				if (!this.paused && !this.queue.isEmpty()) {
					// Each chunk pushes playEnd on by its length in time, counted from now if the
					// track had run dry: 3200 bytes at 16000 Hz add 3200 × 500,000,000 / 16000 ns,
					// which is 0.1 s.
					chunk = this.queue.poll();
					// Two bytes a sample, one channel.
					this.playEnd = Math.max(now, this.playEnd) + chunk.length * 500_000_000L / this.sampleRate;
				} else if (!this.paused && this.draining && now >= this.playEnd) {
					// Queue empty, stream drained and its estimated end passed: clearing draining
					// makes the next loop wait instead of reporting again.
					this.draining = false;
				} else {
					// While draining, wait until playEnd plus one millisecond to cover the
					// rounding down; otherwise, and always while paused, 0 means wait until
					// notified.
					long waitMillis = !this.paused && this.draining ? (this.playEnd - now) / 1_000_000L + 1 : 0;
					try {
						wait(waitMillis);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				// The track is read under the lock, but the write and the callback run outside it,
				// so a blocking write never holds up pause, stop or write.
				target = this.track;
			}
			if (chunk == null) {
				// chunk is null only on the drained branch, so onPlayOver runs on the writer
				// thread.
				this.callback.onPlayOver();
			} else {
				target.write(chunk, 0, chunk.length);
			}
		}
	}
}
