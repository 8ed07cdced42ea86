/*
 * Holds the values the host WWN delete job reads for each entry, bound as JAXB properties through
 * the getter and setter pairs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host WWN delete job: port, host group number and WWN.
 */
@XmlRootElement
public class DeleteHbaWwnTemplate extends TemplateBodyModelBase {
	private String varPortId;
	private String varWwn;
	/**
	 * Kept as a string: the delete job joins it to the port ID for -port and parses it with
	 * Integer.valueOf for the object ID.
	 */
	private String varHostGroupNumber;

	public String getVarPortId() {
		return varPortId;
	}

	public void setVarPortId(String varPortId) {
		this.varPortId = varPortId;
	}

	public String getVarWwn() {
		return varWwn;
	}

	public void setVarWwn(String varWwn) {
		this.varWwn = varWwn;
	}

	public String getVarHostGroupNumber() {
		return varHostGroupNumber;
	}

	public void setVarHostGroupNumber(String varHostGroupNumber) {
		this.varHostGroupNumber = varHostGroupNumber;
	}
}
