/*
 * Keeps a cache of RAID Manager instances for virtual-DKC storages, keyed by storage UK and the
 * virtual serial numbers each instance was configured with. getInstance reuses an idle cached
 * instance whose serials cover the request. Otherwise it drops idle stopped instances, evicts the
 * least recently used idle ones above maxCacheSize, and starts a new instance on a freshly
 * reserved instance ID and monitor port. getInstance and clearInstanceCache both lock on
 * instanceCache, so lookups, evictions and retried clears do not interleave. clearInstance is the
 * shared shutdown path: it releases each instance ID, stops the instance, and reports all stop
 * failures together.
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
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Vdkc(Virtual DKC)向けのインスタンス制御クラス.
 * 
 */
public class VdkcInstanceController extends InstanceController implements
		AutoCloseable {
	/** ロガー. */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(VdkcInstanceController.class);

	/**
	 * Kept so that instance IDs, port reservations and config file paths come from the same
	 * context passed to the superclass.
	 */
	private RaidManagerContext context;
	/**
	 * Limit read once from the environment; adjustCacheSize evicts idle instances above it, and
	 * instances in use are never evicted.
	 */
	private int maxCacheSize;
	/**
	 * Cached instances; this list object is also the monitor for getInstance and
	 * clearInstanceCache.
	 */
	private List<RaidManagerInstance> instanceCache;

	/**
	 * コンストラクタ.
	 * 
	 * @param context 設定情報
	 * @throws RipException 初期化に失敗した場合
	 */
	public VdkcInstanceController(RaidManagerContext context)
			throws RipException {
		super(context);
		this.context = context;
		instanceCache = new ArrayList<>();
		maxCacheSize = context.getEnv().getInstanceForVdkc();
	}

	/**
	 * raidcomインスタンス情報取得.
	 * (
	 * すでにキャッシュに同じ仮想シリアル番号を含む未使用のインスタンスが存在する場合はそれを返す。
	 * )
	 * 
	 * @param storage 物理ストレージ情報
	 * @param virtualSerialNumber VDKC物理ストレージ仮想シリアル番号
	 * @return RAID-Managerインスタンス情報
	 * @throws RipException インスタンス情報取得に失敗した場合
	 */
	public RaidManagerInstance getInstance(StorageEntity storage,
			int[] virtualSerialNumber) throws RipException {
		// null is rejected up front because both findSameInstance and the new config depend on the
		// array.
		Assert.check(virtualSerialNumber != null,
				"vdkcSerialNumbers should not be null.");
		synchronized (instanceCache) {
			// Only an idle instance for the same storage whose serial set covers every requested
			// serial is reused; a busy match does not count.
			RaidManagerInstance instance = findSameInstance(storage,
					virtualSerialNumber);
			if (instance != null) {
				return instance;
			} else {
				// Stopped idle instances are purged first so they do not hold slots that
				// adjustCacheSize would otherwise free from live ones.
				maintenanceCache();
				adjustCacheSize();
				return startNewInstance(storage, virtualSerialNumber);
			}
		}
	}

	/**
	 * 指定のストレージに対するインスタンスをキャッシュから取得します.
	 * 
	 * @param storageUk ストレージのUK
	 * @return インスタンスリスト
	 */
	private List<RaidManagerInstance> getInstanceCache(long storageUk) {
		// Filtered copy, so removing entries from it does not touch instanceCache.
		List<RaidManagerInstance> list = new ArrayList<>();
		for (RaidManagerInstance inst : instanceCache) {
			if (storageUk == inst.getConfig().getStorageUk()) {
				list.add(inst);
			}
		}
		return list;
	}

	/**
	 * インスタンスのキャッシュクリアを行います. <br>
	 * 対象インスタンスが"使用中(@see {@link RaidManagerInstance#isUsed()})"の場合は、
	 * <br>強制クリアオプション（forcibly）が &quot;有効&quot; の場合のみ対象となります.<br>
	 * 対象インスタンスを内部キャッシュから除去し、さらに呼び出し元リストから除去して停止します.<br>
	 * 
	 * @param instancesToBeCleared クリア対象のインスタンスリスト（クリアしたインスタンスは除去されます）
	 * @param isForciblyClearing クリア処理を強制実行するかどうかのオプション
	 * @return instancesToBeCleared 引数のインスタンスリスト
	 * @throws ProcessInvocationException RAIDインスタンス停止に失敗した場合
	 */
	private List<RaidManagerInstance> clearCache(
			List<RaidManagerInstance> instancesToBeCleared,
			boolean isForciblyClearing) throws ProcessInvocationException {
		List<RaidManagerInstance> list = new ArrayList<>();
		for (RaidManagerInstance inst : instancesToBeCleared) {
			// Busy instances stay in the caller's list unless forcibly is true, so the retry loop
			// in clearInstanceCache can try them again later.
			if (inst.isUsed() && !isForciblyClearing) {
				// スキップ
			} else {
				list.add(inst);
			}
		}
		if (!list.isEmpty()) {
			// Entries are removed from both lists before stopping, so a stop failure still leaves
			// them out of the cache and off the retry list.
			instanceCache.removeAll(list);
			instancesToBeCleared.removeAll(list);
			clearInstance(list);
		}
		return instancesToBeCleared;
	}

	/**
	 * RAID-Managerインスタンスを新たに生成し、instanceCacheに配置します.
	 * 
	 * @param storage 物理ストレージ情報
	 * @param virtualSerialNumbers ノードの仮想シリアル番号
	 * @return 生成したRAID-Managerインスタンス情報
	 * @throws ProcessInvocationException インスタンスIDまたはポート番号の予約に失敗した場合
	 * @throws RipException インスタンスの生成に失敗した場合
	 */
	private RaidManagerInstance startNewInstance(StorageEntity storage,
			int[] virtualSerialNumbers) throws RipException {
		final String METHOD_NAME = "startNewInstance";
		
		// インスタンスIDの予約
		HorcmInstantceIdReserver reserver = context.getIdReserver();
		// -1 means no free ID; it is reported as server busy, before any port is reserved.
		int id = reserver.reserveId();
		if (id == -1) {
			LogMsg msg = RipMessage.get().
					COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			throw new ProcessInvocationException(msg);
		}

		RaidManagerInstance instance = null;
		// Stays -1 until a port is reserved; the catch block passes whatever id and monService
		// hold at the moment of failure.
		int monService = -1;
		try {
			// コンフィグ情報の作成
			long storageUk = storage.getUk();
			String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
			HorcmConf config = InstanceControllerUtil.
					getHorcmConf(context, storage, instanceConf);
			// Each instance gets its own config file derived from its ID.
			config.setType(HorcmConfigType.SelfSingle);
			config.setFile(context.getHorcmConfFile(id));
			config.setStorageUk(storageUk);
			config.setMonIpAddress(restIp);

			// ポート番号の予約
			monService = context.getPortReserver().reservePort(restIp);
			if (monService == -1) {
				LogMsg msg = RipMessage.get().
						NUMBER_OF_PORT_IS_NOT_ENOUGH();
				logger.put(METHOD_NAME, msg);
				throw new ProcessInvocationException(msg);
			}
			config.setMonService(monService);

			// Vdkc向けの設定
			String model = storage.getModel();
			String serialNumber = storage.getSerialNumber();
			// The physical serial is reformatted for RAID Manager from model and serial. The
			// caller's virtual serials are stored as given and later matched by findSameInstance.
			config.setPhysicalSerialNumber(StorageModelUtil.editSerialNumberForRaidManager(model,
					serialNumber));
			config.setVirtualSerialNumbers(virtualSerialNumbers);

			// インスタンスの生成
			config.setInstanceId(id);
			instance = new RaidManagerInstance(context, config, storage.getVendorType(),
					storage);

		} catch (Throwable t) {
			// Any failure after the ID was reserved returns the ID and the port, so a failed start
			// does not keep its reservations.
			reserver.releaseId(id);
			context.getPortReserver().releasePort(monService);
			throw t;
		}
		// Added to the cache only after construction succeeded.
		instanceCache.add(instance);
		return instance;
	}

	/**
	 * インスタンスキャッシュのサイズ調整.
	 * 
	 * @throws ProcessInvocationException インスタンスの終了に失敗した場合
	 */
	private void adjustCacheSize() throws ProcessInvocationException {
		// Example: maxCacheSize 3 with 5 cached gives diff 2, so up to two idle instances are
		// removed.
		int diff = instanceCache.size() - maxCacheSize;
		if (diff > 0) {
			// Ascending lastUsedTime puts the oldest first, making the eviction
			// least-recently-used.
			Collections.sort(instanceCache, new Comparator<RaidManagerInstance>() {
				@Override
				public int compare(RaidManagerInstance o1, RaidManagerInstance o2) {
					return Long.compare(o1.getLastUsedTime(), o2.
							getLastUsedTime());
				}
			});

			List<RaidManagerInstance> removed = new ArrayList<>();
			try {
				for (int i = 0; i < diff; i++) {
					// Each pass removes the first idle instance from the front. If every instance
					// is busy, nothing is removed and the cache stays above the limit.
					for (int j = 0; j < instanceCache.size(); j++) {
						if (!instanceCache.get(j).isUsed()) {
							removed.add(instanceCache.remove(j));
							break;
						}
					}
				}
			} finally {
				// Runs in finally so that instances already taken out of the cache are still
				// stopped and their IDs released even if the loop throws.
				clearInstance(removed);
			}
		}
	}

	/**
	 * 同じストレージで同じ仮想シリアル番号を含むインスタンスを検索.
	 * @param storage ストレージ情報
	 * @param vdkcSerialNumbers 登録されるVdkc仮想シリアル番号
	 * @return 最初に見つかった未使用の該当インスタンス（なければnull）
	 */
	private RaidManagerInstance findSameInstance(StorageEntity storage,
			int[] vdkcSerialNumbers) {
		for (RaidManagerInstance instance : instanceCache) {
			if (!instance.isUsed()
					&& instance.getConfig().getStorageUk() == storage.getUk()
					&& containsArray(instance.getConfig().getVirtualSerialNumbers(),
							vdkcSerialNumbers)) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * インスタンスキャッシュのメンテナンス.<br>
	 * 未使用かつ停止済みのインスタンスを破棄します.
	 * 
	 * @throws ProcessInvocationException インスタンスの終了に失敗した場合
	 */
	private void maintenanceCache() throws ProcessInvocationException {
		List<RaidManagerInstance> list = new ArrayList<>();
		for (RaidManagerInstance ins : instanceCache) {
			// Only instances that are both idle and no longer running are dropped; running idle
			// ones stay available for reuse.
			if (!ins.isUsed() && !ins.isRunning()) {
				list.add(ins);
			}
		}
		if (!list.isEmpty()) {
			instanceCache.removeAll(list);
			clearInstance(list);
		}
	}
		
	/**
	 * Virtual Serial Number の比較.
	 * 
	 * @param executingArray 起動済のRaidManager上に登録されているVdkc仮想シリアル番号
	 * @param targetArray 登録されるVdkc仮想シリアル番号
	 * @return true:含まれている,false:該当なし
	 */
	public boolean containsArray(int[] executingArray, int[] targetArray) {
		//RAIDMANを起動しているVdkc仮想シリアルの台数が登録されるVdkcの仮想シリアル数より少ないとき
		if (executingArray.length < targetArray.length) {
			// Length is checked before membership, so a target with repeated serials longer than
			// the running set fails, e.g. {5,5} against {5}.
			return false;
		}
		// Every target serial must appear somewhere in executingArray; order and extra entries are
		// ignored. For example, {1,2,3} contains {3,1} but not {2,4}.
		for (int i = 0; i < targetArray.length; i++) {
			//該当なし
			if (!ArrayUtils.contains(executingArray, targetArray[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the live list, not a copy; callers that change it bypass the lock.
	 */
	public List<RaidManagerInstance> getInstanceCache() {
		return instanceCache;
	}

	/**
	 * クローズ処理を行います。すべてのインスタンスを停止＆破棄します.
	 */
	@Override
	public void close() throws RipException {
		// Stops every cached instance and releases its ID through the same path used for eviction.
		clearInstance(instanceCache);
	}
	
	/**
	 * インスタンスを停止させます.<br>
	 * <br>
	 * 
	 * @param list インスタンスリスト
	 * @throws ProcessInvocationException RAIDインスタンス停止に失敗した場合
	 */
	private void clearInstance(List<RaidManagerInstance> list) throws ProcessInvocationException {
		final String METHOD_NAME = "clearInstance";
		HorcmInstantceIdReserver reserver = context.getIdReserver();
		// Failures are collected so that one bad stop does not leave the remaining instances
		// running.
		List<Throwable> throwables = new ArrayList<>();
		for (RaidManagerInstance instance : list) {
			try {
				int id = instance.getConfig().getInstanceId();
				// The ID is released before stop, so it is freed even when stop throws.
				reserver.releaseId(id);
				instance.stop();
			} catch (Throwable t) {
				throwables.add(t);
			}
		}
		if (!throwables.isEmpty()) {
			LogMsg trcMsg = RipMessage.get().
					TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
			logger.put(METHOD_NAME, trcMsg);
			
			LogMsg msg = RipMessage.get().
					COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			// All collected failures travel in one exception, raised after the whole list has been
			// processed.
			throw new ProcessInvocationException(msg, null, throwables);
		}
	}

	/**
	 * 指定のストレージに対するRAID-Managerのインスタンスキャッシュを消去します.
	 * 
	 * @param storage ストレージ情報
	 * @param maxRetryCount インスタンス終了時のリトライ最大回数
	 * @param interval リトライの間隔[msec]
	 * @param isClearForcibly インスタンス停止の強制実行
	 * @throws RipException インスタンスの終了に失敗した場合
	 */
	public void clearInstanceCache(StorageEntity storage, int maxRetryCount,
			long interval, boolean isClearForcibly) throws RipException {
		final String METHOD_NAME = "clearInstanceCache";
		synchronized (instanceCache) {
			List<RaidManagerInstance> list = getInstanceCache(storage.getUk());
			if (!list.isEmpty()) {
				// counter counts rounds. With maxRetryCount 3, the non-forced clear runs three
				// times, sleeping interval after each of the first two, before giving up or
				// forcing.
				int counter = 1;
				while (true) {
					try {
						// Each round stops only the idle instances and keeps the busy ones in list
						// for the next round.
						list = clearCache(list, false);
						if (list.isEmpty()) {
							break;
						} else {
							if (counter >= maxRetryCount) {
								if (isClearForcibly) {
									// On the last round with forcibly set, busy instances are
									// stopped as well and the loop ends.
									list = clearCache(list, true);
									break;
								} else {
									LogMsg msg = RipMessage.get().DMN_CANNOT_STOP_INSTANCE();
									throw new ProcessInvocationException(msg);
								}
							}
						}
					} catch (Throwable t) {
						// In forced mode every error is logged and the loop sleeps and retries;
						// otherwise the first error ends the call.
						if (isClearForcibly) {
							String trace = ExceptionUtils.getFullStackTrace(t);
							LogMsg trcMsg = RipMessage.get()
									.TRACE_EXCEPTION(trace);
							logger.put(METHOD_NAME, trcMsg);
						} else {
							throw t;
						}
					}
					// リトライまで待機
					try {
						// Sleeps even after a logged failure; an interrupt aborts the clear with
						// an unexpected-error exception.
						Thread.sleep(interval);
						counter++;
					} catch (InterruptedException e) {
						LogMsg msg = RipMessage.get()
								.COMMON_UNEXPECTED_ERROR();
						throw new RipException(msg, e);
					}
				}
			}
		}
	}
}
