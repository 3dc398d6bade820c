package wc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a part of the small task library that z_2 belongs to: a task with one outcome, a
 * result, an exception or a cancellation, told to each listener added to it; a listener added
 * after the outcome hears it at once.
 */
public abstract class k_2<T> {
	public boolean complete;
	public T result;
	public Exception exception;
	public boolean canceled;
	final List<Runnable> listeners = new ArrayList<>();

	public final k_2<T> addOnSuccessListener(g_2<? super T> listener) {
		return listen(() -> {
			if (exception == null && !canceled) listener.a(result);
		});
	}

	public final k_2<T> addOnFailureListener(f_2 listener) {
		return listen(() -> {
			if (exception != null) listener.e(exception);
		});
	}

	public final k_2<T> addOnCanceledListener(d_2 listener) {
		return listen(() -> {
			if (canceled) listener.b();
		});
	}

	public final k_2<T> addOnCompleteListener(k0_2 listener) {
		return listen(() -> listener.c(this));
	}

	final k_2<T> listen(Runnable listener) {
		synchronized (this) {
			if (!complete) {
				listeners.add(listener);
				return this;
			}
		}
		listener.run();
		return this;
	}

	final void finish(T result, Exception exception, boolean canceled) {
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			this.result = result;
			this.exception = exception;
			this.canceled = canceled;
			complete = true;
		}
		for (Runnable listener : listeners) {
			listener.run();
		}
		listeners.clear();
	}
}
