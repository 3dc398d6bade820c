/*
 * Extends Flutter's StandardMessageCodec with two custom type tags. Tag 129 carries an
 * AliyunTTSEventCode as its raw integer, and tag 130 carries an AliyunTTSEvent as its field list;
 * each is written as the tag byte followed by a standard-encoded value and rebuilt on read.
 */
package aliyun.tts;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NlsMessageCodec extends StandardMessageCodec {
	@Override
	@Nullable
	public Object readValueOfType(byte type, @NotNull ByteBuffer buffer) {
		Intrinsics.checkNotNullParameter(buffer, "buffer");
		// The type byte is signed, so the tags 129 and 130 written by writeValue read back as -127
		// and -126.
		if (type == -127) {
			// The raw code arrives as a Long and is narrowed to int for fromRaw; a null value
			// yields null.
			Long raw = (Long) readValue(buffer);
			if (raw != null) {
				return AliyunTTSEventCode.Companion.fromRaw((int) raw.longValue());
			}
			return null;
		} else if (type != -126) {
			return super.readValueOfType(type, buffer);
		} else {
			Object value = readValue(buffer);
			List list = value instanceof List ? (List) value : null;
			if (list != null) {
				return AliyunTTSEvent.Companion.fromList(list);
			}
			return null;
		}
	}

	@Override
	public void writeValue(@NotNull ByteArrayOutputStream stream, @Nullable Object value) {
		Intrinsics.checkNotNullParameter(stream, "stream");
		if (value instanceof AliyunTTSEventCode) {
			stream.write(129);
			writeValue(stream, ((AliyunTTSEventCode) value).getRaw());
		} else if (value instanceof AliyunTTSEvent) {
			stream.write(130);
			writeValue(stream, ((AliyunTTSEvent) value).toList());
		} else {
			super.writeValue(stream, value);
		}
	}
}
