/*
 * Runs one job on a worker thread and records its outcome. run calls the job's execute with its
 * context, then saves the row as Succeeded, or as Failed with the exception and the context
 * locale. Only when execute returns normally does it notify UpperPackageClassListenerService of
 * the request method, the storage and the affected resources taken from the row. No exception
 * leaves run; failures in the saves, the notification or the accessor are only logged.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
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

/**
 * Task execution body
 */
public class JobExecutor implements Runnable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobExecutor.class);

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
        // The row and the locale both come from the context, which is supplied when the job is
        // queued.
        JobEntity jobEntity = context.getJobEntity();
        Locale locale = context.getLocale();

        LogMsg msg = RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_START(jobEntity.toString());
        logger.put(METHOD_NAME, msg);

        // One accessor serves both the success and the failure saves, and it is closed once the
        // outcome is recorded.
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {

            boolean shouldExecuteUpperClass = false;
            try {
                job.execute(context);
                // The flag is set before the Succeeded save, so if that save throws, the row is
                // then saved as Failed but the listener is still notified.
                shouldExecuteUpperClass = true;

                JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Succeeded);
                msg =
                        RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(),
                                JobState.Succeeded.toString());
                logger.put(METHOD_NAME, msg);

            } catch (RipException ripException) {
                String stackTrace = ExceptionUtils.getFullStackTrace(ripException);
                msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);

                // The RipException itself is stored with the Failed state, formatted for the
                // caller's locale.
                JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Failed, ripException, locale);
                msg =
                        RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(),
                                JobState.Failed.toString());
                logger.put(METHOD_NAME, msg);

            } catch (Throwable t) {
                // Any other Throwable, Errors included, is logged under a separate message and
                // also saved as Failed.
                String stackTrace = ExceptionUtils.getFullStackTrace(t);
                msg = RipMessage.get().TRACE_DMN_JOB_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);

                JobCtrlUtil.saveJobEntity(ea, jobEntity, JobState.Failed, t, locale);
                msg =
                    RipMessage.get().TRACE_REST_BASE_HANDLER_TASK_END_INFORMATION(jobEntity.toString(),
                        JobState.Failed.toString());
                logger.put(METHOD_NAME, msg);

            } finally {
                if (shouldExecuteUpperClass) {
                    try {
                        executeUpperPackageClass(jobEntity);
                    } catch (RipException ripException) {
                        // A failing notification is only logged; the Succeeded state already saved
                        // is left as it is.
                        String stackTrace = ExceptionUtils.getFullStackTrace(ripException);
                        LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                        logger.put(METHOD_NAME, traceMsg);
                    }
                }
            }
        } catch (Throwable t) {
            // Reached when opening the accessor, a failure save or the notification throws
            // something not caught above; only a log entry is written, and nothing is rethrown to
            // the thread.
            String stackTrace = ExceptionUtils.getFullStackTrace(t);
            msg = RipMessage.get().TRACE_DMN_JOB_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        }
    }

    private void executeUpperPackageClass(JobEntity jobEntity) throws RipException {
        // Builds one resource per affected id, each with the row's single resource type; e.g. type
        // T with ids "1" and "2" gives two resources of type T. The method is resolved by its
        // stored name and the storage is loaded by the row's storage uk.
        List<ObjectResource> objectResourceList = new ArrayList<ObjectResource>();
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
}
