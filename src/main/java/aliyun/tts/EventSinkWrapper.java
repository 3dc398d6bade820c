package aliyun.tts;

import io.flutter.plugin.common.EventChannel;

import mg.m0_2;

/**
 * Typed view of an event channel's sink.
 */
public final class EventSinkWrapper<T> {
	@ti.l_2
	public final EventChannel.EventSink sink;

	public EventSinkWrapper(@ti.l_2 EventChannel.EventSink sink) {
		m0_2.p(sink, "sink");
		this.sink = sink;
	}

	public final void success(T value) {
		this.sink.success(value);
	}
}
