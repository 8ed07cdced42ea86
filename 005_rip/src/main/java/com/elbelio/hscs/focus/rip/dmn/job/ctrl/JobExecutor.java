/*
 * Runs one job on a worker thread and records its outcome. run executes the job with its context
 * and saves Succeeded or Failed through JobCtrlUtil.saveJobEntity. Whenever execute returns
 * normally, run then notifies upper-package listeners of the affected resources. It then reads the
 * job back and, if its state is still outside the Completed status group, saves it as Failed with
 * a retry-error message. Failures are logged and do not leave run.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerParam;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.exception.ExceptionUtils;

public class JobExecutor implements Runnable{

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobExecutor.class);

    /**
     * Used both to open the job accessor and to look up the storage entity handed to listeners.
     */
    private DatabaseController db;
    private IJob job;
    private JobContext context;

    public JobExecutor(DatabaseController db, IJob job, JobContext context) {
        this.db = db;
        this.job = job;
        this.context = context;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        JobEntity jobEntity = context.getJobEntity();
        Locale locale = context.getLocale();

        LogMsg msg = RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_START(jobEntity.toString());
        logger.put(METHOD_NAME, msg);
        try {
            // One accessor serves every save and the final recheck in this run, and it is closed
            // only after terminateUncompletedJob has run.
            try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
                boolean shouldExecuteUpperClass = false;
                try {
                    job.execute(context);
                    // Set before saving, so the listeners still run when execute returned normally
                    // but saving Succeeded then threw.
                    shouldExecuteUpperClass = true;
                    JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Succeeded);
                    msg = RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(), JobState.Succeeded.toString());
                    logger.put(METHOD_NAME, msg);
                } catch (RipException e) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, msg);
                    JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Failed, e, locale);
                    msg = RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(), JobState.Failed.toString());
                    logger.put(METHOD_NAME, msg);
                } catch (Throwable t) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(t);
                    msg = RipMessage.get().TRACE_DMN_JOB_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, msg);
                    JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Failed, t, locale);
                    msg = RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(), JobState.Failed.toString());
                    logger.put(METHOD_NAME, msg);
                } finally {
                    // Only RipException is caught around the listeners; any other throwable from
                    // them skips the status check below and goes to the outer catch.
                    if(shouldExecuteUpperClass) {
                        try {
                            // Upper package class
                            executeUpperPackageClass(jobEntity);
                        } catch (RipException e) {
                            String stackTrace = ExceptionUtils.getFullStackTrace(e);
                            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                            logger.put(METHOD_NAME, traceMsg);
                        }
                    }
                    // Check Job status
                    terminateUncompletedJob(ea, jobEntity.getUk(), locale);
                }
            }
        } catch (Throwable t) {
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            msg = RipMessage.get().TRACE_DMN_JOB_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        }
    }

    /**
     * Builds one ObjectResource per affected resource id, all with the job's single affected
     * resource type, and passes them to the listener service with the request method and the job's
     * storage entity; an empty id list yields an empty resource list.
     */
    private void executeUpperPackageClass(JobEntity jobEntity) throws RipException {
        // affected resource id -> ObjectResource
        List<ObjectResource> objectResourceList = new ArrayList<>();
        for (String objectId : jobEntity.getAffectedResourceIds()) {
            ObjectResource objectResource = new ObjectResource();
            objectResource.setResourceType(jobEntity.getAffectedResourceType());
            objectResource.setObjectId(objectId);
            objectResourceList.add(objectResource);
        }

        UpperPackageClassListenerParam param = new UpperPackageClassListenerParam();
        param.setMethod(AllowMethod.getByName(jobEntity.getRequestMethod()));
        param.setStorage(StorageUtil.getStorageEntity(db, jobEntity.getStorageUk()));
        param.setTagertObjectType(jobEntity.getAffectedResourceType());
        param.setObjectResourceList(objectResourceList);

        UpperPackageClassListenerService.perform(param);
    }

    /**
     * Reads the job back by key instead of trusting the in-memory entity, so a stored row left
     * outside the Completed status group by a tolerated write failure is retried as Failed with a
     * retry-error message.
     */
    private void terminateUncompletedJob(EntityAccessor<JobEntity> ea, long jobUk, Locale locale) {
        final String METHOD_NAME = "terminateUncompletedJob";
        try {
            JobEntity entity = ea.findEntity(jobUk);
            if(entity.getState().status() != JobStatus.Completed) {
                // Retried update status
                LogMsg errorMsg = RipMessage.get().COMMON_DB_RETRY_ERROR("Failed to update job status.");
                RipException e = new RipException(errorMsg);
                JobCtrlUtil.saveJobEntity(ea, entity, JobState.Failed, e, locale);
            }
        } catch (Throwable t) { // failover method, do not throw exception
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            LogMsg msg = RipMessage.get().TRACE_DMN_JOB_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        }
    }

}
