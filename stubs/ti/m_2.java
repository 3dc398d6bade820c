package ti;

/** Stand-in for the JetBrains nullable annotation. */
public @interface m_2 {
}
