package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

/**
 * What the modify job of a CHAP user takes: the user (name, direction TAR or INI, port and host
 * group number) and its new secret.
 */
public class ModifyChapUserTemplete extends TemplateBodyModelBase {

	private String varChapUserName;

	/**
	 * TAR or INI, turned into the user option by ChapUserCommandUtil.toUserOption.
	 */
	private String optWay;

	private String varPortId;

	private Integer varHostGroupNumber;

	/**
	 * Kept out of toString, so logging the template does not print the secret.
	 */
	private String varSecret;

	public String getVarChapUserName() {
		return varChapUserName;
	}

	public void setVarChapUserName(String varChapUserName) {
		this.varChapUserName = varChapUserName;
	}

	public String getOptWay() {
		return optWay;
	}

	public void setOptWay(String optWay) {
		this.optWay = optWay;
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

	public String getVarSecret() {
		return varSecret;
	}

	public void setVarSecret(String varSecret) {
		this.varSecret = varSecret;
	}

	@Override
	public String toString() {
		// The secret is left out of the log.
		return "ModifyChapUserTemplete[varChapUserName=" + varChapUserName + ", optWay=" + optWay
				+ ", varPortId=" + varPortId + ", varHostGroupNumber=" + varHostGroupNumber + "]";
	}
}
