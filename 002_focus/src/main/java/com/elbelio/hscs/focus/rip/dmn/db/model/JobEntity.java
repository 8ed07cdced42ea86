/*
 * Holds one job row: who sent it, the request URL, HTTP method and body, three timestamps, the
 * JobState, the affected resources, the error details and two boolean flags. Field annotations
 * carry unique and length markers for the database framework behind DatabaseEntity. The public
 * length constants keep the limits used on the URL, body and error fields in one place. The class
 * is plain state read and written through getters and setters. Only toString and clone add
 * behaviour, and toString masks the chapPassword value inside the request body before printing it.
 */
package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.rip.dmn.db.model.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * [Class Summary]<br>
 * Job Entity。 <br>
 * [Method Summary]<br>
 * RIP本体上で動作するJobを表す。<br>
 */
public class JobEntity extends DatabaseEntity {

    /**
     * Public, and also the argument of DbVarCharType on requestUrl, so one edit moves both the
     * annotation value and any code that reads the constant.
     */
    public static final int REQ_URL_MAX_LENGTH = 2048;
    /**
     * This is the limit given to DbVarCharType on requestBody; toString prints the body masked but
     * never shortens it.
     */
    public static final int REQ_BODY_MAX_LENGTH = 1024;
    /**
     * Shared by errorMessage, errorCause and errorSolution, so all three carry the same
     * DbVarCharType size.
     */
    public static final int ERROR_MAX_LENGTH = 2048;

    /**
     * Marked DbUnique; as a long it reads 0 until setUk is called.
     */
    @DbUnique
    private long uk;

    /**
     * Carries no DbUnique marker, unlike uk, and reads 0 until set.
     */
    private long storageUk;

    @DbVarCharType(256)
    /** ログインユーザID */
    private String userId;

    @DbVarCharType(REQ_URL_MAX_LENGTH)
    /** JOBリクエスト、Request URL */
    private String requestUrl;

    /**
     * Ten is the DbVarCharType size for the method string, enough for names such as GET or DELETE.
     */
    @DbVarCharType(10)
    /** JOBリクエスト、HTTP メソッド */
    private String requestMethod;

    @DbVarCharType(REQ_BODY_MAX_LENGTH)
    /** JOBリクエスト、Request Body */
    private String requestBody;

    /**
     * 作成時刻
     */
    private long created;

    /**
     * 更新時刻
     */
    private long updated;

    /**
     * 完了時刻
     */
    private long completed;

    /** State cd */
    @DbVarCharType(32)
    private JobState state;

    /** 影響を受ける リソース種別 */
    @DbVarCharType(128)
    private String affectedResourceType;

    /** 影響を受ける リソースID */
    @DbVarCharType(1024)
    private String[] affectedResourceIds;

    /**
     * エラーメッセージID
     */
    @DbVarCharType(32)
    private String errorMessageId;

    /**
     * エラーメッセージ本文
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorMessage;

    /**
     * エラーメッセージの原因
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorCause;

    /**
     * エラーメッセージの対処
     */
    @DbVarCharType(ERROR_MAX_LENGTH)
    private String errorSolution;

    /**
     * Like errorSSB2 it has a DbVarCharType size of 32 and is read and written only through its
     * own accessor pair.
     */
    @DbVarCharType(32)
    private String errorSSB1;

    @DbVarCharType(32)
    private String errorSSB2;

    /**
     * エラーCode
     */
    @DbVarCharType(32)
    private String errorCode;

    /**
     * Both flags default to false until their setters run; their getters use the get prefix rather
     * than is.
     */
    private boolean isUsedCommandStatus;

    private boolean isExcludedByStorageUnit;

    public long getUk() {
        return uk;
    }

    public void setUk(long uk) {
        this.uk = uk;
    }

    public long getStorageUk() {
        return storageUk;
    }

    public void setStorageUk(long storageUk) {
        this.storageUk = storageUk;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The parameter is named userName but is stored as userId, which getUserId returns unchanged.
     */
    public void setUserId(String userName) {
        this.userId = userName;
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

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * Stores the value as updated; nothing here links updated to created or completed, so callers
     * set each timestamp themselves.
     */
    public void setUpdated(long update) {
        this.updated = update;
    }

    public long getCompleted() {
        return completed;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public JobState getState() {
        return state;
    }

    public void setState(JobState state) {
        this.state = state;
    }

    public String getAffectedResourceType() {
        return affectedResourceType;
    }

    public void setAffectedResourceType(String affectedResourceType) {
        this.affectedResourceType = affectedResourceType;
    }

    /**
     * Returns the stored array reference itself, so a caller changing an element also changes this
     * entity.
     */
    public String[] getAffectedResourceIds() {
        return affectedResourceIds;
    }

    /**
     * Keeps the caller's array by reference; later edits to that array show up here and in
     * toString.
     */
    public void setAffectedResourceIds(String[] affectedResourceIds) {
        this.affectedResourceIds = affectedResourceIds;
    }

    public String getErrorSolution() {
        return errorSolution;
    }

    public void setErrorSolution(String errorSolution) {
        this.errorSolution = errorSolution;
    }

    public String getErrorCause() {
        return errorCause;
    }

    public void setErrorCause(String cause) {
        this.errorCause = cause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessageId() {
        return errorMessageId;
    }

    public void setErrorMessageId(String errorMessageId) {
        this.errorMessageId = errorMessageId;
    }

    public String getErrorSSB1() {
        return errorSSB1;
    }

    public void setErrorSSB1(String errorSSB1) {
        this.errorSSB1 = errorSSB1;
    }

    public String getErrorSSB2() {
        return errorSSB2;
    }

    public void setErrorSSB2(String errorSSB2) {
        this.errorSSB2 = errorSSB2;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean getIsUsedCommandStatus() {
        return isUsedCommandStatus;
    }

    public void setIsUsedCommandStatus(boolean isUsedCommandStatus) {
        this.isUsedCommandStatus = isUsedCommandStatus;
    }

    public boolean getIsExcludedByStorageUnit() {
        return isExcludedByStorageUnit;
    }

    public void setIsExcludedByStorageUnit(boolean isExcludedByStorageUnit) {
        this.isExcludedByStorageUnit = isExcludedByStorageUnit;
    }

    /**
     * Joins every field as name=value, in declaration order, inside JobEntity[...]. Null strings
     * print as null through string concatenation, and affectedResourceIds is formatted by
     * CommonLoggerUtil.arrayToString. When requestBody is not null, the quoted value after a
     * chapPassword key is replaced by four asterisks, and any spacing around the colon is dropped.
     * For example, {"chapPassword" : "abc"} prints as {"chapPassword":"****"}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JobEntity[").append("uk=" + uk)
          .append(",storageUk=" + storageUk)
          .append(",userId=" + userId)
          .append(",requestUrl=" + requestUrl)
          .append(",requestMethod=" + requestMethod)
          .append(",requestBody=" + (null != requestBody ? 
              requestBody.replaceAll("\"chapPassword\"[.\\t\\n\\r\\s]*:[.\\t\\n\\r\\s*]*\".*\"", "\"chapPassword\":\"****\"") : null))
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
        return sb.toString();
    }

    /**
     * Narrows the return type to JobEntity so callers need no cast; what gets copied is decided by
     * DatabaseEntity.clone.
     */
    @Override
    public JobEntity clone() {
        return (JobEntity) super.clone();
    }
}
