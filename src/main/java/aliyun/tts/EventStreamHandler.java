package aliyun.tts;

import mg.m0_2;

public interface EventStreamHandler<T> {
	// Default bodies of the handler callbacks.
	final class DefaultImpls {
		public static <T> void onCancel(@ti.l_2 EventStreamHandler<T> eventStreamHandler, @ti.m_2 Object arguments) {
		}

		public static <T> void onListen(@ti.l_2 EventStreamHandler<T> eventStreamHandler, @ti.m_2 Object arguments, @ti.l_2 EventSinkWrapper<T> sink) {
			m0_2.p(sink, "sink");
		}
	}

	void onCancel(@ti.m_2 Object arguments);

	void onListen(@ti.m_2 Object arguments, @ti.l_2 EventSinkWrapper<T> sink);
}
