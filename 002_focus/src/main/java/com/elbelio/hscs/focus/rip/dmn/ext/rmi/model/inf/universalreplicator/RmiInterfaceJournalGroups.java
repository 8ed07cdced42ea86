/*
 * Wraps the list of journal groups in one field. The setter stores the list reference it is given
 * and the getter returns that same reference. The list stays null until setJnlGroups is called.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import java.util.List;

/**
 * Output of RJiHURgetJNLGrps: the journal groups of the storage system.
 */
public class RmiInterfaceJournalGroups extends RmiDataModel {

	private List<RmiInterfaceJournalGroupInfo> jnlGroups;

	public List<RmiInterfaceJournalGroupInfo> getJnlGroups() {
		return jnlGroups;
	}

	public void setJnlGroups(List<RmiInterfaceJournalGroupInfo> jnlGroups) {
		this.jnlGroups = jnlGroups;
	}
}
