/*
 * Serves read-only REST GET requests for jobs, either one job by id or a filtered collection. Both
 * handlers first refuse service with HTTP 500 while the job checker reports failed job ids, then
 * branch on the request mode. Direct mode reads jobs whose uk is at most MAXIMUM_LOCAL_UK from the
 * management database and, when cipher proxy mode is on for the storage, also asks the proxy
 * server. Proxy mode reads only jobs above that limit from the database. Database reads are
 * limited to the caller's storage and, for non-administrators, to the caller's own user id.
 */
package com.elbelio.hscs.focus.rip.rest.handler.job;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobChecker;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.cipherproxy.CipherProxyUtils;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.JobUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.client.handler.JobProxyClient;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.job.validator.JobValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.job.validator.JobValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JobObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JobQueryModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.DataConvertUtil;
import com.elbelio.hscs.focus.rip.rest.utils.RequestUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.sqlite.SQLiteErrorCode;

/**
 * GET is the only method set up here, for both the single and the collection URI type, and a
 * JobValidator is registered under this handler class and resource type.
 */
public class JobHandler extends DefaultObjectHandler {
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(JobHandler.class);
    /**
     * Used by getCount when the query gives no count; it then caps both the database query and the
     * merged direct-mode list.
     */
    private static final int DEFAULT_MAX_COUNT = 100;
    // job uks up to this value are managed locally; higher ones belong to the proxy server
    private static final long MAXIMUM_LOCAL_UK = 4611686018427387903L;
    
    public JobHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.Job, rip);
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
        validationManager.registerValidator(new ValidatorTypeInfo(JobHandler.class, resourceType),
                new JobValidator());
    }

    @Override
    public HttpResult<Job> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        try {
            Object[] logParam = {
                    "query=" + query
            };
            logger.beginMethod(METHOD_NAME, logParam);

            JobObjectIdModel jobObjectIdModel = (JobObjectIdModel) query.getObjectIdModel();
            long jobId = jobObjectIdModel.getJobId();

            // fail fast
            if (JobChecker.getInstance().isFailedJobId(jobId)) {
                LogMsg errorMsg =
                        RipMessage.get().COMMON_DB_NOT_RETRY_ERROR(SQLiteErrorCode.UNKNOWN_ERROR.message);
                throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, errorMsg);
            }

            Job result = null;
            RequestMode requestMode = RequestUtil.getRequestMode(query.getRequestData());
            // Any request mode other than DIRECT or PROXY ends in the exception from
            // Assert.unsupported.
            switch (requestMode) {
            case DIRECT:
                result = getJobForDirectMode(jobId, query);
                break;
            case PROXY:
                result = getJobForProxyMode(jobId, query);
                break;
            default:
                throw Assert.unsupported();
            }
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("result=" + result);
            logger.put(METHOD_NAME, msg);

            return new HttpResult<Job>(HttpURLConnection.HTTP_OK, result);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Splits on the uk limit inclusively: a jobId equal to MAXIMUM_LOCAL_UK is read locally, while
     * MAXIMUM_LOCAL_UK + 1 goes to the proxy server, or gets a 404 when cipher proxy mode is off.
     */
    private Job getJobForDirectMode(long jobId, RestQuery query) throws RipException {
        Job job = null;

        if (jobId <= MAXIMUM_LOCAL_UK) {
            job = getJob(jobId, query);
        } else {
            // getJob is not found in the local management if CPS is invalid
            if (!CipherProxyUtils.isCipherProxyMode(query.getStorage())) {
                LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
            }
            
            // Only the request data and storage are forwarded; the proxy server is not given the
            // jobId argument here.
            job = getJobFromProxyServer(query);
        }

        return job;
    }

    /**
     * The mirror of direct mode: low uks answer 404, and high uks are read from this instance's
     * own database through getJob.
     */
    private Job getJobForProxyMode(long jobId, RestQuery query) throws RipException {
        Job job = null;

        if (jobId <= MAXIMUM_LOCAL_UK) {
            LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
            throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
        }

        job = getJob(jobId, query);

        return job;
    }

    /**
     * Returns the translated job or throws 404 in three cases: no row with this uk, a row owned by
     * another storage, or a row owned by another user when the caller is not an administrator.
     */
    private Job getJob(long jobId, RestQuery query) throws RipException {
        final String METHOD_NAME = "getJob";
        // Search the job in the management DB.
        try (EntityAccessor<JobEntity> ea =
                rip.getDbCtrl().openAccessor(JobEntity.class);) {
            // the job of other storage must not be acquired
            JobEntity entity = ea.findFirst("where uk = ? and storage_uk = ?", jobId,
                    query.getAuthentication().getStorage().getUk());
            if (entity == null) {
                LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
            }

            String userId = query.getAuthentication().getUserId();

            // specified job is not job of login user
            if ((!RestUserManagementUtils.isAdministrator(query.getAuthentication(), true))
                    && (!userId.equals(entity.getUserId()))) {

                String errorLogParam = "jobId=" + String.valueOf(jobId)
                    + ",user=" + userId
                    + ",jobUser=" + entity.getUserId();
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(errorLogParam);
                logger.put(METHOD_NAME, msg);

                LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);                
            }

            // The request's absolute path is handed to translateJob along with the entity.
            String inputUrl = query.getContext().getUriInfo().getAbsolutePath().toString();

            return JobUtil.translateJob(entity, inputUrl);
        }
    }

    private Job getJobFromProxyServer(RestQuery query) throws RipException {
        // A new client is built for each call, addressed by the storage's SVP IP.
        JobProxyClient jobProxyClient = new JobProxyClient(query.getStorage().getSvpIp());

        return jobProxyClient.getJob(query.getStorage(), query.getRequestData());
    }

    @Override
    public HttpResult<ResourceCollection<Job>> handleCollectionGetMethodSync(
            RestQuery query) throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        try {
            Object[] logParam = {
                    "query=" + query
            };
            logger.beginMethod(METHOD_NAME, logParam);

            // fail fast
            if (JobChecker.getInstance().existsFailedJobIds()) {
                LogMsg errorMsg =
                        RipMessage.get().COMMON_DB_NOT_RETRY_ERROR(SQLiteErrorCode.UNKNOWN_ERROR.message);
                throw new RestException(HttpURLConnection.HTTP_INTERNAL_ERROR, errorMsg);
            }

            List<Job> result = null;
            RequestMode requestMode = RequestUtil.getRequestMode(query.getRequestData());
            switch (requestMode) {
            case DIRECT:
                result = getJobsForDirectMode(query);
                break;
            case PROXY:
                result = getJobsForProxyMode(query);
                break;
            default:
                throw Assert.unsupported();
            }

            String logRes = "result=" + CommonLoggerUtil.listToString(result, 10);
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(logRes);
            logger.put(METHOD_NAME, msg);

            return new HttpResult<ResourceCollection<Job>>(HttpURLConnection.HTTP_OK,
                    new ResourceCollection<Job>(result));
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Without cipher proxy mode, only local low-uk jobs are returned. With it, the local and proxy
     * lists are fetched separately and merged.
     */
    private List<Job> getJobsForDirectMode(RestQuery query) throws RipException {
        List<Job> jobs = null;

        if (!CipherProxyUtils.isCipherProxyMode(query.getStorage())) {
            // if CPS is invalid, proxy server job list is not returned
            jobs = getLowerJobs(query);
        } else {
            // Each source is limited on its own, and mergeJobs re-applies the count to the
            // combined list. For example, with count 100, 80 local jobs and 50 proxy jobs give 130
            // merged jobs, cut to the newest 100.
            List<Job> lowerJobs = getLowerJobs(query);
            ResourceCollection<Job> proxyResult = getJobsFromProxyServer(query);
            JobQueryModel jobQueryModel = (JobQueryModel) query.getRequestData().getQueryModel();
            jobs = mergeJobs(lowerJobs, proxyResult.getData(), jobQueryModel);
        }

        return jobs;
    }

    /**
     * No proxy call is made here; the high-uk jobs come straight from the local database.
     */
    private List<Job> getJobsForProxyMode(RestQuery query) throws RipException {
        List<Job> jobs = null;

        jobs = getHigherJobs(query);

        return jobs;
    }

    /**
     * This range and the one in getHigherJobs split at the same constant with <= and >, so every
     * uk falls in exactly one of them.
     */
    private List<Job> getLowerJobs(RestQuery query) throws RipException {
        return getJobs(query, "where uk <= ?", MAXIMUM_LOCAL_UK);
    }

    private List<Job> getHigherJobs(RestQuery query) throws RipException {
        return getJobs(query, "where uk > ?", MAXIMUM_LOCAL_UK);
    }

    /**
     * Builds the where clause by appending fragments, and adds each matching argument to argList
     * at the same step, so placeholders and arguments stay in the same order: uk, storage_uk,
     * user_id for non-administrators, then the created bounds. The state filter is passed to find
     * separately, as the state column and stateList.
     */
    private List<Job> getJobs(RestQuery query, String whereUk, long whereUkArg)
            throws RipException {
        final String PARAM_STATE = "state";
        final String PARAM_STATUS = "status";
        StringBuilder querySb = new StringBuilder();
        List<Object> argList = new ArrayList<Object>();

        Integer count = null;
        String startCreatedTime = null;
        String endCreatedTime = null;
        boolean statusSpecified = false;
        boolean stateSpecified = false;

        Authentication auth = query.getAuthentication();
        String userId = auth.getUserId();
        long storageUk = auth.getStorage().getUk();
        String inputUrl = query.getContext().getUriInfo().getAbsolutePath().toString();
        JobQueryModel jobQueryModel = (JobQueryModel) query.getRequestData().getQueryModel();

        querySb.append(whereUk);
        argList.add(whereUkArg);

        // the job of other storage must not be acquired
        querySb.append(" and storage_uk = ?");
        argList.add(storageUk);

        // the job of other user except administrator user must not be acquired
        if (!RestUserManagementUtils.isAdministrator(auth, true)) {
            querySb.append(" and user_id = ?");
            argList.add(userId);
        }

        // retrieve count
        count = getCount(jobQueryModel);

        // retrieve startCreatedTime
        long startTime = -1;
        startCreatedTime = jobQueryModel.getStartCreatedTime();
        if (startCreatedTime != null) {
            // Both bounds are compared as epoch milliseconds from Date.getTime(). The start is
            // inclusive and the end exclusive, so the range is [start, end), and either bound may
            // be left out.
            Date startDate = DataConvertUtil.getDateObjectByStr(startCreatedTime);
            startTime = startDate.getTime();
            querySb.append(" and created >= ?");
            argList.add(startTime);
        }

        // retrieve endCreatedTime
        long endTime = -1;
        endCreatedTime = jobQueryModel.getEndCreatedTime();
        if (endCreatedTime != null) {
            Date endDate = DataConvertUtil.getDateObjectByStr(endCreatedTime);
            endTime = endDate.getTime();
            querySb.append(" and created < ?");
            argList.add(endTime);
        }

        // retrieve status and state
        JobStatus status = jobQueryModel.getStatus();
        if (status != null) {
            statusSpecified = true;
        }

        List<String> stateList = new ArrayList<String>();
        JobState state = jobQueryModel.getState();
        if (state != null) {
            stateList.add(state.name());
            stateSpecified = true;
        }

        // if both status and state are specified, they must be compatible
        if (statusSpecified && stateSpecified && !status.equals(state.status())) {
            LogMsg errorMsg =
                    RipMessage.get().REST_HANDLER_JOB_INVALID_VALUE_COMBINATION(PARAM_STATUS, status.name(),
                            PARAM_STATE, state.name());
            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
        }

        // the state filter is set in the stateList if only the status is not null
        if (statusSpecified && !stateSpecified) {
            for (JobState s : JobState.values()) {
                if (s.status() == status) {
                    stateList.add(s.name());
                }
            }
        }

        List<Job> jobs = new ArrayList<Job>();
        try (EntityAccessor<JobEntity> ea =
                rip.getDbCtrl().openAccessor(JobEntity.class);) {
            // The count, 0, the state filter, the created ordering column with true, and the
            // placeholder arguments in build order are passed to find. Each entity is translated
            // with the request's absolute path.
            for (JobEntity entity : ea.find(count, 0,
                querySb.toString(), PARAM_STATE, stateList,
                "created", true, argList.toArray())) {
                Job job = JobUtil.translateJob(entity, inputUrl);
                jobs.add(job);
            }
        }

        return jobs;
    }

    private ResourceCollection<Job> getJobsFromProxyServer(RestQuery query) throws RipException {
        JobProxyClient jobProxyClient = new JobProxyClient(query.getStorage().getSvpIp());

        // The proxy server receives the original request data, so it applies its own filters and
        // count to its part of the list.
        return jobProxyClient.getJobs(query.getStorage(), query.getRequestData());
    }

    /**
     * Appends higherJobs into the lowerJobs list itself and sorts it newest first, since the
     * compareTo result is negated. The returned value is a subList view backed by that list.
     */
    private List<Job> mergeJobs(List<Job> lowerJobs, List<Job> higherJobs,
        JobQueryModel jobQueryModel) {
        List<Job> mergedJobs = null;
        mergedJobs = lowerJobs;
        mergedJobs.addAll(higherJobs);
        Collections.sort(mergedJobs, new Comparator<Job>() {
            @Override
            public int compare(Job job1, Job job2) {
                return -job1.getCreatedTime().compareTo(job2.getCreatedTime());
            }
        });

        Integer count = getCount(jobQueryModel);
        // The count is unboxed and limited to the list size so that subList stays in range. For
        // example, count 20 with 5 merged jobs returns all 5, and count 20 with 30 merged jobs
        // returns the first 20.
        int resultJobCount = count;
        if (mergedJobs.size() < resultJobCount) {
            resultJobCount = mergedJobs.size();
        }
        
        return mergedJobs.subList(0, resultJobCount);
    }

    /**
     * A null count becomes DEFAULT_MAX_COUNT (100); any count that is given is returned unchanged.
     */
    private Integer getCount(JobQueryModel jobQueryModel) {
        Integer count = jobQueryModel.getCount();
        if (count == null) {
            count = DEFAULT_MAX_COUNT;
        }
        
        return count;
    }
    
    @Override
    protected void registerValidationManager() {
        validationManager = new JobValidationManager(resourceType);
    }
}
