/*
 * Turns a handler's asynchronous result into a queued job and answers with a REST Job model.
 * enqueueJob stores the job through the job controller and registers a JobMonitor built from the
 * request headers. It then adds the job to the in-memory queue, waits through the monitor, and
 * passes the returned entity to translateJob for an HTTP 202 response. translateJob replaces the
 * first "/restapi" in stored paths with "/ConfigurationManager". It builds self and
 * affected-resource links from a base made of the first two path segments, "/objects/storages/"
 * and a device id segment. URL parsing failures and a missing device id end as RipException.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.IJob;
import com.elbelio.hscs.focus.rip.dmn.job.monitor.JobMonitor;
import com.elbelio.hscs.focus.rip.dmn.job.monitor.MonitoringCondition;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.model.RestHeader;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.model.v1.JobRequest;
import com.elbelio.hscs.focus.rip.rest.utils.RequestUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class JobUtil {
    // Logger
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobUtil.class);
    /**
     * Replaces the first "/restapi" found in a request path, both in the self base and in the
     * request path returned to clients.
     */
    private static final String PATH_CONFIGURATION_MANAGER = "/ConfigurationManager";
    /**
     * Appended after the first two path segments; the storage device id segment follows it.
     */
    private static final String PATH_SELF_BASE = "/objects/storages";
    /**
     * <pre>
     * [description]
     *    Enqueue a job to the database.
     *    Add the job to the job queue that is stored in the memory.
     *    Waits for the job by using JobMonitor, and returns the Job object.
     * [parameters]
     *    rip            : RIP context
     *    query          : REST query
     *    ret            : Asynchronous process result
     *  [return]
     *    Job object
     * </pre>
     * 
     * @throws RipException
     */
    public static <E extends QueryModelBase> HttpResult<?> enqueueJob(RipManagerContext rip,
        RestQuery query, AsyncHttpResult ret) throws RipException {
        final String METHOD_NAME = "enqueueJob";
        // Both the handler result and the job it carries are checked before anything is stored.
        Assert.check(ret != null, "handler returns null");
        IJob jobImpl = ret.getJob();
        Assert.check(jobImpl != null, "job is null");
        
        Locale locale = query.getLocale();
        // The request mode and locale go to the controller with the job, and the same locale is
        // used again when the job is queued.
        RequestMode requestMode = RequestUtil.getRequestMode(query.getRequestData());
        // Enqueue the job to the database.
        JobEntity entity = rip.getJobCtrl().enqueueJob(jobImpl, locale, requestMode);
        // A null entity is read as the queueable job limit being reached. The job is neither
        // monitored nor queued, the condition is logged, and the client gets HTTP 503.
        if (entity == null) {
            // Over the maximum number of jobs
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                "A number of queueable job is exceeded.");
            logger.put(METHOD_NAME, msg);
            LogMsg errorMsg = RipMessage.get().REST_BASE_HANDLER_QUEUE_EXCEEDED();
            throw new RestException(503, errorMsg);
        }
        // Job monitoring
        JobMonitor jobMonitor = registerMonitorJob(query, entity);
        // Add the job to the queue
        rip.getJobCtrl().addJobQueue(jobImpl, entity, locale);
        // Wait by using JobMonitor
        entity = jobMonitor.exec(entity.getUk());
        // By now entity holds what the monitor's wait returned, so the response shows the job as
        // the monitor left it. Links come from the absolute path of the current request, not from
        // the stored request URL.
        String inputUrl = query.getContext().getUriInfo().getAbsolutePath().toString();
        Job job = translateJob(entity, inputUrl);
        // Return the result.
        return new HttpResult<>(202, job);
    }
    
    /**
     * <pre>
     * [description]
     * - Set condition to JobMonitor.
     * - Create JobMonitor instance
     * - Register the job.
     * </pre>
     * @param query
     * @param enqueuedJobEntity
     * @return JobMonitor: JobMonitor instance
     */
    private static JobMonitor registerMonitorJob(RestQuery query, JobEntity enqueuedJobEntity) {
        // Set condition to JobMonitor
        MonitoringCondition condition = new MonitoringCondition();
        // The generic getHeaderModel is inferred as RestHeader here, so a header model of another
        // type fails with ClassCastException at this assignment.
        RestHeader restHeader = query.getHeaderModel();
        // Maximum wait, end job status and end job state all come from the request headers and set
        // when the monitor's wait ends.
        condition.setMaxWait(restHeader.getResponseMaxWait());
        condition.setEndJobStatus(restHeader.getResponseJobStatus());
        condition.setEndJobState(restHeader.getJobState());
        // Create JobMonitor class
        JobMonitor jobMonitor = new JobMonitor(condition);
        // Register the job.
        jobMonitor.registerJob(enqueuedJobEntity);
        
        return jobMonitor;
        
    }
    
    /**
     * <pre>
     * [description]
     * Translate Job Model
     * [parameters]
     * entity : JobEntity
     *  [return]
     *  Job : Job Model
     * [exception]
     *  RipException : unexpected error
     * </pre>
     */
    public static Job translateJob(JobEntity entity, String inputUrl) throws RipException {
        
        Job job = new Job();
        // Job ID
        job.setJobId(entity.getUk());
        // Self
        String baseUri = convertUrl(inputUrl);
        job.setSelf(baseUri + "/jobs/" + entity.getUk());
        // User Id
        job.setUserId(entity.getUserId());
        // Status
        job.setStatus(entity.getState().status());
        // Status is derived from the stored state, and both are returned. Times are taken as
        // milliseconds since the epoch; a completed value of 0 means not completed and is returned
        // as null.
        job.setState(entity.getState());
        // Created Time
        job.setCreatedTime(new Date(entity.getCreated()));
        // Updated Time
        job.setUpdatedTime(new Date(entity.getUpdated()));
        // Completed Time
        job.setCompletedTime(entity.getCompleted() == 0 ? null : new Date(entity.getCompleted()));
        // Request
        JobRequest request = new JobRequest();
        // Request URL
        request.setRequestUrl(convertFullUrl(entity.getRequestUrl()));
        // Request Method
        request.setRequestMethod(entity.getRequestMethod());
        // Request Body
        request.setRequestBody(entity.getRequestBody());
        // set Request
        job.setRequest(request);
        
        // Affected resources
        String type = entity.getAffectedResourceType();
        String[] ids = entity.getAffectedResourceIds();
        // Links are set only when both type and ids exist; otherwise the field stays unset. An
        // empty id array gives an empty link array.
        if (type != null && ids != null) {
            String[] urls = new String[ids.length];
            
            for (int i = 0; i < ids.length; i++) {
                // A null or empty id links to the collection, e.g. base/pools, while id 3 gives
                // base/pools/3.
                if (StringUtils.isEmpty(ids[i])) {
                    urls[i] = baseUri + "/" + type;
                } else {
                    urls[i] = baseUri + "/" + type + "/" + ids[i];
                }
            }
            job.setAffectedResources(urls);
        }
        
        // Error
        if (entity.getErrorMessageId() != null) {
            // An error block is returned only when a message id was stored. Its source is the
            // request path, rewritten like the request URL.
            RestError error = new RestError();
            // Error Source (Set the request URL)
            error.setErrorSource(convertFullUrl(entity.getRequestUrl()));
            error.setMessageId(entity.getErrorMessageId());
            error.setMessage(entity.getErrorMessage());
            
            // A null or empty cause is left unset rather than copied.
            String cause = entity.getErrorCause();
            // Cause
            if (!(cause == null || cause.equals(""))) {
                error.setCause(cause);
            }
            
            error.setSolution(entity.getErrorSolution());
            
            // Error Code
            if ((entity.getErrorSSB1() != null) || (entity.getErrorSSB2() != null)
                || (entity.getErrorCode() != null)) {
                // Built when any of the three codes is present; all three keys are always put, so
                // absent codes appear as null values.
                Map<String, String> map = new HashMap<>();
                
                map.put("SSB1", entity.getErrorSSB1());
                map.put("SSB2", entity.getErrorSSB2());
                map.put("errorCode", entity.getErrorCode());
                
                error.setErrorCode(map);
            }
            
            job.setError(error);
        }
        
        return job;
    }
    
    /**
     * Builds the base link from the path of inputUrl, dropping scheme, host, port and query.
     */
    private static String convertUrl(String inputUrl) throws RipException {
        URL url = null;
        try {
            url = new URL(inputUrl);
        } catch (MalformedURLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg, e);
        }
        String urlPath = url.getPath().replaceFirst("/restapi",
            PATH_CONFIGURATION_MANAGER);
        
        // The path starts with "/", so strs[0] is empty and strs[1], strs[2] are the first two
        // segments; at least two are expected.
        String[] strs = urlPath.split("/");
        StringBuilder sb = new StringBuilder();
        // /ConfigurationManager/{version}
        sb.append("/").append(strs[1]);
        sb.append("/").append(strs[2]);
        // Takes the first segment anywhere in the path that holds twelve consecutive digits. With
        // no such segment the base cannot be built, so a RipException is thrown.
        String storageDeviceId = getStorageDeivceIdFromUrl(strs);
        if (storageDeviceId == null) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg);
        }
        sb.append(PATH_SELF_BASE);
        sb.append("/").append(storageDeviceId);
        String outputUri = sb.toString();
        return outputUri;
    }
    
    private static String convertFullUrl(String inputUrl) throws RipException {
        URL url = null;
        try {
            url = new URL(inputUrl);
        } catch (MalformedURLException e) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg, e);
        }
        String urlPath = url.getPath();
        String outputUri = urlPath.replaceFirst("/restapi",
            PATH_CONFIGURATION_MANAGER);
        return outputUri;
    }
    
    private static String getStorageDeivceIdFromUrl(String[] strs) {
        // find() matches twelve digits anywhere in a segment, so longer digit runs or surrounding
        // characters still match, and the whole segment is returned. Empty segments never match.
        Pattern p = Pattern.compile("[0-9]{12}");
        
        for (String target : strs) {
            Matcher m = p.matcher(target);
            
            if (m.find()) {
                return target;
            }
        }
        
        return null;
    }
}// end of JobUtil
