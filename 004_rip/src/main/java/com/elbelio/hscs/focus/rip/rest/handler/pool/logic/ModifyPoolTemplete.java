/*
 * Holds the parameters of a pool modify request as strings. JAXB binds the class as a root element
 * through its public getter and setter pairs, so each property name comes from its getter, not
 * from its field.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the pool modify job, as raidcom values (name, thresholds, subscription, blocking
 * mode, tiering, de-duplication).
 */
@XmlRootElement
public class ModifyPoolTemplete extends TemplateBodyModelBase {
	/**
	 * All fields are Strings and start as null. Nothing here parses or checks them, so thresholds,
	 * rates and the tier number reach the job as text.
	 */
	private String varPoolName;
	private String varPoolId;
	/**
	 * PoolConstants.UNEXIST_DUPLICATIONLDEVIDS is the Integer -1, but this field is a String, so
	 * comparing the two needs a conversion one way or the other.
	 */
	private String varDuplicationLdevIds;
	private String optThreshold;
	private String varThreshold;
	private String optSubscription;
	private String varSubscription;
	/**
	 * The lower-case b in getVarblockingMode makes the bound JAXB property and element name
	 * varblockingMode. Renaming the accessor to varBlockingMode would change the bound name, and
	 * requests that use the old name would no longer fill this field.
	 */
	private String varblockingMode;
	private String varTierNumber;
	private String varTableSpaceRate;
	/**
	 * In the same way, varbufferRate keeps a lower-case b and varCurrentPooltype keeps a
	 * lower-case t in their bound names.
	 */
	private String varbufferRate;
	private String varPoolType;
	private String varMonitoringMode;
	/**
	 * This field is bound separately from varPoolType, so a request body can carry both values
	 * side by side.
	 */
	private String varCurrentPooltype;

	public String getVarPoolName() {
		return varPoolName;
	}

	public void setVarPoolName(String varPoolName) {
		this.varPoolName = varPoolName;
	}

	public String getVarPoolId() {
		return varPoolId;
	}

	public void setVarPoolId(String varPoolId) {
		this.varPoolId = varPoolId;
	}

	public String getVarDuplicationLdevIds() {
		return varDuplicationLdevIds;
	}

	public void setVarDuplicationLdevIds(String varDuplicationLdevIds) {
		this.varDuplicationLdevIds = varDuplicationLdevIds;
	}

	public String getOptThreshold() {
		return optThreshold;
	}

	public void setOptThreshold(String optThreshold) {
		this.optThreshold = optThreshold;
	}

	public String getVarThreshold() {
		return varThreshold;
	}

	public void setVarThreshold(String varThreshold) {
		this.varThreshold = varThreshold;
	}

	public String getOptSubscription() {
		return optSubscription;
	}

	public void setOptSubscription(String optSubscription) {
		this.optSubscription = optSubscription;
	}

	public String getVarSubscription() {
		return varSubscription;
	}

	public void setVarSubscription(String varSubscription) {
		this.varSubscription = varSubscription;
	}

	public String getVarblockingMode() {
		return varblockingMode;
	}

	public void setVarblockingMode(String varblockingMode) {
		this.varblockingMode = varblockingMode;
	}

	public String getVarTierNumber() {
		return varTierNumber;
	}

	public void setVarTierNumber(String varTierNumber) {
		this.varTierNumber = varTierNumber;
	}

	public String getVarTableSpaceRate() {
		return varTableSpaceRate;
	}

	public void setVarTableSpaceRate(String varTableSpaceRate) {
		this.varTableSpaceRate = varTableSpaceRate;
	}

	public String getVarbufferRate() {
		return varbufferRate;
	}

	public void setVarbufferRate(String varbufferRate) {
		this.varbufferRate = varbufferRate;
	}

	public String getVarPoolType() {
		return varPoolType;
	}

	public void setVarPoolType(String varPoolType) {
		this.varPoolType = varPoolType;
	}

	public String getVarMonitoringMode() {
		return varMonitoringMode;
	}

	public void setVarMonitoringMode(String varMonitoringMode) {
		this.varMonitoringMode = varMonitoringMode;
	}

	public String getVarCurrentPooltype() {
		return varCurrentPooltype;
	}

	public void setVarCurrentPooltype(String varCurrentPooltype) {
		this.varCurrentPooltype = varCurrentPooltype;
	}
}
