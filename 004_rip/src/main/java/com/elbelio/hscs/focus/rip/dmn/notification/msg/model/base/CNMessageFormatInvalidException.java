/*
 * Signals a malformed system log message and carries the CnErrorStatus that describes the failure,
 * which is ILLEGAL_SYSLOG_MESSAGE when only a message text is given.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model.base;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnErrorStatus;

/**
 * システムログメッセージのフォーマットが不正な場合にスローされる例外を定義する.
 */
public class CNMessageFormatInvalidException extends Exception {

  private static final long serialVersionUID = 1L;
  private CnErrorStatus errorStatus;

  public CNMessageFormatInvalidException(String message) {
    super(message);
    errorStatus = CnErrorStatus.ILLEGAL_SYSLOG_MESSAGE;
  }

  public CNMessageFormatInvalidException(String message, CnErrorStatus errorStatus) {
    super(message);
    this.errorStatus = errorStatus;
  }

  /**
   * No detail message is set here, so getMessage returns null.
   */
  public CNMessageFormatInvalidException(CnErrorStatus errorStatus) {
    this.errorStatus = errorStatus;
  }

  public CnErrorStatus getErrorStatus() {
    return errorStatus;
  }
}
