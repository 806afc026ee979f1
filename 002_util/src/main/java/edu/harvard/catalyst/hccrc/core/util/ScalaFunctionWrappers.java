package edu.harvard.catalyst.hccrc.core.util;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import scala.Function0;
import scala.Function1;
import scala.PartialFunction;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;

/**
 * <p>
 * Utility methods for adapting Java functions, predicates, runnables and suppliers into
 * Scala equivalents. These methods create thin adapters that expose the Java functional
 * interfaces as implementations of the Scala {@link Function0}, {@link Function1} and
 * {@link PartialFunction} traits.
 * </p>
 */
public final class ScalaFunctionWrappers {

	/**
	 * <p>
	 * Returns a new {@link Function0} instance, which calls the {@link Supplier#get() get}
	 * method of the provided {@link Supplier} each time its {@link Function0#apply() apply}
	 * method is invoked.
	 * </p>
	 *
	 * @param f The {@link Supplier} to adapt.
	 * @return An adapting {@link Function0} instance.
	 */
	public static <A> Function0<A> asScalaBlock(final Supplier<? extends A> f) {
		// A new adapter is built on each call, and the supplier runs again on every apply, so its
		// result is never cached.
		return new ScalaFunction0Adapter<>(f);
	}

	/**
	 * <p>
	 * Returns a new {@link Function0} instance, which calls the {@link Runnable#run() run}
	 * method of the provided {@link Runnable} each time its {@link Function0#apply() apply}
	 * method is invoked. The returned instance's {@link Function0#apply() apply} method
	 * always returns {@code null}.
	 * </p>
	 *
	 * @param f The {@link Runnable} to adapt.
	 * @return An adapting {@link Function0} instance.
	 */
	public static <A> Function0<Void> asScalaBlock(final Runnable f) {
		return new ScalaFunction0RunnableAdapter(f);
	}

	/**
	 * <p>
	 * Returns a new {@link Function1} instance, which calls the specified {@link Function}
	 * via its {@link Function#apply(Object) apply} method each time its
	 * {@link Function1#apply(Object) apply} method is invoked.
	 * </p>
	 *
	 * @param f The {@link Function} to adapt.
	 * @return An adapting {@link Function1} instance.
	 */
	public static <A, B> Function1<A, B> asScalaFunction(final Function<? super A, ? extends B> f) {
		return new ScalaFunction1Adapter<>(f);
	}

	/**
	 * <p>
	 * Returns a new {@link PartialFunction} instance, which calls the specified
	 * {@link Function} via its {@link Function#apply(Object) apply} method each time its
	 * {@link PartialFunction#apply(Object) apply} method is invoked. The returned
	 * instance is defined at every argument.
	 * </p>
	 *
	 * @param f The {@link Function} to adapt.
	 * @return An adapting {@link PartialFunction} instance.
	 */
	public static <A, B> PartialFunction<A, B> asScalaPartialFunction(final Function<? super A, ? extends B> f) {
		return new ScalaPartialFunctionAdapter<>(f);
	}

	/**
	 * <p>
	 * Returns a new {@link Function1} instance, which calls the specified {@link Predicate}
	 * via its {@link Predicate#test(Object) test} method each time its
	 * {@link Function1#apply(Object) apply} method is invoked. Its return value will be
	 * boxed to a {@link Boolean}.
	 * </p>
	 *
	 * @param p The {@link Predicate} to adapt.
	 * @return An adapting {@link Function1} instance.
	 */
	public static <A> Function1<A, Boolean> asScalaPredicate(final Predicate<? super A> p) {
		// The method reference autoboxes test's boolean to Boolean, because Function1 cannot carry
		// a primitive type argument through Java generics.
		return asScalaFunction(p::test);
	}

	/**
	 * The supplier is stored without a null check, so a null supplier fails only when apply runs.
	 */
	private static final class ScalaFunction0Adapter<R> extends AbstractFunction0<R> {
		private final Supplier<? extends R> delegate;

		public ScalaFunction0Adapter(final Supplier<? extends R> delegate) {
			this.delegate = delegate;
		}

		@Override
		public R apply() {
			return delegate.get();
		}
	}

	private static final class ScalaFunction0RunnableAdapter extends AbstractFunction0<Void> {
		private final Runnable delegate;

		public ScalaFunction0RunnableAdapter(final Runnable delegate) {
			this.delegate = delegate;
		}

		@Override
		public Void apply() {
			delegate.run();
			// Void has no instances, so null is the only value that satisfies Function0<Void>.
			return null;
		}
	}

	private static final class ScalaFunction1Adapter<A, B> extends AbstractFunction1<A, B> {
		private final Function<? super A, ? extends B> delegate;

		public ScalaFunction1Adapter(final Function<? super A, ? extends B> delegate) {
			this.delegate = delegate;
		}

		@Override
		public B apply(final A arg) {
			return delegate.apply(arg);
		}
	}

	/**
	 * Lets a total Java function go where Scala asks for a PartialFunction, as Try.recover and
	 * Try.recoverWith do.
	 */
	private static final class ScalaPartialFunctionAdapter<A, B> extends AbstractPartialFunction<A, B> {
		private final Function<? super A, ? extends B> delegate;

		public ScalaPartialFunctionAdapter(final Function<? super A, ? extends B> delegate) {
			this.delegate = delegate;
		}

		@Override
		public B apply(final A arg) {
			return delegate.apply(arg);
		}

		/**
		 * Always true, so callers such as Scala's recover apply the function to every argument.
		 * AbstractPartialFunction routes applyOrElse through this check, so returning false would
		 * send every argument to the fallback.
		 */
		@Override
		public boolean isDefinedAt(final A arg) {
			return true;
		}
	}
}
