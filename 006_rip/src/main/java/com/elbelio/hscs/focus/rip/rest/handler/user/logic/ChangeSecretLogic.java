package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;

/**
 * Changes a user's DKC secret (password) through the storage's RMI server.
 */
public class ChangeSecretLogic {

    /** Operation code of ACCChangeUserInfo that changes the password. */
    private static final int UPDATE_PASSWORD_OPERATION = 2;

    /**
     * Only static methods; no instance is made.
     */
    private ChangeSecretLogic() {
    }

    /**
     * Changes the secret through an interface connection (R800).
     * @param rip RipManagerContext.
     * @param auth Authentication.
     * @param userName User name.
     * @param password New password.
     * @throws RipException RipException.
     */
    public static void changeDkcSecretUsedInterface(
            RipManagerContext rip,
            Authentication auth,
            String userName,
            String password) throws RipException {
        // The connection is closed when the block ends, even when invoke throws, so a failed
        // change leaves no connection open.
        try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
            RmiInterfaceUserInfo rmiInterfaceUserInfo = new RmiInterfaceUserInfo();
            rmiInterfaceUserInfo.setUserName(userName);
            rmiInterfaceUserInfo.setPassword(password);
            // The operation code selects the password change. Only the name and the new password
            // are set on the user info.
            rmiInterfaceUserInfo.setOperation(UPDATE_PASSWORD_OPERATION);
            try {
                rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceUserMeta.ACCChangeUserInfo,
                        rmiInterfaceUserInfo);
            } catch (RmiInvocationException rmi) {
                // The RMI failure reaches the caller as a RipException, and the connection is
                // still closed after this throw.
                throw ErrorCodeAnalyserUtils.translateInternalError(rmi);
            }
        }
    }

    /**
     * Changes the secret through a key-value connection.
     * @param rip RipManagerContext.
     * @param auth Authentication.
     * @param userName User name.
     * @param password New password.
     * @throws RipException RipException.
     */
    public static void changeDkcSecretUsedKeyValue(
            RipManagerContext rip,
            Authentication auth,
            String userName,
            String password) throws RipException {
        try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {
            // The key-value route carries the new password in an RmiUser wrapped in RmiUserInfo,
            // with no operation code.
            RmiUser rmiUser = new RmiUser();
            rmiUser.setName(userName);
            rmiUser.setNewPassword(password);
            RmiUserInfo rmiUserInfo = new RmiUserInfo();
            rmiUserInfo.setUser(rmiUser);
            try {
                rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCupdatePassword,
                        rmiUserInfo);
            } catch (RmiInvocationException rmi) {
                throw ErrorCodeAnalyserUtils.translateInternalError(rmi);
            }
        }
    }
}
