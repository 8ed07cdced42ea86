/*
 * Checks that FcGsValidator accepts a query only when fcInfoTypeId is exactly switch, hba or
 * symbolic, and that any other value ends in a RestException with status 400. Each case builds a
 * query model, wraps it in RequestData, RestQuery and ValidationInfo, and calls validate on a new
 * validator.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.query.v1.FcGsQueryModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The query rule of the FC GS collection: fcInfoTypeId is required and is switch, hba or symbolic.
 */
public class FcGsValidatorTest {

	/**
	 * Runs once before any test, so RestConfigHolder already holds a configuration with an empty
	 * RestEnv when validate is first called.
	 */
	@BeforeClass
	public static void setUpConfig() {
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
	}

	@Test
	public void onlyTheThreeTypesPass() throws Exception {
		validate("switch");
		validate("hba");
		validate("symbolic");
		// The match is case-sensitive, so "Switch" is rejected; an empty string and a null value
		// are rejected too.
		assertRejected("Switch");
		assertRejected("");
		assertRejected(null);
	}

	/**
	 * Passes only if validate throws a RestException with status 400; a normal return fails the
	 * test and names the value.
	 */
	private static void assertRejected(String fcInfoTypeId) throws Exception {
		try {
			validate(fcInfoTypeId);
			fail("accepted " + fcInfoTypeId);
		} catch (RestException e) {
			assertEquals(400, e.getStatusCode());
		}
	}

	private static void validate(String fcInfoTypeId) throws Exception {
		FcGsQueryModel queryModel = new FcGsQueryModel();
		queryModel.setFcInfoTypeId(fcInfoTypeId);
		RequestData requestData = new RequestData();
		requestData.setQueryModel(queryModel);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);
		ValidationInfo info = new ValidationInfo();
		info.setRestQuery(query);
		new FcGsValidator().validate(info);
	}
}
