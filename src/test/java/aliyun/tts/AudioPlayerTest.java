/*
 * Drives AudioPlayer directly with a counting callback. Each test sleeps, then checks when
 * onPlayOver arrives relative to the 0.2 s stream that startAndWriteAndDrain queues.
 */
package aliyun.tts;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	final AtomicInteger playOvers = new AtomicInteger();
	final AudioPlayer player = new AudioPlayer(new PlayerCallback() {
		@Override
		public void onPlayOver() {
			playOvers.incrementAndGet();
		}

		@Override
		public void onPlayStart() {
		}

		@Override
		public void onProgress(int i) {
		}
	});

	@After
	public void release() {
		// Joins the writer, so no thread from one test outlives it.
		player.release(true);
	}

	// 0.2 s of 16 kHz 16-bit mono audio.
	void startAndWriteAndDrain() {
		player.start();
		player.write(new byte[3200]);
		player.write(new byte[3200]);
		player.drain(true);
	}

	@Test
	public void drainedAudioPlaysOutThenTellsPlayOverOnce() throws InterruptedException {
		startAndWriteAndDrain();
		// At 100 ms the 0.2 s stream cannot have played out.
		Thread.sleep(100);
		assertEquals(0, playOvers.get());
		Thread.sleep(800);
		assertEquals(1, playOvers.get());
	}

	@Test
	public void stopEndsTheStreamWithNoPlayOver() throws InterruptedException {
		startAndWriteAndDrain();
		// A stop straight after the drain must keep that stream from ever reporting.
		player.stop();
		Thread.sleep(500);
		assertEquals(0, playOvers.get());
		// A second start on the same player still works and reports once.
		startAndWriteAndDrain();
		Thread.sleep(900);
		assertEquals(1, playOvers.get());
	}

	@Test
	public void pauseHoldsThePlayOverUntilResume() throws InterruptedException {
		startAndWriteAndDrain();
		// Pausing straight away holds the remaining time, so 500 ms pass with no report.
		player.pause();
		Thread.sleep(500);
		assertEquals(0, playOvers.get());
		player.resume();
		Thread.sleep(900);
		assertEquals(1, playOvers.get());
	}
}
