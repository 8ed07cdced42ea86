/*
 * Applies a journal change described by a template, splitting the work between two back ends. Data
 * overflow watch, cache mode, MU number, copy pace and path blockade watch go through one raidcfg
 * "set jnl" command on a general channel. Copy speed goes through RMI: it reads the journal
 * groups, then rewrites the mirror options of the matching group. Call setup before executeJob,
 * which runs the CLI step and then the RMI step, each only when its fields are present, and
 * returns the journal's object ID. Failures surface as RestException carrying an HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.universalreplicator.RmiInterfaceUniversalReplicatorMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceSupportsServerVersion;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroupMirrorInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceJournalGroups;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOption;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.universalreplicator.RmiInterfaceMirrorOptions;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.JournalObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Modify journal job.<br>
 *
 */
public class ModifyJournalJob extends DefaultJob {

	/** Logger. */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyJournalJob.class);

	/** Template. */
	private ModifyJournalTemplate template;
	/** ObjectIdModel. */
	private JournalObjectIdModel objectIdModel;
	/** RestQuery. */
	private RestQuery restQuery;

	/**
	 * Instantiates a new modify journal job.
	 *
	 * @param resoruceType
	 *            the resource type
	 * @param rip
	 *            the rip
	 * @param auth
	 *            the auth
	 * @param query
	 *            the query
	 */
	public ModifyJournalJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resoruceType, rip, auth, query);
		// Kept apart from the base class so the RMI step can read the request context when it
		// formats an unsupported-value message.
		this.restQuery = query;
	}

	/**
	 * Setup.<br>
	 *
	 * @param template
	 *            the template
	 * @param objectIdModel
	 *            the object id model
	 */
	public void setup(ModifyJournalTemplate template, JournalObjectIdModel objectIdModel) {
		this.template = template;
		this.objectIdModel = objectIdModel;
	}

	/**
	 * Set up from the templates of the journal handler, which passes one template.
	 *
	 * @param templates
	 *            the templates; only the first is used
	 */
	public void setup(List<ModifyJournalTemplate> templates) {
		// Only element 0 is read, so an empty list fails with the List contract's
		// IndexOutOfBoundsException; a fresh object-ID model is created each time.
		this.setup(templates.get(0), new JournalObjectIdModel());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob#executeJob(com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext)
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";

		try {
			final Object[] logParam = new Object[] { "context=" + context };
			logger.beginMethod(METHOD_NAME, logParam);

			// partial JDM ModifyJournalTemplate
			// do with raidmanager
			if (this.needsModifyJournalByRm()) {
				// The CLI step runs before RMI, so an exception here skips the copy-speed change
				// entirely.
				this.modifyJournalByRm(context);
			}

			// do with rmi
			if (this.needsModifyJournalByRmi()) {
				this.modifyJournalByRmi(context);
			}
			// This runs even when neither step ran, so a template with no settable field just
			// echoes the journal ID; a non-numeric ID throws NumberFormatException here.
			objectIdModel.setJournalId(Integer.valueOf(template.getJournalId()));

			final String objectId = ResourceUtil.createObjectId(objectIdModel);
			return Arrays.asList(objectId);
		}

		finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Check in template the partial JDM ModifyJournalTemplate.<br>
	 * Come from ModifyJournal.<br>
	 *
	 * @return boolean .<br>
	 */
	private boolean needsModifyJournalByRm() {

		// Any single non-null field among these five is enough to trigger the CLI command; copy
		// speed is not checked here.
		if (this.template.getDataOverflowWatch() != null //
				|| this.template.getIsCacheModeEnabled() != null //
				|| this.template.getMuNumber() != null //
				|| this.template.getCopyPace() != null //
				|| this.template.getPathBlockadeWatch() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Check in template the partial JDM ModifyJournalTemplate.<br>
	 * Come from ModifyJournal.<br>
	 *
	 * @return boolean .<br>
	 */
	private boolean needsModifyJournalByRmi() {

		// Copy speed is the only field that is sent through RMI.
		if (this.template.getCopySpeed() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Modify journal by rm.<br>
	 *
	 * @throws RipException .<br>
	 */
	private void modifyJournalByRm(JobContext context) throws RipException {

		// The channel is closed by try-with-resources once the command finishes or fails.
		try (IChannel session = RestUtil.openGeneralChannel(this.rip, this.auth)) {

			String varjournalId = String.valueOf(this.template.getJournalId());
			String varDataOverflowWatch = this.template.getDataOverflowWatch();
			String varIsCacheModeEnabled = this.template.getIsCacheModeEnabled();
			String varMuNumber = this.template.getMuNumber();
			String tempCopyPace = this.template.getCopyPace();
			String varPathBlockadeWatch = this.template.getPathBlockadeWatch();

			Integer varCopyPace = null;
			// "true" becomes "y" and "false" becomes "n"; any other string is passed to the CLI
			// unchanged.
			if (null != varIsCacheModeEnabled) {
				if ("true".equals(varIsCacheModeEnabled)) {
					varIsCacheModeEnabled = "y";
				} else if ("false".equals(varIsCacheModeEnabled)) {
					varIsCacheModeEnabled = "n";
				}
			}

			// Matching ignores case, so "m" maps to 3; an unrecognised value leaves varCopyPace
			// null, and -pcpsz is then silently omitted.
			if (tempCopyPace != null) {
				if ("L".equalsIgnoreCase(tempCopyPace)) {
					varCopyPace = 1;
				} else if ("M".equalsIgnoreCase(tempCopyPace)) {
					varCopyPace = 3;
				} else if ("H".equalsIgnoreCase(tempCopyPace)) {
					varCopyPace = 4;
				}
			}

			Boolean isThrowed = false;
			LogMsg msg = null;
			int statusCode = 0;

			// For example, journal 5 with only cache mode "true" builds the arguments -pjid 5
			// -pcachmd y, and each optional flag is appended only when its value is non-null.
			List<String> commandList = new ArrayList<String>();
			String[] commandListArray = null;
			commandList.add("-pjid");
			commandList.add(varjournalId);

			try {
				if (varDataOverflowWatch != null) {
					commandList.add("-pdow");
					commandList.add(varDataOverflowWatch);
				}
				if (varIsCacheModeEnabled != null) {
					commandList.add("-pcachmd");
					commandList.add(varIsCacheModeEnabled);
				}
				if (varMuNumber != null) {
					commandList.add("-pmun");
					commandList.add(varMuNumber);
				}
				if (varCopyPace != null) {
					commandList.add("-pcpsz");
					commandList.add(varCopyPace.toString());
				}
				if (varPathBlockadeWatch != null) {
					commandList.add("-ppbw");
					commandList.add(varPathBlockadeWatch);
				}

				commandListArray = commandList.toArray(new String[commandList.size()]);
				session.createRaidCfg().set("jnl", (Object[]) commandListArray).execute(0);
			}

			catch (RaidManagerException raidEx) {
				// Only errors that lack a full SSB code (the code, or either half, is null) are
				// translated into a message and HTTP status. Errors that carry both SSB halves are
				// rethrown unchanged.
				final JournalMsgIdSelector journalMsgIdSelector = new JournalMsgIdSelector(raidEx);
				final SsbCode ssbCode = raidEx.getSsbCode();
				if (raidEx.getSsbCode() == null || ssbCode.getSsb1() == null || ssbCode.getSsb2() == null) {
					journalMsgIdSelector.errCodeAnalizer();
					msg = journalMsgIdSelector.getMsg();
					statusCode = StatusCodeAnalyser.getHttpStatusCode(journalMsgIdSelector.getErrorCode());
				} else {
					// The flag stops the finally block from replacing the rethrown
					// RaidManagerException with a RestException.
					isThrowed = true;
					throw raidEx;
				}
			}

			finally {
				// The translated error is thrown from finally; on success msg stays null, so
				// nothing is thrown.
				if (isThrowed == false && msg != null) {
					throw new RestException(statusCode, msg);

				}
			}
		}
	}

	/**
	 * Modify journal by rmi.<br>
	 *
	 * @throws RipException .<br>
	 */
	private void modifyJournalByRmi(JobContext context) throws RipException {

		final RmiApiController rmiCtrl = this.rip.getRmiApiCtrl();
		// The RMI connection is closed by try-with-resources after the mirror options are changed
		// or an error is thrown.
		try (IRmiInterfaceConnection rmiConnection = rmiCtrl.openInterfaceConnection(this.auth)) {
			// A copy speed of 3 is accepted only if the server reports support for interface
			// version "09_01_03". Otherwise the request fails with 400 before any lock is taken.
			if (3 == this.template.getCopySpeed().intValue()) {
				final RmiInterfaceSupportsServerVersion inputData = new RmiInterfaceSupportsServerVersion();
				inputData.setRmiVersion("09_01_03");
				// invoke supports server version interface
				final List<RmiInterfaceSupportsServerVersion> supportsServerVersionList = rmiCtrl.invoke(rmiConnection, RmiInterfaceControlMeta.SupportsServerVersion,
						new RmiInterfaceSupportsServerVersion[] { inputData });
				// Assumes the support query returns at least one element.
				final RmiInterfaceSupportsServerVersion supportsServerVersion = supportsServerVersionList.get(0);
				if (!supportsServerVersion.isSupported()) {
					final LogMsg detailMsg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE("copySpeed", String.valueOf(this.template.getCopySpeed()),
							this.auth.getStorage().getDevId());
					final LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(detailMsg, this.restQuery.getRequestData().getContext()));
					throw new RestException(400, msg);
				}

			}
			// The lock is taken before the journal groups are read, so the read and the
			// mirror-option change happen under the same lock.
			rmiCtrl.lock(rmiConnection);

			// invoke get journal groups interface
			final List<RmiInterfaceJournalGroups> journalGroupsList = rmiCtrl.invoke(rmiConnection, RmiInterfaceUniversalReplicatorMeta.RJiHURgetJNLGrps, RmiInterfaceJournalGroups.class);

			// get matched journal group from result
			RmiInterfaceJournalGroupInfo journalGroup = null;
			// The label lets the break leave both the loop and the if at once; only the first
			// RmiInterfaceJournalGroups result is searched.
			search_group: if (CollectionUtils.isNotEmpty(journalGroupsList)) {
				final RmiInterfaceJournalGroups journalGroups = journalGroupsList.get(0);
				for (final RmiInterfaceJournalGroupInfo journalGroupInfo : journalGroups.getJnlGroups()) {
					// The template's journal ID is parsed again on each iteration and compared
					// with each group number.
					if (journalGroupInfo.getJnlGrpNumber() == Integer.parseInt(this.template.getJournalId())) {
						journalGroup = journalGroupInfo;
						break search_group;
					}
				}
			}

			// if no journal group found, return 404
			if (null == journalGroup) {
				// No group matching the journal ID yields 404 with the ID in the message.
				final LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(this.template.getJournalId()));
				throw new RestException(404, msg);
			}

			// fill mirror options from matched journal group with the copySpeed
			// value from template
			final RmiInterfaceMirrorOptions inputData = new RmiInterfaceMirrorOptions();
			// Validity 1 sets flag 1 and validity 2 sets flag 0; any other value is treated as an
			// unexpected server reply and yields 500.
			final int validity = journalGroup.getValidity();
			if (1 == validity) {
				inputData.setFlag(1);
			}

			else if (2 == validity) {
				inputData.setFlag(0);
			}

			else {
				final LogMsg msg = RipMessage.get().DMN_RECEIVE_UNSUPPORTED_INFO("validity", String.valueOf(validity));
				throw new RestException(500, msg);
			}

			// Each mirror is copied with its current transfer rate, path block watch time, forward
			// and failure values, and only the line speed is replaced. This way the change request
			// leaves every other mirror setting as it was.
			final List<RmiInterfaceMirrorOption> mirrorOptionList = new ArrayList<>();
			for (final RmiInterfaceJournalGroupMirrorInfo mirrorInfo : journalGroup.getMirrors()) {
				final RmiInterfaceMirrorOption mirrorOption = new RmiInterfaceMirrorOption();
				mirrorOption.setJournalGroup(journalGroup.getJnlGrpNumber());
				mirrorOption.setMirrorID(mirrorInfo.getMirrorID());
				mirrorOption.setTransferRate(mirrorInfo.getTransferRate());
				mirrorOption.setPathBlockWatchTime(mirrorInfo.getPathBlockWatchTime());
				mirrorOption.setForward(mirrorInfo.getForward());

				mirrorOption.setLineSpeed(this.template.getCopySpeed());
				mirrorOption.setFailure(mirrorInfo.getFailure());
				mirrorOptionList.add(mirrorOption);

			}
			inputData.setMirrorOptions(mirrorOptionList);

			// invoke change mirror option interface
			rmiCtrl.invoke(rmiConnection, RmiInterfaceUniversalReplicatorMeta.RJiHURchangeMirrorOption, new RmiInterfaceMirrorOptions[] { inputData });

		}
	}
}
