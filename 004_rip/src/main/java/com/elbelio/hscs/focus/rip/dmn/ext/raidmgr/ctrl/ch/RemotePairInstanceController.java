/*
 * Manages RAID Manager pair instances for remote copy in two lists: instances this side starts for
 * its own pair work, and instances started on behalf of a remote server. Creating one reserves a
 * local port, opens it for inbound UDP in the firewall, and has createInstance reserve a HORCM
 * instance id and build its configuration. Teardown gives back the id and the port. The four
 * create and destroy methods first run maintenance under lockForList, which destroys instances
 * left idle past the configured expiry, and close stops whatever is left in both lists.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmInstantceIdReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * リモートインスタンスのコントローラ。
 * 
 */
public class RemotePairInstanceController extends InstanceController implements AutoCloseable {
	
	/**
	 * ロガーを生成。
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePairInstanceController.class);

	/**
	 * コンテクスト。
	 */
	private RaidManagerContext context;
	
	/**
	 * 自系インスタンスの保持リスト。
	 */
	private List<RemotePairInstance> pairInstanceForSelf;
	
	/**
	 * リモート代行インスタンスの保持リスト。
	 */
	private List<RemotePairInstance> pairInstanceForRemote;
	
	/**
	 * 排他制御用のオブジェクト。
	 */
	private final Object lockForList = new Object();

	/**
	 * コンストラクタ。
	 * 
	 * @param context コンテクスト。
	 * @throws RipException 
	 */
	public RemotePairInstanceController(RaidManagerContext context) throws RipException {
		
		super(context);
		this.context = context;
		// Both lists start empty; the context supplies the port reserver, id reserver, client and
		// environment used by every method below.
		pairInstanceForSelf = new ArrayList<>();
		pairInstanceForRemote = new ArrayList<>();
	}

	/**
	 * リモートディスク本体に対する Remote Pair インスタンスを生成する。
	 * 
	 * @param def  リモートインスタンスの定義。
	 * @param remoteCredit  リモート disk instance に対する Credit。
	 * @param remoteRestIpAdress リモートREST IPアドレス。
	 * @param isCipherMode 暗号モードかどうか。
	 * @return Remote pair 用のインスタンス（pair を構成する「自系、リモートの双方」の情報）。
	 * @throws RipException
	 */
	public RemotePairInstance getRemoteInstance(RemotePairInstanceDef def, Credential remoteCredit, String remoteRestIpAdress, boolean isCipherMode) throws RipException {

		final String METHOD_NAME = "getRemoteInstance";
		
		// Expired instances are purged first so their ports and ids are free again before a new
		// port is reserved.
		synchronized(lockForList) {
			
			maintenance();
		}
		
		String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
		int selfPort = context.getPortReserver().reservePort(restIp);
		// reservePort gives -1 when no port is free for this REST IP, which ends the call with
		// ProcessInvocationException before anything needs undoing.
		if (selfPort == -1) {
			LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
			logger.put(METHOD_NAME, msg);
			throw new ProcessInvocationException(msg);
		}
		try {
			FirewallCtrl firewall = FirewallCtrlFactory.create(context.getEnv());
			// The port is closed first and then opened for inbound UDP, so the open always starts
			// from a closed state.
			firewall.close(selfPort);
			firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);
			IRaidManagerRemoteClient client = context.getClient();
			int remotePort;
			try {
				// The remote server starts its instance aimed at selfPort and answers with its own
				// port; if that call fails, only the firewall rule is undone here and the outer
				// catch releases the port.
				remotePort = client.createRemoteInstance(def, remoteCredit, selfPort, remoteRestIpAdress, isCipherMode);
			} catch (Throwable t) {
				firewall.close(selfPort);
				throw t;
			}
			try {
				// In cipher mode the address given to createInstance is replaced by the remote
				// storage's SVP IP when that storage uses cipher mode with the proxy path, and by
				// its REST IP otherwise; outside cipher mode the caller's address is kept.
				if (isCipherMode) {
					if (CipherMode.CIPHER.getDisplayName().equals(def.getRemoteStorage().getCipherMode()) &&
						CipherPath.PROXY.getDisplayName().equals(def.getRemoteStorage().getCipherPath())) {
						remoteRestIpAdress = def.getRemoteStorage().getSvpIp();
					} else {
						remoteRestIpAdress = def.getRemoteStorage().getRestIp();
					}
				}
				RemotePairInstance selfInstance = null;
				synchronized(lockForList) {
					
					selfInstance = createInstance(def, selfPort, remotePort, remoteRestIpAdress, isCipherMode);
					// Registering in pairInstanceForSelf under the lock lets maintenance and
					// closeRemoteInstance find the instance later.
					pairInstanceForSelf.add(selfInstance);
				}
				return selfInstance;
			} catch (Throwable t) {
				// A local failure after the remote instance exists undoes the remote side first; a
				// failure there is only logged, so the original exception is the one rethrown.
				try {
					context.getClient().destroyRemoteInstance(def, remoteCredit, remotePort);
				} catch (Throwable t1) {
					LogMsg msg = RipMessage.get().TRACE_EXCEPTION(t1.getMessage());
					logger.put(METHOD_NAME, msg);
				}
				firewall.close(selfPort);
				throw t;
			}
		} catch (Throwable t) {
			// Every failure after the port was reserved reaches this catch, so the port is
			// returned whichever step threw.
			context.getPortReserver().releasePort(selfPort);
			throw t;
		}
	}
	
	/**
	 * リモートディスク本体に対する Remote Pair インスタンスの破棄。
	 * 
	 * @param instance リモートディスク本体に対する Remote Pair インスタンス。
	 * @param remoteCredit リモートディスク本体に対する Credit。
	 * @throws RipException 
	 */
	
	public void closeRemoteInstance(RemotePairInstance instance, Credential remoteCredit) throws RipException {
		
		synchronized(lockForList) {
			maintenance();
		}
		boolean destroyed = false;
		try {
			synchronized(lockForList) {
				// The instance is absent when maintenance already expired it, having released its
				// id and port, or when it never belonged to this list; then only the remote
				// instance and the firewall rule are removed.
				if (pairInstanceForSelf.contains(instance)) {
					destroyInstance(instance, pairInstanceForSelf);
					destroyed = true;
				}
			}
		} finally {
			// The finally block runs even if the local destroy throws, so the remote instance is
			// still asked to stop and the firewall port is still closed.
			RemotePairInstanceDef def = instance.getInstanceDef();
			int remotePort = instance.getRemotePort();
			context.getClient().destroyRemoteInstance(def, remoteCredit, remotePort);
			
			FirewallCtrl firewall = FirewallCtrlFactory.create(
					context.getEnv());
			firewall.close(instance.getSelfPort());
			// The port is released only when this call destroyed the local instance, because
			// maintenance has already released the port of expired ones.
			if (destroyed) {
				context.getPortReserver().releasePort(instance.getSelfPort());
			}
		}
	}

	/**
	 * リモートディスクを代行するための、自系 Remote Pair インスタンスを生成する。
	 * 
	 * @param def リモートインスタンスの定義。
	 * @param remotePort リモート pair インスタンスのポート番号。
	 * @param remoteRestIpAdress リモートREST IPアドレス。
	 * @param isCipherMode 暗号モードかどうか。
	 * @return 自系 pair インスタンスのポート番号。
	 * @throws RipException
	 */
	public int createSelfInstanceForRemoteServer(RemotePairInstanceDef def, int remotePort, String remoteRestIpAdress, boolean isCipherMode) throws RipException {
		
		final String METHOD_NAME = "createSelfInstanceForRemoteServer";
		int selfPort;
		// Unlike getRemoteInstance, the whole creation runs under lockForList, including port
		// reservation and firewall changes; the remote port is already known, so no remote call is
		// made.
		synchronized(lockForList) {
			
			maintenance();
			String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
			selfPort = context.getPortReserver().reservePort(restIp);
			if (selfPort == -1) {
				LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
				logger.put(METHOD_NAME, msg);
				throw new ProcessInvocationException(msg);
			}
			try {
				FirewallCtrl firewall = FirewallCtrlFactory.create(
						context.getEnv());
				firewall.close(selfPort);
				firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);
				try {
					
					RemotePairInstance ret = createInstance(def, selfPort, remotePort,remoteRestIpAdress, isCipherMode);
					pairInstanceForRemote.add(ret);
				} catch (Throwable t) {
					firewall.close(selfPort);
					throw t;
				}
			} catch (Throwable t) {
				context.getPortReserver().releasePort(selfPort);
				throw t;
			}
		}
		return selfPort;
	}

	/**
	 * リモートディスクを代行するための、自系インスタンスの破棄。
	 * 
	 * @param def リモートインスタンスの定義。
	 * @param selfPort 自系 pair インスタンスのポート番号。
	 * @throws ProcessInvocationException 
	 */
	public void destorySelfInstanceForRemoteServer(RemotePairInstanceDef def, int selfPort) throws ProcessInvocationException {
		
		synchronized(lockForList) {
			
			maintenance();
			RemotePairInstance delete = null;
			// Both the self port and the copy group name must match; a def with the same port but
			// another group leaves the instance running.
			for (RemotePairInstance instance : pairInstanceForRemote) {
				if (instance.getSelfPort() == selfPort) {
					if (instance.getInstanceDef().getCopyGroupName().equals(def.getCopyGroupName())) {
						delete = instance;
						break;
					}
				}
			}
			// With no match, for example because maintenance already expired the instance, the
			// call does nothing.
			if (delete != null) {
				try {
					destroyInstance(delete, pairInstanceForRemote);	
				} finally {
					FirewallCtrl firewall = FirewallCtrlFactory.create(
							context.getEnv());
					firewall.close(delete.getSelfPort());
				}
				// The firewall is closed even if the destroy throws, but the port is released only
				// after a successful destroy.
				context.getPortReserver().releasePort(delete.getSelfPort());
			}
		}
	}

	/**
	 * リモートインスタンスの保守。
	 * 
	 * @throws ProcessInvocationException 
	 */
	private void maintenance() throws ProcessInvocationException {
		
		long current = System.currentTimeMillis();
		
		RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
		// An instance expires once the current time exceeds its last-used time plus this value, in
		// the unit of getLastUsedTime; for example, last used at 1000 with expiry 600000 means it
		// is removed when the time reaches 601001 or later.
		int instanceExpireTime = restEnv.getRemotePairInstanceExpireTime();
		for (int i = 0; i < 2; i++) {
			// The remote-server list is checked first, then the self list; every caller holds
			// lockForList.
			List<RemotePairInstance> holder = (i == 0) ? pairInstanceForRemote : pairInstanceForSelf;
			// Candidates are gathered before destroying because destroyInstance removes from
			// holder, and removing from an ArrayList during its for-each loop would throw
			// ConcurrentModificationException.
			List<RemotePairInstance> candidate = new ArrayList<>();
			for (RemotePairInstance instance : holder) {
				if (current > instance.getLastUsedTime() + instanceExpireTime){
					candidate.add(instance);
				}
			}
			for (RemotePairInstance deletable : candidate) {
				destroyInstance(deletable, holder);
				// The port is released here, which is why closeRemoteInstance releases it only for
				// instances it destroyed itself.
				context.getPortReserver().releasePort(deletable.getSelfPort());
			}
		}
	}

	/**
	 * リモートインスタンスの生成。
	 * 
	 * @param def リモートインスタンスの定義。
	 * @param selfPort 自系のポート番号。
	 * @param remotePort リモートのポート番号。
	 * @param remoteRestIpAdress リモートREST IPアドレス。
	 * @param isCipherMode 暗号モードかどうか。
	 * @return リモートインスタンス。
	 * @throws RipException 
	 */
	private RemotePairInstance createInstance(RemotePairInstanceDef def, int selfPort, int remotePort, String remoteRestIpAdress, boolean isCipherMode) throws RipException {
		
		StorageEntity self = def.getSelfStorage();
		StorageEntity remote;
		// In cipher mode only the remote REST IP is needed, so a bare entity holding
		// remoteRestIpAdress replaces def's remote storage; the null check can therefore only trip
		// outside cipher mode.
		if (isCipherMode) {
			remote = new StorageEntity();
			remote.setRestIp(remoteRestIpAdress);
		} else {
			remote = def.getRemoteStorage();
		}
		
		if (remote == null) {
			LogMsg msg = RipMessage.get().DMN_EXTERNAL_STORAGE_NOT_FOUND();
			throw new RipException(msg);
		}
		HorcmInstantceIdReserver reserver = context.getIdReserver();
		// The id also selects the configuration file; any exception before the return releases it
		// again so the id is not lost.
		int instanceId = reserver.reserveId();
		try {
			HorcmConf config = InstanceControllerUtil.getHorcmConf(context,
					self, instanceConf);
			config.setType(HorcmConfigType.SelfPair);
			config.setFile(context.getHorcmConfFile(instanceId));
			config.setInstanceId(instanceId);
			// The monitor settings use the local REST IP and selfPort, while the inst settings
			// point at the remote REST IP and remotePort, linking the two sides.
			config.setMonIpAddress(self.getRestIp());
			config.setMonService(selfPort);
			
			config.setPhysicalSerialNumber(StorageModelUtil.editSerialNumberForRaidManager(self.getModel(), self.getSerialNumber()));
			config.setDevGroup(def.getCopyGroupName());
			config.setLdevGroup(def.getSelfDeviceGroupName());
			config.setInstIpAddress(remote.getRestIp());
			config.setInstService(remotePort);
			config.setInstPath(def.getSelfPathGroupId());
			
			RemotePairInstance instance = new RemotePairInstance();
			instance.setInstanceDef(def);
			instance.setSelfInstance(new RaidManagerInstance(context, config, self.getVendorType(), self));
			instance.setSelfPort(selfPort);
			instance.setRemotePort(remotePort);
			return instance;
		} catch (Throwable t) {
			reserver.releaseId(instanceId);
			throw t;
		}
	}
	
	/**
	 * リモートインスタンスの破棄。
	 * 
	 * @param instance　リモートインスタンス。
	 * @param holder 格納リスト。
	 * @throws ProcessInvocationException 
	 */
	private void destroyInstance(RemotePairInstance instance, List<RemotePairInstance> holder) throws ProcessInvocationException {
	
		// The id is released before the stop and the entry is removed last; callers release the
		// port themselves.
		RaidManagerInstance inst = instance.getSelfInstance();
		int id = inst.getInstanceId();
		context.getIdReserver().releaseId(id);
		inst.stop();
		holder.remove(instance);
	}

	/**
	 * Stops the instances in both lists without taking lockForList; each failure is collected so
	 * the rest still stop, and all failures go as suppressed exceptions onto one
	 * ProcessInvocationException.
	 */
	@Override
	public void close() throws RipException {
		
		final String METHOD_NAME = "close";
		HorcmInstantceIdReserver reserver = context.getIdReserver();
		List<Throwable> failed = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			List<RemotePairInstance> list = (i == 0) ? pairInstanceForSelf : pairInstanceForRemote;
			for (RemotePairInstance pair : list) {
				RaidManagerInstance inst = pair.getSelfInstance();
				if (inst != null) {
					try {
						int id = inst.getInstanceId();
						reserver.releaseId(id);
						inst.stop();
					} catch (Throwable t) {
						failed.add(t);
					}
				}
			}
			// Lists are cleared even when some stops failed, so a second close finds nothing left
			// to stop.
			list.clear();
		}
		if (!failed.isEmpty()) {
			LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
			logger.put(METHOD_NAME, trcMsg);
			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			ProcessInvocationException e = new ProcessInvocationException(msg);
			for (Throwable t : failed) {
				e.addSuppressed(t);
			}
			throw e;
		}
	}
}
