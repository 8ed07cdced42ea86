package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Session Model
 *
 */
@XmlRootElement
public class Session extends BodyRootModelBase {

  /** Session ID */
  private Integer sessionId;

  /** Token */
  private String token;

  /** User ID */
  private String userId;

  /** IP Address */
  private String ipAddress;

  /** Created Time */
  private Date createdTime;

  /** Last Accessed Time */
  private Date lastAccessedTime;

  /** Alive Time in seconds (request) */
  private Long aliveTime;

  /** Force (delete) */
  private Boolean force;

  /**
   * @return sessionId
   */
  public Integer getSessionId() {
    // Integer here, unlike SalamSession.sessionId, which is a String.
    return sessionId;
  }

  /**
   * @param sessionId
   *          セットする sessionId
   */
  public void setSessionId(Integer sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * @return token
   */
  public String getToken() {
    return token;
  }

  /**
   * @param token
   *          セットする token
   */
  public void setToken(String token) {
    this.token = token;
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
   * @return ipAddress
   */
  public String getIpAddress() {
    return ipAddress;
  }

  /**
   * @param ipAddress
   *          セットする ipAddress
   */
  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   * @return createdTime
   */
  public Date getCreatedTime() {
    // The Date is returned as held; changing it changes this session.
    return createdTime;
  }

  /**
   * @param createdTime
   *          セットする createdTime
   */
  public void setCreatedTime(Date createdTime) {
    this.createdTime = createdTime;
  }

  /**
   * @return lastAccessedTime
   */
  public Date getLastAccessedTime() {
    // The Date is returned as held, as with createdTime.
    return lastAccessedTime;
  }

  /**
   * @param lastAccessedTime
   *          セットする lastAccessedTime
   */
  public void setLastAccessedTime(Date lastAccessedTime) {
    this.lastAccessedTime = lastAccessedTime;
  }

  /**
   * @return aliveTime
   */
  public Long getAliveTime() {
    // In seconds: 30 minutes is 1800. Null means no alive time was given.
    return aliveTime;
  }

  /**
   * @param aliveTime
   *          セットする aliveTime
   */
  public void setAliveTime(Long aliveTime) {
    this.aliveTime = aliveTime;
  }

  /**
   * @return force
   */
  public Boolean getForce() {
    // Null when not given, which differs from false; unboxing it into boolean throws
    // NullPointerException.
    return force;
  }

  /**
   * @param force
   *          セットする force
   */
  public void setForce(Boolean force) {
    this.force = force;
  }
}
