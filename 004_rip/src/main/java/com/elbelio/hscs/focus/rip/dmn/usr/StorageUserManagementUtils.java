/*
 * Picks the backend account to use for a storage and answers permission questions about a console
 * user. getBackendAccount chooses credentials by the environment's product type, not by the
 * storage. The four permission checks and hasAllResourceGroupPermission follow one order:
 * automation debug mode returns true first. Next, if the storage series cannot report roles, they
 * fall back to a builtin user name check, a caller-given value or plain true. Otherwise they ask
 * the StoragePermissionStore singleton or the account info. No mutable state is held; only
 * constants and shared singletons are read.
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

    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(StorageUserManagementUtils.class);

    /**
     * Fixed credentials returned by getBackendAccount only for PLATFORM_REST_SVP.
     */
    private static final String DEDICATED_RMI_USER_ID = "rest_user";
    private static final String DEDICATED_RMI_USER_PASSWORD = "<dedicated-rmi-user-password>";

    /**
     * Builtin account names compared case-sensitively by isBuiltinAdministrator: the first applies
     * to Hitachi vendors, the other two to all other vendors.
     */
    private static final String BUILTIN_USER_MAINTENANCE = "maintenance";
    private static final String BUILTIN_USER_ARRAYADMIN  = "arrayadmin";
    private static final String BUILTIN_USER_HPSUPPORT   = "hpsupport";

    /**
     * Returns null when the PLATFORM_REST_MAPP lookup throws RipException, after logging the full
     * stack trace, so callers must handle null. Any product type without a case reaches
     * Assert.fail(), and if that returns, null is returned too.
     */
    public static AccountInfo getBackendAccount(StorageEntity storage, RipManagerContext rip) {

        final String METHOD_NAME = "getBackendAccount";

        AccountInfo accountInfo = null;

        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();

        switch (productType) {

        case PLATFORM_REST_MAPP:

            try {
                // Element 0 is used as the user id and element 1 as the password, so the array
                // must hold at least two entries.
                String[] administrator = rip.getGumController().getAdministrator(storage.getDevId());
                accountInfo = new AccountInfo(administrator[0], administrator[1]);
            } catch (RipException ex) {
                String stackTrace = ExceptionUtils.getFullStackTrace(ex);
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

            // The storage entity keeps the password encrypted; it is decrypted on every call
            // rather than cached.
            accountInfo = new AccountInfo(storage.getStorageUserId(),
                                          DmnUtil.decryptString(storage.getStorageUserPassword()));

            break;

        default:

            Assert.fail();

            break;
        }

        return accountInfo;
    }

    /**
     * The result depends only on the storage model's series; false sends every permission check
     * below into its fallback branch.
     */
    public static boolean canCheckPermission(Authentication auth) {

        return RmiUtils.canGetRole(auth.getStorage().getModel().getSeries());
    }

    /**
     * コンソールユーザが管理者権限を持っているか調べます。
     *
     * 権限取得をサポートしていない機種については、mustBeBuiltinがtrueの場合はビルトインの管理者ユーザであるか否かによって判断され、falseの場合は管理者とみなされます。
     * デバッグモード（自動化試験環境のみ）も考慮します。
     * @param mustBeBuiltin 権限取得ができない場合にビルトインの管理者ユーザのみを許可する場合にはtrue、そうでなければfalse
     */
    public static boolean isAdministrator(Authentication auth, boolean mustBeBuiltin) throws RipProcessBusyException {

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

        // Checked before anything else, so debug mode overrides even the builtin-user rule.
        if (holder.getEnv().isDebugModeForAutomation()) {

            return true;
        }

        if (!canCheckPermission(auth)) {

            // 権限取得ができないものについては、ビルトインの管理者ユーザであるか否かのみで判断する。
            if (mustBeBuiltin) {

                return isBuiltinAdministrator(auth);

            } else {
                // With mustBeBuiltin false, any user on a series that cannot report roles is
                // treated as an administrator.
                return true;
            }
        }

        // Reached only when roles can be read; RipProcessBusyException from the store propagates
        // to the caller.
        return StoragePermissionStore.getInstance().checkPermission(UserGroup.AdministratorUserGroup, auth);
    }

    /**
     * Example: a Hitachi storage with user "arrayadmin" gives false, while a non-Hitachi storage
     * with "hpsupport" gives true. A null user id throws NullPointerException from equals.
     */
    public static boolean isBuiltinAdministrator(Authentication auth) {

        String userId = auth.getUserId();

        VendorType vendorType = auth.getStorage().getVendorType();

        if (vendorType.isHitachi()) {

            return (userId.equals(BUILTIN_USER_MAINTENANCE));

        } else {

            return (userId.equals(BUILTIN_USER_ARRAYADMIN)
                    || userId.equals(BUILTIN_USER_HPSUPPORT));
        }
    }

    /**
     * コンソールユーザが監査ログ管理者（参照のみ）権限を持っているか調べます。
     *
     * 権限取得をサポートしていない機種については、mustBeBuiltinがtrueの場合はビルトインの管理者ユーザであるか否かによって判断されます。
     * デバッグモード（自動化試験環境のみ）も考慮します。
     * @param mustBeBuiltin 権限取得ができない場合にビルトインの管理者ユーザのみを許可する場合にはtrue、そうでなければfalse
     * @param returnValueIfCannotGetPermission 権限取得ができず、mustBeBuiltinがfalseの場合の戻り値
     */
    public static boolean isAuditLogViewOnlyAdministrator(Authentication auth, boolean mustBeBuiltin, boolean returnValueIfCannotGetPermission) throws RipProcessBusyException {

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

        if (holder.getEnv().isDebugModeForAutomation()) {

            return true;
        }

        if (!canCheckPermission(auth)) {

            // 権限取得ができないものについては、ビルトインの管理者ユーザであるか否かのみで判断する。
            if (mustBeBuiltin) {
                return isBuiltinAdministrator(auth);
            }

            // Unlike isAdministrator, the caller chooses the result here instead of always getting
            // true.
            return returnValueIfCannotGetPermission;
        }

        return StoragePermissionStore.getInstance().checkPermission(UserGroup.AuditLogAdministratorViewOnlyUserGroup, auth);
    }

    /**
     * コンソールユーザが監査ログ管理者（参照・変更）権限を持っているか調べます。
     *
     * 権限取得をサポートしていない機種については、mustBeBuiltinがtrueの場合はビルトインの管理者ユーザであるか否かによって判断されます。
     * デバッグモード（自動化試験環境のみ）も考慮します。
     * @param mustBeBuiltin 権限取得ができない場合にビルトインの管理者ユーザのみを許可する場合にはtrue、そうでなければfalse
     * @param returnValueIfCannotGetPermission 権限取得ができず、mustBeBuiltinがfalseの場合の戻り値
     */
    public static boolean isAuditLogViewModifyAdministrator(Authentication auth, boolean mustBeBuiltin, boolean returnValueIfCannotGetPermission) throws RipProcessBusyException {

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

        if (holder.getEnv().isDebugModeForAutomation()) {

            return true;
        }

        if (!canCheckPermission(auth)) {

            // 権限取得ができないものについては、ビルトインの管理者ユーザであるか否かのみで判断する。
            if (mustBeBuiltin) {
                return isBuiltinAdministrator(auth);
            }

            return returnValueIfCannotGetPermission;
        }

        return StoragePermissionStore.getInstance().checkPermission(UserGroup.AuditLogAdministratorViewAndModifyUserGroup, auth);
    }

    /**
     * No builtin-user fallback here: automation debug mode or a series that cannot report roles
     * always yields true.
     */
    public static boolean hasInitialSettingRole(Authentication auth) {

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

        if (holder.getEnv().isDebugModeForAutomation()) {

            return true;
        }

        if (!canCheckPermission(auth)) {

            return true;
        }

        // アカウント情報が保持する権限ビットマップから初期設定ロールを持っているかのみで判断する。
        if (auth.getAccountInfo().getAuthBitmap().get(33)) {
            return true;
        }

        return false;
    }

    // リソースグループ操作のアクセス権チェック
    public static boolean hasAllResourceGroupPermission(Authentication auth) {

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();

        if (holder.getEnv().isDebugModeForAutomation()) {
            return true;
        }

        if (!canCheckPermission(auth)) {
            return true;
        }
        // Taken directly from the account info flag, with no lookup in StoragePermissionStore.
        return auth.getAccountInfo().isAllResourceGroup();
    }
}
