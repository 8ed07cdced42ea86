/*
 * Reads $count and $offset from the request context and the count limit from the search
 * configuration. The first value that is out of range becomes a 400 RestException whose message
 * names the parameter and its allowed range.
 */
package com.elbelio.hscs.focus.rip.search.base.handler.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.search.config.SearchConfigHolder;

import java.net.HttpURLConnection;

/**
 * Checks the query parameters that every search request takes: the number of items ($count) must
 * be from 1 to the most that a view answers (rest.view.get.maxCount), and the offset ($offset) must
 * not be negative.
 */
public class CommonSearchValidator implements IRestValidator {

	@Override
	public void validate(ValidationInfo info) throws RipException {
		RestQuery query = info.getRestQuery();
		// Null means the parameter was not given, and no check is made for it then.
		Integer count = query.getContext().getCount();
		int maxCount = SearchConfigHolder.getConfig().getSearchEnv().getViewGetMaxCount();
		// Example: with a maxCount of 500, a count of 0 or 501 fails with the range "1-500", while
		// 1 and 500 pass.
		if (count != null && (count < 1 || count > maxCount)) {
			// $count is checked first, so when both values are bad only $count is reported.
			throw invalid(query, "$count", "1-" + maxCount);
		}
		Integer offset = query.getContext().getOffset();
		if (offset != null && offset < 0) {
			throw invalid(query, "$offset", "0-" + Integer.MAX_VALUE);
		}
	}

	/**
	 * Returns the exception instead of throwing it, so each caller writes "throw invalid(...)" and
	 * the compiler sees that the branch ends there.
	 */
	private static RestException invalid(RestQuery query, String name, String range) {
		// The range detail is nested inside the general invalid-query message, and ErrorUtil
		// formats it with the request context.
		LogMsg detail = RipMessage.get().REST_HANDLER_RANGE_INVALID(name, range);
		LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
				ErrorUtil.getMessage(detail, query.getContext()));
		return new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
	}
}
