package com.elbelio.hscs.focus.rip.dmn.association.rmi.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi.GetIscsiAllPortAddressLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.iscsi.GetIscsiPortNetworkConditionsLogic;
import com.elbelio.hscs.focus.rip.dmn.association.rmi.logic.lunmanager.GetAllIscsiPortLogic;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueFrameworkAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.rmi.SanRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

import stubs.svp.SvpSupervisor;

/**
 * The iSCSI and LUN Manager key-value logics of the search refresh, through RmiApiController and
 * RmiExecuter, against the SVP's stand-in as the key-value server of a storage.
 */
public class IscsiKeyValueLogicTest {

	private final SvpSupervisor svp;
	private final RipManagerContext rip = new RipManagerContext(null, null, null, new RmiApiController(new RmiApiEnv()), null, null);

	public IscsiKeyValueLogicTest() throws Exception {
		svp = new SvpSupervisor(null, "localhost");
		svp.addServer(8360, 410001, "88-08-01");
	}

	@Test
	public void portAddressesGiveThePortsWhoseConditionsAreRead() throws Exception {
		IRmiKeyValueConnection connection = connection("raid-maint");
		GetIscsiAllPortAddressLogic addresses = new GetIscsiAllPortAddressLogic(rip);
		addresses.getIscsiAllPortAddress(connection);
		assertEquals(Arrays.asList("2", "18"), addresses.getPortIdList());
		assertEquals(2, new GetIscsiPortNetworkConditionsLogic(rip)
				.getIscsiPortNetworkConditions(connection, addresses.getPortIdList()).getIscsiPorts().size());
		assertEquals(1, new GetAllIscsiPortLogic(rip).getAllIscsiPorts(connection).getIscsiPorts().get(1).getIscsiTargets().size());
	}

	@Test(expected = RmiInvocationException.class)
	public void aWrongPasswordIsRefused() throws Exception {
		new GetAllIscsiPortLogic(rip).getAllIscsiPorts(connection("wrong"));
	}

	/** A key-value connection of the storage's administrator to the stand-in, in this process. */
	private IRmiKeyValueConnection connection(String password) {
		final IRmiKeyValueFrameworkAdapter adapter = proxy(IRmiKeyValueFrameworkAdapter.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("newData")) return svp.newData((String) args[0]);
				if (m.getName().equals("newRequest")) return svp.newRequest((String) args[1]);
				return svp.invoke((SanData) args[0], (SanRequest) args[1]);
			}
		});
		final AccessInfo access = new AccessInfo("localhost", 0, "maintenance", password);
		final StorageInfo storage = new StorageInfo(StorageModel.HM800H, 410001);
		final IRmiKeyValueNegotiator negotiator = proxy(IRmiKeyValueNegotiator.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getFrameworkAdapter")) return adapter;
				if (m.getName().equals("getAccessInfo")) return access;
				if (m.getName().equals("getStorageInfo")) return storage;
				return m.getName().equals("isForSupervisor") ? false : null;
			}
		});
		return proxy(IRmiKeyValueConnection.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getKeyValueNegotiator")) return negotiator;
				return m.getName().equals("isAutoLock") ? false : null;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
