/*
 * Holds the request values for creating a host group as JAXB-bound properties, each a plain field
 * with a getter and setter and no checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host group create job: port, number (optional), name, iSCSI name, host mode
 * and host mode options.
 */
@XmlRootElement
public class CreateHostGroupTemplate extends TemplateBodyModelBase {
	/**
	 * The name is stored unchanged; no length or character check is made here.
	 */
	private String varHostGrpName;
	private String varPortId;
	/**
	 * Boxed, so an absent number stays null rather than 0.
	 */
	private Integer varHostGroupNumber;
	private String varISCSIName;
	private String varHostMode;
	/**
	 * The elements are boxed Integers and so may be null. The getter and setter hand over the
	 * array reference itself, so changes made through one show in the other.
	 */
	private Integer[] varHostModeOpts;

	public String getVarHostGrpName() {
		return varHostGrpName;
	}

	public void setVarHostGrpName(String varHostGrpName) {
		this.varHostGrpName = varHostGrpName;
	}

	public String getVarPortId() {
		return varPortId;
	}

	public void setVarPortId(String varPortId) {
		this.varPortId = varPortId;
	}

	public Integer getVarHostGroupNumber() {
		return varHostGroupNumber;
	}

	public void setVarHostGroupNumber(Integer varHostGroupNumber) {
		this.varHostGroupNumber = varHostGroupNumber;
	}

	public String getVarISCSIName() {
		return varISCSIName;
	}

	public void setVarISCSIName(String varISCSIName) {
		this.varISCSIName = varISCSIName;
	}

	public String getVarHostMode() {
		return varHostMode;
	}

	public void setVarHostMode(String varHostMode) {
		this.varHostMode = varHostMode;
	}

	public Integer[] getVarHostModeOpts() {
		return varHostModeOpts;
	}

	public void setVarHostModeOpts(Integer[] varHostModeOpts) {
		this.varHostModeOpts = varHostModeOpts;
	}
}
