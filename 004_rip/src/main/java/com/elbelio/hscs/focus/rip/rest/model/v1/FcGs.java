package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * FC GS Model: the FC GS information that one port of the storage has gathered from the fabric; only the list of its FC information type (switch, hba or symbolic) is set.
 */
@XmlRootElement
public class FcGs extends BodyRootModelBase {

	/**
	 * portNumber is held as a String, not a number.
	 */
	private String portNumber;

	private String fcInfoTypeId;

	private List<SwitchInfo> switchInfo;

	private List<HbaInfo> hbaInfo;

	private List<SymbolicInfo> symbolicInfo;

	/**
	 * @return portNumber
	 */
	public String getPortNumber() {
		return portNumber;
	}

	/**
	 * @param portNumber セットする portNumber
	 */
	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @return fcInfoTypeId
	 */
	public String getFcInfoTypeId() {
		// This is the value that selects which of the three lists carries data.
		return fcInfoTypeId;
	}

	/**
	 * @param fcInfoTypeId セットする fcInfoTypeId
	 */
	public void setFcInfoTypeId(String fcInfoTypeId) {
		this.fcInfoTypeId = fcInfoTypeId;
	}

	/**
	 * @return switchInfo
	 */
	public List<SwitchInfo> getSwitchInfo() {
		// Only the list that matches fcInfoTypeId is set, and the other two lists keep their
		// default of null. Readers must test each list for null rather than expect an empty list.
		return switchInfo;
	}

	/**
	 * @param switchInfo セットする switchInfo
	 */
	public void setSwitchInfo(List<SwitchInfo> switchInfo) {
		// The list is stored by reference, so a caller that adds to it later changes this model.
		this.switchInfo = switchInfo;
	}

	/**
	 * @return hbaInfo
	 */
	public List<HbaInfo> getHbaInfo() {
		return hbaInfo;
	}

	/**
	 * @param hbaInfo セットする hbaInfo
	 */
	public void setHbaInfo(List<HbaInfo> hbaInfo) {
		this.hbaInfo = hbaInfo;
	}

	/**
	 * @return symbolicInfo
	 */
	public List<SymbolicInfo> getSymbolicInfo() {
		return symbolicInfo;
	}

	/**
	 * @param symbolicInfo セットする symbolicInfo
	 */
	public void setSymbolicInfo(List<SymbolicInfo> symbolicInfo) {
		this.symbolicInfo = symbolicInfo;
	}
}
