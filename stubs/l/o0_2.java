package l;

/** Stand-in for the AndroidX non-null annotation. */
public @interface o0_2 {
}
