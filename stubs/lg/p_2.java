package lg;

/** Stand-in for Kotlin's Function2: a function of two arguments. */
public interface p_2<P1, P2, R> {
	R invoke(P1 p1, P2 p2);
}
