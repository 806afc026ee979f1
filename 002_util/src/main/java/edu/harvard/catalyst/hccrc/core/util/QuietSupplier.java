package edu.harvard.catalyst.hccrc.core.util;

import java.util.function.Supplier;

/**
 * A {@link Supplier} whose block may throw a checked exception. {@link #get()} rethrows whatever
 * the block threw, unchanged and unwrapped, so a Try built from it holds that very exception.
 */
@FunctionalInterface
public interface QuietSupplier<A> extends Supplier<A> {

	A tryGet() throws Exception;

	@Override
	default A get() {
		try {
			return tryGet();
		} catch (Exception e) {
			throw QuietSupplier.<RuntimeException>rethrow(e);
		}
	}

	/**
	 * Throws e as it is: the unchecked cast lets a checked exception pass where none is declared.
	 */
	@SuppressWarnings("unchecked")
	static <E extends Exception> E rethrow(Exception e) throws E {
		throw (E) e;
	}
}
