package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's event channel: the caller's "listen" and "cancel" method calls reach the
 * stream handler, and each event goes back on the same channel as a success envelope.
 */
public final class EventChannel {
	public final BinaryMessenger messenger;
	public final String name;
	public final StandardMethodCodec codec;

	public EventChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	public void setStreamHandler(StreamHandler handler) {
		messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
			MethodCall call = codec.decodeMethodCall(message);
			if (call.method.equals("listen")) {
				// Unlike Flutter's channel, no earlier stream is cancelled first, and this sink
				// keeps sending after cancel or a newer listen.
				handler.onListen(call.arguments, event -> messenger.send(name, codec.encodeSuccessEnvelope(event), null));
			} else if (call.method.equals("cancel")) {
				handler.onCancel(call.arguments);
			} else {
				reply.reply(null);
				return;
			}
			reply.reply(codec.encodeSuccessEnvelope(null));
		});
	}

	public interface StreamHandler {
		void onListen(Object arguments, EventSink events);

		void onCancel(Object arguments);
	}

	public interface EventSink {
		void success(Object event);
	}
}
