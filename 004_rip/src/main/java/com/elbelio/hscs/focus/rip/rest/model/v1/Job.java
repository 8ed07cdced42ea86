package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Job Model
 *
 */
@XmlRootElement
public class Job extends BodyRootModelBase {

  /** Job ID */
  private Long jobId;

  /** Self URL */
  private String self;

  /** User ID */
  private String userId;

  /** Status */
  private JobStatus status;

  /** State */
  private JobState state;

  /** Created Time */
  private Date createdTime;

  /** Updated Time */
  private Date updatedTime;

  /** Completed Time */
  private Date completedTime;

  /** Request */
  private JobRequest request;

  /** Affected Resources */
  private String[] affectedResources;

  /** Error */
  private RestError error;

  /**
   * @return jobId
   */
  public Long getJobId() {
    // jobId is a Long, so ids above 2,147,483,647 fit; null means not yet assigned.
    return jobId;
  }

  /**
   * @param jobId
   *          セットする jobId
   */
  public void setJobId(Long jobId) {
    this.jobId = jobId;
  }

  /**
   * @return self
   */
  public String getSelf() {
    return self;
  }

  /**
   * @param self
   *          セットする self
   */
  public void setSelf(String self) {
    this.self = self;
  }

  /**
   * @return userId
   */
  public String getUserId() {
    return userId;
  }

  /**
   * @param userId
   *          セットする userId
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * @return status
   */
  public JobStatus getStatus() {
    return status;
  }

  /**
   * @param status
   *          セットする status
   */
  public void setStatus(JobStatus status) {
    this.status = status;
  }

  /**
   * @return state
   */
  public JobState getState() {
    return state;
  }

  /**
   * @param state
   *          セットする state
   */
  public void setState(JobState state) {
    this.state = state;
  }

  /**
   * @return createdTime
   */
  public Date getCreatedTime() {
    // The Date is returned as the same object, not a copy. Because Date is mutable, calling
    // setTime on the result changes this job's time.
    return createdTime;
  }

  /**
   * @param createdTime
   *          セットする createdTime
   */
  public void setCreatedTime(Date createdTime) {
    // Keeps the caller's Date itself, so later changes to it show through here.
    this.createdTime = createdTime;
  }

  /**
   * @return updatedTime
   */
  public Date getUpdatedTime() {
    return updatedTime;
  }

  /**
   * @param updatedTime
   *          セットする updatedTime
   */
  public void setUpdatedTime(Date updatedTime) {
    this.updatedTime = updatedTime;
  }

  /**
   * @return completedTime
   */
  public Date getCompletedTime() {
    // completedTime stays null until it is set. Nothing here ties it to state or status, so
    // readers should test it for null.
    return completedTime;
  }

  /**
   * @param completedTime
   *          セットする completedTime
   */
  public void setCompletedTime(Date completedTime) {
    this.completedTime = completedTime;
  }

  /**
   * @return request
   */
  public JobRequest getRequest() {
    // The request is the nested JobRequest holding the URL, method and body that started the job.
    return request;
  }

  /**
   * @param request
   *          セットする request
   */
  public void setRequest(JobRequest request) {
    this.request = request;
  }

  /**
   * @return affectedResources
   */
  public String[] getAffectedResources() {
    // The array is returned as is, and changing an element changes this job.
    return affectedResources;
  }

  /**
   * @param affectedResources
   *          セットする affectedResources
   */
  public void setAffectedResources(String[] affectedResources) {
    // Stores the caller's array itself rather than a copy.
    this.affectedResources = affectedResources;
  }

  /**
   * @return error
   */
  public RestError getError() {
    // error stays null unless it is set; nothing here couples it to status.
    return error;
  }

  /**
   * @param error
   *          セットする error
   */
  public void setError(RestError error) {
    this.error = error;
  }
}
