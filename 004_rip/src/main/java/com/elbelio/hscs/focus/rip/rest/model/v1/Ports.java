/*
 * Holds one LU path: the port ID, the host group number and name, and the LUN, each read and
 * written through a plain getter and setter with no checks.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One LU path of an LDEV: port, host group and LUN.
 */
public class Ports {
	private String portId;
	/**
	 * Integer rather than int, so the host group number and the LUN read as null until they are
	 * set.
	 */
	private Integer hostGroupNumber;
	private Integer lun;
	private String hostGroupName;

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}

	public Integer getLun() {
		return lun;
	}

	public void setLun(Integer lun) {
		this.lun = lun;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}
}
