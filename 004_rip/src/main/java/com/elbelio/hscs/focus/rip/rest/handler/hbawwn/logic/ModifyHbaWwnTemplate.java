/*
 * Carries the four values the nickname job reads, bound as JAXB properties. Unlike the delete
 * template, the host group number is an Integer, which the job uses directly for the object ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host WWN modify job: the WWN and its new nickname.
 */
@XmlRootElement
public class ModifyHbaWwnTemplate extends TemplateBodyModelBase {
	private String varPortId;
	private Integer varHostGroupNumber;
	private String varWwn;
	/**
	 * Null or empty makes the job reset the nickname instead of setting it.
	 */
	private String varNickName;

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

	public String getVarWwn() {
		return varWwn;
	}

	public void setVarWwn(String varWwn) {
		this.varWwn = varWwn;
	}

	public String getVarNickName() {
		return varNickName;
	}

	public void setVarNickName(String varNickName) {
		this.varNickName = varNickName;
	}
}
