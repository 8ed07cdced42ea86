package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.DataSelectiveExtractor;

/**
 * Fills a model from the query parameters of the request (the data source is its QueryContext).
 */
public class QueryDataExtractor extends DataSelectiveExtractor {

	@Override
	protected String getValue(Object dataSource, String name) {
		// When a parameter repeats, only the first value counts: ?a=1&a=2 gives "1". The result is
		// null when the parameter is absent.
		return ((QueryContext) dataSource).getParams().getFirst(name);
	}
}
