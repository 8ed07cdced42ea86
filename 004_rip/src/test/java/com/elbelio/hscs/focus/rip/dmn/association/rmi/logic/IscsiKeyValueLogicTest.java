/*
 * Checks the iSCSI and LUN Manager key-value logics against an in-process SvpSupervisor that
 * serves one storage. The constructor writes two iSCSI ports, each with one host group, into
 * storage data under a temporary directory. It then points the system property SVP_HOME at that
 * directory and creates the supervisor, in that order. connection() assembles an
 * IRmiKeyValueConnection from three dynamic proxies whose adapter forwards every data, request and
 * invoke call straight into the supervisor. Each logic therefore runs through the context's
 * RmiApiController without any network. The @After method clears SVP_HOME so the property does not
 * reach other test classes.
 */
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

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import stubs.horcm.Storage;
import stubs.svp.SvpSupervisor;

/**
 * The iSCSI and LUN Manager key-value logics of the search refresh, through RmiApiController and
 * RmiExecuter, against the SVP's stand-in as the key-value server of a storage.
 */
public class IscsiKeyValueLogicTest {

	/**
	 * Built in the constructor. JUnit 4 creates one instance per test method, so each test gets
	 * its own supervisor and temporary directory.
	 */
	private final SvpSupervisor svp;
	/**
	 * Only the RmiApiController argument is given; the logics under test reach the key-value calls
	 * through it.
	 */
	private final RipManagerContext rip = new RipManagerContext(null, null, null, new RmiApiController(new RmiApiEnv()), null, null);

	public IscsiKeyValueLogicTest() throws Exception {
		// the iSCSI ports CL1-B and CL2-B that RAID Manager's stand-in holds, each with host group 0
		File svpHome = Files.createTempDirectory("svp").toFile();
		File rm = new File(svpHome, "wk/supervisor/restapi/data/rm/raidcom-stand-in");
		rm.mkdirs();
		// The number 410001 is used again in addServer and in the StorageInfo of connection().
		Storage hardware = Storage.open(rm, 410001);
		for (String port : new String[] { "CL1-B", "CL2-B" }) {
			// put(kind, name) adds an entry and returns its attribute map, so TYPE and NAME land
			// on the new port or host group; e.g. port CL1-B gets host group CL1-B-0 named
			// CL1-B-G00.
			hardware.put("port", port).put("TYPE", "ISCSI");
			hardware.put("host_grp", port + "-0").put("NAME", port + "-G00");
		}
		// Closed before SVP_HOME is set and the supervisor is created below.
		hardware.close(true);
		System.setProperty("SVP_HOME", svpHome.getPath());
		svp = new SvpSupervisor(null, "localhost");
		svp.addServer(8360, 410001, "88-08-01");
	}

	@After
	public void forgetSvpHome() {
		System.clearProperty("SVP_HOME");
	}

	@Test
	public void portAddressesGiveThePortsWhoseConditionsAreRead() throws Exception {
		// The accepted password; aWrongPasswordIsRefused uses any other one.
		IRmiKeyValueConnection connection = connection("raid-maint");
		GetIscsiAllPortAddressLogic addresses = new GetIscsiAllPortAddressLogic(rip);
		addresses.getIscsiAllPortAddress(connection);
		// The two iSCSI ports come back as the string IDs "1" and "9", in that order.
		assertEquals(Arrays.asList("1", "9"), addresses.getPortIdList());
		// The conditions are asked for exactly the IDs just returned, so both ports are counted.
		assertEquals(2, new GetIscsiPortNetworkConditionsLogic(rip)
				.getIscsiPortNetworkConditions(connection, addresses.getPortIdList()).getIscsiPorts().size());
		// The port at index 1 has the single host group written for it, seen as one iSCSI target.
		assertEquals(1, new GetAllIscsiPortLogic(rip).getAllIscsiPorts(connection).getIscsiPorts().get(1).getIscsiTargets().size());
	}

	@Test(expected = RmiInvocationException.class)
	public void aWrongPasswordIsRefused() throws Exception {
		new GetAllIscsiPortLogic(rip).getAllIscsiPorts(connection("wrong"));
	}

	/** A key-value connection of the storage's administrator to the stand-in, in this process. */
	private IRmiKeyValueConnection connection(String password) {
		// The adapter proxy only looks at the method name. newData takes its first argument,
		// newRequest its second, and every other call is taken as invoke(SanData, SanRequest).
		final IRmiKeyValueFrameworkAdapter adapter = proxy(IRmiKeyValueFrameworkAdapter.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("newData")) return svp.newData((String) args[0]);
				if (m.getName().equals("newRequest")) return svp.newRequest((String) args[1]);
				return svp.invoke((SanData) args[0], (SanRequest) args[1]);
			}
		});
		final AccessInfo access = new AccessInfo("localhost", 0, "maintenance", password);
		final StorageInfo storage = new StorageInfo(StorageModel.HM800H, 410001);
		// Any method not matched here returns null. A Java proxy throws NullPointerException when
		// null is returned for a primitive return type, so isForSupervisor answers false
		// explicitly.
		final IRmiKeyValueNegotiator negotiator = proxy(IRmiKeyValueNegotiator.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getFrameworkAdapter")) return adapter;
				if (m.getName().equals("getAccessInfo")) return access;
				if (m.getName().equals("getStorageInfo")) return storage;
				return m.getName().equals("isForSupervisor") ? false : null;
			}
		});
		// isAutoLock must answer false rather than null for the same primitive-return reason.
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
