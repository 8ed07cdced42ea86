/*
 * Turns a RaidManagerException into what a REST caller gets: rethrown as is when it carries both
 * SSB parts, otherwise a RestException with a selected message and mapped HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.selector.MsgIdSelector;

public class RestExceptionUtil {
  public static void throwException(RaidManagerException e) throws RipException {
    SsbCode ssbCode = e.getSsbCode();

    if ((ssbCode != null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null)) {
      throw e;
    }

    MsgIdSelector msgIdSelector = new MsgIdSelector(e);
    LogMsg msg = msgIdSelector.getMsg();
    // The status comes from the same selector's error code as the message.
    int statusCode = StatusCodeAnalyser.getHttpStatusCode(msgIdSelector.getErrorCode());

    throw new RestException(statusCode, msg);
  }
}
