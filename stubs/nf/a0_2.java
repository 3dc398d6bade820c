package nf;

/** Stand-in for Kotlin's Array.indices. */
public final class a0_2 {
	public static Iterable<Integer> Fe(Object[] array) {
		return () -> new f1_2(array.length);
	}
}
