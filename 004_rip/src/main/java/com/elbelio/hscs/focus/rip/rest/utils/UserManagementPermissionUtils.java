package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.util.BitSet;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Utility class for the StoragePermission of User management.
 */
public class UserManagementPermissionUtils {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(UserManagementPermissionUtils.class);

    /**
     * Check that the user has the specified roles.
     * 
     * @param auth
     *            information of current Authentication
     * @param bitMap
     *            Bitmap of the receiving role with an array of Integer.
     * @param getOrBitMap
     *            this parameter is the search condition of the bit map.
     *            bitMap's 1 be included = true or equal = false.
     * @return true / false
     * @throws RestException
     */
    public static boolean hasUserMangementPermissionRoles(Authentication auth, Integer[] bitMap, boolean getOrBitMap) throws RestException {
        final String METHOD_NAME = "hasUserMangementPermissionRole";
        logger.beginMethod(METHOD_NAME);
        boolean isSecurityAdministrator = false;

        try {
            CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
            // Automation debug mode grants every role without consulting the account.
            if (holder.getEnv().isDebugModeForAutomation()) {
                return true;
            }

            isSecurityAdministrator = hasUserMangementPermissionRole(auth, bitMap, getOrBitMap);
        } catch (RipProcessBusyException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
            // A busy process is reported to the client as HTTP 503.
            throw new RestException(503, e.getMsg());
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return isSecurityAdministrator;
    }

    private static boolean hasUserMangementPermissionRole(Authentication auth, Integer[] bitmap, boolean getOrBitMap)
            throws RipProcessBusyException {
        // Check Based request bitmap
        BitSet bitSet = generateBitSet(bitmap);
        // The account bitmap is cloned so the masking below never changes the stored permissions.
        BitSet maskedAuthBit = (BitSet) auth.getAccountInfo().getAuthBitmap().clone();

        if (getOrBitMap) {
            // Perform BIT OR operation during checking
            return maskedAuthBit.intersects(bitSet);
        }

        // Clean up all permission settings except the request
        maskedAuthBit.and(bitSet);

        return maskedAuthBit.equals(bitSet);
    }

    /**
     * Check is all resource group
     * 
     * @param auth
     *            information of current Authentication
     * @return true/false
     */
    public static boolean checkIsAllResourceGroup(Authentication auth) {
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        // Automation debug mode treats every user as having all resource groups.
        if (holder.getEnv().isDebugModeForAutomation()) {
            return true;
        }

        if (auth.getAccountInfo().isAllResourceGroup()) {
            return true;
        }
        return false;
    }
    
    // ===========================================================================
    // Private features
    // ===========================================================================
    /**
     * Generate the BitMap of role.
     *
     * @param bitmap
     * @return bitMap BitMap
     */
    private static BitSet generateBitSet(Integer[] bitmap) {
        BitSet bitSet = new BitSet();
        for (int i = 0; i < bitmap.length; i++) {
            // Each entry is a bit index; duplicates set the same bit, and a null entry fails on
            // unboxing while a negative one makes BitSet throw.
            bitSet.set(bitmap[i]);
        }

        return bitSet;
    }
}
