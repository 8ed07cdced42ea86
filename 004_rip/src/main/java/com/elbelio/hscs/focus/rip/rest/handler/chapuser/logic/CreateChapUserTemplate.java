package com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

/**
 * What the create and delete jobs of a CHAP user take: the user name, its direction
 * (TAR for a target CHAP user, INI for an initiator CHAP user), the port and the host group
 * number.
 */
public class CreateChapUserTemplate extends TemplateBodyModelBase {

	/**
	 * The CHAP user name, passed as the last argument of the raidcom command.
	 */
	private String varChapuser;

	/**
	 * TAR or INI, turned into the user option by ChapUserCommandUtil.toUserOption.
	 */
	private String optChapuser;

	private String varPortId;

	/**
	 * Joined with the port ID by ChapUserCommandUtil.toPortOption into the value of -port.
	 */
	private Integer varHostGrpNumber;

	public String getVarChapuser() {
		return varChapuser;
	}

	public void setVarChapuser(String varChapuser) {
		this.varChapuser = varChapuser;
	}

	public String getOptChapuser() {
		return optChapuser;
	}

	public void setOptChapuser(String optChapuser) {
		this.optChapuser = optChapuser;
	}

	public String getVarPortId() {
		return varPortId;
	}

	public void setVarPortId(String varPortId) {
		this.varPortId = varPortId;
	}

	public Integer getVarHostGrpNumber() {
		return varHostGrpNumber;
	}

	public void setVarHostGrpNumber(Integer varHostGrpNumber) {
		this.varHostGrpNumber = varHostGrpNumber;
	}
}
