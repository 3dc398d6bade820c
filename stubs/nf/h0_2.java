package nf;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for Kotlin's collection functions listOf(vararg) and Collection.indices. */
public final class h0_2 {
	public static List<Object> Q(Object... elements) {
		return CollectionsKt.listOf(elements);
	}

	public static Iterable<Integer> K(Collection<?> collection) {
		return () -> new f1_2(collection.size());
	}
}
