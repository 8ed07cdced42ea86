package com.elbelio.hscs.focus.rip.rest.model.v1;

import java.util.List;

/**
 * One SNMPv1/v2c community and the addresses its traps are sent to.
 */
public class Snmpv1v2cSendingTrapSetting {

	/**
	 * Community put in the traps. All addresses in sendTrapTo share it, unlike the v3 form.
	 */
	private String community;

	/** trap destination addresses */
	private List<String> sendTrapTo;

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public List<String> getSendTrapTo() {
		return sendTrapTo;
	}

	public void setSendTrapTo(List<String> sendTrapTo) {
		this.sendTrapTo = sendTrapTo;
	}
}
