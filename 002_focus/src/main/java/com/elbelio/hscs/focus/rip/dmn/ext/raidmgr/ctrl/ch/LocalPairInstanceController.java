/*
 * Keeps a bounded cache of local pairs, each a primary and a secondary RaidManager instance set up
 * against the same storage. getLocalPairInstance first prunes the cache, then reuses an idle
 * matching pair or reserves two instance IDs and two ports, builds cross-linked configurations,
 * creates the instances and adds the pair, evicting least recently used idle pairs when the cache
 * is over its limit. notifyCopyGroupDeleted records deleted copy-group names, and the next prune
 * disables the pairs built for them. clearInstance releases IDs and stops instances for the pairs
 * that close, clearLocalPairCache and the failure paths give it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmInstantceIdReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 構成変更に使用する {@link LocalPairInstance}
 * を管理する。<br>
 * RM インスタンスの生成を
 * {@link LocalPairInstanceController}配下の { @link LocalPairInstance }
 * キャッシュ内から取得する。
 * キャッシュサイズの上限を超えた場合には、最近使用されていない未使用の {@link LocalPairInstance} を削除後に新規の
 * {@link LocalPairInstance} が追加される。<br>
 * 削除の際には RM インスタンスの停止を行う。<br>
 */
public class LocalPairInstanceController extends InstanceController
	implements AutoCloseable {

	/** 動的にインスタンスへ登録／削除を行う RaidManagerContext */
	private RaidManagerContext context;

	/** {@link LocalPairInstance } キャッシュ */
	private List<LocalPairInstance> localPairCache;

	/**{@link LocalPairInstance}キャッシュの上限値*/
	private int maxLocalPairCacheSize;

	/** 削除対象のコピーグループ名を記憶 */
	private Map<Long, Set<String>> deletedCopyGroupNames;

	private static ICommonLogger logger = CommonLoggerFactory
		.getLogger(LocalPairInstanceController.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param context RaidManagerContext	オブジェクト
	 * @throws RipException Manager Env などの環境変数の読み込みで発生した例外
	 */
	LocalPairInstanceController(RaidManagerContext context)
		throws RipException {
		super(context);

		this.context = context;
		localPairCache = new ArrayList<>();
		// The limit comes from the environment and counts pairs across all storages, not per
		// storage.
		maxLocalPairCacheSize = context.getEnv().getInstanceForLocalCopy();
		deletedCopyGroupNames = new HashMap<>();
	}

	/**
	 * コピーグループ作成に必要な {@link LocalPairInstance} を取得する。<br>
	 * 
	 * @param def コピーグループ作成に対応するインスタンス生成定義
	 * @return コピーグループ作成に対して割当された {@link LocalPairInstance }
	 * @throws RipException RaidManagerによる例外
	 */
	public synchronized LocalPairInstance getLocalPairInstance(
		LocalPairInstanceDef def) throws RipException {

		final String METHOD_NAME = "getLocalPairInstance";

		// This method is synchronized on the object and also locks the cache list, the lock
		// clearLocalPairCache takes, so the two never change the cache at the same time.
		synchronized (localPairCache) {

			// Pruning first means a pair whose instance stopped, or whose copy group was deleted,
			// is never returned below.
			maintenanceCache();

			LocalPairInstance found = findSameInstances(def);
			if (found != null) {
				return found;
			}

			HorcmConf[] confs = new HorcmConf[2];

			HorcmInstantceIdReserver reserver = context.getIdReserver();
			// Two IDs are reserved up front, one for the primary (i == 0) and one for the
			// secondary (i == 1) instance.
			Set<Integer> reservedIds = reserver.reserveIds(2);

			StorageEntity storage = def.getStorage();

			String restIp = CommonEnvironmentHolder.getInstance().getEnv()
				.getRestIp();

			Set<Integer> reservedPorts = new HashSet<>();

			try {
				Iterator<Integer> it = reservedIds.iterator();
				for (int i = 0; i < 2; i++) {

					int instanceId = it.next();

					HorcmConf config = InstanceControllerUtil.getHorcmConf(
						context, storage, instanceConf);

					config.setType(HorcmConfigType.SelfPair);
					config.setFile(context.getHorcmConfFile(instanceId));
					config.setInstanceId(instanceId);
					config.setMonIpAddress(restIp);

					int monService = context.getPortReserver().reservePort(
						restIp);
					// A -1 from the port reserver means no port in its range was free, and the
					// whole build is aborted.
					if (monService == -1) {
						LogMsg msg = RipMessage.get()
							.NUMBER_OF_PORT_IS_NOT_ENOUGH();

						logger.put(METHOD_NAME, msg);
						throw new ProcessInvocationException(msg);
					}
					reservedPorts.add(monService);
					config.setMonService(monService);

					// RaidManager向けに編集したシリアル番号を設定
					config.setPhysicalSerialNumber(StorageModelUtil
						.editSerialNumberForRaidManager(storage.getModel(),
							storage.getSerialNumber()));

					config.setDevGroup(def.getCopyGroupName());
					// The two configurations differ only here: the primary gets the primary device
					// group, the secondary the secondary one.
					config
						.setLdevGroup(i == 0 ? def.getPrimaryDeviceGroupName()
							: def.getSecondaryDeviceGroupName());

					confs[i] = config;
				}

				// Cross-links the pair: each configuration's inst service is set to the other's
				// mon service. With mon services 5000 (primary) and 5001 (secondary), the
				// secondary's inst service becomes 5000 and the primary's becomes 5001.
				for (int i = 0; i < 2; i++) {

					HorcmConf opposite = confs[1 - i];
					HorcmConf self = confs[i];

					opposite.setInstIpAddress(restIp);
					opposite.setInstService(self.getMonService());
				}
			} catch (Throwable t) {
				reserver.releaseIds(reservedIds);
				context.getPortReserver().releasePorts(reservedPorts);
				throw t;
			}

			// キャッシュに登録
			LocalPairInstance instance = new LocalPairInstance();
			try {

				instance.setPrimaryInstance(new RaidManagerInstance(context,
					confs[0], storage.getVendorType()));

				instance.setSecondaryInstance(new RaidManagerInstance(context,
					confs[1], storage.getVendorType()));

				instance.setInstanceDef(def);

				addToLocalPairCache(instance);

				return instance;

			} catch (Throwable t) {
				List<LocalPairInstance> clearTargets = new ArrayList<>();
				clearTargets.add(instance);
				clearInstance(clearTargets);

				reserver.releaseIds(reservedIds);
				context.getPortReserver().releasePorts(reservedPorts);
				throw t;
			}
		}
	}

	/**
	 * ローカルペアインスタンスのキャッシュの中から、指定したストレージの{@link LocalPairInstance}一覧を取得する。<br>
	 * 
	 * @param storageUk 対象となるストレージのUK
	 * @return {@link LocalPairInstance}一覧
	 */
	private List<LocalPairInstance> getLocalPairInstance(long storageUk) {

		List<LocalPairInstance> instances = new ArrayList<>();
		// A pair matches here by storage UK alone, whatever its copy group or use state.
		for (LocalPairInstance localPairInstance : localPairCache) {

			if (storageUk == localPairInstance.getInstanceDef().getStorage()
				.getUk()) {
				instances.add(localPairInstance);
			}
		}
		return instances;
	}

	/**
	 * {@link LocalPairInstance}一覧として渡されたリストの内、キャッシュの状態に応じて、キャッシュのクリアを試みる。<br>
	 * isForciblyClearingがfalseの場合、未使用のローカルペアインスタンスのみキャッシュクリアの対象となる。<br>
	 * 
	 * @param instances   {@link LocalPairInstance}一覧
	 * @param isForciblyClearing 使用中のローカルペアのキャッシュも強制的にクリアするか否かのフラグ（trueの場合、使用中のペアも削除）
	 * @return クリアされなかった {@link LocalPairInstance}一覧
	 * @throws ProcessInvocationException RaidManagerInstanceの停止に失敗
	 */
	private List<LocalPairInstance> clearCache(List<LocalPairInstance> instances,
		boolean isForciblyClearing) throws ProcessInvocationException {

		List<LocalPairInstance> removal = new ArrayList<>();
		for (LocalPairInstance instance : instances) {
			// Without forcing, pairs still in use are kept in the returned list so the caller can
			// try them again later.
			if (instance.isUsed() && !isForciblyClearing) {
				continue;
			}

			removal.add(instance);
		}

		if (!removal.isEmpty()) {
			// The chosen pairs leave both the cache and the caller's list before they are stopped,
			// so the caller's list, changed in place, ends up holding only the skipped pairs.
			localPairCache.removeAll(removal);
			instances.removeAll(removal);
			clearInstance(removal);
		}
		return instances;
	}

	/**
	 * {@link LocalPairInstance} キャッシュの状態を更新する。<br>
	 * <ul>
	 * 	<li>インスタンスのRMサービスが停止している場合、または削除リストに登録されたコピーグループ名をもつ場合、
	 *  {@link LocalPairInstance} 状態は DISABLED へ遷移し、キャッシュを無効化する。
	 *  <li>無効化に使用したコピーグループ名を削除リストから消去する。<br>
	 *  <li>未使用で Disabled 状態のキャッシュをクリアする。
	 * </ul>
	 * @throws ProcessInvocationException RaidManager ストア管理クラスとの対話で発生した例外
	 */
	private void maintenanceCache() throws ProcessInvocationException {

		Map<Long, Set<String>> consumedCopyGroupNames = new HashMap<>();

		for (LocalPairInstance instance : localPairCache) {

			// A pair whose primary or secondary instance is not running is disabled even while it
			// is in use; it is removed only after it has been released.
			if (!instance.getPrimaryInstance().isRunning()
				|| !instance.getSecondaryInstance().isRunning()) {
				instance.setDisabled(true);
			}

			LocalPairInstanceDef def = instance.getInstanceDef();
			long uk = def.getStorage().getUk();
			String cgName = def.getCopyGroupName();

			// Deleted names are kept per storage UK, so the same copy-group name on another
			// storage is not affected.
			Set<String> deleted = deletedCopyGroupNames.get(uk);
			if (deleted != null && deleted.contains(cgName)) {
				instance.setDisabled(true);
				putSafety(consumedCopyGroupNames, uk, cgName);
			}
		}

		// 処理済みのコピーグループ名は削除リストから除外
		for (Map.Entry<Long, Set<String>> entry : consumedCopyGroupNames
			.entrySet()) {

			// Only names that matched a cached pair are taken off the list; a name that matched
			// nothing stays recorded and disables any pair found under it at a later prune.
			Set<String> set = deletedCopyGroupNames.get(entry.getKey());
			if (set != null) {
				set.removeAll(entry.getValue());
			}
		}

		// Disabledエントリの削除
		List<LocalPairInstance> removal = new ArrayList<>();
		for (LocalPairInstance instance : localPairCache) {

			if (!instance.isUsed() && instance.isDisabled()) {
				removal.add(instance);
			}
		}

		if (!removal.isEmpty()) {
			localPairCache.removeAll(removal);
			clearInstance(removal);
		}
	}

	/**
	 * キャッシュに新しい {@link LocalPairInstance} を追加する。<br>
	 * キャッシュサイズが最大サイズを超える場合、最近に使用されていない未使用の {@link LocalPairInstance}
	 * を選び、<br>
	 * { @link #clearInstance(List)} でクリアする。
	 * ストレージ単位でキャッシュの最大数を制御せず、全体での最大値として制御する。
	 * 
	 * @param instance キャッシュへ追加する新規イスタンス
	 * @throws ProcessInvocationException RaidManagerInstanceの停止に失敗
	 */
	private void addToLocalPairCache(LocalPairInstance instance)
		throws ProcessInvocationException {

		// diff is taken before the new pair is added. With a limit of 2 and 3 cached pairs, diff
		// is 1, one idle pair is evicted, and the cache holds 3 again after the add.
		int diff = localPairCache.size() - maxLocalPairCacheSize;
		if (diff > 0) {

			// Sorting by oldest lastUsedTime first makes eviction pick the least recently used
			// idle pair.
			Collections.sort(localPairCache, new Comparator<LocalPairInstance>() {
				// LastUsedTimeの若い順にソート
				@Override
				public int compare(LocalPairInstance o1, LocalPairInstance o2) {
					return Long.compare(o1.getLastUsedTime(), o2.getLastUsedTime());
				}
			});

			List<LocalPairInstance> removed = new ArrayList<>();
			try {
				// Each round removes the first idle pair in sorted order; when every pair is in
				// use, a round removes nothing.
				for (int i = 0; i < diff; i++) {
					for (int idx = 0; idx < localPairCache.size(); idx++) {
						if (!localPairCache.get(idx).isUsed()) {
							removed.add(localPairCache.remove(idx));
							break;
						}
					}
				}
			} finally {
				// The finally stops whatever was already evicted, even if the loop threw partway.
				clearInstance(removed);
			}
		}
		localPairCache.add(instance);
	}

	/**
	 * 指定した条件の {@link LocalPairInstanceDef} を提供可能なキャッシュ要素を取得する。
	 * 
	 * @param req 条件
	 * @return インスタンス
	 */
	private LocalPairInstance findSameInstances(LocalPairInstanceDef req) {
		for (LocalPairInstance instance : localPairCache) {

			// Only idle, enabled pairs are reused. The match is returned without being marked
			// used; LocalPairChannel.open sets that flag.
			if (instance.isUsed() || instance.isDisabled()) {
				continue;
			}

			LocalPairInstanceDef cache = instance.getInstanceDef();

			if (cache.getStorage().getUk() != req.getStorage().getUk()) {
				continue;
			}

			// StringUtils.equals treats two nulls as equal, so definitions that both lack a device
			// group still match.
			if (StringUtils.equals(cache.getCopyGroupName(),
				req.getCopyGroupName())
				&& StringUtils.equals(cache.getPrimaryDeviceGroupName(),
					req.getPrimaryDeviceGroupName())
				&& StringUtils.equals(cache.getSecondaryDeviceGroupName(),
					req.getSecondaryDeviceGroupName())) {

				return instance;
			}
		}
		return null;
	}

	/**
	 * 保持する全インスタンスを停止する。<br>
	 * 
	 * @throws ProcessInvocationException  RaidManagerInstanceの停止に失敗
	 */
	@Override
	public void close() throws ProcessInvocationException {

		// clearInstance empties the list it is given, so this also leaves the cache empty.
		clearInstance(localPairCache);

		deletedCopyGroupNames.clear();
	}

	/**
	 * 指定した {@link LocalPairInstance} の一覧に対して、RM インスタンスの停止を試みる。<br>
	 * 
	 * @param list クリアする {@link LocalPairInstance} の一覧
	 * @throws ProcessInvocationException RaidManager ストア管理クラスとの対話で発生した例外と、インスタンスの停止時に発生した例外
	 */
	public void clearInstance(List<LocalPairInstance> list)
		throws ProcessInvocationException {

		final String METHOD_NAME = "clearInstance";

		HorcmInstantceIdReserver reserver = context.getIdReserver();

		List<Throwable> failed = new ArrayList<>();
		for (LocalPairInstance pair : list) {
			// getInstances always yields two slots; a slot is null when building failed before
			// that instance was set.
			for (RaidManagerInstance inst : pair.getInstances()) {
				if (inst == null) {
					continue;
				}

				// Each instance has its own try, so one failure does not prevent the remaining
				// instances from being released and stopped.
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

		// All failures are reported together, as suppressed exceptions of a single
		// ProcessInvocationException.
		if (!failed.isEmpty()) {
			LogMsg trcMsg = RipMessage.get()
				.TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
			logger.put(METHOD_NAME, trcMsg);

			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();

			ProcessInvocationException e = new ProcessInvocationException(msg);
			for (Throwable t : failed) {
				e.addSuppressed(t);
			}
			throw e;
		}
	}

	/**
	 * コピーグループの削除時にローカルペアインスタンスのキャッシュからコピーグループが削除されたことを通知する。<br>
	 * 当該コピーグループを含めるローカルペアインスタンスは再利用されなくなる。<br>
	 * 
	 * @param storageUk 通知元のコピーグループが存在するストレージの UK
	 * @param copyGroupName 削除されたコピーグループ名
	 */
	public synchronized void notifyCopyGroupDeleted(long storageUk,
		String copyGroupName) {

		// This only records the name; the matching pairs are disabled on the next call to
		// getLocalPairInstance.
		putSafety(deletedCopyGroupNames, storageUk, copyGroupName);
	}

	private void putSafety(Map<Long, Set<String>> target, long key,
		String value) {

		Set<String> set = target.get(key);
		if (set == null) {
			target.put(key, set = new HashSet<>());
		}
		set.add(value);
	}

	/**
	 * ローカルペアインスタンスが保持している指定ストレージのキャッシュをクリアする。<br>
	 * 
	 * @param storage 対象となるストレージ
	 * @param maxRetryCount 最大繰り返し回数
	 * @param retryInterval 繰り返し間隔(ms)
	 * @param isClearForcibly 再試行またはキャッシュクリアに失敗したときに例外を無視するかどうか
	 * @throws RipException
	 *             再トライ回数の上限超過/InterruptedException/キャッシュクリア失敗のエラー
	 */
	public void clearLocalPairCache(StorageEntity storage, int maxRetryCount,
		long retryInterval, boolean isClearForcibly) throws RipException {

		final String METHOD_NAME = "clearLocalPairCache";
		// The cache lock is held across the sleeps below, so getLocalPairInstance waits until this
		// method returns.
		synchronized (localPairCache) {
			List<LocalPairInstance> instances = getLocalPairInstance(storage
				.getUk());
			if (instances.isEmpty()) {
				return;
			}

			// With maxRetryCount 3, attempts 1 and 2 clear idle pairs and sleep if some are still
			// in use, and attempt 3 either force-clears the rest or throws. A maxRetryCount of 1
			// or less acts on the first attempt.
			int count = 1;
			do {
				try {
					instances = clearCache(instances, false);
					if (instances.isEmpty()) {
						return;
					}

					if (count >= maxRetryCount) {
						if (isClearForcibly) {
							instances = clearCache(instances, true);
							return;
						}

						LogMsg msg = RipMessage.get().DMN_CANNOT_STOP_INSTANCE();

						throw new ProcessInvocationException(msg);
					}
				} catch (Throwable t) {
					// When forcing, the error is logged and the loop sleeps and tries again
					// instead of failing.
					if (!isClearForcibly) {
						throw t;
					}

					String stackTrace = ExceptionUtils.getFullStackTrace(t);
					LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
					logger.put(METHOD_NAME, trcMsg);
				}
				try {
					Thread.sleep(retryInterval);
				} catch (InterruptedException ie) {
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					throw new RipException(msg, ie);
				}
				count++;
			} while (true);
		}
	}
}
