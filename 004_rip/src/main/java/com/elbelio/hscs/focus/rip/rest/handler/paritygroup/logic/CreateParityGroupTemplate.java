/*
 * Carries the parameters of a parity group creation as a JAXB root element built on
 * TemplateBodyModelBase. It holds only bean properties with no checks or defaults, so each value
 * is exactly what was set on it, and null when nothing was.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the parity group create job: the ID (or concatenated IDs), drives, RAID type, CLPR
 * and the encryption, copy back and accelerated compression settings.
 */
@XmlRootElement
public class CreateParityGroupTemplate extends TemplateBodyModelBase {
	private String varParityGroupId;
	/**
	 * This array, like the drive locations array, is stored and returned as given rather than
	 * copied. A change made through the caller's reference or through the getter's result is
	 * therefore seen by the template.
	 */
	private String[] varConcatenatedParityGroupId;
	private String[] varDriveLocations;
	private String varRaidType;
	/**
	 * The three switches are Boolean rather than boolean, so an unset switch stays null and can be
	 * told apart from an explicit false.
	 */
	private Boolean varIsEncryptionEnabled;
	private Boolean varIsCopyBackModeEnabled;
	private Boolean varIsAcceleratedCompressionEnabled;
	/**
	 * CLPR is an Integer for the same reason: null means no CLPR was given, distinct from CLPR 0.
	 */
	private Integer varClpr;

	public String getVarParityGroupId() {
		return varParityGroupId;
	}

	public void setVarParityGroupId(String varParityGroupId) {
		this.varParityGroupId = varParityGroupId;
	}

	public String[] getVarConcatenatedParityGroupId() {
		return varConcatenatedParityGroupId;
	}

	public void setVarConcatenatedParityGroupId(String[] varConcatenatedParityGroupId) {
		this.varConcatenatedParityGroupId = varConcatenatedParityGroupId;
	}

	public String[] getVarDriveLocations() {
		return varDriveLocations;
	}

	public void setVarDriveLocations(String[] varDriveLocations) {
		this.varDriveLocations = varDriveLocations;
	}

	public String getVarRaidType() {
		return varRaidType;
	}

	public void setVarRaidType(String varRaidType) {
		this.varRaidType = varRaidType;
	}

	public Boolean getVarIsEncryptionEnabled() {
		return varIsEncryptionEnabled;
	}

	public void setVarIsEncryptionEnabled(Boolean varIsEncryptionEnabled) {
		this.varIsEncryptionEnabled = varIsEncryptionEnabled;
	}

	public Boolean getVarIsCopyBackModeEnabled() {
		return varIsCopyBackModeEnabled;
	}

	public void setVarIsCopyBackModeEnabled(Boolean varIsCopyBackModeEnabled) {
		this.varIsCopyBackModeEnabled = varIsCopyBackModeEnabled;
	}

	public Boolean getVarIsAcceleratedCompressionEnabled() {
		return varIsAcceleratedCompressionEnabled;
	}

	public void setVarIsAcceleratedCompressionEnabled(Boolean varIsAcceleratedCompressionEnabled) {
		this.varIsAcceleratedCompressionEnabled = varIsAcceleratedCompressionEnabled;
	}

	public Integer getVarClpr() {
		return varClpr;
	}

	public void setVarClpr(Integer varClpr) {
		this.varClpr = varClpr;
	}
}
