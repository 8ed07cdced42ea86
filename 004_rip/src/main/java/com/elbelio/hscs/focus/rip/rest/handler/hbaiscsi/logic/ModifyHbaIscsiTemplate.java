/*
 * Holds the input of ModifyHbaIscsiJob. The port ID and host group number are joined into the
 * raidcom port argument, the iSCSI name picks the entry, and the nickname chooses between set and
 * reset. The job reads these values through the getters only.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the host iSCSI name modify job: the name and its new nickname.
 */
@XmlRootElement
public class ModifyHbaIscsiTemplate extends TemplateBodyModelBase {
	private String varPortId;
	/**
	 * A boxed Integer; it is joined with the port ID as text when the raidcom port argument is
	 * built.
	 */
	private Integer varHostGroupNumber;
	private String varIscsi;
	/**
	 * Null or empty makes the job clear the nickname; any other text is set as the nickname.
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

	public String getVarIscsi() {
		return varIscsi;
	}

	public void setVarIscsi(String varIscsi) {
		this.varIscsi = varIscsi;
	}

	public String getVarNickName() {
		return varNickName;
	}

	public void setVarNickName(String varNickName) {
		this.varNickName = varNickName;
	}
}
