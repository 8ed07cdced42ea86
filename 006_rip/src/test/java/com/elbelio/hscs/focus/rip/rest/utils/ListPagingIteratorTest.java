/*
 * Checks that ListPagingIterator hands out a list in consecutive pages of at most the given size
 * and keeps the elements in order.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Paging of a pair list into runs of at most the per-instance pair count.
 */
public class ListPagingIteratorTest {

	@Test
	public void pagesKeepOrderAndTheLastHoldsTheRest() {
		// Five elements with page size 2 give [1,2], [3,4] and a short last page [5], after which
		// hasNext is false.
		ListPagingIterator<Integer> it = new ListPagingIterator<Integer>(Arrays.asList(1, 2, 3, 4, 5), 2);
		assertEquals(Arrays.asList(1, 2), it.next());
		assertEquals(Arrays.asList(3, 4), it.next());
		assertEquals(Arrays.asList(5), it.next());
		assertFalse(it.hasNext());

		// An empty list has no page at all. A list exactly one page long gives that one page and
		// then stops.
		assertFalse(new ListPagingIterator<Integer>(Collections.<Integer>emptyList(), 3).hasNext());
		List<Integer> exact = Arrays.asList(1, 2, 3);
		ListPagingIterator<Integer> one = new ListPagingIterator<Integer>(exact, 3);
		assertEquals(exact, one.next());
		assertFalse(one.hasNext());
	}
}
