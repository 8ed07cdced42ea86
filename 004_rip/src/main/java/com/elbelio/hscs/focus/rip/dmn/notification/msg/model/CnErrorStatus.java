/*
 * Maps each change-notification error condition to a fixed numeric code, read through getValue;
 * the codes fall in the 5000, 6000 and 9000 ranges.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

public enum CnErrorStatus {
  ILLEGAL_AUDIT_LOG_MESSAGE(5000),
  LOST_AUDIT_LOG_ID(5001),
  ILLEGAL_SYSLOG_MESSAGE(5002),
  LOST_SYSLOG_ID(5003),
  DETECTED_LOCATION_NOT_FOUND(5004),
  LOG_SERIAL_NOT_FOUND(5005),
  BASIC_LOG_NOT_FOUND(5006),
  TOO_MANY_MESSAGE_SIZE(6000),
  TOO_MANY_RECEIVE_SYSLOG(6001),
  NO_SEQUENTIAL_ID(9000),
  // 内部例外
  ILLEGAL_INTERNAL_EXCEPTION(9999);


  private long value;

  private CnErrorStatus(long value) {
    this.value = value;
  }
  
  public long getValue() {
    return value;
  }
}
