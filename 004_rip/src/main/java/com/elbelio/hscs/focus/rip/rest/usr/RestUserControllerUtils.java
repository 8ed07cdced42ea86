package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.Constants;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;
import com.elbelio.hscs.focus.rip.rest.usr.enums.LogoutMode;
import com.sun.jersey.core.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <p>
 * This class is client authentication for rest.
 * </p>
 */
public class RestUserControllerUtils {

    /**
     * Java logger instance.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestUserControllerUtils.class);

    /**
     * Both the user ID and the password must consist only of letters, digits, space and the
     * characters in this set; an empty string never matches because of the +.
     */
    public static final Pattern RAID_MANAGER_PATTERN = Pattern.compile("^[0-9a-zA-Z ,\\-\\./:@\\\\_]+$", Pattern.CASE_INSENSITIVE);

    /**
     * Get user id and user password from user input.
     *
     * @param authenticationHeader user id and password.
     *
     * @return userId and password.
     *
     * @throws RestException invalid string(length or character).
     */
    public static String[] getUserAuthorization(String authenticationHeader) throws RestException {
        final String METHOD_NAME = "getUserAuthorization";

        String[] authHeaderStringList = null;
        // search user id and password.
        Matcher basicMatcher = Constants.AUTH_PATTERN_BASIC.matcher(authenticationHeader);
        // Both matchers are built up front, but the session form is only tried when the basic form
        // does not match.
        Matcher sessionMatcher = Constants.AUTH_PATTERN_SESSION.matcher(authenticationHeader);
        if (basicMatcher.matches()) {
            String value = basicMatcher.group(2);
	        try {
	            // The credential part is Base64 text, and the decoded bytes are read as UTF-8
	            // before splitting on the colon.
	            String decoded = new String(Base64.decode(value), "UTF-8");
	            authHeaderStringList = decoded.split(":");
	        } catch (UnsupportedEncodingException e) {
	        	String stackTrace = ExceptionUtils.getFullStackTrace(e);
	        	LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
	        	logger.put(METHOD_NAME, msg);
	            return null;
	        }
	        // Any result other than exactly two parts is rejected. A password containing a colon
	        // splits into three parts, and an empty password leaves one part because split drops
	        // trailing empty strings. Either way the method returns null instead of throwing.
	        if (authHeaderStringList.length != 2) {
	            LogMsg msg = RipMessage.get().TRACE_DMN_USR_NOT_LOGIN_INFORMATION();
	        	logger.put(METHOD_NAME, msg);
	            return null;
	        }
            // Each part must be at most 63 characters. A length of 64 is already refused with an
            // HTTP 400.
            if (64 <= authHeaderStringList[0].length() || 64 <= authHeaderStringList[1].length()) {
                LogMsg msg = RipMessage.get().REST_AUTHENTICATION_LENGTH_ERROR();
                throw new RestException(400, msg);
            }
            Matcher storageUserIdPattern = RAID_MANAGER_PATTERN.matcher(authHeaderStringList[0]);
            Matcher storagePasswordPattern = RAID_MANAGER_PATTERN.matcher(authHeaderStringList[1]);
            if (!storageUserIdPattern.matches() || !storagePasswordPattern.matches()) {
                LogMsg msg = RipMessage.get().REST_AUTHENTICATION_INVALID_CHARACTER();
                throw new RestException(400, msg);
            }
        } else if (sessionMatcher.matches()) {
            // For a session header, the single element is the session token, not a user ID, so
            // callers tell the two forms apart by the array length (1 or 2).
            authHeaderStringList = new String[1];
            authHeaderStringList[0] = sessionMatcher.group(2);
        } else {
            LogMsg msg = RipMessage.get().TRACE_DMN_USR_AUTH_PATTERN_ERROR();
        	logger.put(METHOD_NAME, msg);
            // Null means no recognised authorization scheme. Only the length and character checks
            // throw.
            return null;
        }
        return authHeaderStringList;
    }

    /**
     * Update authorization object. Copies authorization objects(Authentication, VirtualAuth, UserSessionMap) from
     * the RestAuthentication "from" into the RestAuthentication "accept".
     *
     * @param accept restAuthentication to be updated.
     * @param from updating restAuthentication.
     *
     * @return RestAuthentication.
     */
    static RestAuthentication updateAuthorization(RestAuthentication accept, RestAuthentication from) {
        // The Authentication object in accept is updated in place, while the virtual auth and
        // session map are replaced by the references from "from".
        accept.getAuth().updateAuthorization(from.getAuth());
        accept.setVirtualAuth(from.getVirtualAuth());
        accept.setUserSessionMap(from.getUserSessionMap());
        return accept;
    }

    /**
     * Return which auto logout processing applies to the specified authentication.
     *
     * @param env RIP environment values.
     * @param db database controller.
     * @param restAuth RestAuthentication.
     * @return LogoutFlg.
     */
    public static LogoutMode checkLogout(RipEnvironment env, DatabaseController db, RestAuthentication restAuth) {
        LogoutMode logoutFlg = LogoutMode.Logout;
        long currentTime = System.currentTimeMillis();
        // If the storage is no longer registered, the auth is left alone rather than logged out.
        StorageEntity storage = getStorageEntity(db, restAuth.getStorage().getUk());
        if (storage == null) {
            return LogoutMode.DoNothing;
        }
        // Auto logout.
        if (TimeUtil.checkTime(currentTime, restAuth.getAuth().getLastExecuteTime(), env.getUserEnv().getLogoutDay())) {
            logoutFlg = LogoutMode.Logout;
            return logoutFlg;
        }
        // Auto logout and login.
        if (!TimeUtil.checkTime(currentTime, restAuth.getAuth().getLastAutoLogoutLoginTime(), env.getUserEnv().getAutoLogoutLoginTime())) {
            // do nothing.
            logoutFlg = LogoutMode.DoNothing;
            return logoutFlg;
        }
        // Even when a relogin is due, it is skipped while locks, running requests or unfinished
        // jobs exist, and is retried on a later check.
        if (!canLogoutLogin(env, db, restAuth)) {
            // should not logout/login.
            logoutFlg = LogoutMode.DoNothing;
            return logoutFlg;
        }
        // logout/login event forcasted.
        logoutFlg = LogoutMode.LogoutLogin;
        return logoutFlg;
    }

    /**
     * Return whether to execute logout/login processing.
     *
     * @param env RIP environment values.
     * @param db database controller.
     * @param restAuth RestAuthentication.
     * @return boolean.
     */
    private static boolean canLogoutLogin(RipEnvironment env, DatabaseController db, RestAuthentication restAuth) {
        final String METHOD_NAME = "canLogoutLogin";
        // Only the first session's lock status is checked.
        Iterator<UserSession> sessionIterator = restAuth.getUserSessionMap().values().iterator();
        // An empty session map skips the lock check entirely and falls through to the count and
        // job checks.
        if (sessionIterator.hasNext()) {
            UserSession userSession = sessionIterator.next();
            RestLockStatus restLockStatus = LockController.getInstance().getLockStatus(userSession);

            if (restLockStatus != RestLockStatus.Unlocked) {
                // resource locked. do nothing.
                return false;
            }
        }
        // Processes are still executing for this user.
        if (0 < restAuth.getAuth().getExecuteCount()) {
            LogMsg msg = RipMessage.get().TRACE_DMN_USR_PROCESS_EXECUTING("ExecuteCount=" + restAuth.getAuth().getExecuteCount());
            logger.put(METHOD_NAME, msg);
            return false;
        }

        if (existsExecutingJob(db, restAuth)) {
            // Job is executing.(do nothing.)
            return false;
        }
        return true;
    }

    /**
     * Return whether the job is under execution.
     *
     * @param db Database Control.
     * @param restAuth RestAuthentication.
     *
     * @return boolean. job is under execution.
     */
    private static boolean existsExecutingJob(DatabaseController db, RestAuthentication restAuth) {
        final String METHOD_NAME = "existsExecutingJob";
        List<JobEntity> jobList = null;
        // Finds every job for this storage and user. Only jobs in the Completed state are treated
        // as not running.
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            jobList = ea.find("where storage_uk = ? AND user_id = ?", restAuth.getStorage().getUk(), restAuth.getAuth()
                    .getUserId());
        } catch (DbException e) {
            // error search.
        	String stackTrace = ExceptionUtils.getFullStackTrace(e);
        	LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        	logger.put(METHOD_NAME, msg);
            // A failed query is treated as "job executing", so the relogin is not attempted when
            // the job state is unknown.
            return true;
        }
        for (JobEntity job : jobList) {
            if (job.getState().status() != JobStatus.Completed) {
                // Job is executing.
            	LogMsg msg = RipMessage.get().TRACE_DMN_USR_PROCESS_EXECUTING(job.toString());
            	logger.put(METHOD_NAME, msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Return the storage information object(StorageEntity) specified by storageUK.
     *
     * @param db Database controller.
     * @param storageUK Storage identification key.
     *
     * @return Target storage.
     */
    public static StorageEntity getStorageEntity(DatabaseController db, long storageUK) {
        return StorageUtil.getStorageEntity(db, storageUK);
    }

    /**
     * Write out the session ID list saved in the map instance in the supplied argument to the trace log. If there is no target value, do not output it.
     *
     * @param userSessionMap UserSessionMap instance whose session ID is output.
     */
    public static void outputLogSessionIdList(Map<String, UserSession> userSessionMap) {
        final String METHOD_NAME = "outputLogSessionIdList";
        StringBuilder sb = new StringBuilder();
        for (UserSession userSession : userSessionMap.values()) {
            // Builds a list like "a , b , c" without a leading separator.
            if (sb.length() == 0) {
                sb.append(userSession.getSessionId());
                continue;
            }
            sb.append(" , " + userSession.getSessionId());
        }
        // An empty map produces no log entry at all.
        if (sb.length() == 0) {
            // Nothing to output.
            return;
        }
        LogMsg msg = RipMessage.get().TRACE_REST_SESSION_DISCARD_BY_CHANGE_PASSWORD(sb.toString());
		logger.put(METHOD_NAME, msg);
    }
    /**
     * Generate a string key for safely executing the lock status acquisition in this session.
     *
     * @param auth Authentication.
     * @return key made of the storage UK and the user ID.
     */
    public static Object generateLockKey(Authentication auth) {
        // Key to the character string whose storage ID and user ID are concatenated.
        return auth.getStorage().getUk() + "-" + auth.getUserId();
    }

    /**
     * Return the number of simultaneous connections in the specified storage (initial setting).
     *
     * @param storageUk uk on storage.
     *
     * @return session count.
     */
    public static int getSessionCount(long storageUk) {
        // Counts sessions across every user on this storage, for example two users with 3 and 2
        // sessions give 5.
        int sessionCount = 0;
        Map<String, RestAuthentication> restAuthMap = RestUserController.getInstance().getRestAuthCtrl()
                .getRestAuth(storageUk);
        // Number of simultaneous connections.
        for (RestAuthentication restAuth : restAuthMap.values()) {
            sessionCount += restAuth.getUserSessionMap().size();
        }
        return sessionCount;
    }

}
