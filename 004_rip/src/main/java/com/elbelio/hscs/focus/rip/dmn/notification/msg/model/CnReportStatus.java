/*
 * Maps each change-notification report status to a fixed numeric code, read back through getValue.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

/**
 * CN status (RIPのStatusMessage種別).
 *
 */
public enum CnReportStatus {
  SERVICE_START(0),
  SERVICE_STOP(1),
  CONNECTION_RECOVERY(2),
  FINISH_MAINTENANCE(1000);
  private long value;

  private CnReportStatus(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }
}
