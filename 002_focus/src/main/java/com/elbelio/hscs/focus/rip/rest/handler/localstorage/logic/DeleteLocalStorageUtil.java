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
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
  * This class is a functional class of util method for {@code DeleteLocalStorageLogic}. 
  */
public class DeleteLocalStorageUtil {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteLocalStorageUtil.class);

    /**
     * check that the value of the query parameter force was specified correctly.
     * @param rip instance of this DMN
     * @param query {@code RestQuery}
     * @return result of query parameter force : TRUE or FALSE
     * @throws {@code RestException} environment error
     */
    public static boolean checkForceDelete(RipManagerContext rip,
                                           RestQuery query) throws RestException {
        // The body is cast to LocalStorageDevice without a check, so the request model for this
        // query must be that type.
        LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
        // A missing force value is treated the same as false, so only an explicit true enables
        // forced deletion.
        if ((requestBody.getForce() == null) || (requestBody.getForce() == false)) {
            return false;
        }
        String address = query.getContext().getClientIpAddress();

        // A comma in the client address means more than one address was reported, so the origin
        // cannot be pinned to one host and forced deletion is refused.
        String[] addressList = address.split(",");
        if (addressList.length != 1) {
            LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_ENVIRONMENT_ERROR("force");
            throw new RestException(400, msg);
        }

        // Forced deletion is accepted only from the local host; any other single address gets the
        // same 400 error.
        if (!IpAddressUtil.isLocalHost(address)) {
            LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_ENVIRONMENT_ERROR("force");
            throw new RestException(400, msg);
        }

        return true;
    }

    /**
     * check whether the processing of the requested resource is being performed.
     * @param rip instance of this DMN
     * @param query {@code RestQuery}
     * @throws {@code DbException} <br>
     *         DB error<br>
     * @throws {@code RestException} <br>
     *         the target storage is executing the job<br>
     *         the target storage is executing the request<br>
     *         processing is being performed on the job monitor side<br>
     */

    public static void checkRequest(RipManagerContext rip, RestQuery query)
                    throws RestException, DbException {
        // A request without authentication leaves userId null, so no session is counted as this
        // caller's own.
        String userId = null;
        if (query.getAuthentication() != null) {
            userId = query.getAuthentication().getUserId();
        }
        // The three checks below all answer 503 with the same message: a running request, an
        // unfinished job, or a server lock on the storage.
        if (existsExecutingRequest(query.getStorage(), userId)) {
            LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_JOB_EXEC(query.getStorage().getDevId());
            throw new RestException(503, msg);
        }
        if (existsExecutingJob(rip.getDbCtrl(), query.getStorage())) {
            LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_JOB_EXEC(query.getStorage().getDevId());
            throw new RestException(503, msg);
        }
        // Any lock entry at all, whatever its owner, blocks deletion.
        if (ServerLockController.getInstance().getLockInfo(query.getStorage()).size() != 0) {
            LogMsg msg = RipMessage.get().REST_REMOVE_STORAGE_FAILED_JOB_EXEC(query.getStorage().getDevId());
            throw new RestException(503, msg);
        }
    }

    /**
     * Check whether the storage accepted by another request is being executed.
     * @param storage StorageEntity
     * @param userId check target user ID
     * @return true: There are processes being executed. <br>
     *              false: No processing is running.
     * @throws {@code DbException}
     */
    public static boolean existsExecutingRequest(StorageEntity storage, String userId)
                                                throws DbException {
        Map<String, RestAuthentication> restAuthMap = RestUserController.getInstance().getRestAuthCtrl()
                                                                .getRestAuth(storage.getUk());
        if (restAuthMap == null) {
            return false;
        }

        // For each session, one execution is allowed for the caller's own session and none for
        // other sessions. For example, a caller with an execute count of 1 passes, while another
        // user with a count of 1 blocks deletion.
        for (RestAuthentication rest : restAuthMap.values()) {
            int checkExecCount = 0;
            // If userId is null, equals returns false and every session with a positive execute
            // count blocks deletion.
            if (rest.getAuth().getUserId().equals(userId)) {
                checkExecCount++;
            }
            if (checkExecCount < rest.getAuth().getExecuteCount()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check whether there is a job being executed for the specified storage.<br>
     * @param db Database controller class
     * @param storage StorageEntity for which job execution is to be checked
     * @return true: There are jobs being executed. false: There is no job running
     * @throws {@code DbException}
     */
    public static boolean existsExecutingJob(DatabaseController db, StorageEntity storage)
                                            throws DbException {
        final String METHOD_NAME = "existsExecutingJob";
        List<JobEntity> jobList = null;
        // The accessor is closed before the loop, so the job list must be fully loaded by find.
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
             jobList = ea.find("where storage_uk = ?", storage.getUk());
        }
        for (JobEntity job : jobList) {
            // Every state other than Completed counts as executing, including failed or waiting
            // jobs.
            if (job.getState().status() != JobStatus.Completed) {
                LogMsg msg = RipMessage.get().TRACE_DMN_USR_PROCESS_EXECUTING(job.toString());
                logger.put(METHOD_NAME, msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Waits (about one second per try, for the configured number of tries) until the storage has
     * no request running; 503 when one still runs.
     */
    public static void checkRequests(RipManagerContext rip, RestQuery query)
            throws DbException, RestException {
        final String METHOD_NAME = "checkRequests";
        int waitingTimeForLogout = rip.getEnv().getRestEnv()
                .getRemoveRmLogoutForDisableUpperFunctionTimeOut();

        // Polls about once per second. The configured value is therefore roughly a timeout in
        // seconds. A value of 0 or less skips polling and goes straight to the 503.
        for (int count = 0; count < waitingTimeForLogout; count++) {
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
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                final LogMsg traceMsg = RipMessage.get()
                        .TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }

        }

        LogMsg msg = RipMessage.get()
                .REST_REMOVE_STORAGE_FAILED_JOB_EXEC(
                        query.getStorage().getDevId());
        throw new RestException(
                HttpURLConnection.HTTP_UNAVAILABLE, msg);
    }
}
