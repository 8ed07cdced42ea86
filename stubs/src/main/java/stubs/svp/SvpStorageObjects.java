/*
 * STAND-IN, not product code: the configuration objects of one storage that the SVP's RMI interface
 * reads and changes (a device that cannot be had here): its cache partitions (CLPRs), resource
 * groups, parity groups and their drives, journal groups and iSCSI ports, kept in memory. It answers
 * the RMI object's factory calls (createObj by class id, getCmnData, and the set transaction's
 * methods) and its named calls from that state; SvpRmiObj and SvpSupervisor hand them on.
 */
package stubs.svp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import lanvivan.common.Robj_interface_CVSgetPGEncryptionInfoEx;
import lanvivan.common.Robj_interface_CloneMaker;
import lanvivan.common.Robj_interface_DKCPDEVInfoEntry;
import lanvivan.common.Robj_interface_DKCgetPDEVInfo2;
import lanvivan.common.Robj_interface_HUVMVdkcBox;
import lanvivan.common.Robj_interface_HUVMsetOperation;
import lanvivan.common.Robj_interface_HUVMsetOperation_IN;
import lanvivan.common.Robj_interface_HUVMsetOperation_OUT;
import lanvivan.common.Robj_interface_PRMSetClass;
import lanvivan.common.Robj_interface_PRMsetSendClass;
import lanvivan.common.Robj_interface_PRMsetSendClass_IN;
import lanvivan.common.Robj_interface_RJiCLPRInfo;
import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURMirror;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;
import lanvivan.common.Robj_interface_RJiHostGroupIndex;
import lanvivan.common.Robj_interface_RJiLDEVIndex;
import lanvivan.common.Robj_interface_RJiPGIndex;
import lanvivan.common.Robj_interface_RJiPGInfoDetail2;
import lanvivan.common.Robj_interface_RJiPGInfoDetail6;
import lanvivan.common.Robj_interface_RJiPGInfoDetail_IN;
import lanvivan.common.Robj_interface_RJiPGInfoDetail_OUT;
import lanvivan.common.Robj_interface_RJiPRMClass;
import lanvivan.common.Robj_interface_RJiPRMgetProgress_OUT;
import lanvivan.common.Robj_interface_RJiPortIndex;
import lanvivan.common.Robj_interface_RSGRsgEx;
import lanvivan.common.Robj_interface_RSGRsgInfo;
import lanvivan.common.Robj_interface_RSGgetRsgsEx_OUT;
import lanvivan.common.Robj_interface_RSGsetMigrateRsc;
import lanvivan.common.Robj_interface_RSGsetMigrateRsc_IN;
import lanvivan.common.Robj_interface_RJSetGettingParamDeviceEx;
import lanvivan.serverux.data.SANRmiException;
import stubs.horcm.Storage;

/**
 * One storage's objects. A new storage has CLPR 0 holding all the cache, resource group 0
 * (meta_resource), journal group 0 with mirror 0 and the iSCSI ports 2 and 18. Its parity groups
 * and drives are those that the RAID Manager stand-in (stubs.horcm), which makes and deletes them,
 * keeps for the storage under the SVP's folder (the system property SVP_HOME): read, never written.
 */
public class SvpStorageObjects {

	/** Class ids of the factory calls: the input IF and the input data of each. */
	static final int RSG_GET_RSGS_EX = 134283327;
	static final int HUVM_SET_OPERATION = 134283317, HUVM_SET_OPERATION_DATA = 134283316;
	static final int RSG_SET_MIGRATE_RSC = 100794370, RSG_SET_MIGRATE_RSC_DATA = 100794372;
	static final int PRM_SET_SEND_CLASS = 100859905, PRM_SET_SEND_CLASS_DATA = 100859906;
	static final int PRM_GET_PROGRESS = 100859907;
	static final int PG_INFO_DETAIL = 117571584, PG_INDEX = 100728852;

	/** HUVMsetOperation's operations on resource groups. */
	static final int ADD_RESOURCE_GROUP = 2, DELETE_RESOURCE_GROUP = 3;
	static final short MAX_CLPRS = 32;
	static final int MAX_RESOURCE_GROUPS = 1024;
	static final int CACHE_CAPACITY = 65536;

	/** Errors (code, data) of a refused change; the messages go out through getRmiErrorChange. */
	static final int[] NAME_IN_USE = SvpSupervisor.message(5, 1001, "The name is already in use.");
	static final int[] NO_SUCH_OBJECT = SvpSupervisor.message(5, 1002, "The specified object does not exist.");
	static final int[] OVER_CAPACITY = SvpSupervisor.message(5, 1003, "The value is out of range or over the capacity.");
	static final int[] IN_USE = SvpSupervisor.message(5, 1004, "The object is in use.");

	private static final Map<SvpStorage, SvpStorageObjects> STORAGES = new WeakHashMap<SvpStorage, SvpStorageObjects>();
	/** The set transaction of each login: its methods, then the status of its commit. */
	private static final Map<SvpRmiObj, List<Object>> TRANSACTIONS = new WeakHashMap<SvpRmiObj, List<Object>>();
	private static final Map<SvpRmiObj, Object> STATUSES = new WeakHashMap<SvpRmiObj, Object>();

	private final SvpStorage storage;

	final Map<Short, Robj_interface_RJiCLPRInfo> clprs = new TreeMap<Short, Robj_interface_RJiCLPRInfo>();
	final Map<Integer, Robj_interface_RSGRsgEx> resourceGroups = new TreeMap<Integer, Robj_interface_RSGRsgEx>();
	final Map<Integer, Robj_interface_RJiHURJNLGrp> journalGroups = new TreeMap<Integer, Robj_interface_RJiHURJNLGrp>();
	/** iSCSI ports by port id: the alias and name of their target 0, their IPv4 address. */
	final Map<Integer, String[]> iscsiPorts = new TreeMap<Integer, String[]>();

	/** The objects of the storage, made on first use. */
	static synchronized SvpStorageObjects of(SvpStorage storage) {
		SvpStorageObjects objects = STORAGES.get(storage);
		if (objects == null) {
			objects = new SvpStorageObjects(storage);
			STORAGES.put(storage, objects);
		}
		return objects;
	}

	SvpStorageObjects(SvpStorage storage) {
		this.storage = storage;
		Robj_interface_RJiCLPRInfo clpr0 = new Robj_interface_RJiCLPRInfo();
		clpr0.setStrCLPRName("CLPR0");
		clpr0.setICacheCapacity(CACHE_CAPACITY);
		clpr0.setIDCRExtentLimit(16384);
		clprs.put((short) 0, clpr0);
		resourceGroups.put(0, resourceGroup(0, "meta_resource", 0));
		Robj_interface_RJiHURMirror mirror = new Robj_interface_RJiHURMirror();
		mirror.setITransferRate(256);
		mirror.setIPathBlockWatchTime(5);
		mirror.setILineSpeed(1);
		Robj_interface_RJiHURJNLGrp group = new Robj_interface_RJiHURJNLGrp();
		group.setIValidity(1);
		group.setObjMirror(new Robj_interface_RJiHURMirror[] { mirror });
		journalGroups.put(0, group);
		for (int port : new int[] { 2, 18 }) {
			iscsiPorts.put(port, new String[] { "port-" + port + "-target0",
					String.format("iqn.1994-04.example.storage:%d.%d.t0", storage.serialNumber, port), "192.168.0." + (100 + port) });
		}
	}

	/**
	 * Hands the RMI object's factory and named calls of these objects, and the supervisor's
	 * functions that read them, to the storage's objects.
	 */
	static void define(final SvpSupervisor supervisor) {
		SvpRmiObj.ObjClass objClass = new SvpRmiObj.ObjClass() {
			public Object create(SvpStorage storage, int classId) throws SANRmiException {
				return of(storage).createObj(classId);
			}

			public Object getCmnData(SvpStorage storage, Object input) throws SANRmiException {
				return of(storage).getCmnData(input);
			}
		};
		for (int classId : new int[] { RSG_GET_RSGS_EX, HUVM_SET_OPERATION, HUVM_SET_OPERATION_DATA, RSG_SET_MIGRATE_RSC,
				RSG_SET_MIGRATE_RSC_DATA, PRM_SET_SEND_CLASS, PRM_SET_SEND_CLASS_DATA, PRM_GET_PROGRESS, PG_INFO_DETAIL, PG_INDEX }) {
			SvpRmiObj.CLASSES.put(classId, objClass);
		}
		final SvpRmiObj.Call getCmnData = SvpRmiObj.METHODS.get("getCmnData");
		SvpRmiObj.METHODS.put("getCmnData", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws Exception {
				if (args[0] instanceof Robj_interface_RJiPGInfoDetail_IN) return of(session.storage).getCmnData(args[0]);
				return getCmnData.call(session, args);
			}
		});
		SvpRmiObj.METHODS.put("getCloneMaker", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				return new Robj_interface_CloneMaker();
			}
		});
		SvpRmiObj.Call start = new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				synchronized (TRANSACTIONS) {
					TRANSACTIONS.put(session, new ArrayList<Object>());
					STATUSES.remove(session);
				}
				return null;
			}
		};
		SvpRmiObj.METHODS.put("setTransactionStart", start);
		SvpRmiObj.METHODS.put("setTransactionStartEx", start);
		SvpRmiObj.METHODS.put("setMethods", new SvpRmiObj.Call() {
			@SuppressWarnings("unchecked")
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				transaction(session).addAll((List<Object>) args[0]);
				return 0;
			}
		});
		SvpRmiObj.METHODS.put("setCommit", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Object status;
				try {
					status = of(session.storage).commit(transaction(session));
				} catch (SANRmiException e) {
					status = e;
				}
				synchronized (TRANSACTIONS) {
					TRANSACTIONS.remove(session);
					STATUSES.put(session, status);
				}
				return null;
			}
		});
		// the status of the last commit, once: its output, or its error
		SvpRmiObj.METHODS.put("getStatusInfoEx", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				Object status;
				synchronized (TRANSACTIONS) {
					status = STATUSES.remove(session);
				}
				if (status instanceof SANRmiException) throw (SANRmiException) status;
				return status;
			}
		});
		SvpRmiObj.METHODS.put("getPRMClass", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				return of(session.storage).getPRMClass();
			}
		});
		SvpRmiObj.METHODS.put("getPDEVInfo2", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				return of(session.storage).getPDEVInfo2();
			}
		});
		SvpRmiObj.METHODS.put("getPGEncryptionInfoEx", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				return of(session.storage).getPGEncryptionInfoEx((Robj_interface_RJSetGettingParamDeviceEx) args[0]);
			}
		});
		SvpRmiObj.METHODS.put("getJNLGrps", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) {
				return of(session.storage).getJNLGrps();
			}
		});
		SvpRmiObj.METHODS.put("changeMirrorOption", new SvpRmiObj.Call() {
			public Object call(SvpRmiObj session, Object[] args) throws SANRmiException {
				of(session.storage).changeMirrorOption((Robj_interface_RJiHURchangeMirrorOption) args[0]);
				return null;
			}
		});
		SvpIscsi.define(supervisor);
	}

	private static List<Object> transaction(SvpRmiObj session) throws SANRmiException {
		synchronized (TRANSACTIONS) {
			List<Object> methods = TRANSACTIONS.get(session);
			if (methods == null) throw SvpRmiObj.notSupported("a setting without a transaction");
			return methods;
		}
	}

	/** createObj: the input IF or input data of the class id. */
	public Object createObj(int classId) throws SANRmiException {
		switch (classId) {
		case RSG_GET_RSGS_EX:
		case PRM_GET_PROGRESS:
			return new SvpRmiObj.Input(classId);
		case HUVM_SET_OPERATION:
			return new Robj_interface_HUVMsetOperation_IN();
		case HUVM_SET_OPERATION_DATA:
			return new Robj_interface_HUVMsetOperation();
		case RSG_SET_MIGRATE_RSC:
			return new Robj_interface_RSGsetMigrateRsc_IN();
		case RSG_SET_MIGRATE_RSC_DATA:
			return new Robj_interface_RSGsetMigrateRsc();
		case PRM_SET_SEND_CLASS:
			return new Robj_interface_PRMsetSendClass_IN();
		case PRM_SET_SEND_CLASS_DATA:
			return new Robj_interface_PRMsetSendClass();
		case PG_INFO_DETAIL:
			return new Robj_interface_RJiPGInfoDetail_IN();
		case PG_INDEX:
			return new Robj_interface_RJiPGIndex();
		default:
			throw SvpRmiObj.notSupported("class id " + classId);
		}
	}

	/** getCmnData: the answer of a read whose input IF createObj made. */
	public synchronized Object getCmnData(Object in) throws SANRmiException {
		int classId = in instanceof SvpRmiObj.Input ? ((SvpRmiObj.Input) in).classId : 0;
		if (classId == RSG_GET_RSGS_EX) {
			Robj_interface_RSGgetRsgsEx_OUT out = new Robj_interface_RSGgetRsgsEx_OUT();
			out.setDataObject(resourceGroups.values().toArray(new Robj_interface_RSGRsgEx[0]));
			return out;
		}
		if (classId == PRM_GET_PROGRESS) {
			// a change is done when its transaction commits
			Robj_interface_RJiPRMgetProgress_OUT out = new Robj_interface_RJiPRMgetProgress_OUT();
			out.setIProgressRate(100);
			return out;
		}
		if (in instanceof Robj_interface_RJiPGInfoDetail_IN) {
			Storage hardware = hardware();
			List<Robj_interface_RJiPGInfoDetail2> details = new ArrayList<Robj_interface_RJiPGInfoDetail2>();
			for (Robj_interface_RJiPGIndex index : ((Robj_interface_RJiPGInfoDetail_IN) in).getRJiPGIndex()) {
				Map<String, String> pg = hardware == null ? null : hardware.row("parity_grp", key(index));
				if (pg == null) throw error(NO_SUCH_OBJECT);
				Robj_interface_RJiPGInfoDetail6 detail = new Robj_interface_RJiPGInfoDetail6();
				detail.setIFB4(index.getIFB4());
				detail.setIPG(index.getIPG());
				detail.setSCLPR(Short.parseShort(pg.get("CL")));
				detail.setIRaidLevel(Integer.parseInt(pg.get("R_LVL").substring(4)));
				detail.setLPGLBASize(Long.parseLong(pg.get("TOTAL_BLK")));
				detail.setLPDEVSize(Long.parseLong(pg.get("DRIVE_Capa")));
				for (String id : hardware.ids("drive")) {
					Map<String, String> drive = hardware.row("drive", id);
					if (!key(index).equals(drive.get("GROUP"))) continue;
					detail.setSPDEVCount((short) (detail.getSPDEVCount() + 1));
					detail.setStrHDDType(drive.get("TYPE_NAME"));
					detail.setNHDDrpm(Integer.parseInt(drive.get("SPEED")));
				}
				detail.setCopybackMode(1);
				details.add(detail);
			}
			Robj_interface_RJiPGInfoDetail_OUT out = new Robj_interface_RJiPGInfoDetail_OUT();
			out.setDataObject(details.toArray(new Robj_interface_RJiPGInfoDetail2[0]));
			return out;
		}
		throw SvpRmiObj.notSupported("the input " + in);
	}

	/**
	 * Applies the methods of a committed set transaction, all or none, and returns the status
	 * that getStatusInfoEx hands out: the output of the last method.
	 */
	public synchronized Object commit(List<Object> methods) throws SANRmiException {
		Map<Short, Robj_interface_RJiCLPRInfo> savedClprs = copy(new TreeMap<Short, Robj_interface_RJiCLPRInfo>(clprs));
		Map<Integer, Robj_interface_RSGRsgEx> savedGroups = copy(new TreeMap<Integer, Robj_interface_RSGRsgEx>(resourceGroups));
		try {
			Object status = null;
			for (Object method : methods) {
				status = apply(method);
			}
			return status;
		} catch (SANRmiException e) {
			clprs.clear();
			clprs.putAll(savedClprs);
			resourceGroups.clear();
			resourceGroups.putAll(savedGroups);
			throw e;
		}
	}

	private Object apply(Object method) throws SANRmiException {
		if (method instanceof Robj_interface_PRMsetSendClass_IN) {
			Robj_interface_PRMsetSendClass send = ((Robj_interface_PRMsetSendClass_IN) method).getDataObject();
			if (send.getObjClprParam() != null) {
				for (Robj_interface_PRMSetClass param : send.getObjClprParam()) {
					setPartitions(param.getObjPartitionInfo());
				}
			}
			if (send.getSDelClpr() != null) {
				for (short clpr : send.getSDelClpr()) {
					deleteClpr(clpr);
				}
			}
			return send;
		}
		if (method instanceof Robj_interface_HUVMsetOperation_IN) {
			Robj_interface_HUVMsetOperation operation = ((Robj_interface_HUVMsetOperation_IN) method).getDataObject();
			List<Robj_interface_RSGRsgInfo> done = new ArrayList<Robj_interface_RSGRsgInfo>();
			for (Robj_interface_RSGRsgInfo info : operation.getObjVdkcBox().getObjRsgInfo()) {
				if (operation.getIOperation() == ADD_RESOURCE_GROUP) {
					done.add(addResourceGroup(info));
				} else if (operation.getIOperation() == DELETE_RESOURCE_GROUP) {
					done.add(deleteResourceGroup(info.getIRsgID()));
				} else {
					throw SvpRmiObj.notSupported("operation " + operation.getIOperation());
				}
			}
			Robj_interface_HUVMVdkcBox box = new Robj_interface_HUVMVdkcBox();
			box.setObjRsgInfo(done.toArray(new Robj_interface_RSGRsgInfo[0]));
			Robj_interface_HUVMsetOperation result = new Robj_interface_HUVMsetOperation();
			result.setIOperation(operation.getIOperation());
			result.setObjVdkcBox(box);
			Robj_interface_HUVMsetOperation_OUT out = new Robj_interface_HUVMsetOperation_OUT();
			out.setDataObject(new Robj_interface_HUVMsetOperation[] { result });
			return out;
		}
		if (method instanceof Robj_interface_RSGsetMigrateRsc_IN) {
			for (Robj_interface_RSGRsgEx to : ((Robj_interface_RSGsetMigrateRsc_IN) method).getDataObject().getObjRsg()) {
				migrate(to);
			}
			return method;
		}
		throw SvpRmiObj.notSupported("the method " + method);
	}

	/** The partition table (getPRMClass); each CLPR lists the parity groups assigned to it. */
	public synchronized Robj_interface_RJiPRMClass getPRMClass() throws SANRmiException {
		Robj_interface_RJiPRMClass table = new Robj_interface_RJiPRMClass();
		table.setSMaxNumClpr(MAX_CLPRS);
		List<Robj_interface_RJiCLPRInfo> infos = new ArrayList<Robj_interface_RJiCLPRInfo>();
		for (Map.Entry<Short, Robj_interface_RJiCLPRInfo> clpr : clprs.entrySet()) {
			clpr.getValue().setSCLPR(clpr.getKey());
			clpr.getValue().setObjPGIndex(parityGroupsOf(clpr.getKey()).toArray());
			infos.add(clpr.getValue());
		}
		table.setObjCLPRInfo(infos.toArray(new Robj_interface_RJiCLPRInfo[0]));
		return table;
	}

	/** The parity groups that the RAID Manager stand-in assigned to the CLPR. */
	private List<Robj_interface_RJiPGIndex> parityGroupsOf(short clpr) throws SANRmiException {
		List<Robj_interface_RJiPGIndex> pgs = new ArrayList<Robj_interface_RJiPGIndex>();
		Storage hardware = hardware();
		for (String id : hardware == null ? new ArrayList<String>() : hardware.ids("parity_grp")) {
			if (String.valueOf(clpr).equals(hardware.row("parity_grp", id).get("CL"))) {
				String[] pg = id.split("-");
				pgs.add(pgIndex(Integer.parseInt(pg[0]), Integer.parseInt(pg[1])));
			}
		}
		return pgs;
	}

	/** The drives (getPDEVInfo2): those of a parity group carry its index. */
	public synchronized Robj_interface_DKCgetPDEVInfo2 getPDEVInfo2() throws SANRmiException {
		List<Robj_interface_DKCPDEVInfoEntry> entries = new ArrayList<Robj_interface_DKCPDEVInfoEntry>();
		Storage hardware = hardware();
		for (String id : hardware == null ? new ArrayList<String>() : hardware.ids("drive")) {
			Map<String, String> drive = hardware.row("drive", id);
			Robj_interface_DKCPDEVInfoEntry entry = new Robj_interface_DKCPDEVInfoEntry();
			entry.setIDriveTypeDetail(1);
			if (drive.get("GROUP").contains("-")) {
				String[] pg = drive.get("GROUP").split("-");
				entry.setObjPGIndex(pgIndex(Integer.parseInt(pg[0]), Integer.parseInt(pg[1])));
			}
			entry.setStrHDDSpecCapacity(drive.get("CAP(GB)") + "GB");
			entries.add(entry);
		}
		Robj_interface_DKCgetPDEVInfo2 info = new Robj_interface_DKCgetPDEVInfo2();
		info.setObjHDDInfo(entries.toArray(new Robj_interface_DKCPDEVInfoEntry[0]));
		return info;
	}

	/** The encryption of the internal parity groups (getPGEncryptionInfoEx). */
	public synchronized Robj_interface_CVSgetPGEncryptionInfoEx[] getPGEncryptionInfoEx(Robj_interface_RJSetGettingParamDeviceEx param)
			throws SANRmiException {
		List<Robj_interface_CVSgetPGEncryptionInfoEx> infos = new ArrayList<Robj_interface_CVSgetPGEncryptionInfoEx>();
		Storage hardware = hardware();
		if (hardware != null && (param == null || param.isBInternalDevice() || param.isBAllDevice())) {
			for (String pg : hardware.ids("parity_grp")) {
				String[] id = pg.split("-");
				Robj_interface_CVSgetPGEncryptionInfoEx info = new Robj_interface_CVSgetPGEncryptionInfoEx();
				info.setIFB4(Integer.parseInt(id[0]));
				info.setIPG(Integer.parseInt(id[1]));
				// the stand-in's drives do not encrypt
				info.setIEncryption(0);
				infos.add(info);
			}
		}
		return infos.toArray(new Robj_interface_CVSgetPGEncryptionInfoEx[0]);
	}

	/**
	 * The parity groups and drives of the storage as the RAID Manager stand-in keeps them, or null
	 * when the SVP's folder is not given or holds none.
	 */
	private Storage hardware() throws SANRmiException {
		String svpHome = System.getProperty("SVP_HOME");
		File dir = new File(svpHome + "/wk/supervisor/restapi/data/rm/raidcom-stand-in");
		if (svpHome == null || !new File(dir, storage.serialNumber + ".properties").isFile()) return null;
		try {
			Storage hardware = Storage.open(dir, storage.serialNumber);
			hardware.close(false);
			return hardware;
		} catch (IOException e) {
			throw new SANRmiException(NO_SUCH_OBJECT[0], NO_SUCH_OBJECT[1], "The storage's configuration cannot be read: " + e, null);
		}
	}

	/** The journal groups (RJiHURgetJNLGrps). */
	public synchronized Robj_interface_RJiHURJNLGrp[] getJNLGrps() {
		for (Map.Entry<Integer, Robj_interface_RJiHURJNLGrp> group : journalGroups.entrySet()) {
			group.getValue().setIJNLGrp(group.getKey());
			for (Robj_interface_RJiHURMirror mirror : group.getValue().getObjMirror()) {
				mirror.setIJNLGrp(group.getKey());
			}
		}
		return journalGroups.values().toArray(new Robj_interface_RJiHURJNLGrp[0]);
	}

	/** Sets the options of the given mirrors (RJiHURchangeMirrorOption). */
	public synchronized void changeMirrorOption(Robj_interface_RJiHURchangeMirrorOption option) throws SANRmiException {
		for (Robj_interface_RJiHURMirror change : option.getObjMirror()) {
			Robj_interface_RJiHURJNLGrp group = journalGroups.get(change.getIJNLGrp());
			if (group == null) throw error(NO_SUCH_OBJECT);
			Robj_interface_RJiHURMirror[] mirrors = group.getObjMirror();
			boolean found = false;
			for (int i = 0; i < mirrors.length; i++) {
				if (mirrors[i].getIMirrorID() == change.getIMirrorID()) {
					mirrors[i] = change;
					found = true;
				}
			}
			if (!found) throw error(NO_SUCH_OBJECT);
		}
	}

	private void setPartitions(Robj_interface_RJiPRMClass table) throws SANRmiException {
		Map<Short, Robj_interface_RJiCLPRInfo> sent = new TreeMap<Short, Robj_interface_RJiCLPRInfo>();
		long total = 0;
		for (Robj_interface_RJiCLPRInfo clpr : table.getObjCLPRInfo()) {
			for (Robj_interface_RJiCLPRInfo other : sent.values()) {
				if (other.getStrCLPRName().equals(clpr.getStrCLPRName())) throw error(NAME_IN_USE);
			}
			if (clpr.getSCLPR() < 0 || clpr.getSCLPR() >= MAX_CLPRS || clpr.getICacheCapacity() < 0) {
				throw error(OVER_CAPACITY);
			}
			total += clpr.getICacheCapacity();
			sent.put(clpr.getSCLPR(), clpr);
		}
		if (total != CACHE_CAPACITY || !sent.containsKey((short) 0)) throw error(OVER_CAPACITY);
		clprs.clear();
		clprs.putAll(sent);
	}

	private void deleteClpr(short number) throws SANRmiException {
		Robj_interface_RJiCLPRInfo clpr = clprs.get(number);
		if (number == 0 || clpr == null) throw error(NO_SUCH_OBJECT);
		if (!parityGroupsOf(number).isEmpty()) throw error(IN_USE);
		clprs.remove(number);
		Robj_interface_RJiCLPRInfo clpr0 = clprs.get((short) 0);
		clpr0.setICacheCapacity(clpr0.getICacheCapacity() + clpr.getICacheCapacity());
	}

	private Robj_interface_RSGRsgInfo addResourceGroup(Robj_interface_RSGRsgInfo info) throws SANRmiException {
		int id = 1;
		for (Robj_interface_RSGRsgEx group : resourceGroups.values()) {
			if (group.getObjRsgInfo().getStrNickname().equals(info.getStrNickname())) throw error(NAME_IN_USE);
		}
		while (resourceGroups.containsKey(id)) id++;
		if (id >= MAX_RESOURCE_GROUPS) throw error(OVER_CAPACITY);
		Robj_interface_RSGRsgEx group = resourceGroup(id, info.getStrNickname(), info.getIVdkcBoxID());
		resourceGroups.put(id, group);
		storage.resourceGroups.set(id);
		return group.getObjRsgInfo();
	}

	private Robj_interface_RSGRsgInfo deleteResourceGroup(int id) throws SANRmiException {
		Robj_interface_RSGRsgEx group = resourceGroups.get(id);
		if (id == 0 || group == null) throw error(NO_SUCH_OBJECT);
		if (group.getObjLDEV().length + group.getObjPG().length + group.getObjPort().length
				+ group.getObjHostGroup().length > 0) {
			throw error(IN_USE);
		}
		resourceGroups.remove(id);
		storage.resourceGroups.clear(id);
		return group.getObjRsgInfo();
	}

	/** Moves the resources that the group names into it, out of the group that holds them. */
	private void migrate(Robj_interface_RSGRsgEx to) throws SANRmiException {
		Robj_interface_RSGRsgEx target = resourceGroups.get(to.getObjRsgInfo().getIRsgID());
		if (target == null) throw error(NO_SUCH_OBJECT);
		for (Robj_interface_RSGRsgEx group : resourceGroups.values()) {
			group.setObjLDEV(without(group.getObjLDEV(), to.getObjLDEV(), new Robj_interface_RJiLDEVIndex[0]));
			group.setObjPG(without(group.getObjPG(), to.getObjPG(), new Robj_interface_RJiPGIndex[0]));
			group.setObjPort(without(group.getObjPort(), to.getObjPort(), new Robj_interface_RJiPortIndex[0]));
			group.setObjHostGroup(without(group.getObjHostGroup(), to.getObjHostGroup(), new Robj_interface_RJiHostGroupIndex[0]));
		}
		// resource group 0 holds what no other group holds, so it lists nothing
		if (target.getObjRsgInfo().getIRsgID() == 0) return;
		target.setObjLDEV(with(target.getObjLDEV(), to.getObjLDEV()));
		target.setObjPG(with(target.getObjPG(), to.getObjPG()));
		target.setObjPort(with(target.getObjPort(), to.getObjPort()));
		target.setObjHostGroup(with(target.getObjHostGroup(), to.getObjHostGroup()));
	}

	private static <T> T[] without(T[] held, T[] moved, T[] empty) {
		List<T> kept = new ArrayList<T>();
		for (T resource : held) {
			boolean out = false;
			for (T m : moved == null ? empty : moved) {
				out |= text(m).equals(text(resource));
			}
			if (!out) kept.add(resource);
		}
		return kept.toArray(empty);
	}

	private static <T> T[] with(T[] held, T[] added) {
		if (added == null) return held;
		T[] all = Arrays.copyOf(held, held.length + added.length);
		System.arraycopy(added, 0, all, held.length, added.length);
		return all;
	}

	/** A resource's identity: the values of its index. */
	private static String text(Object index) {
		if (index instanceof Robj_interface_RJiLDEVIndex) {
			Robj_interface_RJiLDEVIndex ldev = (Robj_interface_RJiLDEVIndex) index;
			return ldev.getSLDKC() + ":" + ldev.getSCU() + ":" + ldev.getSLDEV();
		}
		if (index instanceof Robj_interface_RJiPGIndex) return key((Robj_interface_RJiPGIndex) index);
		if (index instanceof Robj_interface_RJiPortIndex) return String.valueOf(((Robj_interface_RJiPortIndex) index).getSPort());
		Robj_interface_RJiHostGroupIndex hostGroup = (Robj_interface_RJiHostGroupIndex) index;
		return hostGroup.getSPort() + ":" + hostGroup.getSHostGroup();
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T objects) {
		return (T) new Robj_interface_CloneMaker().createClone(objects);
	}

	private static Robj_interface_RSGRsgEx resourceGroup(int id, String nickname, int vdkcBoxId) {
		Robj_interface_RSGRsgInfo info = new Robj_interface_RSGRsgInfo();
		info.setIRsgID(id);
		info.setStrNickname(nickname);
		info.setIVdkcBoxID(vdkcBoxId);
		Robj_interface_RSGRsgEx group = new Robj_interface_RSGRsgEx();
		group.setObjRsgInfo(info);
		group.setObjLDEV(new Robj_interface_RJiLDEVIndex[0]);
		group.setObjPG(new Robj_interface_RJiPGIndex[0]);
		group.setObjPort(new Robj_interface_RJiPortIndex[0]);
		group.setObjHostGroup(new Robj_interface_RJiHostGroupIndex[0]);
		return group;
	}

	private static Robj_interface_RJiPGIndex pgIndex(int fb4, int pg) {
		Robj_interface_RJiPGIndex index = new Robj_interface_RJiPGIndex();
		index.setPGIndex(fb4, pg);
		return index;
	}

	private static String key(Robj_interface_RJiPGIndex index) {
		return index.getIFB4() + "-" + index.getIPG();
	}

	static SANRmiException error(int[] error) {
		return new SANRmiException(error[0], error[1], SvpSupervisor.MESSAGES.get(error[0] + "-" + error[1]), null);
	}
}
