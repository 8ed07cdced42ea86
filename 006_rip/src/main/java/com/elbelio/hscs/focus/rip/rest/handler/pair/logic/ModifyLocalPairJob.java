/*
 * Runs a split, resync or restore on one local copy pair, or on every pair of a local copy group,
 * as a job. executeJob builds the instance id that is returned as the job result, then either
 * modifies all pairs through one channel or uses division processing. Division processing looks up
 * the P-VOL device group, fetches the pairs and modifies them page by page, opening a channel for
 * each page. setup must run before executeJob, because the input template and operation are set
 * there. Forced splits are checked with canSplit before anything changes, and status waits happen
 * only in Wait mode.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.job.JobWaitConfigurationChangeMode;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.CopyGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.DeviceGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.utils.ListPagingIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to modify the pair instance as job operation
 * 
 */

public class ModifyLocalPairJob extends DefaultJob {
	private Authentication pAuth;
	private PairOperation operation;
	private LocalPair input;
	private RestQuery query;

	/**
	 * Keeps the primary authentication and the query for opening channels later, and lets the
	 * caller set the wait-for-configuration-change mode that modifyPair checks.
	 */
	public ModifyLocalPairJob(String resourceType, RipManagerContext rip, Authentication pAuth, Authentication sAuth,
			RestQuery query) {
		super(resourceType, rip, pAuth, query);
		this.pAuth = pAuth;
		this.query = query;
		enableCanSetJobWaitConfigurationChangeMode();
	}

	/**
	 * Must be called before executeJob; a template with no copy pair name makes the job act on the
	 * whole copy group.
	 */
	public void setup(LocalPair template, PairOperation operation) {
		this.input = template;
		this.operation = operation;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		boolean isGroupModify = false;
		String instanceId = null;
		// A null copy pair name selects group mode, so the id and the later lookups cover every
		// pair in the copy group.
		if (input.getCopyPairName() == null) {
			instanceId = PairConstUtil.makeObjectIdForLocalCopyGroup(input);
			isGroupModify = true;
		} else {
			instanceId = PairConstUtil.makeObjectIdForLocalCopyPair(input);
		}

		List<String> resultList = new ArrayList<>();
		resultList.add(instanceId);

		IPairManager pairManager = PairManagerFactory.createInstance(rip, input);

		// Zero means no per-instance limit, so all pairs go through one channel without any device
		// group lookup.
		int maxPairCountPerInstance = rip.getEnv().getRaidManagerEnv().getMaxPairCountPerInstance();
		if (maxPairCountPerInstance == 0) {
			modifyPairAtOnce(pairManager, instanceId);
		} else {
			List<DeviceGroup> pvolDgList = new ArrayList<>();
			try (IChannel session = RestUtil.openGeneralChannel(rip, pAuth)) {
				DeviceGroupManager dgManager = new DeviceGroupManager();
				DeviceGroup param = new DeviceGroup();
				param.setDeviceGroupName(input.getPvolDeviceGroupName());

				pvolDgList = dgManager.getDeviceGroups(session, param);
			}

			// Compares the number of device group entries returned for the P-VOL device group name
			// with the limit; with a limit of 100, 100 entries still use one channel while 101 go
			// to division processing.
			if (pvolDgList.size() <= maxPairCountPerInstance) {
				modifyPairAtOnce(pairManager, instanceId);
			} else {
				modifyPairByDivisionProcessing(pairManager, instanceId, isGroupModify, pvolDgList);
			}
		}
		return resultList;
	}

	private void modifyPairAtOnce(IPairManager pairManager, String instanceId) throws RipException {
		// For a forced split the pairs are read first, so canSplit can reject the job before any
		// pair is changed.
		if (operation == PairOperation.SPLIT && input.getForceSplit()) {
			PairInstanceLogic logic = new PairInstanceLogic(rip);
			List<LocalPair> pairs = logic.getLocalPairsAtOnce(query, pairManager, pAuth, input);
			if (!canSplit(pairs, input.getForceSplit())) {
				throw new RipException(RipMessage.get().REST_COPY_FAILED_FORCE_SPLIT(instanceId));
			}
		}

		// Stays true only if opening the channel fails, which lets the converter tell a start
		// failure from a failure during the modification.
		boolean isStartError = true;
		try {
			try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(pAuth)) {
				isStartError = false;
				modifyPair(rmInstances, pairManager);
			} // implicitly close the instances.
		} catch (ProcessInvocationException e) {
			throw PairConstUtil.convertLocalPairInstanceStartFailure(e, instanceId, isStartError);
		}
	}

	/**
	 * Reads the current pairs for the forced-split check: group mode reads across the P-VOL device
	 * groups through PairInstanceLogic, while single-pair mode opens one channel and reads only
	 * the named pair.
	 */
	@SuppressWarnings("resource")
	private List<LocalPair> getLocalPairsByDivisionProcessing(IPairManager pairManager, String instanceId,
			boolean isGroupModify, List<DeviceGroup> pvolDgList) throws RipException {
		PairInstanceLogic pairInstanceLogic = new PairInstanceLogic(rip);
		List<LocalPair> ret = null;
		if (isGroupModify) {
			ret = pairInstanceLogic.getLocalPairsByDivisionProcessing(query, pairManager, pAuth, input, pvolDgList);
		} else {
			try (LocalPairChannel session = openLocalPairChannel(pairManager, instanceId, pairInstanceLogic)) {
				GetLocalPairLogic getLocalPairLogic = new GetLocalPairLogic(
						CliFieldMapping.createCliJavaMapping(CliPair.class));
				ret = getLocalPairLogic.getPair(pairManager, session, input);
			}

		}
		return ret;
	}

	/**
	 * A failure to obtain the channel is rethrown with the cannot-be-operated message for this
	 * instance id.
	 */
	@SuppressWarnings("resource")
	private LocalPairChannel openLocalPairChannel(IPairManager pairManager, String instanceId,
			PairInstanceLogic pairInstanceLogic) throws RipException {
		LocalPairChannel ret;

		try {
			ret = pairInstanceLogic.getLocalPairChannel(query, pairManager, pAuth, input);

		} catch (RipException e) {
			throw PairConstUtil.convertRipExceptionLogMsg(e,
					RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId));
		}
		return ret;

	}

	private void modifyPairByDivisionProcessing(IPairManager pairManager, String instanceId, boolean isGroupModify,
			List<DeviceGroup> pvolDgList) throws RipException {
		List<LocalPair> pairList = null;
		// Only forced splits read the pairs through pair instances; otherwise the pair list comes
		// from the copy group configuration over a general channel.
		if (operation == PairOperation.SPLIT && input.getForceSplit()) {
			pairList = getLocalPairsByDivisionProcessing(pairManager, instanceId, isGroupModify, pvolDgList);
		} else {
			LocalCopyGroup param = new LocalCopyGroup();
			param.setCopyGroupName(input.getCopyGroupName());
			param.setPvolDeviceGroupName(input.getPvolDeviceGroupName());
			param.setSvolDeviceGroupName(input.getSvolDeviceGroupName());

			try (IChannel session = RestUtil.openGeneralChannel(rip, pAuth)) {
				CopyGroupManager groupManager = new CopyGroupManager();

				if (isGroupModify) {
					pairList = groupManager.getCopyGroupPairs(session, param, pvolDgList);
				} else {
					LocalPair localPair = groupManager.getCopyGroupPair(session, param, input.getCopyPairName(),
							pvolDgList);
					// A missing single pair leaves this list empty, and the check below turns that
					// into an error.
					pairList = new ArrayList<>();
					if (localPair != null) {
						pairList.add(localPair);
					}
				}
			}
		}

		// A null or empty list means there is nothing to operate on, and it is reported as a
		// failure rather than as success.
		if (pairList == null || pairList.size() == 0) {
			LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId);
			throw new RestException(msg);
		}
		if (operation == PairOperation.SPLIT && !canSplit(pairList, input.getForceSplit())) {
			throw new RipException(RipMessage.get().REST_COPY_FAILED_FORCE_SPLIT(instanceId));
		}

		// Pages the pair list by the configured per-instance count; each page gets its own channel
		// opened for just those pairs.
		ListPagingIterator<LocalPair> it = new ListPagingIterator<>(pairList,
				rip.getEnv().getRaidManagerEnv().getMaxPairCountPerInstance());
		GetLocalPairLogic logic = new GetLocalPairLogic(CliFieldMapping.createCliJavaMapping(CliPair.class));
		// Declared outside the loop and never reset, so after the first page's channel opens,
		// later open failures are no longer converted as start failures.
		boolean isStartError = true;
		while (it.hasNext()) {
			List<LocalPair> tmpList = it.next();

			try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(pAuth, tmpList)) {
				isStartError = false;
				modifyPair(rmInstances, pairManager);

				// During a group split with pages still left, the first pair read back on this
				// page is checked: a consistency group id ends the job early, otherwise the next
				// page is processed.
				if (PairOperation.SPLIT == operation && isGroupModify && it.hasNext()) {
					List<LocalPair> pairs = logic.getPair(pairManager, rmInstances, input);
					if (pairs.size() > 0) {
						// If CTG ID is not empty, stop here.
						LocalPair pair = pairs.get(0);
						if (pair.getConsistencyGroupId() != null) {
							return;
						}
					}
					// If CTG ID is empty, continue.
				}

			} catch (Throwable e) { // CHECKSTYLE:IGNORE
				// Only start failures that are RipExceptions get the cannot-be-operated message;
				// anything else is rethrown unchanged.
				if (isStartError && e instanceof RipException) {
					throw PairConstUtil.convertRipExceptionLogMsg((RipException) e,
							RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId));
				}
				throw e;
			}
		}
	}

	private void modifyPair(LocalPairChannel rmInstances, IPairManager pairManager) throws RipException {
		// Stays null for operations outside the switch, which then skip waiting.
		LocalPair.STATUS waitStatus = null;

		// Each operation picks the status to wait for: a forced split waits for SMPL, a forced
		// suspend for PSUE, a plain split for PSUS, and resync or restore for PAIR; force split
		// wins when both force flags are set.
		switch (operation) {
		case SPLIT:
			pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.SPLIT);
			if (input.getForceSplit()) {
				waitStatus = LocalPair.STATUS.SMPL;
			} else if (input.getForceSuspend()) {
				waitStatus = LocalPair.STATUS.PSUE;
			} else {
				waitStatus = LocalPair.STATUS.PSUS;
			}
			break;
		case RESYNC:
			pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.RESYNC);
			waitStatus = LocalPair.STATUS.PAIR;
			break;
		case RESTORE:
			pairManager.modifyPair(rmInstances, LocalPair.ModifyMode.RESTORE);
			waitStatus = LocalPair.STATUS.PAIR;
			break;
		default:
			break;
		}

		// Waiting happens only in Wait mode; in any other mode the job returns as soon as the
		// modify command has been issued.
		if (waitStatus != null && getJobWaitConfigurationChangeMode() == JobWaitConfigurationChangeMode.Wait) {
			pairManager.waitStatusChange(rmInstances, waitStatus);
		}
	}

	/**
	 * Without force split any list passes; with it, every pair must be in VolumeMigration or
	 * NotSynchronized copy mode, so an empty list also passes.
	 */
	public boolean canSplit(List<LocalPair> pairs, boolean isForceSplit) throws RipException {
		if (!isForceSplit) {
			return true;
		}
		for (LocalPair pair : pairs) {
			if (!CopyMode.VolumeMigration.is(pair.getCopyMode()) && !CopyMode.NotSynchronized.is(pair.getCopyMode())) {
				return false;
			}
		}
		return true;
	}
}
