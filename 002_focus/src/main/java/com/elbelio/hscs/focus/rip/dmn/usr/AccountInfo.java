package com.elbelio.hscs.focus.rip.dmn.usr;

import java.util.BitSet;

/**
 * The RST class to retain account information.
 */
public class AccountInfo {

    /**
     * Bit index in the authorization bitmap checked for the storage initialization permission.
     */
    public static final int STORAGE_INITIALIZE_BIT_INDEX = 33;

    private String userId;
    private String userPassword;
    /**
     * Stays null until setPermission is called, so callers reading the bitmaps before then get
     * null.
     */
    private BitSet authBitmap;
    private BitSet resourceGroupBitmap;
    private boolean allResourceGroup;

    /**
     * AccountInfo constructor.
     * 
     * @param userId user ID.
     * @param userPassword password.
     */
    public AccountInfo(String userId, String userPassword) {
        this.userId = userId;
        this.userPassword = userPassword;
    }

    /**
     * User ID is returned.
     * 
     * @return User ID.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * password is returned.
     * 
     * @return password.
     */
    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Permission information is set.
     * 
     * @param authBitmap authItem bitMap
     * @param resourceGroupBitmap resourceGroup ID bitMap
     * @param allResourceGroup includes the allResource Group
     */
    public void setPermission(BitSet authBitmap, BitSet resourceGroupBitmap,
        boolean allResourceGroup) {
        // The bitmaps are stored by reference, so later changes by the caller show through the
        // getters.
        this.authBitmap = authBitmap;
        this.resourceGroupBitmap = resourceGroupBitmap;
        this.allResourceGroup = allResourceGroup;
    }

    /**
     * The bitmap of the current authorization information is returned.
     * 
     * @return bitmap of authorization information.
     */
    public BitSet getAuthBitmap() {
        return authBitmap;
    }

    /**
     * The list of the resource group ID to be managed is returned.
     * 
     * @return the list of the resource group ID
     */
    public BitSet getResourceGroupBitmap() {
        return resourceGroupBitmap;
    }

    /**
     * Returns whether the allResource Group is included.
     * 
     * @return boolean whether the allResource Group is included
     */
    public boolean isAllResourceGroup() {
        return allResourceGroup;
    }
}
