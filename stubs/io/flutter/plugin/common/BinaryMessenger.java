package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's engine messenger: binary messages between the plug-in and its caller,
 * by channel name.
 */
public interface BinaryMessenger {
	void send(String channel, ByteBuffer message, BinaryReply callback);

	void setMessageHandler(String channel, BinaryMessageHandler handler);

	interface BinaryMessageHandler {
		void onMessage(ByteBuffer message, BinaryReply reply);
	}

	interface BinaryReply {
		void reply(ByteBuffer reply);
	}
}
