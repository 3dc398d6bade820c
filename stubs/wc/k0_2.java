package wc;

import androidx.annotation.NonNull;

/** Stand-in for a part of the small task library that z_2 belongs to: the listener of a task's completion. */
public interface k0_2 {
	void c(@NonNull k_2 source);

	void d();
}
