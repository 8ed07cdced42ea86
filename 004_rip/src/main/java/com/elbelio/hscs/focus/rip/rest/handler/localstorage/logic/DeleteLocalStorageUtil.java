/*
 * Guards the removal of a storage. checkRequest fails with 503 at the first of three conditions,
 * in this order: another REST request is executing on the storage, a job recorded for it is not
 * Completed, or the server lock controller holds any lock on it. All three use the same message.
 * checkRequests instead polls once a second, up to a configured count, for executing requests to
 * drain, and throws 503 if they never do.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.ServerLockController;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class DeleteLocalStorageUtil {

    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(DeleteLocalStorageUtil.class);

    public static void checkRequest(RipManagerContext rip, RestQuery query)
            throws RestException, DbException {
        // With no authentication the user id stays null, so no entry is treated as the caller's
        // own in existsExecutingRequest.
        String userId = null;

        if (query.getAuthentication() != null) {
            userId = query.getAuthentication().getUserId();
        }

        // Check running request
        if (existsExecutingRequest(query.getStorage(), userId)) {
            LogMsg msg = RipMessage.get()
                    .REST_REMOVE_STORAGE_FAILED_JOB_EXEC(
                            query.getStorage().getDevId());
            throw new RestException(
                    HttpURLConnection.HTTP_UNAVAILABLE, msg);
        }
        // Check running job

        if (existsExecutingJob(rip.getDbCtrl(), query.getStorage())) {
            LogMsg msg = RipMessage.get()
                    .REST_REMOVE_STORAGE_FAILED_JOB_EXEC(
                            query.getStorage().getDevId());
            throw new RestException(
                    HttpURLConnection.HTTP_UNAVAILABLE, msg);
        }
        // Check Session Lock
        ServerLockController lCtrl = ServerLockController.getInstance();

        // Any lock at all on the storage blocks removal, whoever holds it.
        if (lCtrl.getLockInfo(query.getStorage()).size() != 0) {
            LogMsg msg = RipMessage.get()
                    .REST_REMOVE_STORAGE_FAILED_JOB_EXEC(
                            query.getStorage().getDevId());
            throw new RestException(
                    HttpURLConnection.HTTP_UNAVAILABLE, msg);
        }
    }

    /**
     * Looks at the REST authentications registered for the storage's uk. An entry counts as
     * executing if its execute count is above 1 when it belongs to the caller, or above 0
     * otherwise, so the caller's own current request is not counted. For example, the caller with
     * count 1 gives 1 < 1, false, while another user with count 1 gives 0 < 1, true.
     */
    public static boolean existsExecutingRequest(StorageEntity storage,
            String userId) throws DbException {
        // check existing request
        Map<String, RestAuthentication> restAuthMap = RestUserController
                .getInstance().getRestAuthCtrl().getRestAuth(storage.getUk());

        if (restAuthMap == null) {
            return false;
        }
        Iterator<RestAuthentication> it = restAuthMap.values().iterator();
        while (it.hasNext()) {
            RestAuthentication rest = it.next();
            // The counter is reset for each entry, so it is either 0 or 1 when compared.
            int checkExecCount = 0;
            if (rest.getAuth().getUserId().equals(userId)) {
                checkExecCount++;
            }
            if (checkExecCount < rest.getAuth().getExecuteCount()) {
                return true;
            }
        }
        return false;

    }

    public static boolean existsExecutingJob(DatabaseController db,
            StorageEntity storage) throws DbException {

        final String METHOD_NAME = "existsExecutingJob";
        List<JobEntity> jobList = null;
        // The accessor is closed before the list is scanned, so the loop works only on the rows
        // already fetched.
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            jobList = ea.find("where storage_uk = ?", Long.valueOf(storage.getUk()));
        }

        // Returns true at the first job whose state is not Completed, after tracing that job.
        // Failed or other finished states also count as executing here.
        for (JobEntity job : jobList) {
            if (job.getState().status() != JobStatus.Completed) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_PROCESS_EXECUTING(
                        job.toString());
                logger.put(METHOD_NAME, msg);
                return true;
            }

        }
        return false;
    }

    public static void checkRequests(RipManagerContext rip, RestQuery query)
            throws DbException, RestException {
        final String METHOD_NAME = "checkRequests";
        // The configured value is used as a number of one-second polls. For example, 30 allows
        // about 30 seconds. A value of 0 or less skips the loop and throws at once.
        int waitingTimeForLogout = rip.getEnv().getRestEnv()
                .getRemoveRmLogoutForDisableUpperFunctionTimeOut();

        for (int count = 0; count < waitingTimeForLogout; count++) {
            // The caller's user id is read again on each poll, with the same null handling as
            // checkRequest.
            String userId = null;
            if (query.getAuthentication() != null) {
                userId = query.getAuthentication().getUserId();
            }
            if (!existsExecutingRequest(query.getStorage(), userId)) {
                return;
            }
            try {
                Thread.sleep(1000);// 1s
            } catch (InterruptedException e) {
                // An interrupt during the sleep is only logged, and polling continues with the
                // next check.
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                final LogMsg traceMsg = RipMessage.get()
                        .TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }

        }

        // Reached only when requests were still executing at every poll.
        LogMsg msg = RipMessage.get()
                .REST_REMOVE_STORAGE_FAILED_JOB_EXEC(
                        query.getStorage().getDevId());
        throw new RestException(
                HttpURLConnection.HTTP_UNAVAILABLE, msg);
    }

}
