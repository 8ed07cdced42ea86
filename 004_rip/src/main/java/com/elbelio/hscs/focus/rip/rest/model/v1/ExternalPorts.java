package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One external path of an external volume: local port, host group number, LUN and WWN of the
 * external storage.
 */
public class ExternalPorts {
	/**
	 * portId and wwn are plain text with no format check. hostGroupNumber and lun are boxed, so
	 * null means not set rather than 0.
	 */
	private String portId;
	private Integer hostGroupNumber;
	private Integer lun;
	private String wwn;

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

	public String getWwn() {
		return wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = wwn;
	}
}
