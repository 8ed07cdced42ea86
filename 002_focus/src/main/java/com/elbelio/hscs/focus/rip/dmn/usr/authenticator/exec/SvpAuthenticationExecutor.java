/*
 * Authenticates a user against an SVP storage system over RMI and, for storage series that expose
 * roles, fills in the user's permissions. authenticate delegates to authenticateOnHCS, where
 * opening the interface connection with the credentials is itself the authentication step. A
 * rejected login is logged and yields null instead of an exception. On success the account info
 * carried by the Authentication is returned, after setUserPermission has merged the bits of the
 * user's groups. The connection closes when the try block exits, so the user and group lists must
 * both be fetched inside it.
 */
package com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiAuthenticateException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.BitSet;
import java.util.List;

/**
 * Authentication executor for SVP
 *
 */
class SvpAuthenticationExecutor extends StorageAuthenticationExecutor {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SvpAuthenticationExecutor.class);

    public SvpAuthenticationExecutor(RipEnvironment env, RaidManagerController rm, RmiApiController rmi) {
        super(env, rm, rmi);
    }

    @Override
    public AccountInfo authenticate(Authentication auth) throws RmiInvocationException {
        final String METHOD_NAME = "authenticate";
        Object[] logParam = new Object[] { "userId=" + auth.getUserId() };
        logger.beginMethod(METHOD_NAME, logParam);

        // Stays null only when authenticateOnHCS reports a rejected login; other RMI failures
        // propagate as RmiInvocationException.
        AccountInfo accountInfo = null;

        // Both product types currently authenticate the same way.
        if (ProductType.PLATFORM_REST_SVP == env.getCommonEnv().getProductType()) {
            accountInfo = authenticateOnHCS(auth);
        } else {
            accountInfo = authenticateOnHCS(auth);
        }

        logger.endMethod(METHOD_NAME);

        return accountInfo;
    }

    private AccountInfo authenticateOnHCS(Authentication auth) throws RmiInvocationException {
        final String METHOD_NAME = "authenticateOnHCS";

        // A rejected login surfaces as RmiAuthenticateException, caught below; try-with-resources
        // closes the connection on every exit path.
        try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(auth)) {
			logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_SUCCEED(auth.getUserId()));

			AccountInfo accountInfo = auth.getAccountInfo();

			StorageEntity storage = auth.getStorage();
			// For series where roles can't be read, permissions are left as the Authentication's
			// account info already held them.
			if (RmiUtils.canGetRole(storage.getModel().getSeries())) {
				List<RmiInterfaceUserInfo> allUsers = rmi.invoke(rmiConnection, RmiInterfaceUserMeta.AccGetUserInfo,
						RmiInterfaceUserInfo.class);
				List<RmiInterfaceUserGrpInfo> allUserGroups = rmi.invoke(rmiConnection,
						RmiInterfaceUserMeta.AccGetUserGrpInfo, RmiInterfaceUserGrpInfo.class);

				// Stays null when no listed user name equals the user id exactly (case-sensitive),
				// which leads to empty permissions.
				String[] userGroupNames = null;
				for (RmiInterfaceUserInfo user : allUsers) {
					if (user.getUserName().equals(auth.getUserId())) {
						userGroupNames = user.getGroupName();
						break;
					}
				}
				setUserPermission(accountInfo, userGroupNames, allUserGroups);
			}

			return accountInfo;
		} catch (RmiAuthenticateException e) {
			logger.put(METHOD_NAME, e.getMsg());
			logger.put(METHOD_NAME, RipMessage.get().TRACE_DMN_RMI_USER_AUTH_FAILED(auth.getUserId()));

			return null;
		}
    }

    private void setUserPermission(AccountInfo accountInfo, String[] userGroupNames,
            List<RmiInterfaceUserGrpInfo> allUserGroups) {
        BitSet authBit = new BitSet();
        BitSet rscGrpBit = new BitSet();
        boolean isAllRscGrp = false;

        // Each of the user's group names is matched to the first group with that name, and the
        // matched groups' bit sets are OR-ed together. Example: groups with auth bits {0,2} and
        // {2,5} give {0,2,5}. isAllRscGrp becomes true if any matched group has it set.
        if (userGroupNames != null && allUserGroups != null) {
            for (String userGroupName : userGroupNames) {
                for (RmiInterfaceUserGrpInfo userGroup : allUserGroups) {
                    if (userGroupName.equals(userGroup.getGroupName())) {
                        authBit.or(userGroup.getAuthBit());
                        rscGrpBit.or(userGroup.getRscGrpBit());
                        if (!isAllRscGrp) {
                            if (userGroup.isAllRscGrp()) {
                                isAllRscGrp = true;
                            }
                        }
                        break;
                    }
                }
            }
            accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
        } else {
            // setPermission is still called, with empty bit sets and false.
            accountInfo.setPermission(authBit, rscGrpBit, isAllRscGrp);
        }
    }
}
