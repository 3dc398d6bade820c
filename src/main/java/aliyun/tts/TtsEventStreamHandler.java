package aliyun.tts;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import mg.m0_2;

/**
 * The stream of AliyunTTSEvent, registered on an event channel beside AliyunTTSApi's channels.
 */
public interface TtsEventStreamHandler extends EventStreamHandler<AliyunTTSEvent> {
	@ti.l_2
	Companion Companion = new Companion();

	final class Companion {
		// Calls register with the instance name "" when bit 2 of the mask is set.
		public static void register$default(Companion companion, BinaryMessenger messenger, EventStreamHandler<AliyunTTSEvent> streamHandler, String instanceName, int mask, Object unused) {
			if ((mask & 4) != 0) {
				instanceName = "";
			}
			companion.register(messenger, streamHandler, instanceName);
		}

		public final void register(@ti.l_2 BinaryMessenger messenger, @ti.l_2 EventStreamHandler<AliyunTTSEvent> streamHandler, @ti.l_2 String instanceName) {
			m0_2.p(messenger, "messenger");
			m0_2.p(streamHandler, "streamHandler");
			m0_2.p(instanceName, "instanceName");
			// A non-empty instance name is joined with a dot, as AliyunTTSApi.setUp joins its suffix.
			String channelName = "dev.flutter.pigeon.aliyun_nls_sdk.TtsEventStreamHandler.events" + (instanceName.isEmpty() ? "" : "." + instanceName);
			new EventChannel(messenger, channelName, NlsMethodCodecs.codec).setStreamHandler(new EventStreamAdapter<>(streamHandler));
		}
	}
}
