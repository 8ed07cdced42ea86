/*
 * Six storage type constants with a string field that is null until set; each constant is one
 * shared instance, so a set value is seen everywhere.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * This class QuorumStorageTypeId.
 */
public enum QuorumStorageTypeId {
    /** Storage type. */
    R5, R6, R7, R8, M8, Unknown;
    
    /** quorumStorageTypeId. */
    private String quorumStorageTypeId;

    public String getQuorumStorageTypeId() {
        return quorumStorageTypeId;
    }

    public void setQuorumStorageTypeId(final String quorumStorageTypeId) {
        this.quorumStorageTypeId = quorumStorageTypeId;
    }
    
}
