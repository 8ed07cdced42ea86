/*
 * Runs one asynchronous call against another server's REST API in three steps. First it prepares
 * the request through the RestClient and sends it once, accepting only a 202 answer. Then it
 * re-reads the returned Job by its ID every polling interval until the Job reports Completed or
 * the deadline passes. A completed Job whose state is Failed becomes a RipException carrying the
 * Job's error. I/O failures are reported as a connection failure and running out of time as a busy
 * server. ObjectRestClient builds all of its URLs with buildObjectsUrl.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JobObjectIdModel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Sends an asynchronous request of the REST API of another server and polls its Job until it
 * completes, fails or times out; builds the URLs of the objects.
 */
class RestClientExecuteJob {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestClientExecuteJob.class);

    /** Default job timeout in seconds. */
    static final long DEFAULT_JOBTIMEOUT_SECONDS = 3 * 60 * 60;
    /** Polling interval of the Job status in seconds. */
    static final long DEFAULT_JOBPOLLING_INTERVAL_SECONDS = 5;
    /** A second in milliseconds */
    static final long SECOND_TO_MILLI_SECONDS = 1000;

    /**
     * Only static helpers; no instance is ever made.
     */
    private RestClientExecuteJob() {
    }

    static RestClientResult<Job> executeJob(HttpMethodBase method, Object body, RestRequest builder,
            RestClient parent, String resourceType) throws RipException {
        final String METHOD_NAME = "executeJob";

        // Built without an object ID, so the URL logged and returned in the result is the
        // collection URL even when the method targets one object.
        String jobUrl = buildObjectsUrl(resourceType, null, parent);
        Object[] startLogParam = { "Method:" + method.getName() + ", Url:" + jobUrl + ", Body:" + body };
        logger.beginMethod(METHOD_NAME, startLogParam);

        Job job = null;
        RestError error = null;
        try {
            parent.setupMethod(method, builder);
            // A body given with a method that cannot enclose one, such as a GetMethod, is dropped
            // without notice.
            if ((body != null) && (method instanceof EntityEnclosingMethod)) {
                parent.setupBody((EntityEnclosingMethod) method, body);
            }

            // 0 in the request means the default.
            long jobTimeout;
            // Seconds from the request become milliseconds, and int times long is computed in
            // long, so this cannot overflow. With no request or 0, the timeout is 3*60*60 = 10800
            // s = 10,800,000 ms and the interval is 5 s = 5000 ms, about 2160 polls.
            if (builder != null && builder.getJobTimeout() != 0) {
                jobTimeout = builder.getJobTimeout() * SECOND_TO_MILLI_SECONDS;
            } else {
                jobTimeout = DEFAULT_JOBTIMEOUT_SECONDS * SECOND_TO_MILLI_SECONDS;
            }
            long interval;
            if (builder != null && builder.getJobPollingInterval() != 0) {
                interval = builder.getJobPollingInterval() * SECOND_TO_MILLI_SECONDS;
            } else {
                interval = DEFAULT_JOBPOLLING_INTERVAL_SECONDS * SECOND_TO_MILLI_SECONDS;
            }

            int jobEnqueueSc = parent.getClient().executeMethod(method);
            try (InputStream stream = method.getResponseBodyAsStream()) {
                // Only 202 Accepted is a successful enqueue.
                if (jobEnqueueSc == HttpStatus.SC_ACCEPTED) {
                    job = parent.getMapper().readValue(stream, Job.class);
                } else {
                    // Every other status, 200 and 201 included, is parsed as a RestError. Keeping
                    // it in error lets the finally block log it.
                    error = parent.convertToRestError(stream);
                    LogMsg msg = RestClient.createLocalErrorMessage(error);
                    throw new RipException(msg);
                }
            }

            // The deadline counts from after the enqueue answer is read, so sending the request is
            // not part of the job timeout.
            long timeout = System.currentTimeMillis() + jobTimeout;
            // The do-while checks the Job before any sleep, so a Job already Completed in the 202
            // answer returns at once without polling.
            do {
                if (job.getStatus() == JobStatus.Completed) {
                    if (job.getState().equals(JobState.Failed)) {
                        error = job.getError();
                        LogMsg msg = RestClient.createLocalErrorMessage(error);
                        throw new RipException(msg);
                    }
                    // The status code kept is the 202 of the enqueue, not that of the last poll,
                    // and the body is the last Job read.
                    return new RestClientResult<Job>(jobUrl, method.getName(), jobEnqueueSc, job, null);
                }

                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops polling; control then falls through to
                    // the busy-server exception below, as on a timeout.
                    Thread.currentThread().interrupt();
                    break;
                }

                JobObjectIdModel id = new JobObjectIdModel();
                id.setJobId(job.getJobId());
                String url = buildObjectsUrl(RestResourceDef.Objects.Job.getResourceType(), id, parent);
                GetMethod jobCheckMethod = new GetMethod(url);
                // The poll reuses the same request options as the call, and builder may be null.
                parent.setupMethod(jobCheckMethod, builder);
                int jobCheckSc = parent.getClient().executeMethod(jobCheckMethod);
                if (jobCheckSc == HttpStatus.SC_OK) {
                    try (InputStream stream = jobCheckMethod.getResponseBodyAsStream()) {
                        job = parent.getMapper().readValue(stream, Job.class);
                    }
                } else {
                    // A poll answered with anything but 200 is only logged. The connection is
                    // released and polling goes on with the last Job read, so a Job that stays
                    // unreadable ends in the timeout.
                    LogMsg jobStatusMsg = RipMessage.get().TRACE_MAINTENANCE_INFO("Job HttpStatus:" + jobCheckSc);
                    logger.put(METHOD_NAME, jobStatusMsg);
                    jobCheckMethod.releaseConnection();
                }
            } while (System.currentTimeMillis() < timeout);
        } catch (IOException e) {
            LogMsg msg = RipMessage.get().REST_REMOTE_SVP_CONNECTION_FAILED();
            throw new RipException(msg, e);
        } finally {
            // Ends the method log with the last Job if one was read, else with the enqueue error,
            // which is still null after an I/O failure.
            Object[] endLogParam;
            if (job == null) {
                endLogParam = new Object[] { "Error:" + error };
            } else {
                endLogParam = new Object[] { "Result:" + job };
            }
            logger.endMethod(METHOD_NAME, endLogParam);
        }

        // Job timeout
        LogMsg mes = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new RipException(mes);
    }

    /**
     * The URL is base/version/objects/storages/devId/resourceType, followed by /objectId when an
     * object is given.
     */
    static String buildObjectsUrl(String resourceType, ObjectIdModelBase instanceId, RestClient parent)
            throws RipException {
        // For base B, version v1, devId 7 and resourceType R this gives B/v1/objects/storages/7/R.
        // With an object ID, a slash and the createObjectId result are appended.
        StringBuilder builder = new StringBuilder().append(parent.buildUrl()).append("/")
                .append(parent.getVersion()).append("/objects/storages/").append(parent.getDevId())
                .append("/").append(resourceType);
        if (instanceId != null) {
            builder.append("/").append(ResourceUtil.createObjectId(instanceId));
        }
        return builder.toString();
    }
}
