/*
 * Serves read-only GET requests for job records: one job by ID, or a filtered list, both limited
 * to the caller's storage. Each handler opens a JobEntity accessor, runs a parameterized query and
 * turns each entity into a response Job through JobUtil, using the request's absolute path.
 * Non-administrators see only their own jobs. A single lookup of another user's job answers 404,
 * and the list query adds a user_id condition. The list builds its where clause step by step, so
 * querySb placeholders and argList values must stay in the same order.
 */
package com.elbelio.hscs.focus.rip.rest.handler.job;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.JobUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JobObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.JobQueryModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;

import java.net.HttpURLConnection;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A handler class of jobs resource.
 */
public class JobHandler extends DefaultObjectHandler {
  /** logger */
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobHandler.class);

  /**
   * Constructor.
   * 
   * @param rip RIP Manager Context.
   */
  public JobHandler(RipManagerContext rip) {
    // Passes the context to the base class, whose rip field both handlers use to open the database
    // accessor.
    super(RestResourceDef.Objects.Job, rip);
    // Register allow method to this Handler class (GET)
    setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
    // GET is the only method registered, for both the single and the collection URI forms.
    setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);
  }

  /**
   * Implement GET Method processing that gets one Job specified in target resource.
   * 
   * @param query Parsed URL query information.
   * @return Return object of processing results.
   */
  @Override
  public HttpResult<Job> handleSingleGetMethodSync(RestQuery query) throws RipException {
    // Tags the beginMethod, put and endMethod log entries of this call.
    final String METHOD_NAME = "handleSingleGetMethodSync";

    // The finally block closes the method log even when a RestException is thrown part way
    // through.
    try {
      Object[] logParam = {"query=" + query};
      logger.beginMethod(METHOD_NAME, logParam);

      // The cast assumes the parsed object ID for this resource is a JobObjectIdModel.
      JobObjectIdModel jobObjectIdModel = (JobObjectIdModel) query.getObjectIdModel();
      long jobId = jobObjectIdModel.getJobId();

      // Get Job information
      try (EntityAccessor<JobEntity> ea = rip.getDbCtrl().openAccessor(JobEntity.class)) {
        // the job of other storage must not be acquired
        JobEntity entity = ea.findFirst("where uk = ? and storage_uk = ?", jobId, query.getAuthentication().getStorage().getUk());
        // Null means no row has this ID in the caller's storage, including a job that exists in
        // another storage; both answer 404.
        if (entity == null) {
          LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
        }

        // Check Job's user
        String userId = query.getAuthentication().getUserId();
        // A non-administrator asking for another user's job gets the same 404 as a missing job, so
        // the reply cannot tell the two cases apart; only the trace log records both user IDs.
        if (!RestUserManagementUtils.isAdministrator(query.getAuthentication(), true) && !userId.equals(entity.getUserId())) {
          String errorLogParam = "jobId=" + String.valueOf(jobId) + ",user=" + userId + ",jobUser=" + entity.getUserId();
          LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(errorLogParam);
          logger.put(METHOD_NAME, msg);
          LogMsg errorMsg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(jobId));
          throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
        }

        // Translate obtained Job information to object for response
        String inputUrl = query.getContext().getUriInfo().getAbsolutePath().toString();
        // The absolute path of the request is handed to translateJob along with the entity.
        Job job = JobUtil.translateJob(entity, inputUrl);

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("result=" + job);
        logger.put(METHOD_NAME, msg);
        return new HttpResult<Job>(HttpURLConnection.HTTP_OK, job);
      }
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Implement GET Method processing that gets all Job that uses target resource.
   * 
   * @param query Parsed URL query information.
   * @return Return object of processing results.
   */
  @Override
  public HttpResult<ResourceCollection<Job>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
    // Tags the log entries; the constants below name query parameters and appear only in error
    // messages.
    final String METHOD_NAME = "handleCollectionGetMethodSync";
    // Used only as the default when no count is given; a supplied count is passed to find
    // unchanged.
    final int MAX_COUNT = 100;
    // Shown to the client in format errors; the parser itself uses the pattern in
    // getDateObjectByStr.
    final String CORRECT_TIME_FORMAT_FOR_MSG = "YYYY-MM-DDThh:mm:ssZ";
    final String PARAM_START_CREATED_TIME = "startCreatedTime";
    final String PARAM_END_CREATED_TIME = "endCreatedTime";
    final String PARAM_STATE = "state";
    final String PARAM_STATUS = "status";

    try {
      Object[] logParam = {"query=" + query};
      logger.beginMethod(METHOD_NAME, logParam);

      Authentication auth = query.getAuthentication();
      String userId = auth.getUserId();
      long storageUk = auth.getStorage().getUk();

      // Query information from URI
      String inputUrl = query.getContext().getUriInfo().getAbsolutePath().toString();

      JobQueryModel jobQueryModel = (JobQueryModel) query.getRequestData().getQueryModel();

      /** A query condition for Job List */
      StringBuilder querySb = new StringBuilder();

      /** Key list to search Job */
      List<Object> argList = new ArrayList<Object>();

      // The storage condition is always the first placeholder, so storageUk must be the first
      // argument.
      querySb.append("where storage_uk = ?");
      argList.add(storageUk);

      // Check Job's user
      if (!RestUserManagementUtils.isAdministrator(auth, true)) {
        // Administrators skip this condition and see every user's jobs in the storage.
        querySb.append(" and user_id = ?");
        argList.add(userId);
      }

      // Check count
      Integer count = jobQueryModel.getCount();
      // With no count, at most 100 jobs are requested.
      if (count == null) {
        count = MAX_COUNT;
      }

      // Check created time
      long startTime = -1;
      boolean startCreatedTimeSpecified = false;
      String startCreatedTime = jobQueryModel.getStartCreatedTime();

      // A null value means the parameter was absent, and no lower bound is added.
      if (startCreatedTime != null) {
        Date startDate = getDateObjectByStr(startCreatedTime);
        // getDateObjectByStr returns null for text it cannot parse, which becomes a 400 naming the
        // parameter and the expected format.
        if (startDate == null) {
          LogMsg errorMsg =
              RipMessage.get().REST_HANDLER_JOB_INVALID_FORMAT(PARAM_START_CREATED_TIME, startCreatedTime, CORRECT_TIME_FORMAT_FOR_MSG);
          throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
        }

        // The bound is compared with the created column as milliseconds since the epoch, in UTC.
        startTime = startDate.getTime();
        // The start bound is inclusive and the end bound (below) is exclusive, giving a half-open
        // range.
        querySb.append(" and created >= ?");
        argList.add(startTime);

        startCreatedTimeSpecified = true;
      }

      long endTime = -1;
      boolean endCreatedTimeSpecified = false;
      String endCreatedTime = jobQueryModel.getEndCreatedTime();

      if (endCreatedTime != null) {
        Date endDate = getDateObjectByStr(endCreatedTime);
        if (endDate == null) {
          LogMsg errorMsg =
              RipMessage.get().REST_HANDLER_JOB_INVALID_FORMAT(PARAM_END_CREATED_TIME, endCreatedTime, CORRECT_TIME_FORMAT_FOR_MSG);
          throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
        }

        endTime = endDate.getTime();
        querySb.append(" and created < ?");
        argList.add(endTime);

        endCreatedTimeSpecified = true;
      }

      // Checked only when both bounds are given; for example start 5000 and end 5000 describe an
      // empty range and are rejected with 400.
      if (startCreatedTimeSpecified && endCreatedTimeSpecified) {
        if (startTime >= endTime) {
          LogMsg errorMsg =
              RipMessage.get().REST_HANDLER_JOB_INVALID_VALUE_COMBINATION(PARAM_START_CREATED_TIME, startCreatedTime, PARAM_END_CREATED_TIME,
                  endCreatedTime);
          throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
        }
      }

      // Check status and state
      JobStatus status = jobQueryModel.getStatus();
      // Status alone adds no where condition; it is applied through stateList below.
      boolean statusSpecified = false;
      if (status != null) {
        statusSpecified = true;
      }

      // Holds the state names passed to find with the state column; it stays empty when neither
      // state nor status is given.
      List<String> stateList = new ArrayList<>();
      JobState state = jobQueryModel.getState();
      boolean stateSpecified = false;
      if (state != null) {
        stateList.add(state.name());
        stateSpecified = true;
      }

      // status and state contradict
      if (statusSpecified && stateSpecified) {
        // Each JobState maps to one JobStatus through status(); if the given state maps to a
        // different status, no job could match, so the pair is rejected with 400.
        if (!status.equals(state.status())) {
          LogMsg errorMsg =
              RipMessage.get().REST_HANDLER_JOB_INVALID_VALUE_COMBINATION(PARAM_STATUS, status.name(), PARAM_STATE, state.name());
          throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, errorMsg);
        }
      }

      // Specify only status
      if (statusSpecified && !stateSpecified) {
        JobState[] stateArray = JobState.values();

        for (JobState s : stateArray) {
          if (s.status() == status) {
            stateList.add(s.name());
          }
        }
      }

      List<Job> jobs = new ArrayList<Job>();

      // Get Job information
      try (EntityAccessor<JobEntity> ea = rip.getDbCtrl().openAccessor(JobEntity.class)) {
        // argList.toArray() supplies the placeholder values in the order the conditions were
        // appended.
        List<JobEntity> entities = ea.find(count, 0, querySb.toString(), "state", stateList, "created", true, argList.toArray());
        for (JobEntity entity : entities) {

          // Translate obtained Job information to object for response
          Job job = JobUtil.translateJob(entity, inputUrl);
          jobs.add(job);
        }

        String logRes = "result=" + CommonLoggerUtil.listToString(jobs, 10);
        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(logRes);
        logger.put(METHOD_NAME, msg);

        // No matches still gives 200, with an empty collection.
        return new HttpResult<ResourceCollection<Job>>(HttpURLConnection.HTTP_OK, new ResourceCollection<Job>(jobs));
      }

    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * Get "java.util.Date" object from String.
   * 
   * @param timeStr String representing time.
   * @return Time object. If convert fails, return null.
   */
  private Date getDateObjectByStr(String timeStr) {

    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
    // literal 'Z' and the UTC zone read the text as UTC.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    // This parse overload returns null on failure instead of throwing ParseException, which the
    // caller relies on.
    return sdf.parse(timeStr, new ParsePosition(0));
  }
}
