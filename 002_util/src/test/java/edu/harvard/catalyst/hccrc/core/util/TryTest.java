/*
 * Pins down Try's contract. attempt turns a block's value or thrown exception into a success or a
 * failure, keeping the very exception object. map, flatMap and filter act only on a success and
 * catch what their function throws. recover and recoverWith act only on a failure.
 */
package edu.harvard.catalyst.hccrc.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import org.junit.Test;

public class TryTest {

	/**
	 * A single shared checked exception, so assertSame can prove that a failure holds this exact
	 * object and not a wrapper.
	 */
	private static final IOException BOOM = new IOException("boom");

	private static Try<Integer> failure() {
		return Try.attempt(() -> { throw BOOM; });
	}

	@Test
	public void attemptKeepsTheValueOrTheCheckedExceptionItself() throws Exception {
		Try<Integer> success = Try.attempt(() -> 6 * 7);
		assertTrue(success.isSuccess());
		assertEquals(Integer.valueOf(42), success.get());
		assertEquals(Optional.of(42), success.toOptional());

		Try<Integer> failure = failure();
		assertTrue(failure.isFailure());
		assertSame(BOOM, failure.asFailure().get());
		// get on a failure throws the stored IOException itself, although it is a checked
		// exception.
		assertSame(BOOM, assertThrows(IOException.class, failure::get));
	}

	@Test
	public void attemptRunsARunnable() {
		List<String> ran = new ArrayList<>();
		// A block that yields no value fits only the runnable form of attempt; it succeeds, and
		// the block runs exactly once.
		assertTrue(Try.attempt(() -> { ran.add("ran"); }).isSuccess());
		assertEquals(1, ran.size());
		// The cast is needed because a block that only throws fits both the supplier form and the
		// runnable form.
		assertSame(BOOM, Try.attempt((QuietRunnable) () -> { throw BOOM; }).asFailure().get());
	}

	@Test
	public void defaultsAndOptionalsOnBothSides() {
		assertEquals("a", Try.of("a").orElse("b"));
		// The throwing supplier proves that orElseGet never calls it on a success.
		assertEquals("a", Try.of("a").orElseGet(() -> { throw new AssertionError("not on success"); }));
		assertEquals(Integer.valueOf(1), failure().orElse(1));
		assertEquals(Integer.valueOf(2), failure().orElseGet(() -> 2));
		assertEquals(Optional.empty(), Try.of("a").asFailure());
		assertEquals(Optional.of("a"), Try.of("a").asSuccess());
		assertEquals(Optional.empty(), failure().asSuccess());
		assertEquals(Optional.empty(), failure().toOptional());
	}

	@Test
	public void mapAndFlatMapSkipAFailureAndCatchAThrowingFunction() {
		assertEquals(Integer.valueOf(3), Try.of("abc").map(String::length).get());
		assertEquals(Integer.valueOf(4), Try.of(2).flatMap(x -> Try.of(x * 2)).get());
		// On a failure the function is never called, and BOOM passes through unchanged.
		assertSame(BOOM, failure().map(x -> { throw new AssertionError("not on failure"); }).asFailure().get());
		assertSame(BOOM, failure().flatMap(x -> { throw new AssertionError("not on failure"); }).asFailure().get());

		IllegalStateException thrown = new IllegalStateException();
		// A function that throws an unchecked exception turns a success into a failure holding
		// that same exception.
		assertSame(thrown, Try.of(1).map(x -> { throw thrown; }).asFailure().get());
		assertSame(thrown, Try.of(1).flatMap(x -> { throw thrown; }).asFailure().get());
		assertSame(BOOM, Try.of(1).flatMap(x -> failure()).asFailure().get());
	}

	@Test
	public void filterTurnsARejectedSuccessIntoNoSuchElement() {
		assertEquals(Integer.valueOf(4), Try.of(4).filter(x -> x % 2 == 0).get());
		// 3 is odd, so filter rejects it and yields a failure holding a NoSuchElementException.
		Throwable rejected = Try.of(3).filter(x -> x % 2 == 0).asFailure().get();
		assertTrue(rejected instanceof NoSuchElementException);
		assertSame(BOOM, failure().filter(x -> true).asFailure().get());
	}

	@Test
	public void recoverAndRecoverWithApplyToEveryFailureAndLeaveASuccess() {
		assertEquals(Integer.valueOf(-1), failure().recover(e -> e == BOOM ? -1 : 0).get());
		assertEquals(Integer.valueOf(-2), failure().recoverWith(e -> Try.of(-2)).get());
		assertEquals(Integer.valueOf(5), Try.of(5).recover(e -> -1).get());
		assertEquals(Integer.valueOf(5), Try.of(5).recoverWith(e -> Try.of(-2)).get());
		IllegalStateException again = new IllegalStateException();
		// When recoverWith's function returns a failure, that new failure replaces BOOM.
		assertSame(again, failure().recoverWith(e -> Try.attempt(() -> { throw again; })).asFailure().get());
	}
}
