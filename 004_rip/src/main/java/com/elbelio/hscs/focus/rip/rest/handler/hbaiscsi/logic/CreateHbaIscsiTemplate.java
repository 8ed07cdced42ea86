package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host iSCSI name create (and delete) jobs: port, host group number and iSCSI
 * name.
 */
@XmlRootElement
public class CreateHbaIscsiTemplate extends TemplateBodyModelBase {
	private String varPortId;
	/**
	 * Passed to raidcom as the -hba_iscsi_name value.
	 */
	private String varISCSI;
	/**
	 * Joined after the port ID with "-" to form the raidcom -port argument.
	 */
	private Integer varHostGroupNumber;

	public String getVarPortId() {
		return varPortId;
	}

	public void setVarPortId(String varPortId) {
		this.varPortId = varPortId;
	}

	public String getVarISCSI() {
		return varISCSI;
	}

	public void setVarISCSI(String varISCSI) {
		this.varISCSI = varISCSI;
	}

	public Integer getVarHostGroupNumber() {
		return varHostGroupNumber;
	}

	public void setVarHostGroupNumber(Integer varHostGroupNumber) {
		this.varHostGroupNumber = varHostGroupNumber;
	}
}
