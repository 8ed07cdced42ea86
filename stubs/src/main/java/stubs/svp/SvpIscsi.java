/*
 * STAND-IN, not product code: the key-value functions of the SVP's RMI stand-in that read a
 * storage's iSCSI ports (LUN Manager and iSCSI attribute functions), and the stand-in's own
 * StandInStorageObjects, through which the RAID Manager stand-in reads the storage's CLPRs and
 * resource groups (SvpStorageObjects keeps them). The caller's account must be a user of the storage.
 */
package stubs.svp;

import com.elbelio.lanvivan.data.SanClass;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.Map;

import lanvivan.common.Robj_interface_RJiCLPRInfo;
import lanvivan.common.Robj_interface_RSGRsgEx;
import lanvivan.serverux.data.SANRmiException;

/**
 * Members: IscsiPorts (Id, Ipv4Address, TcpPort, Mtu, LinkSpeed, IscsiTargets), IscsiTargets (Id,
 * Alias, Name, HostModeId, HostModeOption, UserAuthSwitch, AuthMode): the storage's iSCSI ports and
 * their host groups as SvpStorageObjects.iscsiPorts gives them; StandInStorageObjects answers Clprs (Id, Name,
 * CacheCapacity) and ResourceGroups (Id, Name).
 */
final class SvpIscsi {

	/** One function, run on the storage of the general parameter. */
	interface StorageFunction {
		void run(SvpStorageObjects objects, SanRequest request, SanResponse response) throws SanDataException, SANRmiException;
	}

	private SvpIscsi() {
	}

	static void define(SvpSupervisor supervisor) {
		StorageFunction targets = new StorageFunction() {
			@SuppressWarnings("unchecked")
			public void run(SvpStorageObjects objects, SanRequest req, SanResponse res) throws SanDataException, SANRmiException {
				res.getList("IscsiPorts");
				for (Map.Entry<Integer, Object[]> port : objects.iscsiPorts().entrySet()) {
					SanObject out = res.newObj("IscsiPorts");
					out.putInt("Id", port.getKey());
					out.getList("IscsiTargets");
					for (Map.Entry<Integer, Map<String, String>> group : ((Map<Integer, Map<String, String>>) port.getValue()[1]).entrySet()) {
						SanObject target = out.newObj("IscsiTargets");
						target.putInt("Id", group.getKey());
						target.putString("Alias", group.getValue().get("GROUP_NAME"));
						target.putString("Name", group.getValue().get("IQN"));
						target.putInt("HostModeId", 0);
						int[] options = new int[4];
						for (String bit : String.valueOf(group.getValue().get("HMO")).split("[^0-9]+")) {
							if (!bit.isEmpty()) options[Integer.parseInt(bit) / 32] |= 1 << (Integer.parseInt(bit) % 32);
						}
						target.putIntArray("HostModeOption", options);
						target.putInt("UserAuthSwitch", 0);
						target.putInt("AuthMode", 0);
					}
				}
			}
		};
		define(supervisor, "LUNMreadAllIscsiPorts", false, true, targets);
		define(supervisor, "LUNMreadAllPortIscsiAuthInfo", false, true, targets);
		define(supervisor, "ISCSIreadAllPortAddress", false, false, new StorageFunction() {
			@SuppressWarnings("unchecked")
			public void run(SvpStorageObjects objects, SanRequest req, SanResponse res) throws SanDataException, SANRmiException {
				res.getList("IscsiPorts");
				for (Map.Entry<Integer, Object[]> port : objects.iscsiPorts().entrySet()) {
					SanObject out = res.newObj("IscsiPorts");
					out.putInt("Id", port.getKey());
					out.putString("Ipv4Address", ((Map<String, String>) port.getValue()[0]).get("IPV4_ADDR"));
					out.putInt("TcpPort", 3260);
				}
			}
		});
		define(supervisor, "ISCSIreadPortNetworkConditions", true, false, new StorageFunction() {
			public void run(SvpStorageObjects objects, SanRequest req, SanResponse res) throws SanDataException, SANRmiException {
				res.getList("IscsiPorts");
				Map<Integer, Object[]> ports = objects.iscsiPorts();
				for (SanObject in : req.getList("IscsiPorts")) {
					if (!ports.containsKey(in.getInt("Id"))) {
						SvpSupervisor.fail(res, SvpStorageObjects.NO_SUCH_OBJECT, "No iSCSI port " + in.getInt("Id") + ".");
						return;
					}
					SanObject out = res.newObj("IscsiPorts");
					out.putInt("Id", in.getInt("Id"));
					// MTU 1500 and link speed 10 are fixed here for every requested port; a real
					// port reports its own values.
					out.putInt("Mtu", 1500);
					out.putInt("LinkSpeed", 10);
				}
			}
		});
		SanClass objects = SvpSupervisor.response("StandInStorageObjects")
				.addMember(new SanClass("Clprs", SanClass.LIST).addMember(new SanClass("Id", SanClass.INT))
						.addMember(new SanClass("Name", SanClass.STRING)).addMember(new SanClass("CacheCapacity", SanClass.INT)))
				.addMember(new SanClass("ResourceGroups", SanClass.LIST).addMember(new SanClass("Id", SanClass.INT))
						.addMember(new SanClass("Name", SanClass.STRING)));
		define(supervisor, "StandInStorageObjects", new SanClass("StandInStorageObjects", SanClass.OBJECT), objects, false,
				new StorageFunction() {
					public void run(SvpStorageObjects objects, SanRequest req, SanResponse res) throws SanDataException {
						res.getList("Clprs");
						for (Map.Entry<Short, Robj_interface_RJiCLPRInfo> clpr : objects.clprs.entrySet()) {
							SanObject out = res.newObj("Clprs");
							out.putInt("Id", clpr.getKey());
							out.putString("Name", clpr.getValue().getStrCLPRName());
							out.putInt("CacheCapacity", clpr.getValue().getICacheCapacity());
						}
						res.getList("ResourceGroups");
						for (Robj_interface_RSGRsgEx group : objects.resourceGroups.values()) {
							SanObject out = res.newObj("ResourceGroups");
							out.putInt("Id", group.getObjRsgInfo().getIRsgID());
							out.putString("Name", group.getObjRsgInfo().getStrNickname());
						}
					}
				});
	}

	private static void define(SvpSupervisor supervisor, String functionId, boolean portsIn, boolean targets,
			StorageFunction function) {
		SanClass request = new SanClass(functionId, SanClass.OBJECT);
		if (portsIn) request.addMember(new SanClass("IscsiPorts", SanClass.LIST).addMember(new SanClass("Id", SanClass.INT)));
		SanClass port = new SanClass("IscsiPorts", SanClass.LIST).addMember(new SanClass("Id", SanClass.INT))
				.addMember(new SanClass("Ipv4Address", SanClass.STRING)).addMember(new SanClass("TcpPort", SanClass.INT))
				.addMember(new SanClass("Mtu", SanClass.INT)).addMember(new SanClass("LinkSpeed", SanClass.INT));
		if (targets) {
			port.addMember(new SanClass("IscsiTargets", SanClass.LIST).addMember(new SanClass("Id", SanClass.INT))
					.addMember(new SanClass("Alias", SanClass.STRING)).addMember(new SanClass("Name", SanClass.STRING))
					.addMember(new SanClass("HostModeId", SanClass.INT)).addMember(new SanClass("HostModeOption", SanClass.INT_ARRAY))
					.addMember(new SanClass("UserAuthSwitch", SanClass.INT))
					.addMember(new SanClass("AuthMode", SanClass.INT)));
		}
		define(supervisor, functionId, request, SvpSupervisor.response(functionId).addMember(port), true, function);
	}

	private static void define(final SvpSupervisor supervisor, String functionId, SanClass request, SanClass response,
			final boolean checkAccount, final StorageFunction function) {
		supervisor.define(functionId, request, response, new SvpSupervisor.Function() {
			public void run(SanData gp, SanRequest req, SanResponse res) throws SanDataException {
				SvpStorage storage = supervisor.storage(gp, res);
				if (storage == null) return;
				SanObject account = (SanObject) gp.getMember("AccountInfo");
				if (checkAccount && (account == null || storage.authenticate((String) account.getMember("UserName"),
						(String) account.getMember("Password")) == null)) {
					SvpSupervisor.fail(res, SvpSupervisor.AUTHENTICATION_FAILED, SvpSupervisor.WRONG_USER_OR_PASSWORD,
							"The user ID or password is incorrect.");
					return;
				}
				SvpStorageObjects objects = SvpStorageObjects.of(storage);
				synchronized (objects) {
					try {
						function.run(objects, req, res);
					} catch (SANRmiException e) {
						SvpSupervisor.fail(res, new int[] { e.nErrCode, e.nErrData }, e.getErrMsgEn());
					}
				}
			}
		});
	}
}
