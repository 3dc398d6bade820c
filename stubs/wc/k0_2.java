package wc;

/** Stand-in for a part of the small task library that z_2 belongs to: the listener of a task's completion. */
public interface k0_2 {
	void c(@l.o0_2 k_2 source);

	void d();
}
