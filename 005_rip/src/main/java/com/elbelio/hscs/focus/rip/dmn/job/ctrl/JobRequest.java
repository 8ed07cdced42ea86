package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

/**
 * The request that a job is made for: who asked, on which storage, with which REST request,
 * and how the job must be kept apart from other jobs when it is run.
 */
public class JobRequest {

    /** The UK of the target storage. */
    private long storageUk;

    /** The ID of the user. */
    private String userId;

    /** The resource type of the request. */
    private String resourceType;

    /** The URL of the request. */
    private String requestUrl;

    /** The HTTP method of the request. */
    private String requestMethod;

    /** The body of the request. */
    private String requestBody;

    /** true: the job uses the command status of the storage. */
    private boolean isUsedCommandStatus;

    /** true: no other such job runs on the same storage at once. */
    private boolean isExcludedByStorageUnit;

    /**
     * A primitive long, so it is 0 until set.
     */
    public long getStorageUk() {
        return storageUk;
    }

    public void setStorageUk(long storageUk) {
        this.storageUk = storageUk;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Both flags are primitive booleans and default to false. A request that never sets them does
     * not use the command status and is not kept apart from other jobs on the same storage.
     */
    public boolean getIsUsedCommandStatus() {
        return isUsedCommandStatus;
    }

    public void setIsUsedCommandStatus(boolean isUsedCommandStatus) {
        this.isUsedCommandStatus = isUsedCommandStatus;
    }

    /**
     * When true, the job is run apart from other such jobs on the same storage.
     */
    public boolean getIsExcludedByStorageUnit() {
        return isExcludedByStorageUnit;
    }

    public void setIsExcludedByStorageUnit(boolean isExcludedByStorageUnit) {
        this.isExcludedByStorageUnit = isExcludedByStorageUnit;
    }
}
