/*
 * Each test gets a fresh Engine, attaches the plug-in and listens before it runs, and detaches
 * after. Calls go through Engine.call, and results are compared with the reply lists the channels
 * send back. Events come from the stub SDK's threads through the main looper. So tests either
 * await one event or run the looper for a fixed time, then compare engine.events in order. The
 * stub NativeNui fixes audio length and timing, which the speed and stop tests rely on.
 */
package aliyun.tts;

import static aliyun.tts.AliyunTTSEventCode.CANCEL;
import static aliyun.tts.AliyunTTSEventCode.ERROR;
import static aliyun.tts.AliyunTTSEventCode.PLAY_COMPLETE;
import static aliyun.tts.AliyunTTSEventCode.START;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.alibaba.idst.nui.INativeTtsCallback;
import com.alibaba.idst.nui.NativeNui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** The plug-in as its host joins it: attached, called through its channels, events read from its stream. */
@RunWith(RobolectricTestRunner.class)
public class TtsPluginTest {
	HostExample.Engine engine = new HostExample.Engine();

	@Before
	public void attachAndListen() {
		engine.attach();
		// Listening first lets events sent from here on reach engine.events.
		engine.stream("listen");
	}

	@After
	public void detach() {
		engine.plugin.onDetachedFromEngine(engine.binding);
	}

	void await(String taskId, AliyunTTSEventCode code) throws InterruptedException {
		AliyunTTSEvent wanted = new AliyunTTSEvent(taskId, code);
		// Polls up to 300 rounds of at least 10 ms each, so it gives up after 3 s or more.
		for (int i = 0; i < 300 && !engine.events.contains(wanted); i++) {
			HostExample.runFor(10);
		}
		assertTrue("no " + wanted + " in " + engine.events, engine.events.contains(wanted));
	}

	void assertReleased(TtsEngine session) {
		// A released session is gone from sessions, no longer initialized, and its player
		// released.
		assertTrue(engine.plugin.sessions.isEmpty());
		assertFalse(session.initialized);
		assertTrue(session.audioPlayer.released);
	}

	// A play on session 1 answers as usual and no event follows.
	void assertPlayIsSilent() throws InterruptedException {
		// A successful call with no result replies with a one-element list holding null.
		assertEquals(Arrays.asList((Object) null), engine.call("play", 1L, "text", "t1"));
		HostExample.runFor(300);
		assertTrue(engine.events.isEmpty());
	}

	List<AliyunTTSEvent> events(Object... taskIdsAndCodes) {
		// Arguments come in task id and code pairs; a trailing odd one is dropped by the division.
		AliyunTTSEvent[] events = new AliyunTTSEvent[taskIdsAndCodes.length / 2];
		for (int i = 0; i < events.length; i++) {
			events[i] = new AliyunTTSEvent((String) taskIdsAndCodes[2 * i], (AliyunTTSEventCode) taskIdsAndCodes[2 * i + 1]);
		}
		return Arrays.asList(events);
	}

	@Test
	public void attachRegistersChannelsAndDetachReleasesSessions() {
		for (String method : new String[] {"initialize", "play", "stop", "setSpeed", "dispose"}) {
			assertTrue(method, engine.handlers.containsKey(HostExample.Engine.API + method));
		}
		assertTrue(engine.handlers.containsKey(HostExample.Engine.EVENTS));
		engine.call("initialize", "key", "token");
		TtsEngine session = engine.plugin.sessions.get(1L);
		// The session is taken before detach, which empties sessions.
		engine.plugin.onDetachedFromEngine(engine.binding);
		assertReleased(session);
		List<?> reply = (List<?>) engine.call("initialize", "key", "token");
		// After detach the initialize channel still answers, but with an error list: class name,
		// message, then cause and stack trace.
		assertEquals(Arrays.asList("IllegalStateException", "java.lang.IllegalStateException: Flutter plugin binding not available"), reply.subList(0, 2));
		assertTrue(((String) reply.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"));
	}

	@Test
	public void initializeGivesOnePastTheHighestIdInUse() {
		for (long id = 1; id <= 3; id++) {
			// Fresh ids start at 1 and rise by one.
			assertEquals(Arrays.asList(id), engine.call("initialize", "key", "token"));
		}
		engine.call("dispose", 2L);
		// With 1 and 3 in use the highest is 3, so 4 comes next and the freed 2 is not reused.
		assertEquals(Arrays.asList(4L), engine.call("initialize", "key", "token"));
		for (long id : new long[] {1, 3, 4}) {
			engine.call("dispose", id);
		}
		// With no session left, numbering starts over at 1.
		assertEquals(Arrays.asList(1L), engine.call("initialize", "key", "token"));
	}

	@Test
	public void failedSdkInitLeavesAMuteSession() throws InterruptedException {
		// An empty token makes the stub's tts_initialize fail, yet a session id is still given.
		assertEquals(Arrays.asList(1L), engine.call("initialize", "key", ""));
		assertFalse(engine.plugin.sessions.get(1L).initialized);
		assertPlayIsSilent();
	}

	@Test
	public void playGivesStartThenPlayComplete() throws InterruptedException {
		engine.call("initialize", "key", "token");
		assertEquals(Arrays.asList((Object) null), engine.call("play", 1L, "你好", "t1"));
		// Only START and PLAY_COMPLETE come, in that order.
		await("t1", PLAY_COMPLETE);
		assertEquals(events("t1", START, "t1", PLAY_COMPLETE), engine.events);
	}

	@Test
	public void playRulesForTextLengthEmptyTextUnknownSessionAndANewPlay() throws InterruptedException {
		engine.call("initialize", "key", "token");
		TtsEngine session = engine.plugin.sessions.get(1L);
		engine.call("play", 1L, "a".repeat(300), "short");
		// 300 characters keep tts_version at "0"; the 301 below turn it to "1".
		assertEquals("0", session.nui.getparamTts("tts_version"));
		await("short", START);
		engine.call("play", 1L, "a".repeat(301), "long");
		assertEquals("1", session.nui.getparamTts("tts_version"));
		// Empty text brings an ERROR event; a play on the unknown session 9 brings none.
		engine.call("play", 1L, "", "empty");
		engine.call("play", 9L, "text", "unknown");
		HostExample.runFor(300);
		// Whether "long" started before "empty" cancelled it depends on the SDK's thread.
		engine.events.remove(new AliyunTTSEvent("long", START));
		// Each new play on the session ended the one before it with CANCEL.
		assertEquals(events("short", START, "short", CANCEL, "long", CANCEL, "empty", ERROR), engine.events);
	}

	@Test
	public void aLateCancelOfAnEarlierTaskKeepsItsIdAndSparesTheNewPlay() throws Exception {
		engine.call("initialize", "key", "token");
		TtsEngine session = engine.plugin.sessions.get(1L);
		engine.call("play", 1L, "a".repeat(10), "t2");
		await("t2", START);
		// The SDK may report an earlier task's cancel only after a newer task has begun.
		Field callback = NativeNui.class.getDeclaredField("callback");
		callback.setAccessible(true);
		((INativeTtsCallback) callback.get(session.nui)).onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, "t1", 0);
		await("t2", PLAY_COMPLETE);
		// The injected CANCEL is passed on under t1, and t2 still plays to its end.
		assertEquals(events("t2", START, "t1", CANCEL, "t2", PLAY_COMPLETE), engine.events);
	}

	@Test
	public void stopCancelsWithNoPlayComplete() throws InterruptedException {
		engine.call("initialize", "key", "token");
		engine.call("play", 1L, "a".repeat(50), "t1");
		await("t1", START);
		// stop takes the session id and a second argument, null here.
		assertEquals(Arrays.asList((Object) null), engine.call("stop", 1L, null));
		// The wait covers the stub's 50 chunks of 20 ms, and still only START and CANCEL may
		// appear.
		HostExample.runFor(1000);
		assertEquals(events("t1", START, "t1", CANCEL), engine.events);
	}

	@Test
	public void setSpeedReachesTheSdkAndHalvesTheAudio() throws InterruptedException {
		int[] written = new int[1];
		// Counts the bytes written to any AudioTrack while the listener is added.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written[0] += data.length;
		ShadowAudioTrack.addAudioDataListener(listener);
		engine.call("initialize", "key", "token");
		engine.call("setSpeed", 1L, 2.0);
		// The speed reaches the SDK as the text of the double.
		assertEquals("2.0", engine.plugin.sessions.get(1L).nui.getparamTts("speed_level"));
		engine.call("play", 1L, "abcdefghij", "t1");
		await("t1", PLAY_COMPLETE);
		ShadowAudioTrack.removeAudioDataListener(listener);
		// Ten characters, 0.05 s each at 16 kHz, two bytes a sample.
		assertEquals(16000, written[0]);
	}

	@Test
	public void disposeReleasesTheSessionAndPlayIsIgnored() throws InterruptedException {
		engine.call("initialize", "key", "token");
		TtsEngine session = engine.plugin.sessions.get(1L);
		assertEquals(Arrays.asList((Object) null), engine.call("dispose", 1L));
		assertReleased(session);
		assertPlayIsSilent();
	}

	@Test
	public void noEventsAfterTheStreamIsCancelled() throws InterruptedException {
		engine.call("initialize", "key", "token");
		// Once the stream is cancelled, neither the play's events nor the ERROR that the empty
		// text of t2 brings are sent.
		engine.stream("cancel");
		engine.call("play", 1L, "abc", "t1");
		engine.call("play", 1L, "", "t2");
		HostExample.runFor(800);
		assertTrue(engine.events.isEmpty());
	}

	@Test
	public void eventGoesThroughNlsMessageCodecAndBack() {
		NlsMessageCodec codec = new NlsMessageCodec();
		for (AliyunTTSEventCode code : AliyunTTSEventCode.values()) {
			// Task ids t0 to t3, one for each code.
			AliyunTTSEvent event = new AliyunTTSEvent("t" + code.getRaw(), code);
			assertEquals(event, codec.decodeMessage(codec.encodeMessage(event)));
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// A bare code written by writeValue also decodes back to the same constant.
		codec.writeValue(stream, CANCEL);
		assertEquals(CANCEL, codec.decodeMessage(ByteBuffer.wrap(stream.toByteArray())));
	}

	@Test
	public void wrapErrorForAFlutterErrorAndAnotherThrowable() {
		// A FlutterError wraps to its code, message and details.
		assertEquals(Arrays.asList("code", "message", "details"), MessageUtils.INSTANCE.wrapError(new FlutterError("code", "message", "details")));
		// Any other throwable wraps to its simple class name, its toString, and a text of its
		// cause and stack trace.
		List<Object> wrapped = MessageUtils.INSTANCE.wrapError(new IllegalArgumentException("bad", new RuntimeException("root")));
		assertEquals("IllegalArgumentException", wrapped.get(0));
		assertEquals("java.lang.IllegalArgumentException: bad", wrapped.get(1));
		assertTrue(((String) wrapped.get(2)).startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: java.lang.IllegalArgumentException: bad"));
	}

	@Test
	public void deepEqualsAcrossArraysListsMapsAndKinds() {
		MessageUtils utils = MessageUtils.INSTANCE;
		// Arrays compare by content, element type included.
		assertTrue(utils.deepEquals(new byte[] {1, 2}, new byte[] {1, 2}));
		assertFalse(utils.deepEquals(new long[] {1}, new long[] {2}));
		assertTrue(utils.deepEquals(new Object[] {new int[] {1}, "a"}, new Object[] {new int[] {1}, "a"}));
		assertFalse(utils.deepEquals(new Object[] {1}, new Object[] {1, 2}));
		// Lists compare in order, element by element, with arrays inside them compared by content.
		assertTrue(utils.deepEquals(Arrays.asList(new double[] {1.5}), Arrays.asList(new double[] {1.5})));
		assertFalse(utils.deepEquals(Arrays.asList(1, 2), Arrays.asList(2, 1)));
		// Maps compare by keys, then by values.
		assertTrue(utils.deepEquals(Map.of("k", new byte[] {3}), Map.of("k", new byte[] {3})));
		assertFalse(utils.deepEquals(Map.of("k", 1), Map.of("j", 1)));
		// Arrays of different types, or a list against an array, are never equal.
		assertFalse(utils.deepEquals(new byte[] {1}, new int[] {1}));
		assertFalse(utils.deepEquals(Arrays.asList(1), new Object[] {1}));
		assertTrue(utils.deepEquals(null, null));
		// AliyunTTSEvent equality goes by task id and code, which await and the event list
		// comparisons rely on.
		assertEquals(new AliyunTTSEvent("t", START), new AliyunTTSEvent("t", START));
		assertFalse(new AliyunTTSEvent("t", START).equals(new AliyunTTSEvent("t", ERROR)));
	}
}
