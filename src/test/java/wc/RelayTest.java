/*
 * Each test hooks a z_2 to source and afterwards checks the fields of wrapped or of a fresh q0_2.
 * The executor only queues runnables. relay can therefore assert that nothing has reached wrapped
 * before the test runs the queued runnable by hand.
 */
package wc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

/** z_2 relays the outcome of the continuation's task to the wrapped task, on its executor. */
public class RelayTest {
	final List<Runnable> queued = new ArrayList<>();
	/**
	 * The executor only stores runnables, so nothing it is given runs until the test runs it.
	 */
	final Executor executor = queued::add;
	final q0_2<String> source = new q0_2<>();
	final q0_2<Integer> wrapped = new q0_2<>();

	void relay(c_2<String, Integer> continuation) {
		source.addOnCompleteListener(new z_2<String, Integer>(executor, continuation, wrapped));
		source.z("four");
		// Before the stored runnable runs, wrapped must still be incomplete.
		assertTrue("runs on the executor", !wrapped.complete && queued.size() == 1);
		queued.get(0).run();
	}

	@Test
	public void relaysTheResultOfTheContinuationsTask() {
		relay(s -> {
			q0_2<Integer> task = new q0_2<>();
			task.z(((q0_2<String>) s).result.length());
			return task;
		});
		assertEquals(Integer.valueOf(4), wrapped.result);
	}

	@Test
	public void relaysAFailureAThrowAndANullTask() {
		Exception failure = new Exception("failed");
		q0_2<Integer> failing = new q0_2<>();
		relay(s -> failing);
		// y is called on failing only after the relay has run, and the test still expects that
		// same failure in wrapped.exception.
		failing.y(failure);
		assertSame(failure, wrapped.exception);

		q0_2<Integer> thrown = new q0_2<>();
		// Runnable::run runs at once on the calling thread, so these cases need no queue.
		new z_2<String, Integer>(Runnable::run, s -> {
			throw failure;
		}, thrown).c(source);
		assertSame(failure, thrown.exception);

		q0_2<Integer> nullTask = new q0_2<>();
		new z_2<String, Integer>(Runnable::run, s -> null, nullTask).c(source);
		assertTrue(nullTask.exception instanceof NullPointerException);
	}

	@Test
	public void relaysACancellation() {
		q0_2<Integer> task = new q0_2<>();
		task.A();
		relay(s -> task);
		assertTrue(wrapped.canceled && wrapped.complete);
	}
}
