package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToEnum;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;

/**
 * Query parameters of the job collection.
 *
 */
public class JobQueryModel extends QueryModelBase {

  /** Maximum number of jobs to return */
  @MapCvt(value = ToInt.class, type = 1)
  private Integer count;

  /** Lower bound of the created time */
  private String startCreatedTime;

  /** Upper bound of the created time */
  private String endCreatedTime;

  /** Status */
  @MapCvt(value = ToEnum.class, type = 1, genericType = JobStatus.class)
  private JobStatus status;

  /** State */
  @MapCvt(value = ToEnum.class, type = 1, genericType = JobState.class)
  private JobState state;

  /**
   * @return count
   */
  public Integer getCount() {
    // Boxed, so an absent count stays null. ToInt fills it from the query text.
    return count;
  }

  /**
   * @param count
   *          セットする count
   */
  public void setCount(Integer count) {
    // Unlike ChapUserQueryModel, these fields carry no RestRequestMapKey, only converters where
    // the type is not text.
    this.count = count;
  }

  /**
   * @return startCreatedTime
   */
  public String getStartCreatedTime() {
    // Both created-time bounds stay text and are not parsed into times in this class.
    return startCreatedTime;
  }

  /**
   * @param startCreatedTime
   *          セットする startCreatedTime
   */
  public void setStartCreatedTime(String startCreatedTime) {
    this.startCreatedTime = startCreatedTime;
  }

  /**
   * @return endCreatedTime
   */
  public String getEndCreatedTime() {
    return endCreatedTime;
  }

  /**
   * @param endCreatedTime
   *          セットする endCreatedTime
   */
  public void setEndCreatedTime(String endCreatedTime) {
    this.endCreatedTime = endCreatedTime;
  }

  /**
   * @return status
   */
  public JobStatus getStatus() {
    // Filled by ToEnum with JobStatus as the target type. The state below uses JobState the same
    // way.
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
}
