/*
 * Holds an executor, a continuation and a task. a, b and e pass a result, nothing or an exception
 * straight to c's z, A and y on the calling thread. c hands the source to a new y_2 that runs on
 * executor a, and d throws UnsupportedOperationException. The static f and g expose b and c.
 */
package wc;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Forwards success, failure and cancellation to the wrapped task; completion
 * of the source task is dispatched on the executor.
 */
public final class z_2<TResult, TContinuationResult> implements g_2<TContinuationResult>, f_2, d_2, k0_2 {
	public final Executor a;
	public final c_2 b;
	public final q0_2 c;

	public z_2(@NonNull Executor executor, @NonNull c_2 continuation, @NonNull q0_2 task) {
		this.a = executor;
		this.b = continuation;
		this.c = task;
	}

	public static c_2 f(z_2 relay) {
		return relay.b;
	}

	public static q0_2 g(z_2 relay) {
		return relay.c;
	}

	@Override
	public final void a(TContinuationResult result) {
		c.z(result);
	}

	@Override
	public final void b() {
		c.A();
	}

	@Override
	public final void c(@NonNull k_2 source) {
		y_2 runnable = new y_2(this, source);
		a.execute(runnable);
	}

	@Override
	public final void d() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void e(@NonNull Exception e) {
		c.y(e);
	}
}
