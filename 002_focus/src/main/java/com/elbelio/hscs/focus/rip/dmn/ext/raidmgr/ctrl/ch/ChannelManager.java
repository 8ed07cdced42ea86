/*
 * Hands out RAID manager instances as channels, with at most channelPerDkc assigned per storage.
 * Each storage UK maps to one ChannelInfo, created lazily. Its monitor serializes every instance
 * acquisition and every start, stop or mode change for that storage. Each open method counts
 * itself as waiting, then polls every 100 ms until channelWaitTime seconds have passed. On each
 * pass it asks the matching controller for a free instance and wraps it in a channel. If none is
 * found before the deadline, it throws a server-busy error. close shuts down all four controllers
 * and reports their failures together.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.CloseUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelManager implements AutoCloseable {
	private RaidManagerContext context;
	private GeneralInstanceController generalInstanceController;
	private VdkcInstanceController vdkcInstanceController;
	private LocalPairInstanceController localPairInstanceController;
	private RemotePairInstanceController remotePairInstanceController;

	/**
	 * Keyed by storage UK; entries are added only through getChannelInfo and never removed here,
	 * so each storage keeps one ChannelInfo for the manager's lifetime.
	 */
	private Map<Long, ChannelInfo> channelTable;
	/**
	 * Upper bound on assigned instances per storage, read once from the environment; the open
	 * methods compare the assigned counter against it.
	 */
	private int channelPerDkc;
	/**
	 * Wait budget in seconds; each open method turns it into a millisecond deadline.
	 */
	private int channelWaitTime;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ChannelManager.class);

	public ChannelManager(RaidManagerContext context)  throws RipException {
		this.context = context;
		this.generalInstanceController = new GeneralInstanceController(context);
		vdkcInstanceController = new VdkcInstanceController(context);
		localPairInstanceController = new LocalPairInstanceController(context);
		remotePairInstanceController = new RemotePairInstanceController(context);
		channelTable = new LinkedHashMap<Long, ChannelInfo>();
		channelPerDkc = context.getEnv().getChannelPerDkc();
		channelWaitTime = context.getEnv().getChannelWaitTime();
	}

	RaidManagerContext getContext() {
		return context;
	}

	GeneralInstanceController getGeneralInstanceController() {
		return generalInstanceController;
	}

	VdkcInstanceController getVdkcInstanceController() {
		return vdkcInstanceController;
	}

	LocalPairInstanceController getLocalPairInstanceController() {
		return localPairInstanceController;
	}

	public RemotePairInstanceController getRemotePairInstanceController() {
		return remotePairInstanceController;
	}

	Map<Long, ChannelInfo> getChannelTable() {
		return channelTable;
	}

	public void pool() throws RipException {
		if(context.getEnv().isDebugMode()){
		}
		generalInstanceController.pool();
	}

	/**
	 * Holds the storage's ChannelInfo lock so that no open method can take an instance while the
	 * mode changes and the pair and VDKC caches are cleared; the caches are cleared with 30
	 * retries 10000 ms apart.
	 */
	public void changeInstanceCommunicationMode(StorageEntity storage) throws RipException  {
		ChannelInfo info = this.getChannelInfo(storage.getUk());
		synchronized(info){
			int maxRetryCount = 30;
			long retryInterval = 10000L;
			generalInstanceController.changeInstanceCommunicationMode(storage);
			localPairInstanceController.clearLocalPairCache(storage, maxRetryCount, retryInterval, false);
			vdkcInstanceController.clearInstanceCache(storage, maxRetryCount, retryInterval, false);
		}
	}

	public Map<Long, List<RaidManagerInstance>> getInstancePool() {
		return generalInstanceController.getInstancePool();
	}

	// RaidManagerのインスタンスを取得しチャネルを開く。

	public RemotePairChannel openRemotePairChannel(RemotePairInstanceDef def, Authentication selfAuth, Credential remoteCredit) throws RipException {
		final String METHOD_NAME = "openRemotePairChannel";
		String str = "devId=" + def.getSelfStorage().getDevId() + ", "
					+ "userId=" + selfAuth.getUserId();
		Object[] logParam = new Object[] { str };
		logger.beginMethod(METHOD_NAME, logParam);
		// For example, channelWaitTime 30 gives a deadline 30000 ms from now, about 300 polls at
		// 100 ms each.
		long timeout = System.currentTimeMillis() + channelWaitTime*1000;
		long dkc = def.getSelfStorage().getUk();
		ChannelInfo info = getChannelInfo(dkc);
		try {
			// The waiting count goes up before the loop and back down in the finally block, so it
			// is restored whether the method returns a channel, times out or throws.
			info.getWaitingCounter().incrementAndGet();
			do{
				// The capacity check and the instance lookup run under the same lock, so two
				// callers cannot both see a free slot and take it.
				synchronized(info){
					if(info.getAssignedCounter().get() < channelPerDkc) {
						// Instanceの取得
						RemotePairInstance instance = remotePairInstanceController.getRemoteInstance(def, remoteCredit);
						if(instance != null){
							int pInstanceId = instance.getSelfInstance().getInstanceId();
							logger.endMethod(METHOD_NAME, pInstanceId);
							return new RemotePairChannel(remotePairInstanceController, instance, info, selfAuth, remoteCredit);
						}
					}
				}
				// The sleep runs outside the lock so that other threads can close channels or
				// acquire instances meanwhile; being a do-while, the loop tries at least once even
				// when the wait time is zero.
				sleep(100); // 次の機会を待つ。
			}while(System.currentTimeMillis() < timeout);
		}finally{
			info.getWaitingCounter().decrementAndGet();
		}
		//チャネルが取得できなかった場合。チャネルが開かれているとみなす。

		logger.endMethod(METHOD_NAME);
		LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_CHANNEL_BUSY();
		logger.put(METHOD_NAME, trcMsg);
		LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
		throw new ProcessInvocationException(msg);
	}
	public LocalPairChannel openLocalPairChannel(LocalPairInstanceDef def, Authentication auth) throws RipException {
		final String METHOD_NAME = "openLocalPairChannel";
		String str = "devId=" + def.getStorage().getDevId() + ", "
					+ "userId=" + auth.getUserId();
		Object[] logParam = new Object[] { str };
		logger.beginMethod(METHOD_NAME, logParam);
		long timeout = System.currentTimeMillis() + channelWaitTime*1000;
		long dkc = def.getStorage().getUk();

		ChannelInfo info = getChannelInfo(dkc);
		try{
			// The pair needs two instances, so it adds two to the waiting count and removes two in
			// the finally block.
			info.getWaitingCounter().addAndGet(2); //Local-Pairの場合インスタンスとしては2つ使用される。
			do{
				synchronized(info){
					//Local-Pair取得時は取得可能インスタンス数に2つ分の余裕があることを確認する。
					if(info.getAssignedCounter().get() < channelPerDkc - 1) {
						// Instanceの取得
						LocalPairInstance instance = localPairInstanceController.getLocalPairInstance(def);
						if(instance != null){
							int pInstanceId = instance.getPrimaryInstance().getInstanceId();
							int sInstanceId = instance.getSecondaryInstance().getInstanceId();
							logParam = new Object[] { "PrimaryInstanceID=" + pInstanceId + ", " + "SecondaryInstanceID=" + sInstanceId };
							logger.endMethod(METHOD_NAME, logParam);
							return new LocalPairChannel(localPairInstanceController, instance, info, auth);
						}
					}
				}
				sleep(100); // 次の機会を待つ。
			}while(System.currentTimeMillis() < timeout);
		}finally{
			info.getWaitingCounter().addAndGet(-2);
		}
		//チャネルが取得できなかった場合。チャネルが開かれているとみなす。
		logger.endMethod(METHOD_NAME);
		LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_CHANNEL_BUSY();
		logger.put(METHOD_NAME, trcMsg);
		LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
		throw new ProcessInvocationException(msg);
	}
	/**
	 * Same polling scheme as the pair methods, using the general controller; the channel is built
	 * with the VDKC flag false, so its user id gets the P_ prefix.
	 */
	public GeneralChannel openGeneralChannel(Authentication auth) throws RipException {
		final String METHOD_NAME = "openGeneralChannel";
		String str = "devId=" + auth.getStorage().getDevId() + ", "
					+ "userId=" + auth.getUserId();
		Object[] logParam = new Object[] { str };
		logger.beginMethod(METHOD_NAME, logParam);
		long timeout = System.currentTimeMillis() + channelWaitTime*1000;
		StorageEntity storage = auth.getStorage();
		ChannelInfo info = getChannelInfo(storage.getUk());
		info.getWaitingCounter().incrementAndGet();
		try {
			do{
				synchronized(info){
					if(info.getAssignedCounter().get() < channelPerDkc) {
						// Instanceの取得
						RaidManagerInstance instance = generalInstanceController.getInstance(storage);
						if(instance != null){
							logParam = new Object[] { "InstanceID=" + instance.getInstanceId() };
							logger.endMethod(METHOD_NAME, logParam);
							return new GeneralChannel(info, instance, auth, false);
						}
					}
				}
				sleep(100); // 次の機会を待つ。
			}while(System.currentTimeMillis() < timeout);
		}finally{
			info.getWaitingCounter().decrementAndGet();
		}
		//チャネルが取得できなかった場合。チャネルが開かれているとみなす。
		logger.endMethod(METHOD_NAME);
		LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_CHANNEL_BUSY();
		logger.put(METHOD_NAME, trcMsg);
		LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
		throw new ProcessInvocationException(msg);
	}
	/**
	 * Wraps the single serial number in an array for the VDKC controller and the channel; the
	 * storage, and so the ChannelInfo lock, comes from the authentication.
	 */
	public VdkcChannel openVdkcChannel(int vdkcSerialNumber, Authentication auth) throws RipException {
		final String METHOD_NAME = "openVdkcChannel";
		int[] vdkcSerialNumbers = {vdkcSerialNumber};
		Object[] arrayObj = { vdkcSerialNumbers };
		String str = "vdkcSerialNumbers=" + CommonLoggerUtil.arrayToString(arrayObj) + ", "
					+ "userId=" + auth.getUserId();
		Object[] logParam = new Object[] { str };
		logger.beginMethod(METHOD_NAME, logParam);
		long timeout = System.currentTimeMillis() + channelWaitTime*1000;
		StorageEntity storage = auth.getStorage();
		ChannelInfo info = getChannelInfo(storage.getUk());
		info.getWaitingCounter().incrementAndGet();
		try{
			do{
				synchronized(info){
					if(info.getAssignedCounter().get() < channelPerDkc) {
						// Instanceの取得
						RaidManagerInstance instance = vdkcInstanceController.getInstance(storage, vdkcSerialNumbers);
						if(instance != null){
							logParam = new Object[] { "InstanceID=" + instance.getInstanceId() };
							logger.endMethod(METHOD_NAME, logParam);
							return new VdkcChannel(info, instance, auth, vdkcSerialNumbers);
						}
					}
				}
				sleep(100); // 次の機会を待つ。
			}while(System.currentTimeMillis() < timeout);
		}finally{
			info.getWaitingCounter().decrementAndGet();
		}
		//チャネルが取得できなかった場合。チャネルが開かれているとみなす。
		logger.endMethod(METHOD_NAME);
		LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_CHANNEL_BUSY();
		logger.put(METHOD_NAME, trcMsg);
		LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
		throw new ProcessInvocationException(msg);
	}

	/**
	 * Synchronized on the manager so that concurrent first calls for one storage create exactly
	 * one ChannelInfo; the open methods rely on getting that same object to lock on.
	 */
	private synchronized ChannelInfo getChannelInfo(long storageUk){
		ChannelInfo ret = channelTable.get(storageUk);
		if(ret == null){
			channelTable.put(storageUk, ret = new ChannelInfo());
		}
		return ret;
	}

	@Override
	public void close() throws ProcessInvocationException {
		// All four controllers are closed even if some fail; CloseUtil returns the collected
		// throwables.
		List<? extends AutoCloseable> target = Arrays.asList(
				generalInstanceController,
				vdkcInstanceController,
				localPairInstanceController,
				remotePairInstanceController
			);

		List<Throwable> ret = CloseUtil.closeAll(target);
		// If any controller failed to close, one exception carrying every collected throwable is
		// thrown.
		if (!ret.isEmpty()) {
			throw new ProcessInvocationException(
				RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO(), null, ret);
		}
	}

	/**
	 * An interrupt ends the sleep early and is not rethrown; the calling loop keeps polling until
	 * its deadline.
	 */
	private void sleep(long time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
	}

	// Instance を開始時
	public void startInstances(StorageEntity storage) throws RipException   {
		// Starting runs under the storage's lock, so no instance can be handed out while instances
		// start.
		ChannelInfo info = getChannelInfo(storage.getUk());
		synchronized(info){
			generalInstanceController.startInstances(storage);
		}
	}

	// Instance を停止時
	public void stopInstances(StorageEntity storage) throws RipException  {
		ChannelInfo info = getChannelInfo(storage.getUk());
		synchronized(info){
			// Stopping uses 10 retries 10000 ms apart and passes true to both cache clears,
			// whereas a mode change passes false.
			int maxRetryCount = 10;
			long retryInterval = 10000L;
			generalInstanceController.stopInstances(storage);
			localPairInstanceController.clearLocalPairCache(storage, maxRetryCount, retryInterval, true);
			vdkcInstanceController.clearInstanceCache(storage, maxRetryCount, retryInterval, true);
		}
	}

	// Instanceの再設定時
	public void refreshInstances(List<StorageEntity> entityAll) throws RipException  {
		// Unlike start and stop, a refresh takes no per-storage lock and covers all given storages
		// in one call.
		generalInstanceController.refreshInstances(entityAll);
	}


}
