/*
 * Finds LDEV rows in the search database whose emulation type column equals "REMOVING" and queues
 * a partial-update fetch task for each one against its storage. run calls getRemovingLdevs,
 * resolves each row's StorageEntity through a map that lives only for this run, and then passes
 * storage and LDEV to registerRefreshLdevTask. That method wraps the LDEV id in a FetchUpdateTask
 * and hands it to the FetchUpdateTaskController singleton. Failures are logged and not rethrown. A
 * database error yields a null list, so nothing is queued, and any Throwable raised inside the
 * loop ends that run.
 */
package com.elbelio.hscs.focus.rip.search.updater.async;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.utils.DatabaseFindUtils;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.ctrl.SearchRipManagerContext;
import com.elbelio.hscs.focus.rip.search.db.def.LdevEntityFieldDef;
import com.elbelio.hscs.focus.rip.search.db.model.LdevEntity;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTask;
import com.elbelio.hscs.focus.rip.search.updater.FetchUpdateTaskController;
import com.elbelio.hscs.focus.rip.search.updater.ldev.logic.LdevUpdaterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 設定変更追従処理（刈払い、REMOVINGステータス対応）.<br>
 */
public class PartialUpdateBySearchDb implements Runnable {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(PartialUpdateBySearchDb.class);

    /** 初期化済みSearchRipManagerContext */
    private SearchRipManagerContext searchContext;

    /**
     * コンストラクタ.<br>
     *
     * @param searchContext
     *            初期化済みSearchRipManagerContext
     */
    public PartialUpdateBySearchDb(SearchRipManagerContext searchContext) {

        // The context must already be initialised, because run reads both its search DB controller
        // and its RIP manager context.
        this.searchContext = searchContext;
    }

    /**
     * タスク処理.<br>
     * REMOVINGステータスのLDEV情報を取得し、部分取得のタスクを登録する.<br>
     * <br>
     */
    @Override
    public void run() {

        final String METHOD_NAME = "run";

        // Caches storage lookups by storage device id so that LDEVs on the same device share one
        // lookup. A null result is stored as well, but get cannot tell it apart from an absent
        // key, so that device id is looked up again for each of its LDEVs.
        Map<String, StorageEntity> targetStorageMap = new HashMap<>();

        try {

            List<LdevEntity> ldevEntityList = this.getRemovingLdevs();

            // A null list means the query failed and getRemovingLdevs has already logged it. An
            // empty list means there is nothing to queue.
            if (ldevEntityList != null && !ldevEntityList.isEmpty()) {

                for (LdevEntity ldevEntity : ldevEntityList) {

                    StorageEntity storageEntity = targetStorageMap.get(ldevEntity.getStorageDeviceId());
                    if (storageEntity == null) {

                        storageEntity = RestUtil.findStorageByDevId(this.searchContext.getRipManagerContext(),
                                ldevEntity.getStorageDeviceId());

                        targetStorageMap.put(ldevEntity.getStorageDeviceId(), storageEntity);
                    }

                    // An LDEV whose storage cannot be resolved is logged and skipped, and the
                    // remaining LDEVs are still processed.
                    if (storageEntity == null) {

                        LogMsg traceMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                                "StorageEntity = null, storgeDeviceId = " + ldevEntity.getStorageDeviceId());
                        logger.put(METHOD_NAME, traceMsg);
                        continue;
                    }

                    // A SearchException from registration is caught by the outer catch, so the
                    // LDEVs after the failing one are not queued in this run.
                    this.registerRefreshLdevTask(storageEntity, ldevEntity);
                }
            }
        }
        catch (Throwable t) {

            // Catches Throwable so that no error escapes run to the thread that executes it. The
            // full stack trace is logged instead.
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t)));
        }
    }

    /**
     * REMOVINGステータスを持つLDEVを返却する.<br>
     * 取得に失敗した場合、nullを返却する.<br>
     * <br>
     *
     * @return REMOVINGステータスを持つLDEVのリスト
     */
    private List<LdevEntity> getRemovingLdevs() {

        final String METHOD_NAME = "getRemovingLdevs";

        List<LdevEntity> ldevEntityList = null;

        DatabaseController searchDbController = this.searchContext.getSearchDbCtrl();

        try {

            // Selects rows where the EmulationType column equals the literal "REMOVING". On
            // DbException the list stays null, and the caller treats that the same as finding
            // nothing.
            ldevEntityList = DatabaseFindUtils.findColumn(searchDbController, LdevEntity.class,
                    LdevEntityFieldDef.EmulationType.getColumnFieldName(), "REMOVING");
        }
        catch (DbException e) {

            String stackTrace = ExceptionUtils.getFullStackTrace(e);

            LogMsg traceMsg = RipMessage.get().COMMON_DB_UNEXPECTED_ERROR(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        }

        return ldevEntityList;
    }

    /**
     * 取得タスクを登録する.<br>
     * REMOVINGステータスとなったLDEVオブジェクトに対し、部分取得要求を出すタスクを登録する.<br>
     * <br>
     *
     * @param storageEntity
     *            ストレージ情報
     * @param ldevEntity
     *            対象LDEV情報
     *
     * @throws SearchException
     *             取得タスクの登録に失敗した時に返される.<br>
     */
    private void registerRefreshLdevTask(StorageEntity storageEntity, LdevEntity ldevEntity) throws SearchException {

        // Builds an object id from the single LDEV id under the "ldevs" resource in
        // PARTIAL_UPDATE_WITH_STORAGE_ACCESS mode, so the task concerns only that one LDEV on the
        // given storage.
        FetchUpdateTask task = new FetchUpdateTask(FetchUpdateMode.PARTIAL_UPDATE_WITH_STORAGE_ACCESS, storageEntity,
                "ldevs", false, LdevUpdaterUtils.createLdevObjectIdModel(ldevEntity.getLdevId()));

        FetchUpdateTaskController.getInstance().registerTask(task);
    }
}
