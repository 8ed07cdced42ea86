package com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model;

/**
 * One host mode option that the storage supports: its number and its text, as read from the config file.
 */
public class HostModeOptionModel {

	/** Number of the host mode option */
	private Integer hostModeOptionNumber;

	/** Text of the host mode option */
	private String hostModeOptionDescription;

	/**
	 * Leaves both fields null until the setters run. The number is an Integer, so unboxing it
	 * before it is set throws.
	 */
	public HostModeOptionModel() {
	}

	/**
	 * @param hostModeOptionNumber number of the host mode option
	 * @param hostModeOptionDescription text of the host mode option
	 */
	public HostModeOptionModel(Integer hostModeOptionNumber, String hostModeOptionDescription) {
		// Either argument may be null. Both are stored as given.
		this.hostModeOptionNumber = hostModeOptionNumber;
		this.hostModeOptionDescription = hostModeOptionDescription;
	}

	/**
	 * @return hostModeOptionNumber
	 */
	public Integer getHostModeOptionNumber() {
		return hostModeOptionNumber;
	}

	/**
	 * @param hostModeOptionNumber セットする hostModeOptionNumber
	 */
	public void setHostModeOptionNumber(Integer hostModeOptionNumber) {
		this.hostModeOptionNumber = hostModeOptionNumber;
	}

	/**
	 * @return hostModeOptionDescription
	 */
	public String getHostModeOptionDescription() {
		return hostModeOptionDescription;
	}

	/**
	 * @param hostModeOptionDescription セットする hostModeOptionDescription
	 */
	public void setHostModeOptionDescription(String hostModeOptionDescription) {
		this.hostModeOptionDescription = hostModeOptionDescription;
	}
}
