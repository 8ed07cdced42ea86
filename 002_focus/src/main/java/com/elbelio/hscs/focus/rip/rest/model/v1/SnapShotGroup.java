/*
 * Carries the parameters for creating a snapshot and the snapshot-group state reported back, as
 * plain fields with getters and setters. Annotations on the name, the two LDEV IDs, the MU number
 * and the pool ID give patterns and ranges to the framework validator. The class annotation names
 * an XML file of further create rules. Every field starts null, so an unset value can be told
 * apart from zero or false.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Define Parameter Model for API create snapshot
 *
 */
@XmlRootElement
@ValidateCondition(xml = "validation-SnapShot-create.xml")
public class SnapShotGroup extends BodyRootModelBase {

	/**
	 * The first character must be a letter, a digit or one of . @ \ _ : , / so a name cannot start
	 * with a hyphen. Length is limited to 1 to 32 characters: "snap_01" fits, "-snap" does not. In
	 * the Java source, "\\\\" becomes one escaped backslash in the regex.
	 */
	@ValidateConditionString(value = "snapshotGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 32, defaultCheck = true)
	private String snapshotGroupName = null;
	private String primaryOrSecondary = null;
	private String status = null;

	/**
	 * Declared range 0 to 65279, the same bound as svolLdevId.
	 */
	@ValidateConditionInt(value = "pvolLdevId", min = 0, max = 65279)
	private Integer pvolLdevId = null;
	
	/**
	 * Declared range 0 to 1023.
	 */
	@ValidateConditionInt(value = "muNumber", min = 0, max = 1023)
	private Integer muNumber = null;
	
	/**
	 * Shares pvolLdevId's range, so the same LDEV ID limits apply to both volumes of a pair.
	 */
	@ValidateConditionInt(value = "svolLdevId", min = 0, max = 65279)
	private Integer svolLdevId = null;
	
	/**
	 * Declared range 0 to 127.
	 */
	@ValidateConditionInt(value = "snapshotPoolId", min = 0, max = 127)
	private Integer snapshotPoolId = null;
	
	/**
	 * From here down no field carries an annotation, so the validator applies no per-field rule to
	 * these unless the XML file does.
	 */
	private Integer concordanceRate = null;
	private String mode = null;
	private String splitTime = null;
	private Boolean isConsistencyGroup = null;
	private Boolean isWrittenInSvol = null;
	private Boolean autoSplit = null;
	private String snapshotGroupId = null;
	private String snapshotId = null;

	public String getSnapshotGroupName() {
		return snapshotGroupName;
	}

	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

	public String getPrimaryOrSecondary() {
		return primaryOrSecondary;
	}

	public void setPrimaryOrSecondary(String primaryOrSecondary) {
		this.primaryOrSecondary = primaryOrSecondary;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getPvolLdevId() {
		return pvolLdevId;
	}

	public void setPvolLdevId(Integer pvolLdevId) {
		this.pvolLdevId = pvolLdevId;
	}

	public Integer getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	public Integer getSvolLdevId() {
		return svolLdevId;
	}

	public void setSvolLdevId(Integer svolLdevId) {
		this.svolLdevId = svolLdevId;
	}

	public Integer getSnapshotPoolId() {
		return snapshotPoolId;
	}

	public void setSnapshotPoolId(Integer snapshotPoolId) {
		this.snapshotPoolId = snapshotPoolId;
	}

	public Integer getConcordanceRate() {
		return concordanceRate;
	}

	public void setConcordanceRate(Integer concordanceRate) {
		this.concordanceRate = concordanceRate;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSplitTime() {
		return splitTime;
	}

	public void setSplitTime(String splitTime) {
		this.splitTime = splitTime;
	}

	public Boolean getIsConsistencyGroup() {
		return isConsistencyGroup;
	}

	public void setIsConsistencyGroup(Boolean isConsistencyGroup) {
		this.isConsistencyGroup = isConsistencyGroup;
	}

	public Boolean getIsWrittenInSvol() {
		return isWrittenInSvol;
	}

	public void setIsWrittenInSvol(Boolean isWrittenInSvol) {
		this.isWrittenInSvol = isWrittenInSvol;
	}

	public Boolean getAutoSplit() {
		return autoSplit;
	}

	public void setAutoSplit(Boolean autoSplit) {
		this.autoSplit = autoSplit;
	}

	public String getSnapshotGroupId() {
		return snapshotGroupId;
	}

	public void setSnapshotGroupId(String snapshotGroupId) {
		this.snapshotGroupId = snapshotGroupId;
	}

	public String getSnapshotId() {
		return snapshotId;
	}

	public void setSnapshotId(String snapshotId) {
		this.snapshotId = snapshotId;
	}

}
