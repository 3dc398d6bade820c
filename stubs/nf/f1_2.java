package nf;

import java.util.Iterator;

/** Stand-in for Kotlin's IntIterator over the indices 0 until size; b() gives the next index. */
public final class f1_2 implements Iterator<Integer> {
	public final int size;
	public int next;

	public f1_2(int size) {
		this.size = size;
	}

	public int b() {
		return next++;
	}

	@Override
	public boolean hasNext() {
		return next < size;
	}

	@Override
	public Integer next() {
		return b();
	}
}
