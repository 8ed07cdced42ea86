/*
 * Manages paired RAID Manager instances on this server, kept in two lists: pairs this side asked a
 * remote server to start, and pairs started here at a remote server's request. Each creation
 * reserves a local port for the REST IP, resets and opens an inbound UDP firewall rule on it,
 * reserves an instance id, and builds a HORCM config whose monitor side is the self storage on
 * that port and whose peer side is the remote address and port. Teardown releases the id, stops
 * the instance, drops it from its list and releases the port. Each public entry point except close
 * first runs maintenance under lockForList, which destroys instances unused for longer than the
 * configured expiry time.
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
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.ArrayList;
import java.util.List;

public class RemotePairInstanceController extends InstanceController implements AutoCloseable {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePairInstanceController.class);

	private RaidManagerContext context;

	/**
	 * Pairs made by getRemoteInstance, where this side also asked the remote server to create its
	 * half.
	 */
	private List<RemotePairInstance> pairInstanceForSelf;

	/**
	 * Pairs made by createSelfInstanceForRemoteServer at a remote server's request.
	 */
	private List<RemotePairInstance> pairInstanceForRemote;

   /**
    * Guards both lists; the four public create and destroy methods read and change them only while
    * holding it.
    */
   private final Object lockForList = new Object();

	/**
	 * RemotePairInstanceController constructor
	 *
	 * @param context
	 * @throws RipException
	 */
	public RemotePairInstanceController(RaidManagerContext context)
			throws RipException {
		super(context);
		this.context = context;

		pairInstanceForSelf = new ArrayList<RemotePairInstance>();
		pairInstanceForRemote = new ArrayList<RemotePairInstance>();
	}

	/**
	 * create remote instance and the paired self instance
	 *
	 * @param def
	 * @param remoteCredit
	 * @param remoteRestIpAdress
	 * @param isCipherMode
	 * @return
	 * @throws RipException
	 */
	public RemotePairInstance getRemoteInstance(RemotePairInstanceDef def,
			Credential remoteCredit, String remoteRestIpAdress, boolean isCipherMode)
			throws RipException {
		final String METHOD_NAME = "getRemoteInstance";


		// Expired instances are purged first, so their ids and ports go back to the reservers
		// before a new port is reserved.
		synchronized (lockForList)
      {
			maintenance();
		}

      // When the environment has no REST IP (null or empty), the resolved local address is used;
      // the port is reserved against this address.
      String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
      if (restIp == null || restIp.isEmpty())
         restIp = IpAddressUtil.resolveSelfIp();

      LogMsg restIpMsg = RipMessage.get().TRACE_MAINTENANCE_INFO("The restIp is " + restIp);

      logger.put(METHOD_NAME, restIpMsg);

		// A result of -1 means no port is free; nothing is reserved yet, so it throws without any
		// release.
		int selfPort = context.getPortReserver().reservePort(restIp);
		if (selfPort == -1) {
			LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
			logger.put(METHOD_NAME, msg);
			throw new ProcessInvocationException(msg);
		}
		// Any failure after the port is reserved reaches the outer catch, which releases selfPort,
		// including a failure of the remote call.
		try {
			FirewallCtrl firewall = FirewallCtrlFactory.create(context.getEnv());
			try {
				// Closing before opening drops any rule left on this port; a failure here is only
				// logged.
				firewall.close(selfPort);
			} catch (ProcessInvocationException e1) {
				LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
						"RESTAPICommPort_" + String.valueOf(selfPort));
				logger.put(METHOD_NAME, msg);
			}
			try {
				// A failure to open the rule is only logged, and creation goes on.
				firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);
			} catch (ProcessInvocationException e) {
				LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_OPEN_FAILED(
						"RESTAPICommPort_" + String.valueOf(selfPort));
				logger.put(METHOD_NAME, msg);
			}

			// The client asks the remote server for its half, passing selfPort; the returned
			// remotePort becomes the peer service in the local config.
			IRaidManagerRemoteClient client = context.getClient();

			// create instance on remote side
			int remotePort = client.createRemoteInstance(def, remoteCredit, selfPort, remoteRestIpAdress, isCipherMode);

			// From here on, a failure also destroys the remote half and closes the firewall rule
			// before the error is rethrown.
			try {

            // In cipher mode the peer address comes from the remote storage record: its SVP IP
            // when it is set to CIPHER mode over the PROXY path, otherwise its REST IP. Without
            // cipher mode, createInstance takes the address from the remote storage and ignores
            // this value.
            if (isCipherMode)
            {
               if(CipherMode.CIPHER.getDisplayName().equals(def.getRemoteStorage().getCipherMode())
                     && CipherPath.PROXY.getDisplayName().equals(def.getRemoteStorage().getCipherPath()))
               {
                  remoteRestIpAdress = def.getRemoteStorage().getSvpIp();
               }
               else
               {
                  remoteRestIpAdress = def.getRemoteStorage().getRestIp();
               }
            }

            RemotePairInstance selfInstance = null;

            // Building and adding happen in one hold of the lock, so the instance is recorded
            // before another caller's maintenance can scan the list.
            synchronized (lockForList)
            {
               selfInstance = createInstance(def, selfPort, remotePort, remoteRestIpAdress, isCipherMode);
               pairInstanceForSelf.add(selfInstance);
            }

				return selfInstance;
			} catch (Throwable e) {
				// A failure to destroy the remote half is only logged, so the original error e is
				// the one rethrown.
				try {
					context.getClient().destroyRemoteInstance(def, remoteCredit,
							remotePort);
				} catch (Throwable throwable) {
	            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(throwable.getMessage());
	            logger.put(METHOD_NAME, msg);
	         }

				try {
					firewall.close(selfPort);
				} catch (ProcessInvocationException e1) {
					LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
							"RESTAPICommPort_" + String.valueOf(selfPort));
					logger.put(METHOD_NAME, msg);
				}
				throw e;
			}
		} catch (Throwable e) {
			context.getPortReserver().releasePort(selfPort);
			throw e;
		}
	}

	/**
	 * destroy self instance and remote instance
	 *
	 * @param instance
	 * @throws RipException
	 */
	public void closeRemoteInstance(RemotePairInstance instance,
			Credential remoteCredit) throws RipException {
		final String METHOD_NAME = "closeRemoteInstance";

		// Maintenance may already have destroyed this instance if it had expired; the contains
		// check below then skips local destruction, and only the remote half and firewall rule are
		// torn down.
		synchronized (lockForList) {
			maintenance();
		}

		// The finally block makes sure the remote instance and the firewall rule are always torn
		// down, even if local destruction throws. The selfPort reservation is released with the
		// local instance.
		try {
			synchronized (lockForList) {
				if (pairInstanceForSelf.contains(instance)) {
					destroyInstance(instance, pairInstanceForSelf);
				}
				// destroy local might be failed, but still destroy remote
			}
		} finally {
			// The remote half is located by the definition and remote port stored on the instance
			// when it was created.
			RemotePairInstanceDef def = instance.getInstanceDef();
			int remotePort = instance.getRemotePort();
			context.getClient().destroyRemoteInstance(def, remoteCredit,
					remotePort);

			FirewallCtrl firewall = FirewallCtrlFactory.create(context.getEnv());
			try {
				// A failure to close the rule is only logged.
				firewall.close(instance.getSelfPort());
			} catch (ProcessInvocationException e1) {
				LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
						"RESTAPICommPort_" + String.valueOf(instance.getSelfPort()));
				logger.put(METHOD_NAME, msg);
			}
		}
	}

	/**
	 * create self instance requested by remote server
	 *
	 * @param def
	 * @param remotePort
	 * @param remoteRestIpAdress
	 * @param isCipherMode
	 * @return
	 * @throws RipException
	 */
	public int createSelfInstanceForRemoteServer(RemotePairInstanceDef def, int remotePort, String remoteRestIpAdress, boolean isCipherMode)
			throws RipException {
		final String METHOD_NAME = "createSelfInstanceForRemoteServer";

		// Unlike getRemoteInstance, the whole method runs under the lock, including port
		// reservation and firewall changes.
		synchronized (lockForList)
		{
			maintenance();

			String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
	      if (restIp == null || restIp.isEmpty())
	         restIp = IpAddressUtil.resolveSelfIp();

	      LogMsg restIpMsg = RipMessage.get().TRACE_MAINTENANCE_INFO("The restIp is " + restIp);

	      logger.put(METHOD_NAME, restIpMsg);


			// A result of -1 means no port is free and nothing needs releasing.
			int selfPort = context.getPortReserver().reservePort(restIp);
			if (selfPort == -1) {
				LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
				logger.put(METHOD_NAME, msg);
				throw new ProcessInvocationException(msg);
			}
			try {
				FirewallCtrl firewall = FirewallCtrlFactory.create(context.getEnv());
				try {
					firewall.close(selfPort);
				} catch (ProcessInvocationException e1) {
					LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
							"RESTAPICommPort_" + String.valueOf(selfPort));
					logger.put(METHOD_NAME, msg);
				}
				try {
					firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);
				} catch (ProcessInvocationException e) {
					LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_OPEN_FAILED(
							"RESTAPICommPort_" + String.valueOf(selfPort));
					logger.put(METHOD_NAME, msg);
				}
				// If the instance cannot be built, the firewall rule is closed and the error
				// rethrown; the outer catch then releases the port, and createInstance has already
				// released its id.
				try {
					RemotePairInstance ret = createInstance(def, selfPort,
							remotePort, remoteRestIpAdress, isCipherMode);
					pairInstanceForRemote.add(ret);
				} catch (Throwable e) {
					try {
						firewall.close(selfPort);
					} catch (ProcessInvocationException e1) {
						LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
								"RESTAPICommPort_" + String.valueOf(selfPort));
						logger.put(METHOD_NAME, msg);
					}
					throw e;
				}
			} catch (Throwable e) {
				context.getPortReserver().releasePort(selfPort);
				throw e;
			}

			// The caller gets the reserved local port; destorySelfInstanceForRemoteServer later
			// finds the instance by this port together with the copy group name.
			return selfPort;
		}
	}

	/**
	 * destroy self instance created for remote server
	 *
	 * @param def
	 * @param selfPort
	 * @throws ProcessInvocationException
	 */
	public void destorySelfInstanceForRemoteServer(
			RemotePairInstanceDef def, int selfPort) throws ProcessInvocationException {
		final String METHOD_NAME = "destorySelfInstanceForRemoteServer";

		synchronized (lockForList)
		{
			maintenance();

			RemotePairInstance delete = null;
			// Only the first entry matching both port and copy group name is taken. If none
			// matches, for example because maintenance already expired it, nothing is done and no
			// firewall rule is touched.
			for (RemotePairInstance instance : pairInstanceForRemote) {
	         if (instance.getSelfPort() == selfPort
	               && instance.getInstanceDef().getCopyGroupName().equals(def.getCopyGroupName())) {
	            delete = instance;
	            break;
	         }
	      }

	      if (delete != null) {
	         try {
	            destroyInstance(delete, pairInstanceForRemote);
	            // destroy self might be failed, but the firewall rule is still closed
	         } finally {
					// The rule is closed even when destroyInstance throws, and the error then
					// propagates after this block.
					FirewallCtrl firewall = FirewallCtrlFactory.create(context.getEnv());
					try {
						firewall.close(delete.getSelfPort());
					} catch (ProcessInvocationException e1) {
						LogMsg msg = RipMessage.get().TRACE_DMN_FIREWALL_RULE_DELETE_FAILED(
								"RESTAPICommPort_" + String.valueOf(delete.getSelfPort()));
						logger.put(METHOD_NAME, msg);
					}
	         }
	      }
		}
	}

	/**
	 * internal maintenance when method invoke: destroys expired instances
	 *
	 * @throws ProcessInvocationException
	 */
	private void maintenance() throws ProcessInvocationException {
		// For example, with an expire time of 500 and a last-used time of 1000, the instance is
		// kept at a current time of 1500 and destroyed at 1501.
		long current = System.currentTimeMillis();
		RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
		int instanceExpireTime = restEnv.getRemotePairInstanceExpireTime();
		// Pass 0 scans the remote-requested list and pass 1 the self list.
		for (int i = 0; i < 2; i++) {
			List<RemotePairInstance> holder = i == 0 ? pairInstanceForRemote
					: pairInstanceForSelf;

			// Expired entries are collected first, because destroyInstance removes them from
			// holder and removing while iterating holder would break the loop.
			List<RemotePairInstance> candidate = new ArrayList<RemotePairInstance>();

			for (RemotePairInstance instance : holder) {
				if (current > instance.getLastUsedTime() + instanceExpireTime) {
					candidate.add(instance);
				}
			}

			// An exception from one destruction stops the pass and propagates to the public
			// caller.
			for (RemotePairInstance deletable : candidate) {
				destroyInstance(deletable, holder);
			}
		}
	}

	/**
	 * create RemotePairInstance
	 *
	 * @param def
	 * @param selfPort
	 * @param remotePort
	 * @param remoteRestIpAdress
	 * @param isCipherMode
	 * @return
	 * @throws RipException
	 */
	private RemotePairInstance createInstance(RemotePairInstanceDef def,
			int selfPort, int remotePort, String remoteRestIpAdress, boolean isCipherMode) throws RipException {
		StorageEntity self = def.getSelfStorage();
      StorageEntity remote = null;
      // In cipher mode a bare StorageEntity carrying only the REST IP stands in for the remote
      // storage, so the null check below can only fail when the definition has no remote storage.
      if(isCipherMode)
      {
         remote = new StorageEntity();
         remote.setRestIp(remoteRestIpAdress);
      }
      else
      {
         remote = def.getRemoteStorage();
      }

		if (remote == null) {
			LogMsg msg = RipMessage.get().DMN_EXTERNAL_STORAGE_NOT_FOUND();
			throw new RipException(msg);
		}

		HorcmInstantceIdReserver reserver = context.getIdReserver();
		// The id is reserved before the config is built, and any failure below releases it again.
		int instanceId = reserver.reserveId();
		try {
			// The base config comes from the self storage and the inherited instanceConf, then is
			// marked SelfPair and given the file for this id.
			HorcmConf config = InstanceControllerUtil.getHorcmConf(context, self, instanceConf);
			config.setType(HorcmConfigType.SelfPair);
			config.setFile(context.getHorcmConfFile(instanceId));
			config.setInstanceId(instanceId);

			// The monitor side is this server: the self storage REST IP on selfPort, with the
			// serial number edited for the storage model.
			config.setMonIpAddress(self.getRestIp());
			config.setMonService(selfPort);
			config.setPhysicalSerialNumber(StorageModelUtil
					.editSerialNumberForRaidManager(self.getModel(),
							self.getSerialNumber()));
			config.setDevGroup(def.getCopyGroupName());
			config.setLdevGroup(def.getSelfDeviceGroupName());

			// The peer side is the remote REST IP on remotePort, reached over the self path group
			// id.
			config.setInstIpAddress(remote.getRestIp());
			config.setInstService(remotePort);
			config.setInstPath(def.getSelfPathGroupId());

			RemotePairInstance instance = new RemotePairInstance();
			instance.setInstanceDef(def);
			instance.setSelfInstance(new RaidManagerInstance(context, config, self.getVendorType(),
					self));
			instance.setSelfPort(selfPort);
			instance.setRemotePort(remotePort);
			return instance;
		} catch (Throwable e) {
			reserver.releaseId(instanceId);
			throw e;
		}
	}

	/**
	 * destroy RemotePairInstance
	 *
	 * @param instance
	 * @param holder
	 * @throws ProcessInvocationException
	 */
	private void destroyInstance(RemotePairInstance instance,
			List<RemotePairInstance> holder) throws ProcessInvocationException {
		// Steps run in order: release id, stop, remove from holder, release port. If stop throws,
		// the later steps are skipped, so the entry stays in holder and its port stays reserved.
		RaidManagerInstance inst = instance.getSelfInstance();
		int id = inst.getInstanceId();
		context.getIdReserver().releaseId(id);
		inst.stop();
		holder.remove(instance);
		context.getPortReserver().releasePort(instance.getSelfPort());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.AutoCloseable#close()
	 */
	@Override
	public void close() throws RipException {
		final String METHOD_NAME = "close";

		// The self list is handled before the remote list. Each stop failure is collected so every
		// instance still gets its attempt, and both lists are cleared either way. Unlike
		// destroyInstance, this releases no ports and closes no firewall rules.
		HorcmInstantceIdReserver reserver = context.getIdReserver();
		List<Throwable> failed = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			List<RemotePairInstance> list = (i == 0) ? pairInstanceForSelf
					: pairInstanceForRemote;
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
			list.clear();
		}
		// All collected failures are attached as suppressed exceptions to one
		// ProcessInvocationException, so no single failure is lost.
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
