package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * Symbolic information of an FC GS entry (node and port names in hexadecimal, and the vendor unique text).
 */
public class SymbolicInfo {

	/**
	 * Node and port names are hexadecimal text, not numbers.
	 */
	private String nodeName;

	private String portName;

	/**
	 * The accessors share the "vender" spelling and give the bound name, so rename all three
	 * together.
	 */
	private String venderUnique;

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

	/**
	 * @return venderUnique
	 */
	public String getVenderUnique() {
		return venderUnique;
	}

	/**
	 * @param venderUnique セットする venderUnique
	 */
	public void setVenderUnique(String venderUnique) {
		this.venderUnique = venderUnique;
	}
}
