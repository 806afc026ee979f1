package edu.harvard.catalyst.hccrc.core.util;

/**
 * A {@link Runnable} whose block may throw a checked exception. {@link #run()} rethrows whatever
 * the block threw, unchanged and unwrapped.
 */
@FunctionalInterface
public interface QuietRunnable extends Runnable {

	void tryRun() throws Exception;

	@Override
	default void run() {
		try {
			tryRun();
		} catch (Exception e) {
			throw QuietSupplier.<RuntimeException>rethrow(e);
		}
	}
}
