package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model;

/**
 * One host mode that the storage supports: its number and its text, as read from the config file.
 */
public class HostModeModel {

	/** Number of the host mode */
	private Integer hostModeNumber;

	/** Text of the host mode */
	private String hostModeName;

	/**
	 * Leaves both fields null.
	 */
	public HostModeModel() {
	}

	/**
	 * @param hostModeNumber number of the host mode
	 * @param hostModeName text of the host mode
	 */
	public HostModeModel(Integer hostModeNumber, String hostModeName) {
		// Both values are stored as given. The number is the value parsed from decimal or
		// hexadecimal, and the name is the trimmed text after the first comma.
		this.hostModeNumber = hostModeNumber;
		this.hostModeName = hostModeName;
	}

	/**
	 * @return hostModeNumber
	 */
	public Integer getHostModeNumber() {
		return hostModeNumber;
	}

	/**
	 * @param hostModeNumber セットする hostModeNumber
	 */
	public void setHostModeNumber(Integer hostModeNumber) {
		this.hostModeNumber = hostModeNumber;
	}

	/**
	 * @return hostModeName
	 */
	public String getHostModeName() {
		return hostModeName;
	}

	/**
	 * @param hostModeName セットする hostModeName
	 */
	public void setHostModeName(String hostModeName) {
		this.hostModeName = hostModeName;
	}
}
