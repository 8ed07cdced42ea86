package com.elbelio.hscs.focus.rip.search.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the result of a search: the models of the page, their number, the offset of the page
 * and the number of rows of the whole result.
 */
public class SearchResult<E> {

	/**
	 * Starts empty, so a result that is never filled gives an empty page instead of null, unless
	 * setData passes null.
	 */
	private List<E> data = new ArrayList<E>();
	/**
	 * Only the setters fill these, so an unset result reads as zero for all three numbers.
	 */
	private int count;
	private int offset;
	private int totalCount;

	public List<E> getData() {
		return data;
	}

	public void setData(List<E> data) {
		this.data = data;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
