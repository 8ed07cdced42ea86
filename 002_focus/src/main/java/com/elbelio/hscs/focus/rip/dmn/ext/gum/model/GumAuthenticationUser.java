package com.elbelio.hscs.focus.rip.dmn.ext.gum.model;

import java.util.Date;

/**
 * The GUM administrator of a storage, as read from its authentication file: the user ID, the
 * password, and when the file was last changed.
 */
public class GumAuthenticationUser {

  private String userId;

  private String userPassword;

  /**
   * The Date is held and returned by reference, so changing it outside changes this user's time.
   */
  private Date modifyTime;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * The password is held as read. Log the object through toString, which leaves it out, rather
   * than this value.
   */
  public String getUserPassword() {
    return userPassword;
  }

  public void setUserPassword(String userPassword) {
    this.userPassword = userPassword;
  }

  public Date getModifyTime() {
    return modifyTime;
  }

  public void setModifyTime(Date modifyTime) {
    this.modifyTime = modifyTime;
  }

  @Override
  public String toString() {
    // The password is left out of the log.
    return "GumAuthenticationUser[userId=" + userId + ", modifyTime=" + modifyTime + "]";
  }
}
