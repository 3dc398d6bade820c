/*
 * Typed listen and cancel callbacks that EventStreamAdapter forwards from a Flutter event channel.
 * DefaultImpls holds static no-op bodies that take the handler as their first argument; of these,
 * onListen only checks that the sink is non-null.
 */
package aliyun.tts;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventStreamHandler<T> {
	// Default bodies of the handler callbacks.
	final class DefaultImpls {
		public static <T> void onCancel(@NotNull EventStreamHandler<T> eventStreamHandler, @Nullable Object arguments) {
		}

		public static <T> void onListen(@NotNull EventStreamHandler<T> eventStreamHandler, @Nullable Object arguments, @NotNull EventSinkWrapper<T> sink) {
			Intrinsics.checkNotNullParameter(sink, "sink");
		}
	}

	void onCancel(@Nullable Object arguments);

	void onListen(@Nullable Object arguments, @NotNull EventSinkWrapper<T> sink);
}
