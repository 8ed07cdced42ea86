/*
 * Checks that a PUT on one journal with a copySpeed in its body yields a ModifyJournalJob whose
 * template carries that speed. Stubs stand in for the RAID Manager controller and the request's
 * URI info; both proxies share one InvocationHandler. The test builds the RestQuery, runs the
 * handler's async PUT, and reads the job's private template field by reflection.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ModifyJournalJob;
import com.elbelio.hscs.focus.rip.rest.handler.journal.logic.ModifyJournalTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.Journal;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;

import javax.ws.rs.core.UriInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PUT /journals/{id} with copySpeed: the handler hands it to ModifyJournalJob, which sets it
 * through the RMI interface. The RAID Manager channel that the handler opens is not used here.
 */
public class JournalHandlerTest {

	/** Answers null to every call, and the request URI to getRequestUri. */
	private static final InvocationHandler NONE = new InvocationHandler() {
		// The same handler serves the IChannel and UriInfo proxies. Any method whose return type
		// is primitive would throw NullPointerException when the proxy unboxes this null.
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			return "getRequestUri".equals(method.getName()) ? URI.create("http://localhost/journals/1") : null;
		}
	};

	/**
	 * Runs once, before the test, and registers a RestConfig with a default RestEnv in the static
	 * holder.
	 */
	@BeforeClass
	public static void setUpConfig() {
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
	}

	@Test
	public void copySpeedReachesTheJob() throws Exception {
		// The two nulls are passed straight to the real constructor. Only openGeneralChannel is
		// overridden, so opening a channel returns a proxy instead of reaching a RAID Manager.
		RaidManagerController rm = new RaidManagerController(null, null) {
			@Override
			public IChannel openGeneralChannel(Authentication auth) {
				return (IChannel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IChannel.class },
						NONE);
			}
		};
		// Only the URI info and the HTTP method are overridden. The PUT value lets the handler see
		// the request as a modification.
		QueryContext context = new QueryContext() {
			@Override
			public UriInfo getUriInfo() {
				return (UriInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UriInfo.class },
						NONE);
			}

			@Override
			public String getHttpMethod() {
				return "PUT";
			}
		};
		Journal body = new Journal();
		body.setCopySpeed(256);
		// Journal 1 is the object id; it matches the /journals/1 URI answered by the NONE proxy.
		JournalObjectIdModel id = new JournalObjectIdModel();
		id.setJournalId(1);
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		requestData.setBodyRootModel(body);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);
		query.setObjectIdModel(id);

		// The controller is the third argument; every other part of the context is null. The cast
		// fails with ClassCastException if the handler returns a different job type, which also
		// fails the test.
		ModifyJournalJob job = (ModifyJournalJob) new JournalHandler(new RipManagerContext(null, null, rm, null, null, null))
				.handlePutMethodAsync(query).getJob();

		// getDeclaredField throws NoSuchFieldException if the field is renamed, so this line
		// breaks with the job's internals.
		Field template = ModifyJournalJob.class.getDeclaredField("template");
		template.setAccessible(true);
		// The 256 set on the body at the top must come back from the template unchanged, compared
		// as an Integer with equals.
		assertEquals(Integer.valueOf(256), ((ModifyJournalTemplate) template.get(job)).getCopySpeed());
	}
}
