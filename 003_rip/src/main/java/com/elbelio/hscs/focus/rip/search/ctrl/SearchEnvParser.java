/*
 * Builds a SearchEnv settings object from application properties. Each setting is read through
 * PropertyUtil with a key and a default, and numeric reads also pass a lower and an upper limit,
 * with null where no upper limit is given. All values are first gathered into locals and then
 * copied into the object through its setters. Two values depend on earlier reads: the heap size
 * picks a DefaultConcurrency that supplies the default thread counts, and the refresh count is
 * then capped at the DB update count. Every call re-reads the properties and returns a new
 * instance.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import com.elbelio.hscs.focus.rip.fw.base.PropertyUtil;
import com.elbelio.hscs.focus.rip.search.enums.DefaultConcurrency;
import com.elbelio.hscs.focus.rip.search.enums.SalamanderLimitMode;

import java.util.Date;

/**
 * 環境情報取得用クラス
 */
public class SearchEnvParser {

    /**
     * ファイルのプロパティより、環境情報の取得を行います。
     * @return 環境情報
     */
    public SearchEnv getSearchEnv() {

        // A fresh object is created on each call, so callers never share one SearchEnv through
        // this parser.
        SearchEnv searchEnv = new SearchEnv();

        // Boolean settings take only a key and a default, with no range, and this one is on unless
        // the property turns it off.
        boolean isEnabled700Series = PropertyUtil.getPropertyAsBoolean("rest.view.r700.enabled", true);
        // The flow rate passes 0 as its lower limit and null as its upper limit, unlike most
        // numeric reads here, which give both ends.
        int requestFlowRate = PropertyUtil.getPropertyAsInt(0, null, "rest.view.request.flowRate", 100);
        // The timeout may range from 1000 to 7200000 and defaults to 60000, which lies inside that
        // range.
        int databaseRegistrationTimeout =
                PropertyUtil.getPropertyAsInt(1000, 7200000, "search.database.registration.timeout", 60000);

        int databaseRegistrationCount = PropertyUtil.getPropertyAsInt(1, 100000,
                                                                      "search.database.registration.count", 10000);

        // The heap size must be read before the concurrency settings, because it decides their
        // defaults; 512 is both the lower limit and the default here.
        int heapSize =
                PropertyUtil.getPropertyAsInt(512, 16384, "rest.java.heap.size", 512);
        // The heap size selects a DefaultConcurrency preset whose counts become the default values
        // for the next two reads, so an explicitly set property still wins.
        DefaultConcurrency defaultConcurrency = DefaultConcurrency.getDefaultConcurrencyByHeapSize(heapSize);
        // The DB update thread count may range from 1 to 100, and when the property is absent it
        // falls back to the count from the heap-based preset.
        int dbUpdateTaskCount =
                PropertyUtil.getPropertyAsInt(1, 100, "rest.view.dbUpdate.maxThreadCount", defaultConcurrency.getDbUpdateCount());
        int refreshTaskMaxCount =
                PropertyUtil.getPropertyAsInt(1, 100, "rest.view.maxRefreshCount", defaultConcurrency.getRefreshCount());
        // The refresh count may not exceed the DB update count. For example, with
        // dbUpdate.maxThreadCount set to 4 and maxRefreshCount set to 8, the refresh count becomes
        // 4. This check needs both values already read.
        if (refreshTaskMaxCount > dbUpdateTaskCount) {
            refreshTaskMaxCount = dbUpdateTaskCount;
        }
        // The stop wait time defaults to its own lower limit of 10, so a configured value can only
        // raise it, up to 3600.
        long dbUpdateTaskStopWaitTime =
                PropertyUtil.getPropertyAsLong(10L, 3600L, "rest.view.dbUpdate.stopWaitTime", 10L);

        boolean autoSynchroDoRefresh = PropertyUtil.getPropertyAsBoolean("rest.view.autoSynchro.doRefresh", false);
        // The synchronisation interval may range from 1 to 168 and defaults to 24.
        int autoSynchroInterval =
                PropertyUtil.getPropertyAsInt(1, 168, "rest.view.autoSynchro.interval", 24);
        // The start-time default is given as a string in the same "HH:mm" pattern that is passed
        // for parsing the property.
        final String defaultStartTime = "23:00";
        Date autoSynchroStartTime = PropertyUtil.getPropertyAsDate("rest.view.autoSynchro.startTime",
                                                                   defaultStartTime, "HH:mm");

        // The queue size may range from 1 to 10000 and defaults to 5000.
        int maxTaskQueueSize =
                PropertyUtil.getPropertyAsInt(1, 10000, "rest.view.maxTaskQueueSize", 5000);
        boolean enableInitializeRefresh =
                PropertyUtil.getPropertyAsBoolean("rest.view.initialize.doRefresh", false);

        boolean needsResponseWithAdditionalInfo =
                PropertyUtil.getPropertyAsBoolean("rest.view.responseWithAdditionalInfo", Boolean.FALSE);

        // Both partial-update DB-check timings allow 0 as the lowest value. The initial delay is
        // capped at 360 with a default of 10, and the interval is capped at 3600 with a default of
        // 60.
        long checkDbInitialDelayTimeForPartialUpdate =
                PropertyUtil.getPropertyAsLong(0L, 360L, "rest.view.async.partialUpdate.checkDb.initialDelay", 10L);

        long checkDbIntervalForPartialUpdate =
                PropertyUtil.getPropertyAsLong(0L, 3600L, "rest.view.async.partialUpdate.checkDb.interval", 60L);
        // The default of 16384 equals the lower limit, so this count can only be raised, up to
        // 65535.
        int viewGetMaxCount =
                PropertyUtil.getPropertyAsInt(16384, 65535, "rest.view.get.maxCount", 16384);
        // The per-refresh LDEV count shares the 65535 upper limit with the view count but allows
        // values down to 1.
        int viewRefreshLdevGetMaxCount =
                PropertyUtil.getPropertyAsInt(1, 65535, "rest.view.refresh.once.get.ldev.count", 16384);
        // This storage-specific LDEV count keeps the same 1 to 65535 range but has a smaller
        // default of 2048.
        int refreshOnceGetLdevCountLimitStorage =
                PropertyUtil.getPropertyAsInt(1, 65535, "rest.view.refresh.once.get.ldev.count.limit.storage", 2048);

        // ---VSP特有---
        // [リトライ]ベリファイタスクのリトライ回数
        int verifyTaskRetryCount =
                PropertyUtil.getPropertyAsInt(0, 1000, "rest.view.verify.task.retry.count", 20);

        // [リトライ]ベリファイタスクのリトライ時のスリープ時間
        long verifyTaskRetryInterval =
                PropertyUtil.getPropertyAsLong(1L, 100000L, "rest.view.verify.task.retry.interval", 10L);

        // The cooperating-SVP LDEV fetch is on by default, and its two counts below differ only by
        // mode.
        boolean isGetLdevCooperatingSvp =
                PropertyUtil.getPropertyAsBoolean("rest.view.refresh.once.get.ldev.cooperatingSvp.enabled", true);
        // The plain-mode and cipher-mode counts both have a lower limit of 1000 and no upper
        // limit. Plain mode defaults to 16384 and cipher mode to 8192.
        int getLdevCountCooperatingSvpPlainMode =
                PropertyUtil.getPropertyAsInt(1000, null, "rest.view.refresh.once.get.ldev.count.cooperatingSvp.plainMode", 16384);
        int getLdevCountCooperatingSvpCipherMode =
                PropertyUtil.getPropertyAsInt(1000, null, "rest.view.refresh.once.get.ldev.count.cooperatingSvp.cipherMode", 8192);
        // ---VSP特有---
        // Salamander限界アクセス緩和モード: 限界追及モード時のHostGroupの数
        int refreshSalamTargetHostGroupCount =
                PropertyUtil.getPropertyAsInt(0, null,
                                                 "rest.view.refresh.salam.once.get.target.hostGroup.count", 0);
        // Salamander限界アクセス緩和モード: 限界追及モード時のLDEVの数
        int refreshSalamTargetLdevCount =
                PropertyUtil.getPropertyAsInt(1, 65535,
                                                 "rest.view.refresh.salam.once.get.target.ldev.count", 300);

        // ---VSP特有---
        // [リトライ]Salamander限界アクセス緩和モード時のリトライ回数
        int refreshSalamRetryCount =
                PropertyUtil.getPropertyAsInt(0, 100, "rest.view.refresh.salam.retry.count", 5);

        // [リトライ]Salamander限界アクセス緩和モード時のリトライ時のスリープ時間
        long refreshSalamRetryInterval =
                PropertyUtil.getPropertyAsInt(0, 1800000, "rest.view.refresh.salam.retry.interval", 30000);

        // LdevTableの強制的な拡張・非拡張設定
        boolean isForceUsedLdevTableEnhance =
                PropertyUtil.getPropertyAsBoolean("rest.view.enhanced.ldev.table.isForceUsed", false);

        // LdevTableの拡張を実施するかどうかの設定
        boolean isUsedLdevTableEnhance =
                PropertyUtil.getPropertyAsBoolean("rest.view.enhanced.ldev.table.isUsed", true);

        // Salamander限界アクセス緩和モード
        String refreshSalamLimitModeString =
                PropertyUtil.getPropertyAsString("rest.view.performance.improvement.salamander.limit.mode",
                                                 SalamanderLimitMode.DEFAULT.getName());
        // The mode name is looked up to find the matching enum constant, and the default name is
        // SalamanderLimitMode.DEFAULT's own name.
        SalamanderLimitMode refreshSalamLimitMode = SalamanderLimitMode.getSalamanderLimitModeByName(refreshSalamLimitModeString);
        // A null lookup result, as for a name that matches no mode, is replaced by DEFAULT, so the
        // setter never receives null from here.
        if (refreshSalamLimitMode == null) {
            refreshSalamLimitMode = SalamanderLimitMode.DEFAULT;
        }

        // 【Salamander限界アクセス緩和モード】1回に取得するLDEVの数
        int refreshSalamLimitModeGetLdevSplitCount =
                PropertyUtil.getPropertyAsInt(1, 65535,
                                                 "rest.view.performance.improvement.salamander.limit.mode.ldev.split.count", 500);

        // PoolTableの使用有無設定
        boolean isUsedPoolTable =
                PropertyUtil.getPropertyAsBoolean("rest.view.pool.table.isUsed", true);

        // Pool閾値更新処理の定期実行間隔（msec）
        long poolTableMonitorInterval =
                PropertyUtil.getPropertyAsLong(0L, 24 * 60 * 60 * 1000L, "rest.view.pool.table.monitor.interval", 60 * 1000L);

        // Pool閾値のつき上り通知処理の最大待機時間（msec）
        long poolTableMonitorNotificationMaxWaitTime =
                PropertyUtil.getPropertyAsLong(0L, 24 * 60 * 60 * 1000L, "rest.view.pool.table.monitor.notification.max.waitTime", 60 * 60 * 1000L);

        // Pool閾値変更に伴うリフレッシュ完了の最大待機時間（msec）
        long poolTableMonitorProcessingMaxWaitTime =
                PropertyUtil.getPropertyAsLong(0L, 24 * 60 * 60 * 1000L, "rest.view.pool.table.monitor.processing.max.waitTime", 10 * 60 * 1000L);

        // Pool閾値変更に伴う仮想ボリューム情報の変更の実処理にかける時間の推測時間（msec）
        long poolTableMonitorProcessingContinueTime =
                PropertyUtil.getPropertyAsLong(0L, 24 * 60 * 60 * 1000L, "rest.view.pool.table.monitor.processing.continueTime", 10 * 60 * 1000L);

        // 定期実行間隔の延長
        boolean poolTableMonitorLengthenInterval =
                PropertyUtil.getPropertyAsBoolean("rest.view.pool.table.monitor.lengthen.interval", true);

        // ParityGroupTableの強制的な拡張・非拡張設定
        boolean isForceUsedParityGroupTable =
                PropertyUtil.getPropertyAsBoolean("rest.view.parityGroup.table.isForceUsed", false);

        // ParityGroupTableの拡張を実施するかどうかの設定
        boolean isUsedParityGroupTable =
                PropertyUtil.getPropertyAsBoolean("rest.view.parityGroup.table.isUsed", true);

        // ExternalParityGroupTableの強制的な拡張・非拡張設定
        boolean isForceUsedExternalParityGroupTable =
                PropertyUtil.getPropertyAsBoolean("rest.view.externalParityGroup.table.isForceUsed", false);

        // ExternalParityGroupTableの拡張を実施するかどうかの設定
        boolean isUsedExternalParityGroupTable =
                PropertyUtil.getPropertyAsBoolean("rest.view.externalParityGroup.table.isUsed", true);
        // ---HM850特有---
        // 並列取得用スレッドの数
        int refreshHm850GettingResourceThreadCount =
                PropertyUtil.getPropertyAsInt(1, 3, "rest.view.refresh.hm850.getting.resource.thread.count", 1);

        // Copying starts only after every property has been read and adjusted, so the refresh cap
        // and the mode fallback are already applied to the values stored.
        searchEnv.setEnabled700Series(isEnabled700Series);
        searchEnv.setRequestFlowRate(requestFlowRate);
        searchEnv.setDatabaseRegistrationTimeout(databaseRegistrationTimeout);
        searchEnv.setDatabaseRegistrationCount(databaseRegistrationCount);
        // The heap size is stored as well as used, so readers of SearchEnv can see which value
        // chose the concurrency defaults.
        searchEnv.setHeapSize(heapSize);
        searchEnv.setDbUpdateTaskCount(dbUpdateTaskCount);
        // This stores the refresh count after the cap, not the raw property value.
        searchEnv.setRefreshTaskMaxCount(refreshTaskMaxCount);
        searchEnv.setDbUpdateTaskStopWaitTime(dbUpdateTaskStopWaitTime);
        searchEnv.setAutoSynchroDoRefresh(autoSynchroDoRefresh);
        searchEnv.setAutoSynchroInterval(autoSynchroInterval);
        // The start time is stored as the Date that PropertyUtil produced from the "HH:mm" text.
        searchEnv.setAutoSynchroStartTime(autoSynchroStartTime);
        searchEnv.setMaxTaskQueueSize(maxTaskQueueSize);
        searchEnv.setEnableInitializeRefresh(enableInitializeRefresh);
        searchEnv.setResponseWithAdditionalInfo(needsResponseWithAdditionalInfo);
        searchEnv.setCheckDbInitialDelayTimeForPartialUpdate(checkDbInitialDelayTimeForPartialUpdate);
        searchEnv.setCheckDbIntervalForPartialUpdate(checkDbIntervalForPartialUpdate);
        searchEnv.setViewGetMaxCount(viewGetMaxCount);
        // The value stored here comes from the "rest.view.refresh.once.get.ldev.count" property,
        // read into viewRefreshLdevGetMaxCount above.
        searchEnv.setViewRefreshOnceGetLdevCount(viewRefreshLdevGetMaxCount);
        searchEnv.setRefreshOnceGetLdevCountLimitStorage(refreshOnceGetLdevCountLimitStorage);
        searchEnv.setVerifyTaskRetryCount(verifyTaskRetryCount);
        searchEnv.setVerifyTaskRetryInterval(verifyTaskRetryInterval);
        searchEnv.setGetLdevCooperatingSvp(isGetLdevCooperatingSvp);
        searchEnv.setGetLdevCountCooperatingSvpPlainMode(getLdevCountCooperatingSvpPlainMode);
        searchEnv.setGetLdevCountCooperatingSvpCipherMode(getLdevCountCooperatingSvpCipherMode);

        searchEnv.setForceUsedLdevTableEnhance(isForceUsedLdevTableEnhance);
        searchEnv.setUsedLdevTableEnhance(isUsedLdevTableEnhance);

        searchEnv.setRefreshSalamTargetHostGroupCount(refreshSalamTargetHostGroupCount);
        searchEnv.setRefreshSalamTargetLdevCount(refreshSalamTargetLdevCount);
        searchEnv.setRefreshSalamRetryCount(refreshSalamRetryCount);
        // The retry interval was read as an int with an upper limit of 1800000 and default 30000,
        // and is held in a long before being stored.
        searchEnv.setRefreshSalamRetryInterval(refreshSalamRetryInterval);

        // The mode stored here is the lookup result or DEFAULT, never the raw string.
        searchEnv.setRefreshSalamLimitMode(refreshSalamLimitMode);
        searchEnv.setRefreshSalamLimitModeGetLdevSplitCount(refreshSalamLimitModeGetLdevSplitCount);

        // PoolTable
        searchEnv.setUsedPoolTable(isUsedPoolTable);
        // The pool monitor timings are in milliseconds, and each has an upper limit of
        // 24*60*60*1000 = 86400000, one day. The defaults are 60000 (one minute) for the interval,
        // 3600000 (one hour) for the notification wait, and 600000 (ten minutes) each for the
        // processing wait and the continue time.
        searchEnv.setPoolTableMonitorInterval(poolTableMonitorInterval);
        searchEnv.setPoolTableMonitorNotificationMaxWaitTime(poolTableMonitorNotificationMaxWaitTime);
        searchEnv.setPoolTableMonitorProcessingMaxWaitTime(poolTableMonitorProcessingMaxWaitTime);
        searchEnv.setPoolTableMonitorProcessingContinueTime(poolTableMonitorProcessingContinueTime);
        searchEnv.setPoolTableMonitorLengthenInterval(poolTableMonitorLengthenInterval);

        // ParityGroupTable
        searchEnv.setForceUsedParityGroupTable(isForceUsedParityGroupTable);
        // Each table kind has a pair of flags: a force flag that defaults to false and a use flag
        // that defaults to true, and both are stored unchanged.
        searchEnv.setUsedParityGroupTable(isUsedParityGroupTable);
        searchEnv.setForceUsedExternalParityGroupTable(isForceUsedExternalParityGroupTable);
        searchEnv.setUsedExternalParityGroupTable(isUsedExternalParityGroupTable);

        // 並列取得
        searchEnv.setRefreshHm850GettingResourceThreadCount(refreshHm850GettingResourceThreadCount);

        // The returned object holds every value read during this call, and any property change
        // after this point shows up only on a later call.
        return searchEnv;
    }

}
