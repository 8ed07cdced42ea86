/*
 * Runs a journal group read and a mirror option change through RmiApiController, with every remote
 * party made by java.lang.reflect.Proxy. A connection hands out the negotiator, the negotiator
 * hands out the adapter, and a login object sits behind the adapter. The call reaches the login
 * object along that chain, and its reply comes back parsed into the journal group model.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroups;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOption;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOptions;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.RmiExUniversalReplicatorAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.util.Arrays;

import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURMirror;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;
import lanvivan.serverux.data.RmiObj_09_01_03;

import org.junit.Test;

/**
 * A journal's copy speed (ModifyJournalJob's RMI calls) through RmiApiController: the Universal
 * Replicator metadata finds its parser and caller, and the negotiator's adapter reaches the
 * storage's login object.
 */
public class RmiInterfaceUniversalReplicatorTest {

	/** The storage: journal group 1 with mirror 0, whose changed options it keeps. */
	private Robj_interface_RJiHURchangeMirrorOption changed;

	@Test
	public void theCopySpeedGoesToTheMirrorsOfTheJournalGroupRead() throws Exception {
		final RmiExUniversalReplicatorAdapter adapter = new RmiExUniversalReplicatorAdapter(null, null,
				proxy(RmiObj_09_01_03.class, new InvocationHandler() {
					// A changeMirrorOption call is kept in changed and answers null. Any other
					// call, the read included, answers journal group 1 holding one mirror whose
					// path block watch time is 5.
					public Object invoke(Object p, Method m, Object[] args) {
						if (m.getName().equals("changeMirrorOption")) {
							changed = (Robj_interface_RJiHURchangeMirrorOption) args[0];
							return null;
						}
						Robj_interface_RJiHURMirror mirror = new Robj_interface_RJiHURMirror();
						mirror.setIPathBlockWatchTime(5);
						Robj_interface_RJiHURJNLGrp group = new Robj_interface_RJiHURJNLGrp();
						group.setIJNLGrp(1);
						group.setIValidity(1);
						group.setObjMirror(new Robj_interface_RJiHURMirror[] { mirror });
						return new Robj_interface_RJiHURJNLGrp[] { group };
					}
				}));
		final IRmiInterfaceNegotiator negotiator = proxy(IRmiInterfaceNegotiator.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				return m.getName().equals("getUniversalReplicatorAdapter") ? adapter : null;
			}
		});
		IRmiInterfaceConnection connection = proxy(IRmiInterfaceConnection.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				// Any other method answers false, which fits only a boolean result.
				return m.getName().equals("getInterfaceNegotiator") ? negotiator : false;
			}
		});
		RmiApiController rmi = new RmiApiController(new RmiApiEnv());

		// The read returns a list, and its first element's first journal group is the one the
		// login object built, with number 1 and watch time 5 carried over.
		RmiInterfaceJournalGroupInfo group = rmi.invoke(connection, RmiInterfaceUniversalReplicatorMeta.RJiHURgetJNLGrps,
				RmiInterfaceJournalGroups.class).get(0).getJnlGroups().get(0);
		assertEquals(1, group.getJnlGrpNumber());
		assertEquals(5, group.getMirrors().get(0).getPathBlockWatchTime());

		RmiInterfaceMirrorOption option = new RmiInterfaceMirrorOption();
		option.setJournalGroup(group.getJnlGrpNumber());
		option.setLineSpeed(100);
		RmiInterfaceMirrorOptions options = new RmiInterfaceMirrorOptions();
		options.setFlag(1);
		options.setMirrorOptions(Arrays.asList(option));
		// The options go in as a one-element array. The login object then holds flag 1 and a
		// mirror entry for journal group 1 at line speed 100.
		rmi.invoke(connection, RmiInterfaceUniversalReplicatorMeta.RJiHURchangeMirrorOption, new RmiInterfaceMirrorOptions[] { options });
		assertEquals(1, changed.getIFlag());
		assertEquals(1, changed.getObjMirror()[0].getIJNLGrp());
		assertEquals(100, changed.getObjMirror()[0].getILineSpeed());
	}

	/**
	 * Each proxy implements java.rmi.Remote beside the requested type and uses that type's class
	 * loader. The cast is unchecked, but it holds because the proxy implements the type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type, Remote.class }, handler);
	}
}
