/*
 * Checks the adapters that turn Java lambdas and iterators into Scala ones: a supplier as a
 * Function0 that runs again on each apply, a Runnable as a block yielding null, a function and a
 * predicate, a partial function defined everywhere, and a Java Iterator over a Scala one.
 */
package edu.harvard.catalyst.hccrc.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import scala.Function0;
import scala.PartialFunction;
import scala.collection.Iterator$;

public class ScalaAdaptersTest {

	@Test
	public void javaFunctionsAsScalaFunctions() {
		AtomicInteger calls = new AtomicInteger();
		// The method reference is taken as a supplier here, so each apply calls it again and
		// returns the new count: 1, then 2.
		Function0<Integer> block = ScalaFunctionWrappers.asScalaBlock(calls::incrementAndGet);
		assertEquals(Integer.valueOf(1), block.apply());
		assertEquals(Integer.valueOf(2), block.apply());
		// Cast to Runnable, the same reference runs only for its effect and the block returns
		// null, which brings the counter to 3.
		assertNull(ScalaFunctionWrappers.asScalaBlock((Runnable) calls::incrementAndGet).apply());
		assertEquals(3, calls.get());

		assertEquals(Integer.valueOf(3), ScalaFunctionWrappers.<String, Integer>asScalaFunction(String::length).apply("abc"));
		assertEquals(Boolean.TRUE, ScalaFunctionWrappers.<String>asScalaPredicate(String::isEmpty).apply(""));
		assertEquals(Boolean.FALSE, ScalaFunctionWrappers.<String>asScalaPredicate(String::isEmpty).apply("a"));
	}

	@Test
	public void partialFunctionIsDefinedEverywhere() {
		PartialFunction<Object, String> f = ScalaFunctionWrappers.asScalaPartialFunction(String::valueOf);
		// isDefinedAt is true even for null, so it cannot be used to filter inputs.
		assertTrue(f.isDefinedAt(null));
		assertTrue(f.isDefinedAt(42));
		assertEquals("42", f.apply(42));
	}

	@Test
	public void iteratorAdapterReadsToTheEndAndRefusesRemove() {
		// range(1, 4) excludes its end, giving 1, 2, 3; remove always throws.
		ScalaIteratorAdapter<Object> adapter = new ScalaIteratorAdapter<>(Iterator$.MODULE$.range(1, 4));
		List<Object> read = new ArrayList<>();
		adapter.forEachRemaining(read::add);
		assertEquals(List.of(1, 2, 3), read);
		assertFalse(adapter.hasNext());
		assertThrows(UnsupportedOperationException.class, adapter::remove);
	}
}
