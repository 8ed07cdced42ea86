package com.elbelio.hscs.focus.rip.search.base.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;

import java.util.List;

/**
 * The response of a search: the models of the page with the paging of the result.
 */
public class SearchResourceCollection<E> implements IResourceCollection {

	/**
	 * The result is read on each call, not copied, so later changes to it show in this response.
	 */
	private final SearchResult<E> result;

	public SearchResourceCollection(SearchResult<E> result) {
		this.result = result;
	}

	@Override
	public List<E> getData() {
		return result.getData();
	}

	public int getCount() {
		return result.getCount();
	}

	public int getOffset() {
		return result.getOffset();
	}

	public int getTotalCount() {
		return result.getTotalCount();
	}
}
