package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

/**
 * Builds a request model from one part of the request (body, headers or query parameters).
 */
public interface IDataExtractor {

	/**
	 * @param dataSource the part of the request to read (an InputStream of the body, or the
	 *            QueryContext of the request)
	 * @param option what the extractor needs besides the data source
	 * @param modelType class of the model
	 * @param <E> type of the model
	 * @return the model
	 * @throws RestException if the request part cannot be read into the model (a value that
	 *             cannot be converted gives a ConvertException)
	 */
	<E extends ModelBase> E extract(Object dataSource, ExtractOption option, Class<E> modelType) throws RestException;
}
