package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

public class SelfLockErrorMessageUtil {

  /**
   * Check if the lock is held by the caller's own session.
   * An error is raised when the session of the query holds the lock itself.
   * @param query RestQuery
   * @throws RestException rest exception
   */
  public static void checkIsSelfLock(RestQuery query) throws RestException {
    UserSession session = LockUtil.getSession(query);
    // Without a session the check is skipped, so no lock error can be raised.
    if (session != null) {
      RestLockStatus restLockStatus = LockController.getInstance().getLockStatus(session);
      // Only a lock held by this same session is rejected with 400; a lock held by another session
      // passes this check.
      if (restLockStatus == RestLockStatus.LockedSelf) {
        LogMsg msg = RipMessage.get().REST_CANNOT_OPERATE_LOCKED_RESOUCE();
        throw new RestException(400, msg);
      }
    }
  }
}
