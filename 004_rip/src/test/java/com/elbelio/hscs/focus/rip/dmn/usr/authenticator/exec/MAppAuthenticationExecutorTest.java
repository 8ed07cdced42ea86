/*
 * Runs the RMI key-value and interface layers against the svp object created in start(), which the
 * tests reach at localhost on svp.publicPort. The tests cover the storage-management-server and
 * licence reads used in discovery, login through MAppAuthenticationExecutor, and user and
 * user-group jobs. start() sets up shared state once: the svp object, a common environment with
 * product type PLATFORM_REST_MAPP, and one RmiApiController used by every test; stop() shuts the
 * svp object down afterwards. Each test opens its connection with try-with-resources, so the
 * connection is closed even when an assertion fails. Users and groups created by a test stay
 * visible to later tests until they are deleted.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironment;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceKeyLicenseStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllStorageManagementServers;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageManagementServer;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiRole;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;
import com.elbelio.lanvivan.rmi.client.SvpStandIn;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The REST server's RMI key-value and interface layers against the SVP's RMI stand-in: the device
 * side of discovery, of the session login and private authentication, and of the user jobs.
 */
public class MAppAuthenticationExecutorTest {

	/**
	 * Created once in start() and shared by every test. Its publicPort is the port that all
	 * connections use.
	 */
	private static SvpStandIn svp;
	private static RmiApiController rmi;
	/**
	 * The model is looked up by its RMI API managed number, so the tests use whichever
	 * StorageModel 8360 maps to.
	 */
	private static final StorageModel HM800H = StorageModelUtil.findByRmiApiManagedNumber(8360);

	@BeforeClass
	public static void start() throws Exception {
		// The constructor string repeats 8360 from the model lookup and the serial 410001 used in
		// auth() and StorageInfo.
		svp = new SvpStandIn("8360:410001:88-08-01");
		CommonEnvironment env = new CommonEnvironment();
		env.setProductType(ProductType.PLATFORM_REST_MAPP);
		// The environment holder is filled before the controller is built, so code reading the
		// product type during the tests sees PLATFORM_REST_MAPP.
		CommonEnvironmentHolder.createInstance(env);
		rmi = new RmiApiController(new RmiApiEnv());
	}

	@AfterClass
	public static void stop() {
		svp.stop();
	}

	/**
	 * Builds an Authentication for the storage at localhost on the svp object's public port, with
	 * model HM800H and serial 410001, for the given user and password.
	 */
	private static Authentication auth(String user, String password) {
		StorageEntity storage = new StorageEntity();
		storage.setSvpIp("localhost");
		storage.setRmiPort(svp.publicPort);
		storage.setModel(HM800H);
		storage.setSerialNumber(410001);
		return new Authentication(-1L, storage, user, password);
	}

	@Test
	public void discoveryReadsTheStoragesBindNameAddressesAndNoInstalledLicence() throws Exception {
		AccessInfo admin = new AccessInfo("localhost", svp.publicPort, "maintenance", "raid-maint");
		// A supervisor connection is opened with an AccessInfo and the model's series rather than
		// with an Authentication.
		try (IRmiKeyValueConnection connection = rmi.openSupervisorConnection(admin, HM800H.getSeries())) {
			RmiStorageManagementServer server = rmi.invoke(connection,
					RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers, RmiAllStorageManagementServers.class)
					.getDataModel().getStorageManagementServers().get(0);
			assertTrue(server.getRmiControlObjBindName().endsWith("--836000410001"));
			assertEquals("[127.0.0.1, 127.0.0.1]", Arrays.toString(StorageDeviceUtil.parseGUMIPAddresses(server)));
		}
		try (IRmiInterfaceConnection connection = rmi.openInterfaceConnection(admin, new StorageInfo(HM800H, 410001))) {
			// An interface connection, opened for model and serial, reads the key licence
			// statuses; an empty list means no licence is installed.
			assertEquals(0, rmi.invoke(connection, RmiInterfaceLicenseKeyMeta.GetKeyLicenseStatus,
					RmiInterfaceKeyLicenseStatus.class).size());
		}
	}

	@Test
	public void aStorageUserLogsInWithItsPasswordOnly() throws Exception {
		// Only the RmiApiController is supplied. The test relies on these two methods not using
		// the two null arguments.
		MAppAuthenticationExecutor executor = new MAppAuthenticationExecutor(null, null, rmi);

		AccountInfo account = executor.authenticateOnLocalModule(auth("maintenance", "raid-maint"), false);

		assertTrue(account.getAuthBitmap().get(16) && account.getAuthBitmap().get(17));
		assertTrue(account.isAllResourceGroup());
		// A wrong password makes authenticate return null rather than throw.
		assertNull(executor.authenticate(auth("maintenance", "wrong")));
	}

	@Test
	public void aCreatedUserIsReadBackWithItsGroupAndDeleted() throws Exception {
		RmiUserGroup group = new RmiUserGroup();
		group.setName("Audit Log Administrator (View Only) User Group");
		RmiUser user = new RmiUser();
		user.setName("operator1");
		user.setPassword("op-pass-1");
		user.setUserGroups(Collections.singletonList(group));
		user.setAuthentication(1);
		// created carries the full user for the create call. named carries only the name, in list
		// form, for the read-by-name and delete calls.
		RmiUserInfo created = new RmiUserInfo();
		created.setUser(user);
		RmiUser name = new RmiUser();
		name.setName("operator1");
		RmiUserInfo named = new RmiUserInfo();
		named.setUsers(Collections.singletonList(name));

		try (IRmiKeyValueConnection connection = rmi.openKeyValueConnection(auth("maintenance", "raid-maint"))) {
			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCcreateUser, created);
			RmiUser read = rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCreadUserInfoEx, named)
					.getDataModel().getUsers().get(0);
			// The group is checked by name only, and the new user must not be marked builtin.
			assertEquals(group.getName(), read.getUserGroups().get(0).getName());
			assertFalse(read.isBuiltin());
			// Logging in as the new user succeeds while the user exists, which shows the create
			// call stored its password.
			assertTrue(new MAppAuthenticationExecutor(null, null, rmi).authenticate(auth("operator1", "op-pass-1")) != null);

			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCdeleteUsers, named);
			// After the delete, one user name is left. The count assumes the svp object holds only
			// the maintenance user at this point, so a user left over from another test would
			// break it.
			assertEquals(1, rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCreadAllUserNames, RmiUserInfo.class)
					.getDataModel().getUsers().size());
		}
	}

	@Test
	public void aUserGroupsResourceGroupsAreSwitchedAsTheAddAndRemoveJobsSendThem() throws Exception {
		RmiRole role = new RmiRole();
		role.setName("Storage Administrator (View Only)");
		RmiUserGroup group = new RmiUserGroup();
		group.setName("ops");
		group.setRoles(Collections.singletonList(role));
		group.setResourceGroupBitmap(new BitSet());
		// Three requests for group ops: info creates it with one role and an empty resource group
		// bitmap, switched carries a bitmap with only bit 0 set, and named holds just the name for
		// reads and the delete.
		RmiUserGroupInfo info = new RmiUserGroupInfo();
		info.setUserGroup(group);
		BitSet zero = new BitSet();
		zero.set(0);
		RmiUserGroup ids = new RmiUserGroup();
		ids.setName("ops");
		ids.setResourceGroupBitmap(zero);
		RmiUserGroupInfo switched = new RmiUserGroupInfo();
		switched.setUserGroup(ids);
		RmiUserGroup name = new RmiUserGroup();
		name.setName("ops");
		RmiUserGroupInfo named = new RmiUserGroupInfo();
		named.setUserGroups(Collections.singletonList(name));

		try (IRmiKeyValueConnection connection = rmi.openKeyValueConnection(auth("maintenance", "raid-maint"))) {
			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCcreateUserGroup, info);
			// Sending the same bitmap twice toggles bit 0. After the first update the bitmap
			// equals {0}, and after the second it is empty, so the update switches the sent bits
			// instead of replacing the bitmap.
			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCupdateUserGroupResourceGrpBmp, switched);
			assertEquals(zero, readGroup(connection, named).getResourceGroupBitmap());
			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCupdateUserGroupResourceGrpBmp, switched);
			assertTrue(readGroup(connection, named).getResourceGroupBitmap().isEmpty());
			// The bitmap updates leave the role given at creation in place.
			assertEquals(role.getName(), readGroup(connection, named).getRoles().get(0).getName());
			rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCdeleteUserGroups, named);
		}
	}

	/**
	 * Reads the group given in named and returns the first group of the reply. An empty reply
	 * makes get(0) throw IndexOutOfBoundsException.
	 */
	private static RmiUserGroup readGroup(IRmiKeyValueConnection connection, RmiUserGroupInfo named) throws Exception {
		return rmi.invoke(connection, RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx, named).getDataModel()
				.getUserGroups().get(0);
	}
}
