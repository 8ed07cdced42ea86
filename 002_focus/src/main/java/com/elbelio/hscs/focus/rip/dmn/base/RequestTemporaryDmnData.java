package com.elbelio.hscs.focus.rip.dmn.base;

/**
 * Per-request scratch data shared between domain processing steps.
 */
public class RequestTemporaryDmnData {

	// Variables for use in processing in each domain
	private String virtualStorageTypeId; // Virtual Storage Type ID
	/**
	 * Starts false, so a request counts as valid until some step sets it.
	 */
	private boolean isInvalidVirtualSerialNumber = false; // Flag to check invalid virtual storage serial number

	/**
	 * Getter for Virtual Storage Type ID
	 * @return Virtual Storage Type ID
	 */
	public String getVirtualStorageTypeId() {
		return virtualStorageTypeId;
	}

	/**
	 * Setter for Virtual Storage Type ID
	 * @param virtualStorageTypeId Virtual Storage Type ID
	 */
	public void setVirtualStorageTypeId(String virtualStorageTypeId) {
		this.virtualStorageTypeId = virtualStorageTypeId;
	}

	/**
	 * Getter for Flag to check invalid virtual storage serial number
	 * @return Flag to check invalid virtual storage serial number
	 */
	public boolean isInvalidVirtualSerialNumber() {
		return isInvalidVirtualSerialNumber;
	}

	/**
	 * Setter for Flag to check invalid virtual storage serial number
	 * @param isInvalidVirtualSerialNumber Flag to check invalid virtual storage serial number
	 */
	public void setInvalidVirtualSerialNumber(boolean isInvalidVirtualSerialNumber) {
		this.isInvalidVirtualSerialNumber = isInvalidVirtualSerialNumber;
	}

}
