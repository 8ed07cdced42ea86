/*
 * Keeps a cache of single-storage RaidManagerInstance objects, each tied to a storage Uk and a set
 * of virtual serial numbers. A request reuses an idle instance whose serials cover it, and
 * otherwise starts a new one with its own instance ID and port. On a miss, getInstance first drops
 * cached instances that are neither in use nor running, then trims unused ones oldest-first above
 * the configured size. The public methods other than getInstanceCache(), close and containsArray
 * synchronize on the cache list itself. Instances can be marked as needing restart so they are
 * stopped once idle, and clearInstanceCache empties one storage's entries with retries.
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
 * Raid Manager のRaid Manager 環境の起動、終了及び廃棄をコントロールします。<br>
 */
public class VdkcInstanceController extends InstanceController implements AutoCloseable {
    private RaidManagerContext context;

    /**
     * Limit read from the environment's getInstanceForVdkc; adjustCacheSize trims toward it but
     * keeps instances in use, so the cache can exceed it.
     */
    private int maxCacheSize;
    /**
     * The shared cache, also used as the monitor by the synchronized blocks.
     */
    private List<RaidManagerInstance> instanceCache;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(VdkcInstanceController.class);

    /**
     * コンストラクタです。
     * @param context Raid Manager コネクタのコンテキスト
     * @throws RipException 予期せぬエラーが発生した場合
     */
    public VdkcInstanceController(RaidManagerContext context)
            throws RipException {
        super(context);

        this.context = context;
        this.instanceCache = new ArrayList<>();

        maxCacheSize = this.context.getEnv().getInstanceForVdkc();
    }

    /**
     * リクエストに応じたインスタンスを取得します。<br>
     * @param storage               ストレージ
     * @param vdkcSerialNumbers     利用する論理シリアル番号
     * @return                      Raid Manager インスタンス
     * @throws RipException         Raid Manager の起動処理に失敗した場合
     */
    public RaidManagerInstance getInstance(
            StorageEntity storage,
            int[] vdkcSerialNumbers)
            throws RipException {
        Assert.check(vdkcSerialNumbers != null,
                "vdkcSerialNumbers should not be null.");

        synchronized(this.instanceCache) {
            // 利用可能なインスタンスを確認する。
            RaidManagerInstance found = findSameInstance(
                    storage, vdkcSerialNumbers);
            // A hit is returned without maintenance or trimming; the steps below run only on a
            // miss.
            if (found != null) {
                return found;
            }

            maintenanceCache();

            // Trimming runs before the new instance is added, so it counts only instances already
            // cached.
            adjustCacheSize();
            return startNewInstance(storage, vdkcSerialNumbers);
        }
    }

    /**
     * 指定された Storage の Uk に対応するインスタンスキャッシュ情報を取得します。<br>
     * @param storageUk 対象の Uk
     * @return 指定された Uk のインスタンスキャッシュ情報
     */
    private List<RaidManagerInstance> getInstanceCache(long storageUk) {
        // Returns a new list holding the cached instances whose configuration carries this Uk,
        // empty when none match; callers hold the cache lock.
        List<RaidManagerInstance> instances = new ArrayList<>();
        for (RaidManagerInstance instance: this.instanceCache) {
            long _uk = instance.getConfig().getStorageUk();
            if (storageUk == _uk) {
                instances.add(instance);
            }
        }

        return instances;
    }

    /**
     * Removes instances from both the cache and the given list and stops them, keeping those in
     * use unless isForciblyClearing is true. It returns the same list object, now holding only the
     * kept instances, so clearInstanceCache can retry with it.
     */
    private List<RaidManagerInstance> clearCache(
            List<RaidManagerInstance> instances, boolean isForciblyClearing)
            throws ProcessInvocationException {
        List<RaidManagerInstance> removal = new ArrayList<>();

        for (RaidManagerInstance instance: instances) {
            if (instance.isUsed() && isForciblyClearing != true) {
                continue;
            }

            removal.add(instance);
        }

        if (!removal.isEmpty()) {
            this.instanceCache.removeAll(removal);
            instances.removeAll(removal);

            // Removal happens before stopping, so an instance whose stop fails is already out of
            // the cache.
            clearInstance(removal);
        }

        return instances;
    }

    /*
     * キャッシュ上に空きインスタンスが存在しなかった場合、新規インスタンスを起動し、キャッシュに加えます。
     */
    private RaidManagerInstance startNewInstance(
            StorageEntity storage,
            int[] vdkcSerialNumbers)
            throws RipException {
        String METHOD_NAME = "startNewInstance";
        HorcmInstantceIdReserver reserver = this.context.getIdReserver();
        // -1 means no free instance ID.
        int reservedId = reserver.reserveId();

        if (reservedId == -1) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg);
        }

        RaidManagerInstance instance = null;
        // Set before the try so the catch can pass it to releasePort whether or not a port was
        // reserved.
        int monService = -1;
        try {
            long storageUk = storage.getUk();
            String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
            HorcmConf config = InstanceControllerUtil.getHorcmConf(
                    this.context, storage, this.instanceConf);
            config.setType(HorcmConfigType.SelfSingle);
            config.setFile(this.context.getHorcmConfFile(reservedId));
            config.setStorageUk(storageUk);
            config.setMonIpAddress(restIp);
            monService = this.context.getPortReserver().reservePort(restIp);
            if (monService == -1) {
                LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
                logger.put(METHOD_NAME, msg);
                throw new ProcessInvocationException(msg);
            }
            config.setMonService(monService);

            config.setPhysicalSerialNumber(StorageModelUtil.
                    editSerialNumberForRaidManager(storage.getModel(), storage.getSerialNumber()));
            // These serials are what findSameInstance later matches requests against.
            config.setVirtualSerialNumbers(vdkcSerialNumbers);
            config.setInstanceId(reservedId);
            instance = new RaidManagerInstance(
                    this.context, config, storage.getVendorType(), storage);
        } catch (Throwable t) {
            // On any failure both the instance ID and the port are returned, and nothing is
            // cached.
            reserver.releaseId(reservedId);

            this.context.getPortReserver().releasePort(monService);
            throw t;
        }
        this.instanceCache.add(instance);

        return instance;
    }

    /*
     * キャッシュの設定数以上にインスタンスが起動している場合は、古い未使用インスタンスを削除します。
     * ただし、使用中のインスタンスはキャッシュ設定数以上でも保持します。
     */
    private void adjustCacheSize() throws ProcessInvocationException {
        // Example: maxCacheSize 3 with 5 cached instances gives diff 2, so up to two unused
        // instances are removed.
        int diff = this.instanceCache.size() - this.maxCacheSize;

        if (diff > 0) {
            // キャッシュインスタンスを外部アクセス時間の古い順にソート
            Collections.sort(this.instanceCache, new Comparator<RaidManagerInstance>() {
                @Override
                public int compare(RaidManagerInstance o1, RaidManagerInstance o2) {
                    return Long.compare(o1.getLastUsedTime(), o2.getLastUsedTime());
                }
            });

            List<RaidManagerInstance> removed = new ArrayList<>();

            try {
                for (int i = 0; i < diff; i++) {
                    // Each outer pass removes at most one instance, the first unused one; if all
                    // are in use, a pass removes nothing, so fewer than diff may go.
                    for (int idx = 0; idx < this.instanceCache.size(); idx++) {
                        if (this.instanceCache.get(idx).isUsed()) {
                            // インスタンスが使用中の場合
                            continue;

                        }
                        removed.add(this.instanceCache.remove(idx));

                        break;
                    }
                }
            } finally {
                // Runs in finally, so instances already taken out of the cache are still stopped
                // if the loop throws.
                clearInstance(removed);
            }
        }
    }

    /*
     * キャッシュ上にリクエストのインスタンスが存在するか否かを判定します。
     */
    private RaidManagerInstance findSameInstance(StorageEntity storage, int[] vdkcSerialNumbers) {
        // Returns the first idle instance with the same Uk whose virtual serials contain all
        // requested ones; for example, a cached {1,2,3} serves a request for {3,1}.
        for (RaidManagerInstance instance: this.instanceCache) {
            if (instance.isUsed()) {
                // インスタンスが使用中の場合
                continue;
            } else if (instance.getConfig().getStorageUk() != storage.getUk()) {
                // UKが異なる場合
                continue;
            } else if (containsArray(
                    instance.getConfig().getVirtualSerialNumbers(), vdkcSerialNumbers) != true) {
                continue;
            }

            return instance;
        }

        // 条件に合致するインスタンスが存在しない場合
        return null;
    }

    /**
     * キャッシュ保守のためのメソッドです。<br>
     */
    private void maintenanceCache()
            throws ProcessInvocationException {
        // Evicts instances that are neither in use nor running; idle running instances stay for
        // reuse.
        List<RaidManagerInstance> removal = new ArrayList<>();

        for (RaidManagerInstance instance: this.instanceCache) {
            if (instance.isUsed()) {
                // インスタンスが使用中の場合
                continue;
            } else if (instance.isRunning()) {
                // インスタンスが動作中の場合
                continue;
            }

            removal.add(instance);
        }

        if (!removal.isEmpty()) {
            this.instanceCache.removeAll(removal);
            clearInstance(removal);
        }
    }

    /**
     * array2に含まれている全ての要素がarray1に含まれているかを判定します。
     *
     * @param array1 判定対象の配列1
     * @param array2 判定対象の配列2
     * @return array1にarray2が含まれる場合はtrue、含まれない場合はfalse
     */
    public boolean containsArray(int[] array1, int[] array2) {
        // Example: array1 {1,2,3} with array2 {3,1} gives true, {1,4} fails on 4, and an empty
        // array2 gives true.
        if (array1.length < array2.length) {
            return false;
        }

        for (int i = 0; i < array2.length; i++) {
            if (ArrayUtils.contains(array1, array2[i]) != true) {
                return false;
            }
        }

        return true;
    }

    /**
     * 指定ストレージのインスタンスキャッシュを予約します。<br>
     * 予約したインスタンスは再起動が必要となり、使用中でなくなった時点で停止されます。<br>
     * @param storage ストレージ情報
     */
    public void reserveInstances(StorageEntity storage) {
        synchronized (this.instanceCache) {
            for (RaidManagerInstance instance: getInstanceCache(storage.getUk())) {
                // Only sets the mark; stopReservedInstances stops these instances later, once they
                // are unused.
                instance.setNeedsRestart(true);
            }
        }
    }

    /**
     * 指定ストレージの予約済みで未使用のインスタンスを停止し、キャッシュから取り除きます。<br>
     * @param storage ストレージ情報
     * @throws ProcessInvocationException インスタンスの停止に失敗した場合
     */
    public void stopReservedInstances(StorageEntity storage)
            throws ProcessInvocationException {
        synchronized (this.instanceCache) {
            // Passing false keeps reserved instances that are in use; existsReservedInstance then
            // reports whether any remain.
            clearCache(getReservedInstances(storage.getUk()), false);
        }
    }

    /**
     * @param storage ストレージ情報
     * @return 予約済みのインスタンスが残っている場合はtrue
     */
    public boolean existsReservedInstance(StorageEntity storage) {
        synchronized (this.instanceCache) {
            return !getReservedInstances(storage.getUk()).isEmpty();
        }
    }

    /**
     * Cached instances of this Uk that are marked needsRestart; callers hold the cache lock.
     */
    private List<RaidManagerInstance> getReservedInstances(long storageUk) {
        List<RaidManagerInstance> instances = new ArrayList<>();
        for (RaidManagerInstance instance: getInstanceCache(storageUk)) {
            if (instance.needsRestart()) {
                instances.add(instance);
            }
        }
        return instances;
    }

    /**
     * キャッシュ情報の取得を行います。<br>
     * @return キャッシュ情報
     */
    public List<RaidManagerInstance> getInstanceCache() {
        // Returns the live list, not a copy, so callers see and affect the cache directly.
        return this.instanceCache;
    }

    @Override
    public void close() throws RipException {
        // Releases the IDs of all cached instances and stops them through clearInstance; the list
        // itself is not emptied.
        clearInstance(this.instanceCache);
    }

    /**
     * Releases each instance's ID and then stops it, collecting failures so one bad instance does
     * not block the rest; all failures are carried in one ProcessInvocationException.
     */
    private void clearInstance(List<RaidManagerInstance> list)
            throws ProcessInvocationException {
        String METHOD_NAME = "clearInstance";
        HorcmInstantceIdReserver reserver = this.context.getIdReserver();

        List<Throwable> failed = new ArrayList<>();
        for (RaidManagerInstance instance : list) {
            try {
                int id = instance.getConfig().getInstanceId();
                reserver.releaseId(id);
                instance.stop();
            } catch (Throwable t) {
                failed.add(t);
            }
        }

        if (!failed.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);

            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, null, failed);
        }
    }

    /**
     * 指定ストレージに対応するインスタンスキャッシュの解放を試みます。<br>
     * <br>
     * ＜処理概要＞<br>
     * 該当するストレージに関連するキャッシュを見つけ，削除します。<br>
     * 使用中のインスタンスがある場合等，一度ではすべてのキャッシュを削除できない場合があります。<br>
     * 動作状況等を考慮の上，適切なRetry実行タイミングと必要回数を設定してください。<br>
     * <br>
     * @param storage             ストレージ情報 
     * @param maxRetryCount       解放ができなかった場合のリトライ回数 
     * @param retryInterval       リトライ実行間隔
     * @param isClearForcibly     リトライ回数分実施しても解除できなかったインスタンスを強制的に削除するかどうか
     * @throws RipException       処理実行に失敗した場合
     */
    public void clearInstanceCache(
			StorageEntity storage, 
			int maxRetryCount, 
			long retryInterval,
			boolean isClearForcibly) 
			throws RipException {
		String METHOD_NAME = "clearInstanceCache";
		
		synchronized (this.instanceCache) {
			// A new list for this storage; clearCache shrinks it on each attempt to the instances
			// still left.
			List<RaidManagerInstance> instances = getInstanceCache(storage.getUk());
			if (instances.isEmpty()) {
				// インスタンスキャッシュが登録されていない
				return;
			}
			// count is the attempt in progress. With maxRetryCount 3, attempts 1 and 2 are each
			// followed by a sleep, and after attempt 3 the instances still in use are either
			// forcibly cleared or reported with DMN_CANNOT_STOP_INSTANCE. A maxRetryCount of 1 or
			// less reaches that outcome right after the first attempt.
			int count = 1;
			do {
				try {
					// キャッシュ削除を試行する
					instances = this.clearCache(instances, false);

					// 削除対象がなければ終了する
					if (instances.isEmpty()) {
						return;
					}

					// リトライ実行回数を超えたなら構成解除処理を終了する
					if (count >= maxRetryCount) {
						if (isClearForcibly) {
							// 最終的に強制解放する
							this.clearCache(instances, true);
							break;
						}

						// DMN_CANNOT_STOP_INSTANCE メッセージを返して、異常終了する
						LogMsg msg = RipMessage.get().DMN_CANNOT_STOP_INSTANCE();
						throw new ProcessInvocationException(msg);
					}

				} catch (Throwable t) {
					// Without forced clearing, any failure, including the DMN_CANNOT_STOP_INSTANCE
					// error, ends the method; with forced clearing, the exception is traced and
					// the loop goes on to the next attempt.
					if (!isClearForcibly) {
						// 削除に失敗したら例外返却して終了する
						throw t;
					}
					
					// 強制作業の場合は例外が発生したとしてもリトライを実行する
					String stackTrace = ExceptionUtils.getFullStackTrace(t);
					LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
					logger.put(METHOD_NAME, trcMsg);
				}

				// リトライ間隔分待ち受ける
				try {
					// The cache lock is held while sleeping, so getInstance and the other
					// synchronized methods wait until the retries finish.
					Thread.sleep(retryInterval);
					count++;
				} catch (InterruptedException ie) {
					LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
					// An interruption ends the retries with an unexpected-error RipException
					// carrying the InterruptedException.
					throw new RipException(msg, ie);
				}
			} while (true);
		}
    }
}
