/*
 * Base for background jobs started from REST requests. It records who asked and which request
 * started the job, and builds the JobRequest that describes the job. After the subclass's
 * executeJob finishes, it writes the affected resource ids onto the job entity. Subclasses
 * implement executeJob and can flag command-status use, storage-unit exclusion, and whether the
 * configuration-change wait mode may be chosen.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobWaitConfigurationChangeMode;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.IJob;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobRequest;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;

import java.util.List;

public abstract class DefaultJob implements IJob {

    protected JobRequest request;

    protected RipManagerContext rip;

    protected Authentication auth;

    protected String resourceType;

    private String affectedResourceType;

    private String requestUrl;

    private String requestMethod;

    private String requestBody;

    /**
     * This flag and isExcludedByStorageUnit are copied into each JobRequest; setting them later
     * does not change a request that was already built.
     */
    protected boolean isUsedCommandStatus = false;

    protected boolean isExcludedByStorageUnit = false;

    /**
     * True for a job whose wait for the configuration change may be chosen; other jobs always
     * wait.
     */
    private boolean canSetJobWaitConfigurationChangeMode = false;

    private JobWaitConfigurationChangeMode jobWaitConfigurationChangeMode = JobWaitConfigurationChangeMode.Wait;

    public DefaultJob(
        String resourceType,
        String affectedResourceType,
        RipManagerContext rip,
        Authentication auth,
        RestQuery query) {
        this.resourceType = resourceType;
        this.affectedResourceType = affectedResourceType;
        this.rip = rip;
        this.auth = auth;
        // A null query gives an empty URL, method and body. Only the constructors that take auth
        // directly can pass null, because the others call query.getAuthentication() first.
        this.requestUrl = query == null ? "" : query.getContext().getUriInfo().getRequestUri().toString();
        this.requestMethod = query == null ? "" : query.getContext().getHttpMethod();
        this.requestBody = query == null ? "" : query.getRequestData().getRawBody();
    }

    public DefaultJob(String resourceType, String affectedResourceType, RipManagerContext rip, RestQuery query) {
        this(resourceType, affectedResourceType, rip, query.getAuthentication(), query);
    }

    public DefaultJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        // Without a separate affected type, the job's own resourceType is recorded as the affected
        // one.
        this(resourceType, resourceType, rip, auth, query);
    }

    public DefaultJob(String resourceType, RipManagerContext rip, RestQuery query) {
        this(resourceType, rip, query.getAuthentication(), query);
    }

    @Override
    public JobRequest getRequest() {
        // A new JobRequest is built on each call from the current flags and is not stored in the
        // request field; auth and its storage must be non-null here.
        JobRequest request = new JobRequest();
        request.setStorageUk(auth.getStorage().getUk());
        request.setUserId(auth.getUserId());
        request.setResourceType(resourceType);
        request.setRequestUrl(requestUrl);
        request.setRequestMethod(requestMethod);
        request.setRequestBody(requestBody);
        request.setIsUsedCommandStatus(isUsedCommandStatus);
        request.setIsExcludedByStorageUnit(isExcludedByStorageUnit);
        return request;
    }

    public abstract List<String> executeJob(JobContext jobContext)
        throws RipException;

    @Override
    public final void execute(JobContext jobContext)
        throws RipException {

        // A null list or a null context records nothing, and an empty list records an empty id
        // array.
        List<String> ret = executeJob(jobContext);

        if (ret != null && jobContext != null) {
            JobEntity entity = jobContext.getJobEntity();
            entity.setAffectedResourceType(affectedResourceType);
            entity.setAffectedResourceIds(ret.toArray(new String[ret.size()]));
        }
    }

    protected void changeJobState(JobEntity entity, JobState jobState)
        throws DbException {
        // Delegates to the job controller from the manager context; a DbException passes through
        // to the caller.
        rip.getJobCtrl().updateJob(entity, jobState);
    }

    public void setIsUsedCommandStatus(boolean isUsedCommandStatus) {
        this.isUsedCommandStatus = isUsedCommandStatus;
    }

    public void setIsExcludedByStorageUnit(boolean isExcludedByStorageUnit) {
        this.isExcludedByStorageUnit = isExcludedByStorageUnit;
    }

    protected void enableCanSetJobWaitConfigurationChangeMode() {
        this.canSetJobWaitConfigurationChangeMode = true;
    }

    /**
     * Always stores the value, but the getter ignores it until
     * enableCanSetJobWaitConfigurationChangeMode has been called.
     */
    public void setJobWaitConfigurationChangeMode(JobWaitConfigurationChangeMode jobWaitConfigurationChangeMode) {
        this.jobWaitConfigurationChangeMode = jobWaitConfigurationChangeMode;
    }

    /**
     * @return Wait unless this job allows the mode to be chosen and another mode was chosen
     */
    public JobWaitConfigurationChangeMode getJobWaitConfigurationChangeMode() {
        return canSetJobWaitConfigurationChangeMode ? jobWaitConfigurationChangeMode
                : JobWaitConfigurationChangeMode.Wait;
    }
}
