/*
 * Builds the create command for a local pair. It sets the copy group, optional pair name and P-VOL
 * device group, then consistency group, auto-split mode and copy pace from PairManager fields.
 * Finally it copies the shared names, storage and instance settings onto the command. The
 * constructor sets isRemote to false, so the type is "M" and the command is flagged as a local
 * group.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

public class PairManagerSI extends PairManager {

	public PairManagerSI(RipManagerContext rip, LocalPair localPairToCreate) {
		super(rip, localPairToCreate);

		this.isRemote = false;
	}

	@Override
	protected PairCreate buildCreateCommand(IChannel session) {
		String type = isRemote ? "H" : "M";
		
		PairCreate pairCreate = session.createPairCreate(type);
		
		if (this.pairName == null) {
			pairCreate.group(this.copyGroupName).pvol(this.pvolDeviceGroupName);

		} else {
			pairCreate.group(this.copyGroupName).pair(this.pairName)
					.pvol(this.pvolDeviceGroupName);
		}

		// A given consistency group ID is passed as its decimal string, e.g. 7 becomes "7";
		// without one the command is only marked as a consistency group.
		if (this.isConsistencyGroup) {
			if (this.consistencyGroupId != null) {
				pairCreate.consistencyGroupId(String.valueOf(this.consistencyGroupId));
			} else {
				pairCreate.isConsistencyGroup();
			}
		}

		// Quick or normal mode is chosen only when auto-split is on; otherwise neither mode is
		// set.
		if (this.autoSplit) {
			pairCreate.autoSplit();
			if (this.quickMode) {
				pairCreate.quickMode();
			} else {
				pairCreate.normalMode();
			}
		}
		
		// Fill in copy pace when it is set
		if (this.copyPace != null) {
			pairCreate.copyPace(String.valueOf(this.copyPace));
		}
		
		// The metadata setters repeat the names and also record the S-VOL device group, which the
		// CLI options above never use.
		pairCreate.setCopyGroupName(this.copyGroupName);
		pairCreate.setCopyPairName(this.pairName);
		pairCreate.setLocalDeviceGroupName(this.pvolDeviceGroupName);
		pairCreate.setRemoteDeviceGroupName(this.svolDeviceGroupName);		
		pairCreate.setLocalGroup(!isRemote);
		pairCreate.setType(type);
		pairCreate.setInstanceId(this.remoteInstanceId);
		pairCreate.setRemoteStorage(this.remoteStorage);

		return pairCreate;
	}	

}
