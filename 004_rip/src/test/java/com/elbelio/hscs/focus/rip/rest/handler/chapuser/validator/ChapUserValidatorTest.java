/*
 * Runs ChapUserValidator on PUT bodies that differ only in the CHAP secret, and expects each bad
 * one to be refused with status 400. put builds the request the validator receives: a PUT context
 * with an English locale, the ChapUser body, and a storage of model HM800H. These are wrapped in
 * RequestData, RestQuery and ValidationInfo. setUpConfig puts a default RestConfig into the holder
 * before any test.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The secret of PUT /chap-users/{id} (written twice to raidcom's standard input): 12 to 32 of the
 * allowed characters, or none.
 */
public class ChapUserValidatorTest {

	@BeforeClass
	public static void setUpConfig() {
		// A RestConfig with a default RestEnv is all that is set; init stores it through the
		// static holder.
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
	}

	@Test
	public void secretLengthAndCharacters() throws Exception {
		// secret123456 has 12 characters, the shortest length accepted.
		put("secret123456");
		// Null means no secret and is accepted.
		put(null);
		// 11 characters, one below the minimum.
		assertRejected("secret12345");
		// 12 + 12 + 9 = 33 characters, one above the maximum of 32.
		assertRejected("secret123456secret123456secret123");
		// 13 characters, long enough, but the space is not an allowed character.
		assertRejected("secret 123456");
	}

	private static void assertRejected(String secret) throws Exception {
		try {
			put(secret);
			// fail throws AssertionError, which the RestException catch lets through, so an
			// accepted secret fails the test.
			fail("accepted");
		} catch (RestException e) {
			// The refusal must carry status 400, not any other RestException status.
			assertEquals(400, e.getStatusCode());
		}
	}

	private static void put(String secret) throws Exception {
		// The anonymous QueryContext overrides only the HTTP method and the locale list.
		QueryContext context = new QueryContext() {
			@Override
			public String getHttpMethod() {
				return "PUT";
			}

			@Override
			public List<Locale> getLocale(List<Locale> supported) {
				return Arrays.asList(Locale.ENGLISH);
			}
		};
		ChapUser body = new ChapUser();
		body.setChapPassword(secret);
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		requestData.setBodyRootModel(body);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);
		StorageEntity storage = new StorageEntity();
		storage.setModel(StorageModel.HM800H);
		// HM800H is the storage model that each request is checked against.
		query.setStorage(storage);
		ValidationInfo info = new ValidationInfo();
		info.setRestQuery(query);
		new ChapUserValidator().validate(info);
	}
}
