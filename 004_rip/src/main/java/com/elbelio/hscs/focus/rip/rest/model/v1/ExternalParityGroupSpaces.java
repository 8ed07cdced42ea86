/*
 * Plain bean for one entry of ExternalParityGroup's spaces list. Every field, the LDEV ID and LBA
 * values included, is a String and is passed on as text without parsing.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One space (free or used area) of an external parity group.
 */
public class ExternalParityGroupSpaces {
	private String partitionNumber;
	/**
	 * A String here, whereas DeviceGroup holds its LDEV ID as an Integer.
	 */
	private String ldevId;
	private String lbaLocation;
	private String lbaSize;
	private String status;

	public String getPartitionNumber() {
		return partitionNumber;
	}

	public void setPartitionNumber(String partitionNumber) {
		this.partitionNumber = partitionNumber;
	}

	public String getLdevId() {
		return ldevId;
	}

	public void setLdevId(String ldevId) {
		this.ldevId = ldevId;
	}

	public String getLbaLocation() {
		return lbaLocation;
	}

	public void setLbaLocation(String lbaLocation) {
		this.lbaLocation = lbaLocation;
	}

	public String getLbaSize() {
		return lbaSize;
	}

	public void setLbaSize(String lbaSize) {
		this.lbaSize = lbaSize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
