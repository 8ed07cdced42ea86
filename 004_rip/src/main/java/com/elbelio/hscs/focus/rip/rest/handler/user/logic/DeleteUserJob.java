/*
 * Deletes one storage user whose name is given to setup, and returns that user's object id. The
 * storage model's series chooses between an interface RMI call that names the user directly and a
 * key-value call that takes a one-element user list. On either path, an RMI error with a known
 * code becomes a RestException, and any other is rethrown. setup must run before executeJob, which
 * reads both the name and the query set there.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for deleting a user from the storage
 */
public class DeleteUserJob extends DefaultJob {

    /** Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteUserJob.class);

    /** Name of the user to delete */
    private String userName;

    /**
     * Set by setup; executeJob reads the storage model and the self-lock check from this value, so
     * it must be set first.
     */
    RestQuery query;

    /**
     * This method is used for the job constructor
     * 
     * @param resoruceType This is used for the resource type
     * @param rip This is used for RIP manager context
     * @param auth This is used for authentication information
     * @param query This is used for REST query information
     */
    public DeleteUserJob(final String resoruceType, RipManagerContext rip, final Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * This method is used for external call by any entities
     * 
     * @param userName This is used for the name of the user to delete
     * @param query This is used for REST query information
     */
    public void setup(final String userName, final RestQuery query) {
        // Stores the target name and query for a later executeJob call; the name is not checked
        // here, so a null or unknown name reaches the storage call.
        this.userName = userName;
        this.query = query;
    }

    /**
     * Makes a single delete call and returns a one-element list with the user's object id. On
     * failure nothing is returned and the exception propagates.
     */
    @Override
    public List<String> executeJob(final JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg logMsg = null;
        User userInfo = new User();

        List<String> ret = new ArrayList<String>();

        // Identity comparison of enum constants; every series other than R800 uses the key-value
        // call.
        final boolean isR800 = (StorageSeries.R800 == this.query.getStorage().getModel().getSeries());
        if (isR800) {
            // The connection is closed when the try block ends, before the catch and finally
            // blocks run.
            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(this.auth)) {
                RmiInterfaceUserInfo rmiInterfaceUserInfo = new RmiInterfaceUserInfo();

                rmiInterfaceUserInfo.setUserName(this.userName);

                // Only the user name is set on the request; no explicit lock or auto-lock change
                // is made here, unlike user creation.
                rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceUserMeta.ACCDeleteUserInfo,
                    rmiInterfaceUserInfo);

            } catch (RmiInvocationException rmi) {
                // Maps the RMI error code to a message; a null result means the code is unmapped,
                // and the original exception is rethrown.
                logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
                if (logMsg != null) {
                    throw new RestException(logMsg);
                } else {
                    throw rmi;
                }
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        } else {
            try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(this.auth)) {
                RmiUser rmiUser = new RmiUser();

                rmiUser.setName(this.userName);

                // The key-value delete function takes a list of users, so the single name is
                // wrapped as a one-element list.
                List<RmiUser> rmiUserList = new ArrayList<RmiUser>();
                rmiUserList.add(rmiUser);

                RmiUserInfo rmiUserInfo = new RmiUserInfo();
                rmiUserInfo.setUsers(rmiUserList);

                rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCdeleteUsers,
                    rmiUserInfo);
            } catch (RmiInvocationException rmi) {
                // Same error mapping as on the R800 path, so callers see the same exception types
                // whichever series is targeted.
                logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
                if (logMsg != null) {
                    throw new RestException(logMsg);
                } else {
                    throw rmi;
                }
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        }

        // The id is built from the name given to setup, not from anything the storage returned.
        userInfo.setUserId(userName);
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));
        return ret;
    }
}
