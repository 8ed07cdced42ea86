package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Salamander Session Model: the answer of Salamander to a session creation. Its session ID is
 * used as "Authorization: Session {sessionId}" and to delete the session afterwards.
 */
@XmlRootElement
public class SalamSession extends BodyRootModelBase {

  /** Session ID */
  private String sessionId;

  /** Token */
  private String token;

  /**
   * @return sessionId
   */
  public String getSessionId() {
    // A String here, while Session.sessionId is an Integer, so the two session models cannot be
    // swapped.
    return sessionId;
  }

  /**
   * @param sessionId
   *          セットする sessionId
   */
  public void setSessionId(String sessionId) {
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
    // Null until set; it is stored apart from sessionId.
    this.token = token;
  }
}
