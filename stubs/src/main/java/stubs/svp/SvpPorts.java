/*
 * STAND-IN, not product code: the port and host group calls of the SVP's RMI interface (a device
 * host that cannot be had here): port details and attributes, FCoE ports, LU paths and host groups
 * with their WWNs. It answers them from the storage's ports, host groups, LUN paths and host WWNs
 * as the RAID Manager stand-in (stubs.horcm.Hosts), which makes and changes them, keeps them under
 * the SVP's folder (the system property SVP_HOME); nothing is kept here.
 */
package stubs.svp;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lanvivan.common.Robj_interface_RJiFcoePortInfo;
import lanvivan.common.Robj_interface_RJiHostGroupInfo;
import lanvivan.common.Robj_interface_RJiHostGroupInfoDetail;
import lanvivan.common.Robj_interface_RJiLUPathIndex;
import lanvivan.common.Robj_interface_RJiPortAttributeInfoDetail;
import lanvivan.common.Robj_interface_RJiPortIndex;
import lanvivan.common.Robj_interface_RJiPortInfoDetail;
import lanvivan.common.Robj_interface_RJiWWNInfo;
import lanvivan.serverux.data.SANRmiException;
import stubs.horcm.Storage;

final class SvpPorts {

	/** The class id of the port index (RJiPortIndex), the input of the LU path and host group calls. */
	static final int PORT_INDEX = 100728854;

	/** Host mode names of RAID Manager (HMD) by the host mode number of the RMI interface. */
	private static final List<String> HOST_MODES = Arrays.asList("LINUX/IRIX", "VMWARE", null, "HP-UX", null, "OVMS",
			null, "TRU64", null, "SOLARIS", "NETWARE", null, "WIN", null, null, "AIX");
	private static final Map<String, Integer> OTHER_HOST_MODES = new TreeMap<String, Integer>();

	private SvpPorts() {
	}

	/** Loading this class hands the RMI object's port and host group calls to it. */
	static void define(SvpSupervisor supervisor) {
	}

	static {
		OTHER_HOST_MODES.put("VMWARE_EX", 0x21);
		OTHER_HOST_MODES.put("WIN_EX", 0x2C);
		OTHER_HOST_MODES.put("UVM", 0x4C);
		SvpRmiObj.CLASSES.put(PORT_INDEX, new SvpRmiObj.ObjClass() {
			public Object create(SvpStorage storage, int classId) {
				return new Robj_interface_RJiPortIndex();
			}

			public Object getCmnData(SvpStorage storage, Object input) throws SANRmiException {
				throw SvpRmiObj.notSupported("getCmnData of class id " + PORT_INDEX);
			}
		});
		SvpRmiObj.METHODS.put("getPortInfoDetail", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Storage hardware = hardware(session.storage);
				List<Robj_interface_RJiPortInfoDetail> details = new ArrayList<Robj_interface_RJiPortInfoDetail>();
				for (Map.Entry<Short, String> port : ports(session.storage, hardware).entrySet()) {
					Map<String, String> row = hardware.row("port", port.getValue());
					Robj_interface_RJiPortInfoDetail detail = new Robj_interface_RJiPortInfoDetail();
					detail.setSPort(port.getKey());
					detail.setStrPortDisplayName(port.getValue());
					detail.setStrPortKindName(row.get("TYPE"));
					if (row.get("WWN") != null && row.get("WWN").matches("[0-9a-fA-F]{16}")) {
						detail.setByPortWWN(ByteBuffer.allocate(8).putLong(Long.parseUnsignedLong(row.get("WWN"), 16)).array());
					}
					details.add(detail);
				}
				return details.toArray(new Robj_interface_RJiPortInfoDetail[0]);
			}
		});
		SvpRmiObj.METHODS.put("getPortAttributeInfoDetail", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Robj_interface_RJiPortAttributeInfoDetail[] attributes = new Robj_interface_RJiPortAttributeInfoDetail[ports(
						session.storage, hardware(session.storage)).size()];
				for (int i = 0; i < attributes.length; i++) {
					attributes[i] = new Robj_interface_RJiPortAttributeInfoDetail();
				}
				return attributes;
			}
		});
		// the storage has Fibre Channel and iSCSI ports only
		SvpRmiObj.METHODS.put("getFcoePortInfo", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				return new Robj_interface_RJiFcoePortInfo[0];
			}
		});
		SvpRmiObj.METHODS.put("getLUPathIndex", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Storage hardware = hardware(session.storage);
				Map<Short, String> ports = ports(session.storage, hardware);
				List<Robj_interface_RJiLUPathIndex> paths = new ArrayList<Robj_interface_RJiLUPathIndex>();
				for (short port : requested(ports, (Robj_interface_RJiPortIndex[]) args[0])) {
					for (String lun : hardware.ids("lun")) {
						if (!lun.matches(ports.get(port) + "-\\d+-\\d+")) continue;
						String[] id = lun.substring(ports.get(port).length() + 1).split("-");
						int ldev = Integer.parseInt(hardware.row("lun", lun).get("LDEV"));
						Robj_interface_RJiLUPathIndex path = new Robj_interface_RJiLUPathIndex();
						path.setSPort(port);
						path.setSHostGroup(Short.parseShort(id[0]));
						path.setSLUN(Short.parseShort(id[1]));
						path.setSDKC((short) (ldev >> 16));
						path.setSCU((short) ((ldev >> 8) & 0xff));
						path.setSLDEV((short) (ldev & 0xff));
						paths.add(path);
					}
				}
				return paths.toArray(new Robj_interface_RJiLUPathIndex[0]);
			}
		});
		// the host groups of the Fibre Channel ports; the iSCSI targets come from the iSCSI functions (SvpIscsi)
		SvpRmiObj.METHODS.put("getHostGroupInfoDetail", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Storage hardware = hardware(session.storage);
				Map<Short, String> ports = ports(session.storage, hardware);
				List<Robj_interface_RJiHostGroupInfoDetail> details = new ArrayList<Robj_interface_RJiHostGroupInfoDetail>();
				for (short port : requested(ports, (Robj_interface_RJiPortIndex[]) args[0])) {
					if ("ISCSI".equals(hardware.row("port", ports.get(port)).get("TYPE"))) continue;
					List<Robj_interface_RJiHostGroupInfo> groups = new ArrayList<Robj_interface_RJiHostGroupInfo>();
					for (String id : hardware.ids("host_grp")) {
						if (!id.matches(ports.get(port) + "-\\d+")) continue;
						groups.add(hostGroup(hardware, id));
					}
					Robj_interface_RJiHostGroupInfoDetail detail = new Robj_interface_RJiHostGroupInfoDetail();
					detail.setSPort(port);
					detail.setObjHostGroup(groups.toArray(new Robj_interface_RJiHostGroupInfo[0]));
					details.add(detail);
				}
				return details.toArray(new Robj_interface_RJiHostGroupInfoDetail[0]);
			}
		});
	}

	/** One host group (its row id PORT-GID) with its host mode, host mode options and WWNs. */
	private static Robj_interface_RJiHostGroupInfo hostGroup(Storage hardware, String id) {
		Map<String, String> row = hardware.row("host_grp", id);
		Robj_interface_RJiHostGroupInfo group = new Robj_interface_RJiHostGroupInfo();
		group.setSHostGroup(Short.parseShort(id.substring(id.lastIndexOf('-') + 1)));
		group.setStrHostGroupNickName(row.get("GROUP_NAME"));
		String mode = row.get("HMD");
		group.setIHostMode(HOST_MODES.contains(mode) ? HOST_MODES.indexOf(mode)
				: OTHER_HOST_MODES.containsKey(mode) ? OTHER_HOST_MODES.get(mode) : 0);
		byte[] options = new byte[16];
		for (String bit : (row.get("HMO") == null ? "" : row.get("HMO")).trim().split(" +")) {
			if (!bit.isEmpty()) options[Integer.parseInt(bit) / 8] |= 1 << (Integer.parseInt(bit) % 8);
		}
		group.setByHostModeOption(options);
		List<Robj_interface_RJiWWNInfo> wwns = new ArrayList<Robj_interface_RJiWWNInfo>();
		for (String hba : hardware.ids("hba_wwn")) {
			if (!hba.startsWith(id + "-") || hba.indexOf('-', id.length() + 1) >= 0) continue;
			Robj_interface_RJiWWNInfo wwn = new Robj_interface_RJiWWNInfo();
			wwn.setStrWWN(hardware.row("hba_wwn", hba).get("NAME"));
			wwn.setStrWWNNickName(hardware.row("hba_wwn", hba).get("NICK_NAME"));
			wwns.add(wwn);
		}
		group.setObjWWN(wwns.toArray(new Robj_interface_RJiWWNInfo[0]));
		return group;
	}

	/**
	 * The storage's ports by the number that the RMI interface gives them (the HM800 models number
	 * CL1-A, CL1-B, ..., CL2-A, ... from 0, eight letters to a cluster, four on the HM800S).
	 */
	private static Map<Short, String> ports(SvpStorage storage, Storage hardware) {
		Map<Short, String> ports = new TreeMap<Short, String>();
		int letters = storage.model == 8320 ? 4 : 8;
		for (String name : hardware.ids("port")) {
			ports.put((short) ((name.charAt(2) - '1') * letters + name.charAt(4) - 'A'), name);
		}
		return ports;
	}

	/** The numbers of the given port indexes; a port the storage does not have is refused. */
	private static List<Short> requested(Map<Short, String> ports, Robj_interface_RJiPortIndex[] indexes)
			throws SANRmiException {
		List<Short> numbers = new ArrayList<Short>();
		for (Robj_interface_RJiPortIndex index : indexes) {
			if (!ports.containsKey(index.getSPort())) {
				throw new SANRmiException(SvpStorageObjects.NO_SUCH_OBJECT[0], SvpStorageObjects.NO_SUCH_OBJECT[1],
						"No port " + index.getSPort() + ".", null);
			}
			numbers.add(index.getSPort());
		}
		return numbers;
	}

	/** The storage's state as the RAID Manager stand-in keeps it (read only). */
	private static Storage hardware(SvpStorage storage) throws SANRmiException {
		File dir = new File(System.getProperty("SVP_HOME", "."), "wk/supervisor/restapi/data/rm/raidcom-stand-in");
		try {
			Storage hardware = Storage.open(dir, storage.serialNumber);
			hardware.close(false);
			return hardware;
		} catch (IOException e) {
			throw new SANRmiException(SvpStorageObjects.NO_SUCH_OBJECT[0], SvpStorageObjects.NO_SUCH_OBJECT[1],
					"The storage's configuration cannot be read: " + e, null);
		}
	}
}
