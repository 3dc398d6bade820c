package wc;

import androidx.annotation.NonNull;

/** Stand-in for a part of the small task library that z_2 belongs to: the task whose outcome its owner sets. */
public final class q0_2<T> extends k_2<T> {
	public void z(T result) {
		finish(result, null, false);
	}

	public void y(@NonNull Exception exception) {
		finish(null, exception, false);
	}

	public void A() {
		finish(null, null, true);
	}
}
