package aliyun.tts;

import io.flutter.plugin.common.EventChannel;

import mg.m0_2;

public final class EventStreamAdapter<T> implements EventChannel.StreamHandler {
	@ti.l_2
	public final EventStreamHandler<T> wrapper;
	@ti.m_2
	public EventSinkWrapper<T> sink;

	public EventStreamAdapter(@ti.l_2 EventStreamHandler<T> eventStreamHandler) {
		m0_2.p(eventStreamHandler, "wrapper");
		this.wrapper = eventStreamHandler;
	}

	@ti.l_2
	public final EventStreamHandler<T> getWrapper() {
		return this.wrapper;
	}

	@ti.m_2
	public final EventSinkWrapper<T> getSink() {
		return this.sink;
	}

	public final void setSink(@ti.m_2 EventSinkWrapper<T> sink) {
		this.sink = sink;
	}

	/**
	 * Each listen wraps the channel sink anew and keeps it, replacing any earlier one.
	 */
	@Override
	public void onListen(@ti.m_2 Object arguments, @ti.l_2 EventChannel.EventSink eventSink) {
		m0_2.p(eventSink, "sink");
		EventSinkWrapper<T> wrappedSink = new EventSinkWrapper<>(eventSink);
		this.sink = wrappedSink;
		EventStreamHandler<T> eventStreamHandler = this.wrapper;
		m0_2.m(wrappedSink);
		eventStreamHandler.onListen(arguments, wrappedSink);
	}

	@Override
	public void onCancel(@ti.m_2 Object arguments) {
		// The stored sink is cleared before the wrapper is told, so nothing can send through the
		// adapter afterwards.
		this.sink = null;
		this.wrapper.onCancel(arguments);
	}
}
