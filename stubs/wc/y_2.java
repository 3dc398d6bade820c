package wc;

/**
 * Stand-in for a part of the small task library that z_2 belongs to: runs the relay's
 * continuation on the source, and has the task it returns report to the relay.
 */
public final class y_2 implements Runnable {
	public final z_2 a;
	public final k_2 b;

	public y_2(z_2 relay, k_2 source) {
		this.a = relay;
		this.b = source;
	}

	@Override
	public void run() {
		k_2 task;
		try {
			task = z_2.f(a).a(b);
		} catch (Exception e) {
			z_2.g(a).y(e);
			return;
		}
		if (task == null) {
			z_2.g(a).y(new NullPointerException("Continuation returned null"));
			return;
		}
		task.addOnSuccessListener(a);
		task.addOnFailureListener(a);
		task.addOnCanceledListener(a);
	}
}
