package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.localpair;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * Local copy manage label object.
 * 
 */
public class LocalPairLabel {
    
    /**
     * Storage. 
     *
     */
    private StorageEntity storage;
    
    /**
     * Copy group name. 
     *
     */
    private String copyGroupName;
    
    /**
     * Last updated time. 
     *
     */
    private long updateTime;
    
    /**
     * Constructor.
     * 
     * @param storage              Storage.         
     * @param copyGroupName        Local copy group name.
     */
    public LocalPairLabel(StorageEntity storage, String copyGroupName) {
        this.storage = storage;
        this.copyGroupName = copyGroupName;
        // The creation time counts as the first update, so instances created before the label
        // existed would be treated as stale.
        this.updateTime = System.currentTimeMillis();
    }
    
    /**
     * Gets value of storage.
     *
     * @return storage Storage.
     */
    public StorageEntity getStorage() {
        return storage;
    }

    /**
     * Gets the copy group name.
     *
     * @return copyGroupName Copy group name.
     */   
    public String getCopyGroupName() {
        return copyGroupName;
    }
 
    /**
     * Gets updated time.
     *
     * @return  updated time.
     */   
    public long getUpdateTime() {
       return updateTime;
    }

    /**
     * Sets the updated time.
     */   
    public void setUpdateTime() {
       // Marks instances created before this moment as stale for reuse and eligible for refresh.
       this.updateTime = System.currentTimeMillis();
    }
}
