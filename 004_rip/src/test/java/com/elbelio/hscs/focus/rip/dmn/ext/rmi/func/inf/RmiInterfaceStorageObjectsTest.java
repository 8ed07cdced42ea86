/*
 * Runs the CLPR, resource group and parity group RMI calls through RmiApiController against an
 * in-process SvpRmiServer that shares one login across all tests. logIn picks a free port for the
 * settings file and writes a RAID5 parity group 1-1 on four drives into storage data. It then
 * starts the server and looks up the control object in the RMI registry. A license check gives the
 * bind name of the remote object that the adapters use. Two proxies then answer the controller:
 * the negotiator returns HM800 adapters built on that object, and the connection returns the
 * negotiator, a lock and the storage info. The tests share the server state; the resource group
 * test puts it back after its changes.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.basic.RmiInterfaceBasicMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupMigrate;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBox;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBoxInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceGetParityGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupInfoDetail;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMSendClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceSetPRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceResourceGroupAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.RmiUxCacheAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxBasicInfoAdapter;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.impl.RmiUxControlAdapter;
import com.elbelio.lanvivan.util.SanProperties;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lanvivan.common.RCobj_interface_CheckRet;
import lanvivan.serverux.data.RmiControlObj_06_01_00;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.horcm.Storage;
import stubs.svp.SvpRmiServer;

/**
 * The RMI interface calls of the CLPR, resource group and parity group jobs, through
 * RmiApiController, RmiExecuter and the HM800 adapters, on a login to the SVP's stand-in.
 */
public class RmiInterfaceStorageObjectsTest {

	/**
	 * Set once in logIn and used by every test through rmi.
	 */
	private static IRmiInterfaceConnection connection;
	private static final RmiApiController rmi = new RmiApiController(new RmiApiEnv());

	@BeforeClass
	public static void logIn() throws Exception {
		File svpHome = Files.createTempDirectory("svp").toFile();
		File settings = new File(svpHome, "setting.properties");
		int port;
		// ServerSocket(0) lets the system pick a free port. The socket is closed at the end of the
		// try, which frees the port for the server; the same port is then used for the registry
		// lookup.
		try (ServerSocket socket = new ServerSocket(0); FileWriter out = new FileWriter(settings)) {
			port = socket.getLocalPort();
			out.write(SvpRmiServer.KEY_PRIVATEPORT + "=" + port + "\n");
		}
		// the parity group 1-1 that RAID Manager's stand-in made: RAID5 on four drives
		File rm = new File(svpHome, "wk/supervisor/restapi/data/rm/raidcom-stand-in");
		rm.mkdirs();
		Storage hardware = Storage.open(rm, 410001);
		// TOTAL_BLK is three times DRIVE_Capa (3 × 2516582400 = 7549747200), the data share of
		// four drives in RAID5.
		Map<String, String> pg = hardware.put("parity_grp", "1-1");
		pg.put("CL", "0");
		pg.put("R_LVL", "RAID5");
		pg.put("TOTAL_BLK", "7549747200");
		pg.put("DRIVE_Capa", "2516582400");
		// Drives 0-0 to 0-3, all in group 1-1; the parity group test expects 4 drives at speed
		// 10000.
		for (int i = 0; i < 4; i++) {
			Map<String, String> drive = hardware.put("drive", "0-" + i);
			drive.put("GROUP", "1-1");
			drive.put("TYPE_NAME", "DKR5E-J1R2SS");
			drive.put("SPEED", "10000");
		}
		// The data is closed before SVP_HOME is set and the server started.
		hardware.close(true);
		System.setProperty("SVP_HOME", svpHome.getPath());
		// The server reads the port from the settings file written above; addServer uses the same
		// numbers as Storage.open and StorageInfo.
		SvpRmiServer.start(new SanProperties(settings)).addServer(8360, 410001, "88-08-01");

		Registry registry = LocateRegistry.getRegistry("localhost", port);
		final RmiControlObj_06_01_00 control = (RmiControlObj_06_01_00) registry.lookup("lanvivan.serverux.RmiControlObj--836000410001");
		// The license check logs in with the maintenance user. The result names the remote object
		// bound for this login, which every adapter below is built on.
		final Remote rmiObj = registry.lookup(((RCobj_interface_CheckRet) control.checkLicenseSx("maintenance", "raid-maint", 0, "", "test"))
				.getStrRegBindName());
		final RmiApiEnv env = new RmiApiEnv();
		final RmiConstants constants = new RmiConstants(StorageSeries.HM800);
		final StorageInfo storage = new StorageInfo(StorageModel.HM800H, 410001);
		// A new adapter is built on each call. The control adapter gets both the control object
		// and the login's object, the others only the login's object, and unknown methods return
		// null.
		final IRmiInterfaceNegotiator negotiator = proxy(IRmiInterfaceNegotiator.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				String name = m.getName();
				if (name.equals("getControlAdapter")) return new RmiUxControlAdapter(env, constants, control, rmiObj);
				if (name.equals("getCacheAdapter")) return new RmiUxCacheAdapter(env, constants, rmiObj);
				if (name.equals("getResourceGroupAdapter")) return new RmiInterfaceResourceGroupAdapter(env, constants, rmiObj);
				if (name.equals("getBasicInfoAdapter")) return new RmiUxBasicInfoAdapter(env, constants, rmiObj);
				if (name.equals("getStorageInfo")) return storage;
				return name.equals("getRmiConstants") ? constants : null;
			}
		});
		// the resource lock that the jobs take first (SANlockResource)
		final RmiLockInfo lock = new RmiLockInfo();
		// The lock is returned by getLockInfo. isAutoLock answers false, since a proxy cannot
		// return null for a boolean.
		lock.setResourcelockId(1);
		connection = proxy(IRmiInterfaceConnection.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getInterfaceNegotiator")) return negotiator;
				if (m.getName().equals("getLockInfo")) return lock;
				if (m.getName().equals("getStorageInfo")) return storage;
				return m.getName().equals("isAutoLock") ? false : null;
			}
		});
	}

	@AfterClass
	public static void stop() {
		// Stops the shared server and clears SVP_HOME after the last test.
		SvpRmiServer.stop();
		System.clearProperty("SVP_HOME");
	}

	/** As CreateClprJob: the new CLPR takes its cache from CLPR 0; a name in use is refused. */
	@Test
	public void aClprIsAddedToThePartitionTableSentBack() throws Exception {
		// Before any change, the partition progress reads 100.
		assertEquals(100, rmi.invoke(connection, RmiInterfaceCacheMeta.RJiPRMgetProgress,
				com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMProgressClass.class).get(0).getProgressRate());
		setClpr("DB", 8192);
		List<RmiInterfaceClprClass> clprs = prmClass().getClprInfoList();
		assertEquals(2, clprs.size());
		// CLPR 0 began with all 65536 and gave 8192 to DB, leaving 57344.
		assertEquals(65536 - 8192, clprs.get(0).getCacheCapacity());
		assertEquals("DB", clprs.get(1).getClprName());
		// CLPR 0 still holds parity group 1-1, read through pgKey as 1-1.
		assertEquals(Arrays.asList("1-1"), Arrays.asList(pgKey(clprs.get(0).getPgIndexList().get(0))));
		try {
			// A second DB is refused with RmiInvocationException, and the table still has the two
			// CLPRs.
			setClpr("DB", 1024);
			fail("a CLPR name in use");
		} catch (RmiInvocationException expected) {
			assertEquals(2, prmClass().getClprInfoList().size());
		}
	}

	/**
	 * As CreateResourceGroupJob, the add and remove resource jobs (RSGsetMigrateRsc) and the delete
	 * (operations 2 and 3 of HUVMsetOperation).
	 */
	@Test
	public void aResourceGroupIsCreatedAndDeleted() throws Exception {
		// Operation 2 creates rg-db without an ID, and the answer carries the new group's ID.
		List<RmiInterfaceVdkcBoxInfo> created = operate(2, null, "rg-db");
		int id = created.get(0).getVdkcBox().getResourceGroupList().get(0).getResourceGroupId();
		// The new group is at index 1, after the group already at index 0.
		List<RmiInterfaceResourceGroup> groups = rmi.invoke(connection, RmiInterfaceResourceGroupMeta.RSGgetRsgsEx, RmiInterfaceResourceGroup.class);
		assertEquals("rg-db", groups.get(1).getResourceGroupInfo().getNickname());
		migrate(id);
		assertEquals(1, rmi.invoke(connection, RmiInterfaceResourceGroupMeta.RSGgetRsgsEx, RmiInterfaceResourceGroup.class).get(1)
				.getParityGroupList().size());
		try {
			// Operation 3 deletes, but is refused while the group holds parity group 1-1.
			operate(3, id, null);
			fail("a resource group that holds a parity group");
		} catch (RmiInvocationException expected) {
		}
		// Moving 1-1 back to group 0 empties the new group so the delete succeeds and one group
		// remains.
		migrate(0);
		operate(3, id, null);
		assertEquals(1, rmi.invoke(connection, RmiInterfaceResourceGroupMeta.RSGgetRsgsEx, RmiInterfaceResourceGroup.class).size());
	}

	/** As GetParityGroupLogic: the details of the parity groups asked for. */
	@Test
	public void parityGroupDetailsComeFromTheStoragesDrives() throws Exception {
		// The basic model's index class, not the one imported for resource groups; FB4 1 and PG 1
		// name parity group 1-1.
		com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex index =
				new com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceParityGroupIndex();
		index.setFb4Number(1);
		index.setPgNumber(1);
		RmiInterfaceGetParityGroupInfo in = new RmiInterfaceGetParityGroupInfo();
		in.setReqParityGroupList(Arrays.asList(index));
		in.setSupported_09_00_00(true);
		RmiInterfaceParityGroupInfoDetail detail = rmi.invoke(connection, RmiInterfaceBasicMeta.RJiPGInfoDetail, in).get(0)
				.getRspParityGroupList().get(0);
		// RAID5 gives 5, the four drives give 4, and SPEED gives 10000.
		assertEquals(5, detail.getRaidLevel());
		assertEquals(4, detail.getNumOfPDev());
		assertEquals(10000, detail.getHddRevolutionSpeed());
	}

	/**
	 * The first element of the answer is the whole partition table.
	 */
	private static RmiInterfacePRMClass prmClass() throws Exception {
		return rmi.invoke(connection, RmiInterfaceCacheMeta.GetPRMClass, RmiInterfacePRMClass.class).get(0);
	}

	/**
	 * The new CLPR is numbered with the current count, so with only CLPR 0 it becomes 1. Its
	 * capacity is subtracted from CLPR 0, keeping the total unchanged; e.g. 8192 leaves 65536 −
	 * 8192 = 57344. The whole table is sent back with no CLPR to delete.
	 */
	private static void setClpr(String name, int capacity) throws Exception {
		RmiInterfacePRMClass table = prmClass();
		RmiInterfaceClprClass clpr = new RmiInterfaceClprClass();
		clpr.setClprNumber((short) table.getClprInfoList().size());
		clpr.setClprName(name);
		clpr.setCacheCapacity(capacity);
		clpr.setPgIndexList(new ArrayList<Object>());
		table.getClprInfoList().get(0).setCacheCapacity(table.getClprInfoList().get(0).getCacheCapacity() - capacity);
		table.getClprInfoList().add(clpr);
		RmiInterfaceSetPRMClass set = new RmiInterfaceSetPRMClass();
		set.setPartitionInfo(table);
		RmiInterfacePRMSendClass send = new RmiInterfacePRMSendClass();
		send.setClprParamList(Arrays.asList(set));
		send.setDelClprArray(new short[0]);
		rmi.invoke(connection, RmiInterfaceCacheMeta.PRMsetSendClass, new RmiInterfacePRMSendClass[] { send });
	}

	/**
	 * One resource group goes in one VdkcBox with the given operation: 2 with a name and no ID
	 * creates, 3 with an ID and no name deletes.
	 */
	private static List<RmiInterfaceVdkcBoxInfo> operate(int operation, Integer id, String name) throws Exception {
		RmiInterfaceResourceGroupInfo group = new RmiInterfaceResourceGroupInfo();
		group.setResourceGroupId(id);
		group.setNickname(name);
		RmiInterfaceVdkcBox box = new RmiInterfaceVdkcBox();
		box.setResourceGroupList(Arrays.asList(group));
		RmiInterfaceVdkcBoxInfo info = new RmiInterfaceVdkcBoxInfo();
		info.setOperation(operation);
		info.setVdkcBox(box);
		return rmi.invoke(connection, RmiInterfaceResourceGroupMeta.HUVMsetOperation, new RmiInterfaceVdkcBoxInfo[] { info });
	}

	/** Moves parity group 1-1 into the resource group. */
	private static void migrate(int id) throws Exception {
		// Parity group 1-1 is named by function block 1 and parity group 1.
		RmiInterfaceResourceGroupInfo info = new RmiInterfaceResourceGroupInfo();
		info.setResourceGroupId(id);
		RmiInterfaceParityGroupIndex pg = new RmiInterfaceParityGroupIndex();
		pg.setFunctionBlockId(1);
		pg.setParityGroupId(1);
		RmiInterfaceResourceGroup group = new RmiInterfaceResourceGroup();
		group.setResourceGroupInfo(info);
		group.setParityGroupList(Arrays.asList(pg));
		RmiInterfaceResourceGroupMigrate migrate = new RmiInterfaceResourceGroupMigrate();
		migrate.setResourceGroupList(Arrays.asList(group));
		rmi.invoke(connection, RmiInterfaceResourceGroupMeta.RSGsetMigrateRsc, new RmiInterfaceResourceGroupMigrate[] { migrate });
	}

	/**
	 * Casts to the RMI index type and joins IFB4 and IPG, e.g. 1-1.
	 */
	private static String pgKey(Object index) {
		lanvivan.common.Robj_interface_RJiPGIndex pg = (lanvivan.common.Robj_interface_RJiPGIndex) index;
		return pg.getIFB4() + "-" + pg.getIPG();
	}

	/**
	 * The proxy implements only the given interface, loaded with that interface's class loader.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}
}
