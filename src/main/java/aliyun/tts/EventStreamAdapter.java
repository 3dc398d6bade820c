/*
 * Adapts Flutter's EventChannel.StreamHandler to a typed EventStreamHandler. On listen it wraps
 * the raw channel sink in an EventSinkWrapper, keeps it in sink and passes it on; on cancel it
 * drops the kept sink before notifying the wrapped handler.
 */
package aliyun.tts;

import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventStreamAdapter<T> implements EventChannel.StreamHandler {
	@NotNull
	public final EventStreamHandler<T> wrapper;
	@Nullable
	public EventSinkWrapper<T> sink;

	public EventStreamAdapter(@NotNull EventStreamHandler<T> wrapper) {
		Intrinsics.checkNotNullParameter(wrapper, "wrapper");
		this.wrapper = wrapper;
	}

	@NotNull
	public final EventStreamHandler<T> getWrapper() {
		return this.wrapper;
	}

	@Nullable
	public final EventSinkWrapper<T> getSink() {
		return this.sink;
	}

	public final void setSink(@Nullable EventSinkWrapper<T> sink) {
		this.sink = sink;
	}

	@Override
	public void onListen(@Nullable Object arguments, @NotNull EventChannel.EventSink eventSink) {
		Intrinsics.checkNotNullParameter(eventSink, "sink");
		EventSinkWrapper<T> wrappedSink = new EventSinkWrapper<>(eventSink);
		// The wrapper is stored before the delegate runs, so getSink already returns it while the
		// wrapped handler's onListen is executing.
		this.sink = wrappedSink;
		Intrinsics.checkNotNull(wrappedSink);
		this.wrapper.onListen(arguments, wrappedSink);
	}

	@Override
	public void onCancel(@Nullable Object arguments) {
		this.sink = null;
		this.wrapper.onCancel(arguments);
	}
}
