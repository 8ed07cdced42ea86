/*
 * Runs the expand invoke action on pool 1 with LDEVs 301 and 302 and checks the values it writes
 * into the ExpandPoolTemplate from the request body. The pool listing comes from a PureRaidCom
 * stub that feeds a canned raidcom grid to the parser instead of starting a process. A single
 * InvocationHandler answers both the channel proxy and the URI info proxy.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.PureRaidCom;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.pool.logic.ExpandPoolTemplate;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;

import javax.ws.rs.core.UriInfo;

import org.junit.Test;

/**
 * POST /pools/{id}/actions/expand/invoke: the action hands the request's LDEVs and the pool's
 * command (snap_pool for an HTI pool, as raidcom get pool -key opt lists it) to the template. One
 * handler answers the channel (its raidcom lists the pool) and the request's URI.
 */
public class ExpandInvokeActionTest {

	@Test
	public void ldevsAndThePoolsCommandReachTheTemplate() throws Exception {
		// The config is registered inside the test, just before it is needed.
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
		final RaidManagerEnv env = new RaidManagerEnv();
		// This instance is handed to the PureRaidCom stub. It reports id 1 and an empty HorcmConf.
		final RaidManagerInstance instance = new RaidManagerInstance() {
			@Override
			public HorcmConf getConfig() {
				return new HorcmConf();
			}

			@Override
			public int getInstanceId() {
				return 1;
			}
		};
		// Dispatches by method name. getRequestUri returns the action's URI, createRaidCom returns
		// the stub raidcom, and every other call returns null, including the channel's other
		// methods.
		final InvocationHandler channel = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if ("getRequestUri".equals(method.getName())) {
					return URI.create("http://localhost/pools/1/actions/expand/invoke");
				} else if (!"createRaidCom".equals(method.getName())) {
					return null;
				}
				// The overridden execute pushes the header and one row into whatever parser the
				// caller passes. The action therefore reads this listing as the pool's raidcom
				// output.
				return new PureRaidCom(env, instance, "user", "H") {
					@Override
					protected ProcessResult execute(ICliLineParser parser) throws ProcessInvocationException {
						try {
							parser.handle("PID  POLS  U(%)  POOL_NAME  Seq#  Num  LDEV#  H(%)  VCAP(%)  TYPE  PM  PT", 0);
							// Pool 001 is the one the request names; its PT column is HTI, from
							// which the template's snap_pool command is expected to come.
							parser.handle("001  POLN  0  snap1  410001  1  300  80  -  OPEN  N  HTI", 1);
						} catch (RipException e) {
							// handle declares RipException, but execute may only throw
							// ProcessInvocationException, so the failure is wrapped with its
							// message.
							throw new ProcessInvocationException(e.getMsg(), e);
						}
						return new ProcessResult("raidcom get pool -key opt", 0, " ");
					}
				};
			}
		};
		RaidManagerController rm = new RaidManagerController(null, null) {
			@Override
			public IChannel openGeneralChannel(Authentication auth) {
				return (IChannel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IChannel.class },
						channel);
			}
		};
		// The assertions read this same template object, so the action must write into the
		// instance it receives in the body.
		ExpandPoolTemplate template = new ExpandPoolTemplate();
		template.setLdevIds(new Integer[] { 301, 302 });
		ActionTemplateBodyModel<ExpandPoolTemplate> body = new ActionTemplateBodyModel<ExpandPoolTemplate>();
		body.setParameters(template);
		PoolObjectIdModel id = new PoolObjectIdModel();
		// Pool id 1 must reach the template as the String "1".
		id.setPoolId(1);
		RequestData requestData = new RequestData();
		requestData.setContext(new QueryContext() {
			@Override
			public UriInfo getUriInfo() {
				return (UriInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UriInfo.class },
						channel);
			}

			@Override
			public String getHttpMethod() {
				return "POST";
			}
		});
		requestData.setBodyRootModel(body);
		requestData.setObjectIdModel(id);
		RestQuery query = new RestQuery();
		query.setRequestData(requestData);

		// The action is built with the controller-only context and the resource type "pools".
		new ExpandInvokeAction(new RipManagerContext(null, null, rm, null, null, null), "pools").invokeAsync(query);

		assertEquals("1", template.getVarPoolId());
		// The two LDEV ids 301 and 302 are joined with one space into "301 302".
		assertEquals("301 302", template.getVarLdevId());
		assertEquals("snap_pool", template.getOptAddPool());
	}
}
