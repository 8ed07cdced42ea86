/*
 * Holds the port and host group number that one delete entry needs, as JAXB-bound properties.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host group delete job: port and host group number.
 */
@XmlRootElement
public class DeleteHostGroupTemplate extends TemplateBodyModelBase {
	private String varPortId;
	/**
	 * A string: the job joins it to the port for -port and parses it for the object ID.
	 */
	private String varHostGrpNumber;

	public String getVarPortId() {
		return varPortId;
	}

	public void setVarPortId(String varPortId) {
		this.varPortId = varPortId;
	}

	public String getVarHostGrpNumber() {
		return varHostGrpNumber;
	}

	public void setVarHostGrpNumber(String varHostGrpNumber) {
		this.varHostGrpNumber = varHostGrpNumber;
	}
}
