/*
 * Holds the requested changes for one LDEV as a mutable bean that ModifyLdevUtils reads when it
 * builds each ldev setting command. Nothing is validated or converted here. Levels and rates stay
 * strings and go into the command arguments as they are, and the two flags are boxed Booleans, so
 * they can be null.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

public class ModifyLdevTemplate {

    private String ldevId;

    private String label;

    private Boolean isRelocationEnabled;

    /**
     * When null, executeRelocationOrTieringPolicyCmd sends "tre" instead of "tpr" followed by this
     * level.
     */
    private String tierLevel;

    /**
     * The four rate strings are appended in the order tier1 max, tier1 min, tier3 max, tier3 min,
     * and only when the caller says tier parameters were specified.
     */
    private String tier1AllocationRateMax;

    private String tier1AllocationRateMin;

    private String tier3AllocationRateMax;

    private String tier3AllocationRateMin;

    /**
     * executeNewPageAllocationCmd upper-cases this value before use, so leaving it null there
     * raises NullPointerException.
     */
    private String tierLevelForNewPageAllocation;

    /**
     * executeFullAllocationCmd unboxes this flag to choose "ape" or "apd", so null there raises
     * NullPointerException.
     */
    private Boolean isFullAllocationEnabled;

    /**
     * Passed unchanged after "-pdrd" by executeModifyDrdCmd.
     */
    private String dataReductionMode;

    public String getLdevId() {
        return ldevId;
    }

    public void setLdevId(String ldevId) {
        this.ldevId = ldevId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getIsRelocationEnabled() {
        return isRelocationEnabled;
    }

    public void setIsRelocationEnabled(Boolean isRelocationEnabled) {
        this.isRelocationEnabled = isRelocationEnabled;
    }

    public String getTierLevel() {
        return tierLevel;
    }

    public void setTierLevel(String tierLevel) {
        this.tierLevel = tierLevel;
    }

    public String getTier1AllocationRateMax() {
        return tier1AllocationRateMax;
    }

    public void setTier1AllocationRateMax(String tier1AllocationRateMax) {
        this.tier1AllocationRateMax = tier1AllocationRateMax;
    }

    public String getTier1AllocationRateMin() {
        return tier1AllocationRateMin;
    }

    public void setTier1AllocationRateMin(String tier1AllocationRateMin) {
        this.tier1AllocationRateMin = tier1AllocationRateMin;
    }

    public String getTier3AllocationRateMax() {
        return tier3AllocationRateMax;
    }

    public void setTier3AllocationRateMax(String tier3AllocationRateMax) {
        this.tier3AllocationRateMax = tier3AllocationRateMax;
    }

    public String getTier3AllocationRateMin() {
        return tier3AllocationRateMin;
    }

    public void setTier3AllocationRateMin(String tier3AllocationRateMin) {
        this.tier3AllocationRateMin = tier3AllocationRateMin;
    }

    public String getTierLevelForNewPageAllocation() {
        return tierLevelForNewPageAllocation;
    }

    public void setTierLevelForNewPageAllocation(String tierLevelForNewPageAllocation) {
        this.tierLevelForNewPageAllocation = tierLevelForNewPageAllocation;
    }

    public Boolean getIsFullAllocationEnabled() {
        return isFullAllocationEnabled;
    }

    public void setIsFullAllocationEnabled(Boolean isFullAllocationEnabled) {
        this.isFullAllocationEnabled = isFullAllocationEnabled;
    }

    public String getDataReductionMode() {
        return dataReductionMode;
    }

    public void setDataReductionMode(String dataReductionMode) {
        this.dataReductionMode = dataReductionMode;
    }
}
