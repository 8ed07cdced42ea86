/*
 * Plain holder for one partition's number, LDEV ID, status and LBA location and size. It has no
 * logic, no base class and no validation annotations. The LBA values are kept as strings rather
 * than numbers, so no numeric range applies to them here.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

public class Spaces {

	private Integer partitionNumber;
	private Integer ldevId;
	private String status;
	private String lbaLocation;
	private String lbaSize;

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getPartitionNumber() {
		return this.partitionNumber;
	}

	public void setPartitionNumber(Integer partitionNumber) {
		this.partitionNumber = partitionNumber;
	}

	public Integer getLdevId() {
		return this.ldevId;
	}

	public void setLdevId(Integer ldevId) {
		this.ldevId = ldevId;
	}

	public String getLbaLocation() {
		return this.lbaLocation;
	}

	public void setLbaLocation(String lbaLocation) {
		this.lbaLocation = lbaLocation;
	}

	public String getLbaSize() {
		return this.lbaSize;
	}

	public void setLbaSize(String lbaSize) {
		this.lbaSize = lbaSize;
	}



}
