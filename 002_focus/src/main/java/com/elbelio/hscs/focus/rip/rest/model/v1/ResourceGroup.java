package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Define Parameter Model for Resource Group
 *
 */
@XmlRootElement
public class ResourceGroup extends BodyRootModelBase {

	/**
	 * Constant names are matched exactly by valueOf in setLockStatus(String), so "locked" does not
	 * match.
	 */
	public enum LockStatus {
	    Locked, Unlocked
	}

	
	/**
	 * Only the default check is set, with no pattern or length.
	 */
	@ValidateConditionString(value = "resourceGroupName", defaultCheck = true)
    private String resourceGroupName=null;

    /** ID of the virtual storage (virtual storage box) that the resource group belongs to */
    private Integer virtualStorageId;

    /** LDEVs of the resource group */
    private Integer[] ldevIds;

    /** Parity groups of the resource group */
    private String[] parityGroupIds;

    /** External parity groups of the resource group */
    private String[] externalParityGroupIds;

    /** Ports of the resource group */
    private String[] portIds;

    /** Host groups of the resource group (object IDs) */
    private String[] hostGroupIds;


	private Integer resourceGroupId=null;
	
	private LockStatus lockStatus=null;
	private Boolean selfLock;
	private String lockOwner=null;
	private String lockHost=null;
	private Integer lockSessionId;

    public String getResourceGroupName() {
        return resourceGroupName;
    }

    public void setResourceGroupName(String resourceGroupName) {
        this.resourceGroupName = resourceGroupName;
    }

    public Integer getResourceGroupId() {
        return resourceGroupId;
    }

    public void setResourceGroupId(Integer resourceGroupId) {
        this.resourceGroupId = resourceGroupId;
    }

    public LockStatus getLockStatus() {
        return lockStatus;
    }

    @JsonProperty
    public void setLockStatus(LockStatus lockStatus) {
        this.lockStatus = lockStatus;
    }
    
    /**
     * A null argument leaves the current status as it was instead of clearing it.
     */
    @JsonIgnore
    public void setLockStatus(String lockStatus) {
    	if (lockStatus != null) {
			try {
				this.lockStatus = LockStatus.valueOf(lockStatus);
			} catch (IllegalArgumentException e) {
				// An unknown name clears the status to null rather than raising an error.
				this.lockStatus = null;
			}
    	}
    }

    /**
     * Sets the lock status from the STAT column of "raidcom get resource" ("Locked" or
     * "Unlocked", in any letter case); any other value leaves the status as it was.
     */
    public void setLockStatusLock(String stat) {
        for (LockStatus status : LockStatus.values()) {
            if (status.name().equalsIgnoreCase(stat)) {
                this.lockStatus = status;
            }
        }
    }

    public Boolean getSelfLock() {
        return selfLock;
    }

    public void setSelfLock(Boolean selfLock) {
        this.selfLock = selfLock;
    }

    public String getLockOwner() {
        return lockOwner;
    }

    public void setLockOwner(String lockOwner) {
        this.lockOwner = lockOwner;
    }

    public String getLockHost() {
        return lockHost;
    }

    public void setLockHost(String lockHost) {
        this.lockHost = lockHost;
    }

    public Integer getLockSessionId() {
        return lockSessionId;
    }

    public void setLockSessionId(Integer lockSessionId) {
        this.lockSessionId = lockSessionId;
    }

    public Integer getVirtualStorageId() {
        return virtualStorageId;
    }

    public void setVirtualStorageId(Integer virtualStorageId) {
        this.virtualStorageId = virtualStorageId;
    }

    public Integer[] getLdevIds() {
        return ldevIds;
    }

    public void setLdevIds(Integer[] ldevIds) {
        this.ldevIds = ldevIds;
    }

    public String[] getParityGroupIds() {
        return parityGroupIds;
    }

    public void setParityGroupIds(String[] parityGroupIds) {
        this.parityGroupIds = parityGroupIds;
    }

    public String[] getExternalParityGroupIds() {
        return externalParityGroupIds;
    }

    public void setExternalParityGroupIds(String[] externalParityGroupIds) {
        this.externalParityGroupIds = externalParityGroupIds;
    }

    public String[] getPortIds() {
        return portIds;
    }

    public void setPortIds(String[] portIds) {
        this.portIds = portIds;
    }

    public String[] getHostGroupIds() {
        return hostGroupIds;
    }

    public void setHostGroupIds(String[] hostGroupIds) {
        this.hostGroupIds = hostGroupIds;
    }

}
