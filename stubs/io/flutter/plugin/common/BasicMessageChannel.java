/*
 * This stub has no send, unlike Flutter's channel, so here messages only flow in to a handler.
 */
package io.flutter.plugin.common;

import android.util.Log;

/**
 * Stand-in for Flutter's message channel: decodes each message on its channel with its codec,
 * hands it to the handler and encodes the reply.
 */
public final class BasicMessageChannel<T> {
	public final BinaryMessenger messenger;
	public final String name;
	public final MessageCodec<T> codec;

	public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	public void setMessageHandler(MessageHandler<T> handler) {
		if (handler == null) {
			messenger.setMessageHandler(name, null);
			return;
		}
		messenger.setMessageHandler(name, (message, callback) -> {
			try {
				handler.onMessage(codec.decodeMessage(message), reply -> callback.reply(codec.encodeMessage(reply)));
			} catch (RuntimeException e) {
				Log.e("BasicMessageChannel#" + name, "Failed to handle message", e);
				callback.reply(null);
			}
		});
	}

	public interface MessageHandler<T> {
		void onMessage(T message, Reply<T> reply);
	}

	public interface Reply<T> {
		void reply(T reply);
	}
}
