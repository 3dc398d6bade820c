package mg;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in for the Kotlin runtime's null and equality checks as the app was compiled; hands on to
 * kotlin-stdlib's Intrinsics.
 */
public final class m0_2 {
	public static void p(Object value, String name) {
		Intrinsics.checkNotNullParameter(value, name);
	}

	public static void o(Object value, String expression) {
		Intrinsics.checkNotNullExpressionValue(value, expression);
	}

	public static void m(Object value) {
		Intrinsics.checkNotNull(value);
	}

	public static boolean g(Object a, Object b) {
		return Intrinsics.areEqual(a, b);
	}
}
