package lf;

/** Stand-in for Kotlin's Unit type: its one value is {@link #a}. */
public final class u2_2 {
	public static final u2_2 a = new u2_2();

	@Override
	public String toString() {
		return "kotlin.Unit";
	}
}
