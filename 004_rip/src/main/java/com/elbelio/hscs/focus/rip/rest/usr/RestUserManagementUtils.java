package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <p>
 * This class is client authentication for rest.
 * </p>
 */
public class RestUserManagementUtils {

    /**
     * Java logger instance.
     */
    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(RestUserManagementUtils.class);


	/**
	 * Same check as the two-argument form, without requiring a built-in user.
	 */
	public static boolean isAdministrator(Authentication auth) throws RestException {
		return isAdministrator(auth, false);
	}

    public static boolean isAdministrator(Authentication auth, boolean buildinMustBe) throws RestException{
    	final String METHOD_NAME = "isAdministrator";
    	boolean isAdministrator = false;
    	try {
	    	isAdministrator = StorageUserManagementUtils.isAdministrator(auth, buildinMustBe);
    	} catch (RipProcessBusyException e) {
    		String stackTrace = ExceptionUtils.getFullStackTrace(e);
	        LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
	        logger.put(METHOD_NAME,  traceMsg);
	        // A busy response from the underlying check is turned into an HTTP 503, and the
	        // original message is kept.
	        throw new RestException(503, e.getMsg());
    	}
    	return isAdministrator;
    }

    /**
	 * Check for the Authorization of audit log display was rented.
	 *
	 * @param auth logged-in user
	 * @param buildinMustBe true if the user must be a built-in user
	 * @param NotFoundReturnValue value used when the permission cannot be obtained.
	 *
	 * @throws RestException not rented the Authorization of audit.
	 */
    public static void checkViewAuditLogPermission(Authentication auth, boolean buildinMustBe, boolean NotFoundReturnValue)
			throws RestException{
		// Either audit log role is enough here: view-and-modify or view-only.
		if (!hasAuditLogViewPermission(auth, buildinMustBe, NotFoundReturnValue)) {
			LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
			throw new RestException(403, msg);
		}
	}

    /**
	 * Judges the Authorization of audit log display was rented. It also returns whether the Authorization of audit log browsing and updating
	 * was rented or not.
	 *
	 * @param auth logged-in user
	 * @param buildinMustBe true if the user must be a built-in user
	 * @param NotFoundReturnValue value used when the permission cannot be obtained.
	 *
	 * @return true of has audit log viewer permission.
	 * @throws RestException if the permission check is busy.
	 */
	public static boolean hasAuditLogViewPermission(Authentication auth, boolean buildinMustBe, boolean NotFoundReturnValue)
			throws RestException {
		final String METHOD_NAME = "hasAuditLogViewPermission";
		try {
			// The view-only check only runs when the view-and-modify check returns false.
			return StorageUserManagementUtils.isAuditLogViewModifyAdministrator(auth, buildinMustBe, NotFoundReturnValue)
					|| StorageUserManagementUtils.isAuditLogViewOnlyAdministrator(auth, buildinMustBe, NotFoundReturnValue);
		} catch (RipProcessBusyException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, traceMsg);
			throw new RestException(503, e.getMsg());
		}
	}

	/**
	 * Checks if the user has the role of to Authorization of browsing and updating the audit log.
	 *
	 * @param auth logged-in user
	 * @param buildinMustBe true if the user must be a built-in user
	 * @param NotFoundReturnValue value used when the permission cannot be obtained.
	 *
	 * @throws RestException Not rented the Authorization of the audit
	 */
	public static void checkViewAndModifyAuditLogPermission(Authentication auth, boolean buildinMustBe, boolean NotFoundReturnValue)
			throws RestException{
		// Only the view-and-modify role passes, and a view-only user gets an HTTP 403.
		if (!hasAuditLogViewModifyPermission(auth, buildinMustBe, NotFoundReturnValue)) {
			LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
			throw new RestException(403, msg);
		}
	}

	/**
	 * Verify the Authorization of browsing and modify the audit log is rended or not.
	 *
	 * @param auth logged-in user
	 * @param buildinMustBe true if the user must be a built-in user
	 * @param NotFoundReturnValue value used when the permission cannot be obtained.
	 *
	 * @return true if Authorization is Authorized
	 * @throws RestException if the permission check is busy.
	 */
	public static boolean hasAuditLogViewModifyPermission(Authentication auth, boolean buildinMustBe, boolean NotFoundReturnValue)
			throws RestException{
		final String METHOD_NAME = "hasAuditLogViewModifyPermission";
		try {
			return	StorageUserManagementUtils.isAuditLogViewModifyAdministrator(auth, buildinMustBe, NotFoundReturnValue);
		}catch (RipProcessBusyException e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, traceMsg);
			throw new RestException(503, e.getMsg());
		}
	}

    /**
     * Despite the "has" name, this returns nothing and throws an HTTP 403 when the role is
     * missing. Unlike the other checks, a busy exception is not converted to 503 here.
     */
    public static void hasInitialSettingRole(Authentication auth) throws RestException{
        boolean hasInitialSettingRole = StorageUserManagementUtils.hasInitialSettingRole(auth);
        if (!hasInitialSettingRole) {
            LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
            throw new RestException(403, msg);
        }
    }
}
