package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full.body.BodyDataExtractor;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.header.HttpHeaderDataExtractor;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query.QueryDataExtractor;

/**
 * Picks the extractor for a model type: the HTTP headers for a header model, the query parameters
 * for a query model, and the request body for any other model.
 */
public final class DataExtractorFactory {

	private DataExtractorFactory() {
	}

	/**
	 * Headers are checked before query parameters, so a model type that extends both
	 * HeaderModelBase and QueryModelBase gets the header extractor. Every call builds a new
	 * extractor.
	 */
	public static <E extends ModelBase> IDataExtractor createDataExtractor(Class<E> modelType) {
		if (HeaderModelBase.class.isAssignableFrom(modelType)) {
			return new HttpHeaderDataExtractor();
		}
		if (QueryModelBase.class.isAssignableFrom(modelType)) {
			return new QueryDataExtractor();
		}
		return new BodyDataExtractor();
	}
}
