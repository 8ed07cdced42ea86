package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * One journal group as read by RJiHURgetJNLGrps.
 */
public class RmiInterfaceJournalGroupInfo extends RmiDataModel {

	/** journal group number */
	private int jnlGrpNumber;

	/** 1 or 2, sent back as the mirror option flag 1 or 0 */
	private int validity;

	/**
	 * Null until setMirrors is called, so a caller walking the mirrors must check for null as well
	 * as for an empty list.
	 */
	private List<RmiInterfaceJournalGroupMirrorInfo> mirrors;

	public int getJnlGrpNumber() {
		return jnlGrpNumber;
	}

	public void setJnlGrpNumber(int jnlGrpNumber) {
		this.jnlGrpNumber = jnlGrpNumber;
	}

	public int getValidity() {
		return validity;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public List<RmiInterfaceJournalGroupMirrorInfo> getMirrors() {
		return mirrors;
	}

	public void setMirrors(List<RmiInterfaceJournalGroupMirrorInfo> mirrors) {
		this.mirrors = mirrors;
	}
}
