package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's standard method codec: method calls (name, then arguments) and success
 * envelopes (a zero byte, then the value), written with its message codec.
 */
public final class StandardMethodCodec {
	public final StandardMessageCodec messageCodec;

	public StandardMethodCodec(StandardMessageCodec messageCodec) {
		this.messageCodec = messageCodec;
	}

	public ByteBuffer encodeMethodCall(MethodCall call) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		messageCodec.writeValue(stream, call.method);
		messageCodec.writeValue(stream, call.arguments);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	public MethodCall decodeMethodCall(ByteBuffer message) {
		Object method = messageCodec.readValue(message);
		if (!(method instanceof String)) {
			throw new IllegalArgumentException("Method call without a name");
		}
		return new MethodCall((String) method, messageCodec.readValue(message));
	}

	public ByteBuffer encodeSuccessEnvelope(Object result) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(0);
		messageCodec.writeValue(stream, result);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	public Object decodeEnvelope(ByteBuffer envelope) {
		// Flutter's codec decodes a flag of 1 as an error envelope and throws its error; this stub
		// refuses any nonzero flag.
		if (envelope.get() != 0) {
			throw new IllegalArgumentException("Not a success envelope");
		}
		return messageCodec.readValue(envelope);
	}
}
