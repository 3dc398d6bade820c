package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's standard message codec: a tag byte, then the value. It carries null,
 * booleans, whole numbers (64 bits, read back as Long), doubles, UTF-8 strings and lists. Its tags
 * stay below 128; subclasses add their own above.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
	static final byte NULL = 0, TRUE = 1, FALSE = 2, LONG = 3, DOUBLE = 4, STRING = 5, LIST = 6;

	@Override
	public ByteBuffer encodeMessage(Object message) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writeValue(stream, message);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	@Override
	public Object decodeMessage(ByteBuffer message) {
		return message == null ? null : readValue(message);
	}

	public void writeValue(ByteArrayOutputStream stream, Object value) {
		if (value == null) {
			stream.write(NULL);
		} else if (value instanceof Boolean) {
			stream.write((Boolean) value ? TRUE : FALSE);
		} else if (value instanceof Integer || value instanceof Long) {
			stream.write(LONG);
			stream.writeBytes(ByteBuffer.allocate(8).putLong(((Number) value).longValue()).array());
		} else if (value instanceof Double) {
			stream.write(DOUBLE);
			stream.writeBytes(ByteBuffer.allocate(8).putDouble((Double) value).array());
		} else if (value instanceof String) {
			stream.write(STRING);
			writeBytes(stream, ((String) value).getBytes(StandardCharsets.UTF_8));
		} else if (value instanceof List) {
			stream.write(LIST);
			List<?> list = (List<?>) value;
			writeSize(stream, list.size());
			for (Object element : list) {
				writeValue(stream, element);
			}
		} else {
			throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
		}
	}

	/**
	 * Flutter writes sizes in a variable-length form, one byte below 254, whereas this stub always
	 * uses four bytes.
	 */
	static void writeSize(ByteArrayOutputStream stream, int size) {
		stream.writeBytes(ByteBuffer.allocate(4).putInt(size).array());
	}

	static void writeBytes(ByteArrayOutputStream stream, byte[] bytes) {
		writeSize(stream, bytes.length);
		stream.writeBytes(bytes);
	}

	public final Object readValue(ByteBuffer buffer) {
		return readValueOfType(buffer.get(), buffer);
	}

	public Object readValueOfType(byte type, ByteBuffer buffer) {
		switch (type) {
			case NULL:
				return null;
			case TRUE:
				return true;
			case FALSE:
				return false;
			case LONG:
				return buffer.getLong();
			case DOUBLE:
				return buffer.getDouble();
			case STRING:
				byte[] bytes = new byte[buffer.getInt()];
				buffer.get(bytes);
				return new String(bytes, StandardCharsets.UTF_8);
			case LIST:
				int size = buffer.getInt();
				List<Object> list = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					list.add(readValue(buffer));
				}
				return list;
			default:
				throw new IllegalArgumentException("Unknown type tag: " + type);
		}
	}
}
