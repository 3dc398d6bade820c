/*
 * Registers an event channel named from a fixed base plus an optional instance suffix. The
 * channel's stream is handed to an EventStreamAdapter around the given handler.
 */
package aliyun.tts;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * The stream of AliyunTTSEvent, registered on an event channel beside AliyunTTSApi's channels.
 */
public interface TtsEventStreamHandler extends EventStreamHandler<AliyunTTSEvent> {
	@NotNull
	Companion Companion = new Companion();

	final class Companion {
		// Calls register with the instance name "" when bit 2 of the mask is set.
		public static void register$default(Companion companion, BinaryMessenger messenger, EventStreamHandler<AliyunTTSEvent> streamHandler, String instanceName, int mask, Object unused) {
			if ((mask & 4) != 0) {
				instanceName = "";
			}
			companion.register(messenger, streamHandler, instanceName);
		}

		public final void register(@NotNull BinaryMessenger messenger, @NotNull EventStreamHandler<AliyunTTSEvent> streamHandler, @NotNull String instanceName) {
			Intrinsics.checkNotNullParameter(messenger, "messenger");
			Intrinsics.checkNotNullParameter(streamHandler, "streamHandler");
			Intrinsics.checkNotNullParameter(instanceName, "instanceName");
			// A non-empty instance name is joined with a dot, as AliyunTTSApi.setUp joins its suffix.
			String channelName = "dev.flutter.pigeon.aliyun_nls_sdk.TtsEventStreamHandler.events" + (instanceName.isEmpty() ? "" : "." + instanceName);
			// The channel uses NlsMethodCodecs.codec, the codec HostExample's Engine decodes sent
			// events with, so both sides must stay alike.
			new EventChannel(messenger, channelName, NlsMethodCodecs.codec).setStreamHandler(new EventStreamAdapter<>(streamHandler));
		}
	}
}
