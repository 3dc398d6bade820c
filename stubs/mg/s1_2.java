package mg;

/** Stand-in for Kotlin's source-map debug annotation: a class's debug text. */
public @interface s1_2 {
	String[] value();
}
