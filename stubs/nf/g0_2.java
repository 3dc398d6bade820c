package nf;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for Kotlin's listOf(element): a one-element list. */
public final class g0_2 {
	public static <T> List<T> l(T element) {
		return CollectionsKt.listOf(element);
	}
}
