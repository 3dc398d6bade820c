/*
 * Passes values straight to the sink's success; the type parameter only limits what callers may
 * send, with no check at run time.
 */
package aliyun.tts;

import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Typed view of an event channel's sink.
 */
public final class EventSinkWrapper<T> {
	@NotNull
	public final EventChannel.EventSink sink;

	public EventSinkWrapper(@NotNull EventChannel.EventSink sink) {
		Intrinsics.checkNotNullParameter(sink, "sink");
		this.sink = sink;
	}

	public final void success(T value) {
		this.sink.success(value);
	}
}
