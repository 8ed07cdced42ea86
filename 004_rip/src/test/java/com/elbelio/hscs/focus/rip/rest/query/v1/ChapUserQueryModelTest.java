/*
 * Checks that the query data extractor reads portId and hostGroupNumber from the request
 * parameters into ChapUserQueryModel, converting the host group number to an Integer.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query.QueryDataExtractor;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.selective.query.QueryExtractOption;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import javax.ws.rs.core.MultivaluedMap;

import org.junit.Test;

/**
 * GET /chap-users?portId=...&amp;hostGroupNumber=...: the query parameters that the validator and
 * GetChapUserLogic read reach the query model.
 */
public class ChapUserQueryModelTest {

	@Test
	public void portAndHostGroupAreReadFromTheQuery() throws Exception {
		// A Jersey multivalued map; add appends one value to each key.
		final MultivaluedMap<String, String> params = new MultivaluedMapImpl();
		params.add("portId", "CL1-A");
		params.add("hostGroupNumber", "3");
		// Only getParams is overridden, so the extractor must need nothing else from the context.
		QueryContext context = new QueryContext() {
			@Override
			public MultivaluedMap<String, String> getParams() {
				return params;
			}
		};

		// The extractor is run with a default QueryExtractOption.
		ChapUserQueryModel model = new QueryDataExtractor().extract(context, new QueryExtractOption(),
				ChapUserQueryModel.class);

		assertEquals("CL1-A", model.getPortId());
		// The parameter text "3" must come back as Integer 3.
		assertEquals(Integer.valueOf(3), model.getHostGroupNumber());
	}
}
