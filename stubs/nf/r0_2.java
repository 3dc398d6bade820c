package nf;

import java.util.Comparator;
import java.util.stream.StreamSupport;

/** Stand-in for Kotlin's Iterable.maxOrNull(): the largest element, or null when there is none. */
public final class r0_2 {
	public static <T extends Comparable<? super T>> T U3(Iterable<? extends T> iterable) {
		return StreamSupport.stream(iterable.spliterator(), false).max(Comparator.<T>naturalOrder()).orElse(null);
	}
}
