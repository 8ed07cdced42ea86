/*
 * Runs HostGroupValidator on host group bodies for POST and PUT, and expects each bad one to be
 * refused with status 400. group builds a body on port CL1-A with a name, a host mode and host
 * mode options. validate wraps that body with the given method, an English locale and an HM800H
 * storage, in the same RequestData, RestQuery and ValidationInfo chain the validator reads.
 * setUpConfig puts a default RestConfig into the holder before the tests.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator;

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
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The body rules of POST and PUT /host-groups: PUT needs a known host mode and takes -1 (clear the
 * options), which POST refuses; a name without an iSCSI name is at most 64 characters.
 */
public class HostGroupValidatorTest {

	@BeforeClass
	public static void setUpConfig() {
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
	}

	@Test
	public void hostModeAndOptionRules() throws Exception {
		// PUT with a known mode and the single option -1 is accepted.
		validate("PUT", group("grp", "LINUX/IRIX", -1));
		// PUT without a host mode is refused; no options are passed, so they stay null.
		assertRejected("PUT", group("grp", null));
		// A mode name that the validator does not know is refused on PUT.
		assertRejected("PUT", group("grp", "NO_SUCH_MODE"));
		// POST accepts a missing host mode with the ordinary options 2 and 13.
		validate("POST", group("grp", null, 2, 13));
		// -1 is refused on POST even when a host mode is set.
		assertRejected("POST", group("grp", "WIN", -1));
		// new char[65] holds 65 NUL characters, each replaced by 'a'. That gives a 65-character
		// name, one over 64, with no iSCSI name set.
		assertRejected("POST", group(new String(new char[65]).replace('\0', 'a'), null));
	}

	private static HostGroup group(String name, String hostMode, Integer... options) {
		HostGroup g = new HostGroup();
		g.setPortId("CL1-A");
		g.setHostGroupName(name);
		g.setHostMode(hostMode);
		// A call with no options sets the options to null rather than to an empty array.
		g.setHostModeOptions(options.length == 0 ? null : options);
		return g;
	}

	private static void assertRejected(String method, HostGroup body) throws Exception {
		try {
			validate(method, body);
			// fail throws AssertionError, which the RestException catch lets through, so an
			// accepted body fails the test.
			fail("accepted");
		} catch (RestException e) {
			assertEquals(400, e.getStatusCode());
		}
	}

	private static void validate(final String method, HostGroup body) throws Exception {
		// method is final so the anonymous context can return it.
		QueryContext context = new QueryContext() {
			@Override
			public String getHttpMethod() {
				return method;
			}

			@Override
			public List<Locale> getLocale(List<Locale> supported) {
				return Arrays.asList(Locale.ENGLISH);
			}
		};
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		requestData.setBodyRootModel(body);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);
		StorageEntity storage = new StorageEntity();
		storage.setModel(StorageModel.HM800H);
		query.setStorage(storage);
		ValidationInfo info = new ValidationInfo();
		info.setRestQuery(query);
		new HostGroupValidator().validate(info);
	}
}
