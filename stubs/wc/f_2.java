package wc;

import androidx.annotation.NonNull;

/** Stand-in for a part of the small task library that z_2 belongs to: the listener of a task's failure: its exception. */
public interface f_2 {
	void e(@NonNull Exception e);
}
