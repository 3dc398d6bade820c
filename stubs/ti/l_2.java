package ti;

/** Stand-in for the JetBrains not-null annotation. */
public @interface l_2 {
}
