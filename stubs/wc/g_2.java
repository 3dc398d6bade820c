package wc;

/** Stand-in for a part of the small task library that z_2 belongs to: the listener of a task's success: its result. */
public interface g_2<T> {
	void a(T result);
}
