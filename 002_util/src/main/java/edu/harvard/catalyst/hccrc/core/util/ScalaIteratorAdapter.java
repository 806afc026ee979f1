package edu.harvard.catalyst.hccrc.core.util;

import java.util.Iterator;

/**
 * <p>
 * An implementation of a Java {@link Iterator} that delegates to a Scala
 * {@link scala.collection.Iterator}.
 * </p>
 */
public final class ScalaIteratorAdapter<A> implements Iterator<A> {

	/**
	 * The Scala iterator is shared, not copied. Advancing this adapter advances it too, and the
	 * reverse, so only one side should be consumed.
	 */
	private final scala.collection.Iterator<A> backingIterator;

	/**
	 * <p>
	 * Constructs a new {@link ScalaIteratorAdapter} instance, where the
	 * specified {@link scala.collection.Iterator} will have its
	 * {@link #hasNext() hasNext} and {@link #next() next} methods called to
	 * fulfill this wrapper's implementation of those methods.
	 * </p>
	 *
	 * @param backingIterator The Scala iterator that will provide data for
	 * 		this Java {@link Iterator}.
	 */
	public ScalaIteratorAdapter(final scala.collection.Iterator<A> backingIterator) {
		this.backingIterator = backingIterator;
	}

	@Override
	public boolean hasNext() {
		return backingIterator.hasNext();
	}

	@Override
	public A next() {
		// Past the end, whatever the Scala iterator throws passes through unchanged.
		return backingIterator.next();
	}

	/**
	 * <p>
	 * The {@link #remove() remove} method throws an
	 * {@link UnsupportedOperationException} when called on a
	 * {@link ScalaIteratorAdapter}.
	 * </p>
	 */
	@Deprecated
	@Override
	public void remove() {
		// Scala's Iterator has no removal operation to delegate to, so removal is always refused.
		throw new UnsupportedOperationException();
	}
}
