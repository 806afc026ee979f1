package edu.harvard.catalyst.hccrc.core.util;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import scala.util.Failure;
import scala.util.Success;
import scala.util.Try$;

/**
 * <p>
 * Encapsulates the Scala {@link scala.util.Try Try} class, exposing its
 * operations through Java functional interfaces.
 * </p>
 */
public final class Try<A> {

	/**
	 * This field is never reassigned, and every operation returns a new Try around a new Scala
	 * delegate.
	 */
	private final scala.util.Try<A> delegate;

	/**
	 * <p>
	 * Constructs a new {@link Try} instance based on the provided
	 * {@link scala.util.Try}.
	 * </p>
	 *
	 * @param delegate The delegate to use in all method calls.
	 */
	Try(final scala.util.Try<A> delegate) {
		this.delegate = delegate;
	}

	/**
	 * <p>
	 * Returns the underlying {@link scala.util.Try} instance that this
	 * {@link Try} instance wraps.
	 * </p>
	 *
	 * @return The internal delegate {@link scala.util.Try} of this instance.
	 */
	scala.util.Try<A> getDelegate() {
		return delegate;
	}

	/**
	 * <p>
	 * Returns a successful {@link Try} instance wrapping {@code initial}.
	 * </p>
	 *
	 * @param initial The value to wrap.
	 * @param <A> The type of {@code initial}.
	 * @return A new, successful {@link Try} instance holding {@code initial}.
	 */
	public static <A> Try<A> of(final A initial) {
		// Nothing is evaluated here, so no exception is captured, and initial is stored as given,
		// null included.
		return new Try<>(new Success<>(initial));
	}

	/**
	 * <p>
	 * Constructs a new {@link Try} instance from the result of calling the
	 * provided {@link QuietSupplier supplier}, capturing any non-fatal
	 * exception it throws as a failure.
	 * </p>
	 *
	 * @param block The {@link QuietSupplier supplier} to evaluate.
	 */
	public static <A> Try<A> attempt(final QuietSupplier<? extends A> block) {
		// Try$.apply runs the block at once and turns non-fatal throwables into a Failure. Fatal
		// ones, such as VirtualMachineError or InterruptedException, still propagate.
		return new Try<>(companion().apply(ScalaFunctionWrappers.asScalaBlock(block)));
	}

	/**
	 * <p>
	 * Constructs a new {@link Try} instance from running the provided
	 * {@link QuietRunnable runnable}, capturing any non-fatal exception it
	 * throws as a failure.
	 * </p>
	 *
	 * @param block The {@link QuietRunnable runnable} to run.
	 */
	public static Try<Void> attempt(final QuietRunnable block) {
		return new Try<>(companion().apply(ScalaFunctionWrappers.asScalaBlock(block)));
	}

	/**
	 * <p>
	 * Returns a new {@link Try} instance, encapsulating the result of applying
	 * {@link f} to this one's underlying result if this {@link Try} is a
	 * {@link Success}.
	 * </p>
	 *
	 * @param f The mapping function to apply to this {@link Try}'s result.
	 * @param <B> The resulting type of {@link f}.
	 * @return The mapped {@link Try}.
	 */
	public <B> Try<B> map(final Function<? super A, ? extends B> f) {
		// On a Failure, f is never called and the same failure carries over. A non-fatal exception
		// thrown by f becomes a Failure.
		return new Try<>(delegate.map(ScalaFunctionWrappers.asScalaFunction(f)));
	}

	/**
	 * <p>
	 * Returns a new {@link Try} instance, encapsulating the result of applying
	 * {@link f} to this one's underlying result if this {@link Try} is a
	 * {@link Success}. {@link f} is expected to return another {@link Try}
	 * (the underlying one of which will be extracted as the return value of
	 * {@link scala.util.Try#flatMap(scala.Function1)}).
	 * </p>
	 *
	 * @param f The mapping function to apply to this {@link Try}'s result,
	 *        which produces a new {@link Try}.
	 * @param <B> The resulting type of {@link f}.
	 * @return The mapped {@link Try}.
	 */
	public <B> Try<B> flatMap(final Function<? super A, ? extends Try<B>> f) {
		// f's Java Try is unwrapped to its Scala delegate, because Scala's flatMap needs a
		// scala.util.Try back.
		return new Try<>(delegate.flatMap(ScalaFunctionWrappers.asScalaFunction(returnsDelegate(f))));
	}

	/**
	 * <p>
	 * Only returns the contents of this {@link Try} if {@link p} returns
	 * {@code true} when applied to them.
	 * </p>
	 *
	 * @param p The {@link Predicate} to test this {@link Try} with.
	 * @return This {@link Try} if successful and {@link p} is satisfied.
	 */
	public Try<A> filter(final Predicate<? super A> p) {
		// A Success that fails p becomes a Failure holding a NoSuchElementException, so get() on
		// it throws instead of returning a value.
		return new Try<>(delegate.filter(ScalaFunctionWrappers.asScalaFunction(p::test)));
	}

	/**
	 * <p>
	 * Returns the contents of this {@link Try} instance if it is a
	 * {@link Success}, or throws the exception wrapped by this
	 * {@link Failure}.
	 * </p>
	 */
	public A get() {
		// On a Failure this rethrows the stored exception itself, checked ones included, although
		// get declares none.
		return delegate.get();
	}

	/**
	 * <p>
	 * Returns the contents of this {@link Try} instance or {@link defaultValue}
	 * if this is a {@link Failure}.
	 * </p>
	 *
	 * @param defaultValue The default value to return in the event of failure.
	 * @return The underlying value or {@link defaultValue}.
	 */
	public A orElse(final A defaultValue) {
		// isSuccess is checked first, so get() cannot throw here. defaultValue may be null.
		return delegate.isSuccess() ? get() : defaultValue;
	}

	/**
	 * <p>
	 * Like {@link #orElse(Object)}, but the value will be retrieved from the
	 * provided {@link Supplier}.
	 * </p>
	 * <p>
	 * If this method is used as an accessor, {@link #orElse(Object)} should be
	 * preferred.
	 * </p>
	 *
	 * @param defaultValue The {@link Supplier} to call in the event of failure.
	 * @return The underlying value or the result of calling
	 *        {@code defaultValue.get()}.
	 */
	public A orElseGet(final Supplier<? extends A> defaultValue) {
		// The supplier runs only on failure, so a costly default is computed only when it is
		// needed.
		return delegate.isSuccess() ? get() : defaultValue.get();
	}

	/**
	 * <p>
	 * Returns {@link Optional#empty()} if this {@link Try} is a success.
	 * Otherwise, returns the exception wrapped by its failure.
	 * </p>
	 *
	 * @return This {@link Try} as an {@link Optional} failure.
	 */
	public Optional<Throwable> asFailure() {
		if (delegate.isSuccess()) {
			return Optional.empty();
		}
		// Scala's Try has only Success and Failure, so this cast holds once isSuccess is false.
		return Optional.of(((Failure<A>) delegate).exception());
	}

	/**
	 * <p>
	 * Returns {@link Optional#empty()} if this {@link Try} is a failure.
	 * Otherwise, returns the wrapped value.
	 * </p>
	 *
	 * @return This {@link Try} as an {@link Optional} success.
	 */
	public Optional<A> asSuccess() {
		if (delegate.isFailure()) {
			return Optional.empty();
		}
		// Optional.of throws NullPointerException for a Success holding null, as Try.of(null)
		// produces.
		return Optional.of(get());
	}

	/**
	 * <p>
	 * Returns the underlying value wrapped by this {@link Try} if it is a
	 * success. Otherwise, {@link Optional#empty()} is returned.
	 * </p>
	 * <p>
	 * See {@link #asSuccess()}.
	 * </p>
	 *
	 * @return This {@link Try} as an {@link Optional} success.
	 */
	public Optional<A> toOptional() {
		return asSuccess();
	}

	/**
	 * <p>
	 * Returns whether this {@link Try} instance is a {@link Failure}.
	 * </p>
	 *
	 * @return {@code true} iff this instance represents failure.
	 */
	public boolean isFailure() {
		return delegate.isFailure();
	}

	/**
	 * <p>
	 * Returns whether this {@link Try} instance is a {@link Success}.
	 * </p>
	 *
	 * @return {@code true} iff this instance represents a success.
	 */
	public boolean isSuccess() {
		return delegate.isSuccess();
	}

	/**
	 * <p>
	 * Applies the {@link Function} {@link recoveryFn} to the failure wrapped by
	 * this {@link Try} instance if it represents a {@link Failure}. Its result
	 * will then be wrapped in a new {@link Try} as a {@link Success}, and
	 * returned.
	 * </p>
	 * <p>
	 * If this {@link Try} is a success already, its value is kept unchanged.
	 * </p>
	 *
	 * @param recoveryFn The {@link Function} to apply to the
	 * 		 {@link Throwable Throwable} wrapped by this {@link Failure}.
	 * @return A new {@link Try} containing {@link recoveryFn}'s result if this
	 *		  is a {@link Failure}, or this {@link Try}'s value if not.
	 */
	public Try<A> recover(final Function<? super Throwable, ? extends A> recoveryFn) {
		// The adapter is defined everywhere, so every Failure is recovered. If recoveryFn itself
		// throws a non-fatal exception, the result is a Failure with that exception.
		return new Try<>(delegate.recover(ScalaFunctionWrappers.asScalaPartialFunction(recoveryFn)));
	}

	/**
	 * <p>
	 * Applies {@link recoveryFn} to the failure wrapped by this {@link Try} if
	 * it represents a {@link Failure}, and returns the {@link Try} it produces.
	 * </p>
	 * <p>
	 * If this {@link Try} is a success already, its value is kept unchanged.
	 * </p>
	 *
	 * @param recoveryFn The {@link Function} to apply to the
	 * 		 {@link Throwable Throwable} wrapped by this {@link Failure}.
	 * @return The result of applying {@link recoveryFn} if this is a
	 * 		  {@link Failure}, or this {@link Try}'s value if not.
	 */
	public Try<A> recoverWith(final Function<? super Throwable, ? extends Try<A>> recoveryFn) {
		// This is the same unwrapping as flatMap. The Try that recoveryFn returns replaces this
		// failure as is.
		return new Try<>(delegate.recoverWith(ScalaFunctionWrappers.asScalaPartialFunction(returnsDelegate(recoveryFn))));
	}

	/**
	 * Bridges a function returning this wrapper to one returning scala.util.Try. A null result
	 * from f fails with NullPointerException at getDelegate.
	 */
	private static final <X, Y> Function<X, scala.util.Try<Y>> returnsDelegate(final Function<? super X, ? extends Try<Y>> f) {
		return x -> f.apply(x).getDelegate();
	}

	private static final Try$ companion() {
		// Java reaches the methods of Scala's Try companion object through its singleton field
		// MODULE$.
		return Try$.MODULE$;
	}

	@Override
	public String toString() {
		return "Try [delegate=" + delegate + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null delegate gives 31 * 1 + 0 = 31. Otherwise the result is 31 + delegate.hashCode(),
		// consistent with equals comparing delegates.
		result = prime * result + ((delegate == null) ? 0 : delegate.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Try<A> other = (Try<A>) obj;
		// Two instances are equal when their Scala delegates are. Success compares values, and
		// Failure compares exceptions with Throwable.equals, which is identity unless overridden.
		if (delegate == null) {
			if (other.delegate != null) {
				return false;
			}
		} else if (!delegate.equals(other.delegate)) {
			return false;
		}
		return true;
	}
}
