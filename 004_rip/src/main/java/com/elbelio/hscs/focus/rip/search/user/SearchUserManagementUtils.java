/*
 * Static helpers for search code that pass permission checks on to StorageUserManagementUtils and
 * turn a busy-process failure into a SearchException.
 */
package com.elbelio.hscs.focus.rip.search.user;

import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StorageUserManagementUtils;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.search.base.SearchException;

public class SearchUserManagementUtils {
    public static boolean hasAllResourceGroupPermission(Authentication authentication) {
        return StorageUserManagementUtils.hasAllResourceGroupPermission(authentication);
    }

    /**
     * The builtInOnly flag is passed through unchanged and decides which administrators count.
     */
    public static boolean isAdminstrator(Authentication authentication, boolean builtInOnly)
            throws SearchException {
        try {
            return StorageUserManagementUtils.isAdministrator(authentication, builtInOnly);
        } catch (RipProcessBusyException e) {
            // A RipProcessBusyException becomes status 503 with the original message, so callers
            // only have to handle SearchException.
            throw new SearchException(503, e.getMsg());
        }
    }
}
