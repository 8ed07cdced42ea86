package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * HBA information of an FC GS entry (node and port names in hexadecimal).
 */
public class HbaInfo {

	/**
	 * Both names are kept as the hexadecimal text given; nothing here checks their length or case.
	 */
	private String nodeName;

	private String portName;

	/**
	 * @return nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @param nodeName セットする nodeName
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * @return portName
	 */
	public String getPortName() {
		return portName;
	}

	/**
	 * @param portName セットする portName
	 */
	public void setPortName(String portName) {
		this.portName = portName;
	}
}
