/*
 * Supplies backend credentials and role checks for storage users. getBackendAccount chooses the
 * account by the environment's product type. Administrator and initial-setting checks pass at once
 * in automation debug mode and, for series that cannot report roles, give lenient answers.
 * Otherwise, administrator status comes from StoragePermissionStore, and the initial-setting role
 * comes from the user's own bitmap.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

public class StorageUserManagementUtils {

    private final static ICommonLogger logger = CommonLoggerFactory
            .getLogger(StorageUserManagementUtils.class);

    private final static String DEDICATED_RMI_USER_ID = "rest_user";

    private final static String DEDICATED_RMI_USER_PASSWORD = "<PASSWORD>";


    private final static String BUILTIN_USER_MAINTENANCE = "maintenance";

    private final static String BUILTIN_USER_ARRAYADMIN = "arrayadmin";

    private final static String BUILTIN_USER_HPSUPPORT = "hpsupport";


    /**
     * Returns null when the controller throws RipException. Expects the returned array to hold the
     * user id at index 0 and the password at index 1.
     */
    public static AccountInfo getBackendAccount(StorageEntity storage,
            RipManagerContext rip) {
        String METHOD_NAME = "getBackendAccount";

        AccountInfo accountInfo = null;
        ProductType productType = CommonEnvironmentHolder.getInstance()
                .getEnv().getProductType();
        switch (productType) {
        case PLATFORM_REST_MAPP:

            try {
                String[] administrator = rip.getGumController()
                        .getAdministrator(storage.getDevId());
                accountInfo = new AccountInfo(administrator[0],
                        administrator[1]);
            } catch (RipException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);
                return null;
            }
            break;
        case PLATFORM_REST_SVP:
            accountInfo = new AccountInfo(DEDICATED_RMI_USER_ID,
                    DEDICATED_RMI_USER_PASSWORD);
            break;
        case HCS_REST:
            // The stored password is decrypted before it is placed in the account.
            accountInfo = new AccountInfo(storage.getStorageUserId(),
                    DmnUtil.decryptString(storage.getStorageUserPassword()));
            break;
        default:
            Assert.fail();
        }
        return accountInfo;
    }

    /**
     * mustBeBuiltin matters only for series that cannot report roles. Otherwise the result comes
     * from checkPermission, which may load the storage's table synchronously and throw
     * RipProcessBusyException. It needs StoragePermissionStore.createInstance to have run first.
     */
    public static boolean isAdministrator(Authentication auth,
            boolean mustBeBuiltin) throws RipProcessBusyException {
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        if (holder.getEnv().isDebugModeForAutomation()) {
            return true;
        }

        if (!RmiUtils.canGetRole(
                auth.getStorage().getModel().getSeries())) {
            if (mustBeBuiltin) {
                return isBuiltinAdministrator(auth);
            } else {
                return true;
            }
        }

        return StoragePermissionStore.getInstance().checkPermission(
                UserGroup.AdministratorUserGroup, auth);
    }

    /**
     * Compares exact, case-sensitive ids: one built-in id is accepted for one vendor type, and
     * either of two other ids for all other vendor types.
     */
    public static boolean isBuiltinAdministrator(
            Authentication auth) {
        String userId = auth.getUserId();
        VendorType vendorType = auth.getStorage().getVendorType();
        if (vendorType.isHitachi()) {
            return userId.equals(BUILTIN_USER_MAINTENANCE);
        } else {
            return (userId.equals(BUILTIN_USER_ARRAYADMIN) || userId
                    .equals(BUILTIN_USER_HPSUPPORT));
        }
    }

    public static boolean hasInitialSettingRole(Authentication auth) {
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        if (holder.getEnv().isDebugModeForAutomation()) {
            return true;
        }

        // Series that cannot report roles always pass. The bit below is read from the user's own
        // bitmap, with no StoragePermissionStore lookup.
        if (!RmiUtils.canGetRole(
                auth.getStorage().getModel().getSeries())) {
            return true;
        }

        // bit 33 of the authority bitmap marks the initial setting role
        if (auth.getAccountInfo().getAuthBitmap().get(33)) {
            return true;
        } else {
            return false;
        }
    }

}
