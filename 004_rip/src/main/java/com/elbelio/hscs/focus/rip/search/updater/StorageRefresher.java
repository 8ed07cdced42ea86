/*
 * Reads every StorageEntity and registers a full refresh task for each storage whose DKC type is
 * Local. A refused registration is logged and the loop moves to the next storage. Database and
 * other failures are logged and swallowed, so run always returns normally; the connection is
 * closed by try-with-resources.
 */
package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.search.base.SearchException;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

class StorageRefresher implements Runnable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageRefresher.class);
    private DatabaseController db;

    StorageRefresher(DatabaseController db) {
        this.db = db;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";

        try (Connection conn = db.openConnection();) {
            EntityAccessor<StorageEntity> ea = db.openAccessor(StorageEntity.class, conn);

            List<StorageEntity> storageEntityList = ea.find();
            for (StorageEntity storageEntity : storageEntityList) {
                // Storages of other DKC types get no refresh task.
                if (storageEntity.getDkcType() == DkcType.Local) {
                    performAllRefreshTask(storageEntity);
                }
            }
        } catch (DbException e) {
            // DbException carries its own message, which is logged before the stack trace.
            logger.put(METHOD_NAME, e.getMsg());
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
        } catch (Throwable t) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(t)));
        }
    }

    private void performAllRefreshTask(StorageEntity storage) {
        final String METHOD_NAME = "performAllRefreshTask";
        // The same task shape as FetchUpdaterUtils.performAllRefreshTask, but a SearchException is
        // logged here instead of thrown.
        FetchUpdateTask task = new FetchUpdateTask(FetchUpdateMode.REFRESH_DATABASE, storage, "storages", false, null);

        try {
            FetchUpdateTaskController.getInstance().registerTask(task);
        } catch (SearchException e) {
            logger.put(METHOD_NAME, e.getMsg());
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
        }
        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("The refresh task of the storage (" + storage.getDevId() + ") was registered.");
        logger.put(METHOD_NAME, msg);
    }
}
