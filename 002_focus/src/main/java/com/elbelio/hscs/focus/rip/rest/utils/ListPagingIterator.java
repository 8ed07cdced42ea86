package com.elbelio.hscs.focus.rip.rest.utils;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over a list in pages of at most pageSize elements, in list order; the last page holds
 * the rest. Each page is a view of the list.
 *
 * @param <T> element type
 */
public class ListPagingIterator<T> implements Iterator<List<T>> {

	private final List<T> list;

	private final int pageSize;

	/** Index of the first element of the next page */
	private int position = 0;

	/**
	 * @param list the list to page
	 * @param pageSize maximum number of elements a page (at least 1)
	 */
	public ListPagingIterator(List<T> list, int pageSize) {
		// A page size of zero or less would never advance position, so hasNext would stay true and
		// next would return empty pages forever.
		if (pageSize < 1) {
			throw new IllegalArgumentException("pageSize=" + pageSize);
		}
		this.list = list;
		this.pageSize = pageSize;
	}

	@Override
	public boolean hasNext() {
		return position < list.size();
	}

	@Override
	public List<T> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// Example: 10 elements with pageSize 4 give pages 0-4, 4-8 and 8-10.
		int end = Math.min(position + pageSize, list.size());
		// The page is a view, not a copy. After the list changes size, using an earlier page is
		// undefined.
		List<T> page = list.subList(position, end);
		position = end;
		return page;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
