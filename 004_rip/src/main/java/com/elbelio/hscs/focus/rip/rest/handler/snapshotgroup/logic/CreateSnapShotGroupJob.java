package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.utils.DataReductionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Class name: CreateSnapShotGroupJob.java</p>
 * <p>Description: Create SnapShot Group.</p>
 */
public class CreateSnapShotGroupJob extends DefaultJob {

	// Logger
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateSnapShotGroupJob.class);

	// Logic
	private GetSnapShotGroupLogic logic;

	// SnapShotGroup
	private SnapShotGroup resource;

	/**
	 * Kept here because the storage model and object ID are read from it while the job runs.
	 */
	private RestQuery query;

	/**
	 * Constructor.
	 */
	public CreateSnapShotGroupJob(String resoruceType, RipManagerContext rip, Authentication auth,
			RestQuery query, GetSnapShotGroupLogic logic) {
		super(resoruceType, rip, auth, query);
		this.logic = logic;
		this.query = query;
	}

	/**
	 * SetUp required parameters.
	 *
	 * @param resource The snapshot group to create.
	 */
	public void setup(SnapShotGroup resource) {
		this.resource = resource;
	}

	/**
	 * 0. Add the snapshot pair to the snapshot group.
	 * 0.1 if isConsistencyGroup is true, set option "-snap_mode CTG".
	 * 0.2 if isClone is true, set option "-snap_mode clone".
	 * 0.3 otherwise if canCascade is true, set the option "-snap_mode cascade".
	 * 1. If autoSplit or clonesAutomation is set, wait for pair and split or clone.
	 * 2. Return the objectId
	 */
	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		// Steps run in order: data reduction check, recording existing MU numbers, adding the
		// pair, finding the new MU number, and the optional split or clone.
		String METHOD_NAME = "executeJob";
		logger.beginMethod(METHOD_NAME);
		try {
			try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
				boolean isWithoutSvol = false;
				List<SnapShotGroup> before = new ArrayList<>();
				List<SnapShotGroup> after = new ArrayList<>();
				List<Integer> beforeMuNumberList = new ArrayList<>();

				SnapShotGroup ssg = resource;
				String storageModel = query.getStorage().getModel().name();

				// Check the data dedup pool.
				// 0. If pvol or svol is ddd pool.
				boolean forceCopy = false;
				// Get the isDataReductionForceCopy flag.
				if (resource.getIsDataReductionForceCopy() != null) {
					// A null flag counts as false, so a data reduction volume then fails with a
					// missing-parameter error.
					forceCopy = resource.getIsDataReductionForceCopy();
				}
				// create ldevids.
				List<Integer> ldevIds = new ArrayList<>();
				ldevIds.add(resource.getPvolLdevId());
				if (resource.getSvolLdevId() != null) {
					ldevIds.add(resource.getSvolLdevId());
				}
				DataReductionUtil drdUtil = new DataReductionUtil();
				// 1. If pvol or svol is ddd pool, check the flag.
				if (drdUtil.checkDataReductionMode(query.getStorage(), session, ldevIds)) {
					// 2. check the flag
					if (!forceCopy) {
						// 3. error handling.
						LogMsg msg = RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("isDataReductionForceCopy");
						logger.put(METHOD_NAME, msg);
						throw new RestException(msg);
					}
				}

				// Record the existing mu numbers when no SVOL is specified.
				if (ssg.getSvolLdevId() == null) {
					// A not-found error here means the PVOL has no pairs yet, so the before list
					// stays empty and every later pair counts as new.
					try {
						isWithoutSvol = true;	// for check
						SnapShotGroup ssgBefore = new SnapShotGroup();
						ssgBefore.setPvolLdevId(ssg.getPvolLdevId());
						// Get all mu number.
						before.addAll(logic.getSnapShotGroups(session, ssgBefore, storageModel));
						for (int i = 0; i < before.size(); i++) {
							beforeMuNumberList.add(before.get(i).getMuNumber());
						}
					} catch (RaidManagerException ex) {
						// If snapshot object not found, continue.
						if (!SnapshotGroupUtil.isObjectNotFoundError(ex)) {
							throw ex;
						}
					}
				}
				// Add the snapshot pair
				try {
					RaidCom raidCom = session.createRaidCom();
					List<String> options = new ArrayList<>();
					// Create mandatory option
					// Add PVol option.
					options.add("-ldev_id");
					// The SVOL ID, when given, follows the PVOL ID as a second value of -ldev_id.
					options.add(ssg.getPvolLdevId().toString());
					// Add SVol option.
					if (ssg.getSvolLdevId() != null) {
						options.add(ssg.getSvolLdevId().toString());
					}
					// Add snapshot pool.
					options.add("-pool");
					options.add(ssg.getSnapshotPoolId().toString());
					// Add snapshot group name option
					options.add("-snapshotgroup");
					String ssgName = ssg.getSnapshotGroupName();
					options.add(ssgName);

					List<String> snapModeList = new ArrayList<>();
					// CTG can be combined with one of clone or cascade; clone wins if both isClone
					// and canCascade are true.
					if (ssg.getIsConsistencyGroup() != null && ssg.getIsConsistencyGroup()) {
						snapModeList.add("CTG");
					}
					// Create optional option
					if (ssg.getIsClone() != null && ssg.getIsClone()) {
						// Add Clone setting option
						snapModeList.add("clone");
					} else if (ssg.getCanCascade() != null && ssg.getCanCascade()) {
						// Add Cascade setting option
						snapModeList.add("cascade");
					}

					if (snapModeList.size() > 0) {
						options.add("-snap_mode");
						for (String mode : snapModeList) {
							options.add(mode);
						}
					}
					raidCom.add("snapshot", options.toArray());
					// Only exit code 0 is accepted as success.
					raidCom.execute(new int[]{0});
				} catch (RaidManagerException ex) {
					throw ex;
				}

				// Get the latest mu number.
				Integer muNumber = -1;
				Integer tempMu = -1;

				// if withoutSVOl is true, get the target mu number.
				List<SnapShotGroup> createTIList = new ArrayList<>();
				if (isWithoutSvol) {
					// Get the latest mu number.
					SnapShotGroup ssgAfter = new SnapShotGroup();
					ssgAfter.setPvolLdevId(ssg.getPvolLdevId());
					// Get all mu number.
					after.addAll(logic.getSnapShotGroups(session, ssgAfter, storageModel));
					// Adding a pair must yield at least one more pair on the PVOL; otherwise the
					// new MU number cannot be found.
					if (after.size() <= before.size()) {
						LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
						logger.put(METHOD_NAME, msg);
						throw new RestException(500, msg);
					}
					// Compare the after and before list.
					for (int i = 0; i < after.size(); i++) {
						// New pairs are those whose MU number was not present before and that have
						// no SVOL.
						if (!beforeMuNumberList.contains(after.get(i).getMuNumber())) {
							// Check the svolLdevId == null.
							if (after.get(i).getSvolLdevId() == null) {
								// Add the new pair to the candidate list.
								createTIList.add(after.get(i));
							}
						}
					}
					// check the latest Mu number.
					SnapShotGroup ssgTemp = new SnapShotGroup();
					// Check the latest target.
					for (int i = 0; i < createTIList.size(); i++) {
						ssgTemp = createTIList.get(i);
						if (i == 0) {
							muNumber = ssgTemp.getMuNumber();
						} else {
							tempMu = ssgTemp.getMuNumber();
							// Mu number unit 0 to 2
							if ((0 <= tempMu && tempMu <= 2) && (0 <= muNumber && muNumber <= 2)) {
								if (muNumber < tempMu) {
									muNumber = tempMu;
								}
							}
							// mu number unit 3 or more
							else if ((3 <= tempMu) && (3 <= muNumber)) {
								if (muNumber < tempMu) {
									muNumber = tempMu;
								}
							}
							// compare 0 to 2 and 3 or more.
							else if ((0 <= tempMu && tempMu <= 2) && (3 <= muNumber)) {
								// A value of 3 or more never replaces a chosen value in 0 to 2.
								muNumber = tempMu;
							}
						}
					}
				} else {
					// Get the latest mu number.
					SnapShotGroup ssgAfter = new SnapShotGroup();
					// With an explicit SVOL, the pair is found by its SVOL and the first match
					// supplies the MU number.
					ssgAfter.setSvolLdevId(ssg.getSvolLdevId());
					after.addAll(logic.getSnapShotGroups(session, ssgAfter, storageModel));
					if (after.isEmpty()) {
						LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
						logger.put(METHOD_NAME, msg);
						throw new RestException(500, msg);
					}
					muNumber = after.get(0).getMuNumber();
				}

				// Return created objectId.
				String objectId = null;
				// If no candidate was found, the MU number stays -1 and goes into the object ID.
				ssg.setMuNumber(muNumber);
				// Build the objectId of the created snapshot.
				objectId = SnapshotGroupUtil.createObjectId(resourceType, ssg);
				// If autoSplit or clonesAutomation is set, wait for the pair state,
				// then split (autoSplit) or clone (clonesAutomation).
				if ((ssg.getAutoSplit() != null && ssg.getAutoSplit())
						|| (ssg.getClonesAutomation() != null && ssg.getClonesAutomation())) {
					// prepare the operation target.
					SnapShotGroup ssgOpration = new SnapShotGroup();
					ssgOpration.setPvolLdevId(ssg.getPvolLdevId());
					ssgOpration.setMuNumber(muNumber);
					ssgOpration.setCopySpeed(ssg.getCopySpeed());
					try {
						// Splitting or cloning requires the pair to reach PAIR state first; a wait
						// failure is reported as a status error.
						SnapshotGroupUtil.waitPairStatusTransition(session, ssgOpration);
					} catch (RaidManagerException ex) {
						LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_STATUS_DOES_NOT_PAIR("create");
						throw new RestException(msg);
					}
					try {
						// When both flags are set, split is done and clone is skipped.
						if (ssg.getAutoSplit() != null && ssg.getAutoSplit()) {
							SnapshotGroupUtil.pairSplit(session, ssgOpration);
						} else {
							SnapshotGroupUtil.pairClone(session, ssgOpration);
						}
					} catch (RaidManagerException ex) {
						LogMsg msg = null;
						if (ssg.getAutoSplit() != null && ssg.getAutoSplit()) {
							msg = RipMessage.get().REST_COPY_FAILED_SPLIT_SNAPSHOT("create");
							throw new RestException(msg);
						} else {
							msg = RipMessage.get().REST_COPY_FAILED_CLONE_SNAPSHOT();
							throw new RestException(msg);
						}
					}
				}
				return Arrays.asList(objectId);
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
