/*
 * Builds the command objects that create and delete a remote pair. The create command takes the
 * copy group, an optional pair name and the P-VOL device group. It adds a fence level, with a
 * consistency group ID when isConsistencyGroup is set, and copy options from the RemotePair
 * request. Other values come from fields inherited from PairManager. The delete command is a pair
 * split. Both commands end with the same group, storage and instance settings, and the constructor
 * sets isRemote to true.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairSplit;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerCli;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.PairFenceLevel;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.Locale;

public class PairManagerRemotePair extends PairManager {

	/**
	 * isRemote is set only after the superclass constructor returns, and both build methods read
	 * it to pick the type and local-group flag.
	 */
	public PairManagerRemotePair(RipManagerContext rip,
			RemotePair remotePairToCreate) {
		super(rip, remotePairToCreate);

		this.isRemote = true;
	}
	
	@Override
	protected PairCreate buildCreateCommand(IChannel session) {
		// With isRemote set true by the constructor, this gives "H" unless the field is changed
		// elsewhere.
		String type = isRemote ? "H" : "M";

		// The replication type code picks the fence. 1 uses the request's fence level, 2 is ASYNC
		// and 3 is NEVER. Any other code sets no fence.
		int copyType = remotePair.getReplicationTypeInteger();
		PairCreate pairCreate = session.createPairCreate(type);

		// Without a pair name the command addresses the whole copy group; with one it targets that
		// pair in the group.
		if (this.pairName == null) {
			pairCreate.group(this.copyGroupName).pvol(this.pvolDeviceGroupName);

		} else {
			pairCreate.group(this.copyGroupName).pair(this.pairName)
					.pvol(this.pvolDeviceGroupName);
		}
		
		// Fill in copy pace when it is set
		if (this.copyPace != null) {
			pairCreate.copyPace(String.valueOf(this.copyPace));
		}

		pairCreate.pvol(this.pvolDeviceGroupName);
		
		// For copy type 2, a non-null consistency group ID turns isConsistencyGroup on. The flag
		// is a field, so it stays set afterwards. For types 1 and 3 it keeps whatever value it
		// already had.
		if (copyType == 2) {
			// "isConsistencyGroup" flag has to be calculated. 
			// If groupId is not null, it's a CTG instance.
			if (this.consistencyGroupId != null) {
				this.isConsistencyGroup = true;
			}
		}

		if (!this.isConsistencyGroup) {
			switch (copyType) {
			case 1:
				Assert.check(remotePair.getFenceLevel() != null);
				// The fence level is matched in lower case with the English locale, so "Data"
				// becomes "data" and maps to DATA. Any other string leaves the command without a
				// fence. The assert fails first when the fence level is null.
				String fenceLevel = remotePair.getFenceLevel().toLowerCase(java.util.Locale.ENGLISH);
				switch (fenceLevel) {
				case "data":
					pairCreate.fence(PairFenceLevel.DATA);
					break;
				case "never":
					pairCreate.fence(PairFenceLevel.NEVER);
					break;
				case "status":
					pairCreate.fence(PairFenceLevel.STATUS);
					break;
				}
				
				break;
			case 2:
				pairCreate.fence(PairFenceLevel.ASYNC);
				break;
			case 3:
				pairCreate.fence(PairFenceLevel.NEVER);
				break;
			}
		} else {
			// ctgId stays empty when no ID is set, which can happen for types 1 and 3 if the flag
			// was already true. With ID 5, each fence call below gets "5".
			String ctgId = "";

			// Apply CTG ID when not null
			if (this.consistencyGroupId != null) {
				ctgId = String.valueOf(consistencyGroupId);
			}

			switch (copyType) {
			case 1:
				Assert.check(remotePair.getFenceLevel() != null);
				String fenceLevel = remotePair.getFenceLevel().toLowerCase(java.util.Locale.ENGLISH);
				switch (fenceLevel) {
				case "data":
					pairCreate.fence(PairFenceLevel.DATA, ctgId);
					break;
				case "never":
					pairCreate.fence(PairFenceLevel.NEVER, ctgId);
					break;
				case "status":
					pairCreate.fence(PairFenceLevel.STATUS, ctgId);
					break;
				}
				break;
			case 2:
				pairCreate.fence(PairFenceLevel.ASYNC, ctgId);
				break;
			case 3:
				pairCreate.fence(PairFenceLevel.NEVER, ctgId);
				break;
			}

		}

		if (!remotePair.getDoInitialCopy()) {
			pairCreate.nocopy();
		}

		if (remotePair.getBitmapDifferenceManagement() != null) {
			pairCreate.bitmapdifferentialManage(remotePair.getBitmapDifferenceManagement().toLowerCase(java.util.Locale.ENGLISH));
		}

		if (remotePair.getDoDeltaResyncSuspend()) {
			pairCreate.nocusus();
		}

		if (remotePair.getQuorumDiskId() != null) {
			pairCreate.quorumDiskId(remotePair.getQuorumDiskId());
		}
		
		// These setters record the names, local-group flag, type, storage and instance on the
		// command itself, apart from the CLI options built above.
		pairCreate.setCopyGroupName(this.copyGroupName);
		pairCreate.setCopyPairName(this.pairName);
		pairCreate.setLocalDeviceGroupName(this.pvolDeviceGroupName);
		pairCreate.setRemoteDeviceGroupName(this.svolDeviceGroupName);
		pairCreate.setLocalGroup(!isRemote);
		pairCreate.setType(type);		
		pairCreate.setRemoteStorage(this.remoteStorage);
		pairCreate.setInstanceId(this.remoteInstanceId);		

		return pairCreate;
	}

	@Override
	protected RaidManagerCli<?> buildDeleteCommand(IChannel rmInstance) {
		// As in the create command, type is "H" while isRemote stays true.
		String type = isRemote ? "H" : "M";
		
		PairSplit pairSplit = rmInstance.createPairSplit(type);
		pairSplit.group(this.copyGroupName);

		// With a pair name, the pair is added here; the split mode is set by the branch below.
		if (this.pairName != null) {
			pairSplit.pair(this.pairName);
		}
		
		// A null keep-using flag counts as false, so the split goes to simplex; only an explicit
		// true uses option R with an empty argument.
		if (remotePair.getIsSvolToKeepUsing() != null
				&& remotePair.getIsSvolToKeepUsing()) {
			pairSplit.optionR("");
		} else {
			pairSplit.simplex();
		}
		
		pairSplit.setCopyGroupName(this.copyGroupName);
		pairSplit.setCopyPairName(this.pairName);
		pairSplit.setLocalDeviceGroupName(this.pvolDeviceGroupName);
		pairSplit.setRemoteDeviceGroupName(this.svolDeviceGroupName);		
		pairSplit.setLocalGroup(!isRemote);
		pairSplit.setType(type);
		pairSplit.setInstanceId(this.remoteInstanceId);
		pairSplit.setRemoteStorage(remoteStorage);

		return pairSplit;
	}
}
