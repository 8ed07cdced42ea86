/*
 * Asks the REST server at the given address for its API version and reports whether the function's
 * required version in RestConstants.restFuncVersions is met.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.VersionUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.base.RestConstants;
import com.elbelio.hscs.focus.rip.rest.client.handler.VersionClient;
import com.elbelio.hscs.focus.rip.rest.handler.version.logic.Version;

public class RestVersionUtil {

  public static boolean isAvailableFunction(String function, String ipAddress, Integer port)
      throws RipException {
    VersionClient versionClient = new VersionClient();
    Version version = versionClient.getVersion(ipAddress, port);
    // A server that gives no version raises a RipException instead of returning false.
    if (version == null) {
      LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
      throw new RipException(msg);
    }
    // The function counts as available when compareVersion of the required version against the
    // server's version is zero or less.
    if (VersionUtil.compareVersion(RestConstants.restFuncVersions.get(function),
        version.getApiVersion()) <= 0) {
      return true;
    }
    return false;
  }

}
