package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.fw.base.MaskPasswordUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * Job entity in ConfigurationDB
 *
 */
public class JobEntity extends DatabaseEntity {
    /**
     * Max length of Request Url column
     */
    public static final int REQ_URL_MAX_LENGTH = 2048;

    /**
     * Max length of Request Body column
     */
    public static final int REQ_BODY_MAX_LENGTH = 1024;

    /**
     * Max length of Error Message column
     */
    public static final int ERROR_MAX_LENGTH = 2048;

    /**
     * unique key
     */
    @DbUnique
    private long uk;

    /**
     * storage unique key
     */
    private long storageUk;

    /**
     * CESS User ID
     */
    @DbVarCharType(256)
    private String userId;

    /**
     * Contains REST URL and query parameter
     */
    @DbVarCharType(REQ_URL_MAX_LENGTH)
    private String requestUrl;

    /**
     * Contains "POST/PUT/PATCH"
     */
    @DbVarCharType(10)
    private String requestMethod;

    /**
     * Json format of request body.
     *
     * Masked when outputting to log.
     */
    @DbVarCharType(REQ_BODY_MAX_LENGTH)
    private String requestBody;

    /**
     * Request start time( Is UTC[msec] )
     */
    private long created;

    /**
     * The last update time of state( Is UTC[msec] )
     */
    private long updated;

    /**
     * It is the latest update time at the end. ( Is UTC[msec] )
     */
    private long completed;

    /**
     * Job state
     */
    @DbVarCharType(32)
    private JobState state;

    /**
     * Address of the resource to be operated Example ::<br>
     * sample_resource_type_0 <br>
     * sample_resource_type_1 <br>
     * ...... <br>
     * sample_resource_type_N
     */
    @DbVarCharType(128)
    private String affectedResourceType;

    /**
     * Example ::<br>
     * sample_resource_id_0 <br>
     * sample_resource_id_1 <br>
     * ...... <br>
     * sample_resource_id_N
     */
    @DbVarCharType(REQ_BODY_MAX_LENGTH)
    private String[] affectedResourceIds;

    /**
     * An error ID that uniquely identifies an error This id string is unique within the entire storage
     */
    @DbVarCharType(32)
    private String errorMessageId;

    /**
     * Detailed of error(Abbreviated)
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorMessage;

    /**
     * Cause of error(Abbreviated)
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorCause;

    /**
     * Solution of error(Abbreviated)
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorSolution;

    /**
     * Sense information 1
     */
    @DbVarCharType(32)
    private String errorSSB1;

    /**
     * Sense information 2
     */
    @DbVarCharType(32)
    private String errorSSB2;
    
    
    /**
     * Error code column, capped at 32 characters like the other short error fields; longer codes
     * must be shortened before saving.
     */
    @DbVarCharType(32)
    private String errorCode;
    
    
    /**
     * Set through setIsUsedCommandStatus and printed by toString; false until a caller sets it.
     */
    private boolean isUsedCommandStatus;

    /**
     * <pre>
     * To identify if the job is excluded by storage unit or not.
     * true: excluded by storage unit(recovered)
     * false: not excluded by storage unit
     * </pre>
     */
    private boolean isExcludedByStorageUnit;
    
    
    /**
     * get unique key
     *
     * @return unique key
     */
    @Override
    public long getUk() {
        // Overrides the DatabaseEntity accessor, so the uk column marked @DbUnique is the key the
        // database layer reads for this row.
        return uk;
    }

    /**
     * sets unique key
     *
     * @param uk unique key
     */
    @Override
    public void setUk(long uk) {
        // Changing uk on an entity that is already saved points it at a different row as far as
        // the database layer sees it.
        this.uk = uk;
    }

    /**
     * getStorageUk
     *
     * @return storageUk
     */
    public long getStorageUk() {
        return storageUk;
    }

    /**
     * setStorageUk
     *
     * @param storageUk storageUk
     */
    public void setStorageUk(long storageUk) {
        this.storageUk = storageUk;
    }

    /**
     * Get userId
     *
     * @return userId
     */
    public String getUserId() {
        // Holds whatever setUserId was given; the setter's parameter is a user name, and the
        // column allows up to 256 characters.
        return userId;
    }

    /**
     * Set userId
     *
     * @param userName user name
     */
    public void setUserId(String userName) {
        this.userId = userName;
    }

    /**
     * getRequestUrl
     *
     * @return requestUrl
     */
    public String getRequestUrl() {
        // May carry the query string as well as the path; the column limit is REQ_URL_MAX_LENGTH
        // (2048) characters.
        return requestUrl;
    }

    /**
     * setRequestUrl
     *
     * @param requestUrl requestUrl
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * getRequestMethod
     *
     * @return requestMethod
     */
    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * setRequestMethod
     *
     * @param requestMethod requestMethod
     */
    public void setRequestMethod(String requestMethod) {
        // The column is 10 characters, which holds method names such as "POST", "PUT" or "PATCH".
        this.requestMethod = requestMethod;
    }

    /**
     * getRequestBody
     *
     * @return requestBody
     */
    public String getRequestBody() {
        // Returns the raw body; only toString masks passwords, so any other logging of this value
        // must mask it too.
        return requestBody;
    }

    /**
     * setRequestBody 
     * 
     * @param requestBody requestBody
     */
    public void setRequestBody(String requestBody) {
        // Stored unmasked, up to REQ_BODY_MAX_LENGTH (1024) characters; masking happens only when
        // the entity is turned into a string.
        this.requestBody = requestBody;
    }

    /**
     * getCreated
     *
     * @return created
     */
    public long getCreated() {
        return created;
    }

    /**
     * setCreated
     *
     * @param created created
     */
    public void setCreated(long created) {
        // Epoch milliseconds in UTC; 0 means the value was never set, since the field is a
        // primitive long.
        this.created = created;
    }

    /**
     * getUpdated
     *
     * @return updated
     */
    public long getUpdated() {
        return updated;
    }

    /**
     * setUpdated
     *
     * @param update updated
     */
    public void setUpdated(long update) {
        // Epoch milliseconds in UTC of the latest state change; callers set it by hand, because
        // setState does not touch it.
        this.updated = update;
    }

    /**
     * getCompleted
     *
     * @return completed
     */
    public long getCompleted() {
        return completed;
    }

    /**
     * setCompleted
     *
     * @param completed completed
     */
    public void setCompleted(long completed) {
        // Epoch milliseconds in UTC; stays 0 until a caller records when the job finished.
        this.completed = completed;
    }

    /**
     * getState
     *
     * @return state
     */
    public JobState getState() {
        return state;
    }

    /**
     * setState
     *
     * @param state state
     */
    public void setState(JobState state) {
        // Stored as text of up to 32 characters, so the names of JobState values must fit that
        // width.
        this.state = state;
    }

    /**
     * getAffectedResourceType
     *
     * @return affectedResourceType
     */
    public String getAffectedResourceType() {
        return affectedResourceType;
    }

    /**
     * setAffectedResourceType
     *
     * @param affectedResourceType affectedResourceType
     */
    public void setAffectedResourceType(String affectedResourceType) {
        this.affectedResourceType = affectedResourceType;
    }

    /**
     * getAffectedResourceIds
     *
     * @return affectedResourceIds
     */
    public String[] getAffectedResourceIds() {
        // Returns the held array itself, so changes made through the result also change this
        // entity.
        return affectedResourceIds;
    }

    /**
     * setAffectedResourceIds
     *
     * @param affectedResourceIds affectedResourceIds
     */
    public void setAffectedResourceIds(String[] affectedResourceIds) {
        // Keeps the caller's array rather than a copy; the whole array is stored in one column of
        // REQ_BODY_MAX_LENGTH (1024) characters.
        this.affectedResourceIds = affectedResourceIds;
    }

    /**
     * getErrorSolution
     *
     * @return errorSolution
     */
    public String getErrorSolution() {
        return errorSolution;
    }

    /**
     * setErrorSolution
     *
     * @param errorSolution errorSolution
     */
    public void setErrorSolution(String errorSolution) {
        this.errorSolution = errorSolution;
    }

    /**
     * getErrorCause
     *
     * @return errorCause
     */
    public String getErrorCause() {
        return errorCause;
    }

    /**
     * setErrorCause
     *
     * @param cause cause
     */
    public void setErrorCause(String cause) {
        this.errorCause = cause;
    }

    /**
     * getErrorMessage
     *
     * @return errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * setErrorMessage
     *
     * @param errorMessage errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * getErrorMessageId
     *
     * @return errorMessageId
     */
    public String getErrorMessageId() {
        return errorMessageId;
    }

    /**
     * setErrorMessageId
     *
     * @param errorMessageId errorMessageId
     */
    public void setErrorMessageId(String errorMessageId) {
        this.errorMessageId = errorMessageId;
    }

    /**
     * getErrorSSB1
     *
     * @return errorSSB1
     */
    public String getErrorSSB1() {
        return errorSSB1;
    }

    /**
     * setErrorSSB1
     *
     * @param errorSSB1 errorSSB1
     */
    public void setErrorSSB1(String errorSSB1) {
        this.errorSSB1 = errorSSB1;
    }

    /**
     * getErrorSSB2
     *
     * @return errorSSB2
     */
    public String getErrorSSB2() {
        return errorSSB2;
    }

    /**
     * setErrorSSB2
     *
     * @param errorSSB2 errorSSB2
     */
    public void setErrorSSB2(String errorSSB2) {
        this.errorSSB2 = errorSSB2;
    }

    public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
     * getIsUsedCommandStatus
     *
     * @return isUsedCommandStatus
     */
    public boolean getIsUsedCommandStatus() {
        return isUsedCommandStatus;
    }

    /**
     * setIsUsedCommandStatus
     *
     * @param isUsedCommandStatus
     */
    public void setIsUsedCommandStatus(boolean isUsedCommandStatus) {
        this.isUsedCommandStatus = isUsedCommandStatus;
    }

    /**
     * <pre>
     * get isExcludedByStorageUnit
     * </pre>
     *
     * @return isExcludedByStorageUnit
     */
    public boolean getIsExcludedByStorageUnit() {
        return isExcludedByStorageUnit;
    }

    /**
     * <pre>
     * set isExcludedByStorageUnit.
     * </pre>
     *
     * @param isExcludedByStorageUnit
     */
    public void setIsExcludedByStorageUnit(boolean isExcludedByStorageUnit) {
        this.isExcludedByStorageUnit = isExcludedByStorageUnit;
    }

    /**
     * makes a copy of this object
     *
     * @return a cloned object
     */
    @Override
    public JobEntity clone() {
        // Relies on DatabaseEntity.clone; the cast is safe because super.clone keeps the runtime
        // class.
        return (JobEntity) super.clone();
    }

    /**
     * converts to String object
     *
     * @return this object as String
     */
    @Override
    public String toString() {
        // Used for logging: requestBody is masked here, and every other field, error text
        // included, is printed as stored.
        StringBuilder sb = new StringBuilder();
        // A null requestBody is printed as "null" and not passed to maskPassword; arrays go
        // through arrayToString because an array's own toString shows no elements.
        sb.append("JobEntity[")
                .append("uk=" + uk)
                .append(",storageUk=" + storageUk)
                .append(",userId=" + userId)
                .append(",requestUrl=" + requestUrl)
                .append(",requestMethod=" + requestMethod)
                .append(",requestBody=" + (null != requestBody ? MaskPasswordUtil.maskPassword(requestBody) : null))
                .append(",created=" + created)
                .append(",updated=" + updated)
                .append(",completed=" + completed)
                .append(",state=" + state)
                .append(",affectedResourceType=" + affectedResourceType)
                .append(",affectedResourceIds=" + CommonLoggerUtil.arrayToString(affectedResourceIds))
                .append(",errorMessageId=" + errorMessageId)
                .append(",errorMessage=" + errorMessage)
                .append(",errorCause=" + errorCause)
                .append(",errorSolution=" + errorSolution)
                .append(",errorSSB1=" + errorSSB1)
                .append(",errorSSB2=" + errorSSB2)
                .append(",errorCode=" + errorCode)
                .append(",isUsedCommandStatus=" + isUsedCommandStatus)
                .append(",isExcludedByStorageUnit=" + isExcludedByStorageUnit)
                .append("]");
        // The output lists every field in declaration order, so a new field has to be added to
        // this chain to show up in logs.
        return sb.toString();
    }

    /**
     * Resource type of the request that queued the job; the job executor counts copy instances by it.
     */
    private String requestResourceType;

    /**
     * Whether the job uses the command status of its own request only.
     */
    private boolean isUsedCommandStatusPerRequest;

    public String getRequestResourceType() {
        return requestResourceType;
    }

    public void setRequestResourceType(String requestResourceType) {
        this.requestResourceType = requestResourceType;
    }

    public boolean getIsUsedCommandStatusPerRequest() {
        return isUsedCommandStatusPerRequest;
    }

    public void setIsUsedCommandStatusPerRequest(boolean isUsedCommandStatusPerRequest) {
        this.isUsedCommandStatusPerRequest = isUsedCommandStatusPerRequest;
    }
}
