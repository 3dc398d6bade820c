/*
 * Each script line becomes one command. attach and detach drive the plug-in's life, listen and
 * cancel go to the event channel, and wait runs the main looper. Any other first word is sent as
 * an AliyunTTSApi method, with the remaining tokens as arguments. Engine acts as the messenger in
 * both directions, so replies come back at once and events land in its events list. TtsPluginTest
 * reuses Engine and runFor.
 */
package aliyun.tts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host: plays the Flutter engine's and the caller's part for the plug-in, reading the calls
 * from a script. Run with {@code mvn -B test -Dtest=HostExample -Dscript=<file>}; without a
 * script it runs host-sample.txt beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/**
	 * A token is a double-quoted run, kept without its quotes, or any run of non-blank characters;
	 * play 1 "a b" t1 gives play, 1, a b and t1.
	 */
	static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	/** The engine's messenger: keeps the plug-in's handlers and takes the events it sends. */
	public static final class Engine implements BinaryMessenger {
		public static final String API = "dev.flutter.pigeon.aliyun_nls_sdk.AliyunTTSApi.";
		public static final String EVENTS = "dev.flutter.pigeon.aliyun_nls_sdk.TtsEventStreamHandler.events";
		public final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
		public final List<AliyunTTSEvent> events = new ArrayList<>();
		public TtsPlugin plugin;
		public FlutterPlugin.FlutterPluginBinding binding;

		@Override
		public void send(String channel, ByteBuffer message, BinaryReply callback) {
			// Every outgoing message is taken as an event envelope; the cast fails on anything
			// else, and no reply is sent.
			AliyunTTSEvent event = (AliyunTTSEvent) NlsMethodCodecs.codec.decodeEnvelope(message);
			System.out.println("event " + event.getTaskId() + " " + event.getCode());
			events.add(event);
		}

		@Override
		public void setMessageHandler(String channel, BinaryMessageHandler handler) {
			if (handler == null) {
				handlers.remove(channel);
			} else {
				handlers.put(channel, handler);
			}
		}

		public void attach() {
			plugin = new TtsPlugin();
			// The binding carries this Engine as its messenger, so the channels the plug-in sets
			// up land in handlers.
			binding = new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), this);
			plugin.onAttachedToEngine(binding);
		}

		/** Calls an AliyunTTSApi method as a Flutter caller does; returns the decoded reply. */
		public Object call(String method, Object... args) {
			ByteBuffer reply = deliver(API + method, AliyunTTSApi.Companion.getCodec().encodeMessage(Arrays.asList(args)));
			return reply == null ? null : AliyunTTSApi.Companion.getCodec().decodeMessage(reply);
		}

		/** Sends "listen" or "cancel" on the event channel. */
		public Object stream(String method) {
			ByteBuffer reply = deliver(EVENTS, NlsMethodCodecs.codec.encodeMethodCall(new MethodCall(method, null)));
			return reply == null ? null : NlsMethodCodecs.codec.decodeEnvelope(reply);
		}

		ByteBuffer deliver(String channel, ByteBuffer message) {
			BinaryMessageHandler handler = handlers.get(channel);
			ByteBuffer[] reply = new ByteBuffer[1];
			if (handler != null) {
				// The reply is kept only if the handler answers before onMessage returns; an
				// unknown channel or a later reply gives null.
				handler.onMessage(message, r -> reply[0] = r);
			}
			return reply[0];
		}
	}

	/** Runs the main looper for the given time, so that events arrive. */
	public static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			// idle runs what other threads have posted to the main looper, which is how events
			// reach send; the short sleep lets those threads run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		} while (System.currentTimeMillis() < end);
		// One last pass catches what was posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String script = System.getProperty("script");
		List<String> lines;
		if (script == null) {
			try (InputStream sample = HostExample.class.getResourceAsStream("host-sample.txt")) {
				// Splits on line feeds only; the trim below removes a trailing carriage return.
				lines = Arrays.asList(new String(sample.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
			}
		} else {
			lines = Files.readAllLines(Path.of(script));
		}
		Engine engine = new Engine();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			List<Object> words = new ArrayList<>();
			Matcher matcher = TOKEN.matcher(line);
			while (matcher.find()) {
				String word = matcher.group(2);
				if (word == null) {
					// A quoted token stays a String even when it reads as a number or null, so
					// "12" passes the text 12.
					words.add(matcher.group(1));
				} else if (word.equals("null")) {
					words.add(null);
				} else if (word.matches("-?\\d+")) {
					// Whole numbers become Long, as session ids are; 2.0 or .5 become Double.
					words.add(Long.parseLong(word));
				} else if (word.matches("-?\\d*\\.\\d+")) {
					words.add(Double.parseDouble(word));
				} else {
					words.add(word);
				}
			}
			String command = String.valueOf(words.get(0));
			Object[] args = words.subList(1, words.size()).toArray();
			switch (command) {
				case "attach":
					engine.attach();
					break;
				case "detach":
					engine.plugin.onDetachedFromEngine(engine.binding);
					break;
				case "listen":
				case "cancel":
					System.out.println("reply " + command + ": " + engine.stream(command));
					break;
				case "wait":
					// wait needs a whole number of milliseconds; any other argument fails the
					// cast.
					runFor((Long) args[0]);
					break;
				default:
					System.out.println("reply " + command + ": " + engine.call(command, args));
			}
			// Runs what the command posted before the next line is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
