/*
 * Root body model of one external parity group. It carries the group's ID, counts, capacity,
 * emulation and CLPR settings, and its list of spaces as ExternalParityGroupSpaces entries. It is
 * a plain bean whose fields are all nullable, with no checks or derived values.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * External parity group model.
 */
@XmlRootElement
public class ExternalParityGroup extends BodyRootModelBase {
	/**
	 * The ID is a String, not a number, so it is passed on as text.
	 */
	private String externalParityGroupId;
	private Integer numOfLdevs;
	private Integer usedCapacityRate;
	/**
	 * A Long, unlike the Integer counts and rates around it.
	 */
	private Long availableVolumeCapacity;
	private String emulationType;
	/**
	 * An Integer, so an unset CLPR stays null instead of 0.
	 */
	private Integer clprId;
	private String externalProductId;
	/**
	 * One entry per space of the group; null and an empty list are different states.
	 */
	private List<ExternalParityGroupSpaces> spaces;

	public String getExternalParityGroupId() {
		return externalParityGroupId;
	}

	public void setExternalParityGroupId(String externalParityGroupId) {
		this.externalParityGroupId = externalParityGroupId;
	}

	public Integer getNumOfLdevs() {
		return numOfLdevs;
	}

	public void setNumOfLdevs(Integer numOfLdevs) {
		this.numOfLdevs = numOfLdevs;
	}

	public Integer getUsedCapacityRate() {
		return usedCapacityRate;
	}

	public void setUsedCapacityRate(Integer usedCapacityRate) {
		this.usedCapacityRate = usedCapacityRate;
	}

	public Long getAvailableVolumeCapacity() {
		return availableVolumeCapacity;
	}

	public void setAvailableVolumeCapacity(Long availableVolumeCapacity) {
		this.availableVolumeCapacity = availableVolumeCapacity;
	}

	public String getEmulationType() {
		return emulationType;
	}

	public void setEmulationType(String emulationType) {
		this.emulationType = emulationType;
	}

	public Integer getClprId() {
		return clprId;
	}

	public void setClprId(Integer clprId) {
		this.clprId = clprId;
	}

	public String getExternalProductId() {
		return externalProductId;
	}

	public void setExternalProductId(String externalProductId) {
		this.externalProductId = externalProductId;
	}

	public List<ExternalParityGroupSpaces> getSpaces() {
		return spaces;
	}

	public void setSpaces(List<ExternalParityGroupSpaces> spaces) {
		this.spaces = spaces;
	}
}
