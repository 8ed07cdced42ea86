/*
 * Holds one WWN registration for CreateHbaWwnJob, which takes a list of these. The host group
 * number is text: the job joins it into the raidcom port argument and parses it with
 * Integer.valueOf for the object ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host WWN create job: port, host group number and WWN.
 */
@XmlRootElement
public class CreateHbaWwnTemplate extends TemplateBodyModelBase {
	/**
	 * Must hold decimal integer text, such as "5", or the job's parse throws
	 * NumberFormatException.
	 */
	private String varHostGroupNumber;
	private String varPortId;
	/**
	 * Passed as the raidcom WWN argument and used as the WWN in the object ID.
	 */
	private String varWwn;

	public String getVarHostGroupNumber() {
		return varHostGroupNumber;
	}

	public void setVarHostGroupNumber(String varHostGroupNumber) {
		this.varHostGroupNumber = varHostGroupNumber;
	}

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
}
