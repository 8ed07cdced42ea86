/*
 * Runs a split or resync on a remote copy pair or copy group as a job and returns that object's
 * ID. After setup supplies the request and operation, executeJob forces the fence for type 3 pairs
 * that have a consistency group, looks up the remote storage and opens a remote pair channel. When
 * the request holds a parameter that applies to only one side, it checks the volume's attribute
 * first. It then sends the modify command and waits for the status that createWaitStatus chose.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy pair manage REST API.
 */
public class ModifyRemotePairJob extends DefaultJob{

	/** Authentication. */
	private Authentication pAuth;

	/** specified operation */
	private PairOperation operation;

	/** specified input data */
	private RemotePair input;

	/**
	 * Passed on when the remote pair channel is opened.
	 */
	private RestQuery query;

	/** isPvol is judgment the required param to pvol or not. */
	private boolean isPvol = false;

	/** isSvol is judgment the required param to svol or not. */
	private boolean isSvol = false;

	/** attribute is save required param attribute to string value. */
	private String attribute = null;

	/** Constructor. */
	public ModifyRemotePairJob(String resourceType, RipManagerContext rip, Authentication pAuth, Authentication sAuth, RestQuery query) {
		super(resourceType, rip, pAuth, query);
		this.pAuth = pAuth;
		this.query = query;
	}

	public void setup(RemotePair template, PairOperation operation) {
		this.input = template;
		this.operation = operation;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {

		String instanceId = null;

		if (this.input.getCopyPairName() == null)  {
			instanceId = PairConstUtil.makeObjectIdForRemoteCopyGroup(this.input);
		} else {
			instanceId = PairConstUtil.makeObjectIdForRemoteCopyPair(this.input);
		}
		ArrayList<String> resultList = new ArrayList<String>();
		resultList.add(instanceId);

		// Disable fence.
		if (this.input.getReplicationTypeInteger().equals(3) && this.input.getConsistencyGroupId() != null) {
			// For replication type 3 with a consistency group ID, the fence level is set to
			// "never" before the request is handed to PairManagerFactory.
			this.input.setFenceLevel("never");
		}
		// look up the remote storage information.
		RestUtil.getRemoteStorageInfo(this.rip,
				this.input.getLocalStorageDeviceId(),
				this.input.getRemoteStorageDeviceId());

		//get Instance RM
		IPairManager pairManager = PairManagerFactory.createRemoteInstance(this.rip, this.input);

		// Only a RipException raised while opening the channel, and accepted by
		// isRemotePairInstanceStartFailure, becomes a RestException naming the instance; every
		// other one is rethrown.
		boolean isStartError = true;

		try (RemotePairChannel rmInstances = pairManager.openRemotePairChannel(this.pAuth, this.query)) {

			isStartError = false;

			//wait status set.
			RemotePair.STATUS status = createWaitStatus();

			// parameter attribute check.
			checkOnlyPvolParamOrSvolParam();

			// The volume check runs only when checkOnlyPvolParamOrSvolParam found a side-specific
			// parameter. Before any modify command is sent, it rejects an S-VOL parameter on a
			// P-VOL, a P-VOL parameter on an S-VOL, a SMPL volume and the PSANDFENCE result.
			if (this.isPvol || this.isSvol) {
				ProcessResult volChkResult = pairManager.remotePairVolChk(rmInstances);
				int targetVolAttribute = volChkResult.getReturnValue();

				if (this.isSvol && targetVolAttribute == PairConstUtil.CONST_VOLCHK_PVOL) {
					LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_ATTRIBUTE
							(this.attribute, "P-VOL", "S-VOL");
					throw new RestException(msg);
				} else if (this.isPvol && targetVolAttribute == PairConstUtil.CONST_VOLCHK_SVOL) {
					LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_ATTRIBUTE
							(this.attribute, "S-VOL", "P-VOL");
					throw new RestException(msg);
				} else if (targetVolAttribute == PairConstUtil.CONST_VOLCHK_SMPL) {
					LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_SMPL(instanceId);
					throw new RestException(msg);
				} else if (targetVolAttribute == PairConstUtil.CONST_VOLCHK_PSANDFENCE) {
					LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_PSANDFENCE(instanceId);
					throw new RestException(msg);
				}
			}

			// modify remote pair
			switch (this.operation) {
			case SPLIT :
				pairManager.modifyRemotePair(rmInstances, LocalPair.ModifyMode.SPLIT);
				// isSvol tells the wait whether the request targeted the S-VOL side.
				pairManager.waitRemoteStatusChange(rmInstances, status, this.isSvol);

				break;
			case RESYNC :
				pairManager.modifyRemotePair(rmInstances, LocalPair.ModifyMode.RESYNC);
				pairManager.waitRemoteStatusChange(rmInstances, status,  this.isSvol);
				break;
			// Other operations send no command; createWaitStatus has returned null for them.
			default :
				break;
			}

			return resultList;
		}
		catch (RipException e) {
			if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
				LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId);
				throw new RestException(msg);
			} else {
				throw e;
			}
		}
	}

	/**
	 * waitStatus set for wait execution Mode.
	 * @return waitStatus
	 */
	private RemotePair.STATUS createWaitStatus() {
		// Example: SPLIT with svolOperationMode "ssws" waits for SSUS, and with "PSUS", any other
		// value or none it waits for PSUS. RESYNC waits for PAIR, and any other operation gives
		// null.
		RemotePair.STATUS status = null;

		// Wait state setting
		switch (this.operation) {
		case SPLIT :

			status = RemotePair.STATUS.PSUS;

			if ("SSWS".equalsIgnoreCase(this.input.getSvolOperationMode())) {
				status = RemotePair.STATUS.SSUS;
			} else if ("PSUS".equalsIgnoreCase(this.input.getSvolOperationMode())) {
				status = RemotePair.STATUS.PSUS;
			}

			break;
		case RESYNC :
			status = RemotePair.STATUS.PAIR;
			break;
		default :
			break;
		}
		return status;
	}

	/**
	 * check parameters.
	 */
	private void checkOnlyPvolParamOrSvolParam() {

		// The tests run in order and the first match wins, so one call sets at most one of isPvol
		// and isSvol, and attribute names the parameter that decided it. Example:
		// svolOperationMode set together with doSwapPvol true marks only the S-VOL side.
		if (this.input.getSvolOperationMode() != null) {
			this.attribute = "svolOperationMode";
			this.isSvol = true;
		} else if (this.input.getDoSwapSvol()) {
			this.attribute = "doSwapSvol";
			this.isSvol = true;
		} else if (this.input.getDoSwapPvol()) {
			this.attribute = "doSwapPvol";
			this.isPvol = true;
		}
	}
}
