package wc;

/** Stand-in for a part of the small task library that z_2 belongs to: the listener of a task's cancellation. */
public interface d_2 {
	void b();
}
