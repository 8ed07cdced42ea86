package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * Primitive booleans, so an absent flag reads as false and cannot be null.
 */
public class TcpOption {

    private boolean ipv6Mode;
    private boolean selectiveAckMode;
    private boolean delayedAckMode;
    /**
     * Its accessor pair sits between the selectiveAckMode getter and setter.
     */
    private boolean isnsService;
    private boolean tagVLan;

    /**
     * @return the ipv6Mode
     */
    public boolean isIpv6Mode() {
        return ipv6Mode;
    }

    /**
     * @param ipv6Mode
     *     the ipv6Mode to set
     */
    public void setIpv6Mode(boolean ipv6Mode) {
        this.ipv6Mode = ipv6Mode;
    }

    /**
     * @return the selectiveAckMode
     */
    public boolean isSelectiveAckMode() {
        return selectiveAckMode;
    }

    public boolean isIsnsService() {
        return this.isnsService;
    }

    public void setIsnsService(boolean isnsService) {
        this.isnsService = isnsService;
    }


    /**
     * @param selectiveAckMode
     *     the selectiveAckMode to set
     */
    public void setSelectiveAckMode(boolean selectiveAckMode) {
        this.selectiveAckMode = selectiveAckMode;
    }

    /**
     * @return the delayedAckMode
     */
    public boolean isDelayedAckMode() {
        return delayedAckMode;
    }

    /**
     * @param delayedAckMode
     *     the delayedAckMode to set
     */
    public void setDelayedAckMode(boolean delayedAckMode) {
        this.delayedAckMode = delayedAckMode;
    }

    /**
     * @return the tagVLan
     */
    public boolean isTagVLan() {
        return tagVLan;
    }

    /**
     * @param tagVLan
     *     the tagVLan to set
     */
    public void setTagVLan(boolean tagVLan) {
        this.tagVLan = tagVLan;
    }
}
