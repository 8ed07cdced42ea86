package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSnapShotGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotConst;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotObjectIdModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the snapshot (Thin Image pair) jobs: object IDs, the "object not found" error, and the
 * split, clone and wait operations on one pair, which is named by its P-VOL and MU number.
 */
public final class SnapshotGroupUtil {

	/** Resource type of a snapshot group */
	private static final String SNAPSHOT_GROUPS = "snapshot-groups";

	/** RAID Manager code of an object that does not exist */
	private static final String EX_ENOOBJ = "EX_ENOOBJ";

	/** Status of a pair whose copy is complete */
	private static final String STATUS_PAIR = "PAIR";

	/** Statuses of a pair whose copy is still running */
	private static final List<String> IN_PROGRESS = Arrays.asList("COPY", "RCPY", "SMPP", "PSUP");

	/** Pause between two status reads (ms) */
	private static final long WAIT_INTERVAL_MS = 1000L;

	/** Status reads before the wait gives up */
	private static final int WAIT_MAX_COUNT = 600;

	private static final CliFieldMapping.CliJavaMapping<CliSnapShotGroup> DEFS = CliFieldMapping
			.createCliJavaMapping(CliSnapShotGroup.class);

	private SnapshotGroupUtil() {
	}

	/**
	 * @param resourceType "snapshot-groups" for a group (ID: its name), else a snapshot (ID: P-VOL
	 *            LDEV and MU number)
	 * @param ssg the group or snapshot
	 * @return the object ID
	 * @throws RestException the ID cannot be built
	 */
	public static String createObjectId(String resourceType, SnapShotGroup ssg) throws RestException {
		// The comparison is exact. Any other type, null included, builds a snapshot ID from P-VOL
		// and MU.
		if (SNAPSHOT_GROUPS.equals(resourceType)) {
			SnapShotGroupObjectIdModel model = new SnapShotGroupObjectIdModel();
			model.setSnapshotGroupName(ssg.getSnapshotGroupName());
			return ResourceUtil.createObjectId(model);
		}
		SnapShotObjectIdModel model = new SnapShotObjectIdModel();
		model.setPvolLdevId(ssg.getPvolLdevId());
		model.setMuNumber(ssg.getMuNumber());
		return ResourceUtil.createObjectId(model);
	}

	/**
	 * @param e a failed command
	 * @return true when it failed because the object it names does not exist
	 */
	public static boolean isObjectNotFoundError(RaidManagerException e) {
		SsbCode ssbCode = e.getSsbCode();
		if (ssbCode != null && EX_ENOOBJ.equals(ssbCode.getCode())) {
			return true;
		}
		// Falls back to the process return value when there is no EX_ENOOBJ SSB code. A missing
		// process result means not found is false.
		return e.getProcessResult() != null
				&& e.getProcessResult().getReturnValue() == SnapShotConst.EX_ENOOBJ_ERROR.intValue();
	}

	/**
	 * Waits until the pair is in PAIR status.
	 *
	 * @param session channel to the storage
	 * @param ssg the pair (P-VOL LDEV and MU number)
	 * @throws RaidManagerException the status cannot be read, or the pair leaves the copy states
	 *             without reaching PAIR, or does not reach it in time
	 */
	public static void waitPairStatusTransition(IChannel session, SnapShotGroup ssg) throws RipException {
		// 600 reads with a 1000 ms pause make at least about ten minutes, plus command time,
		// before giving up.
		for (int count = 0; count < WAIT_MAX_COUNT; count++) {
			String stat = readStatus(session, ssg);
			if (STATUS_PAIR.equals(stat)) {
				return;
			}
			// No P-VOL row, or any status other than PAIR and the four in IN_PROGRESS, stops the
			// wait at once.
			if (stat == null || !IN_PROGRESS.contains(stat)) {
				break;
			}
			try {
				Thread.sleep(WAIT_INTERVAL_MS);
			} catch (InterruptedException e) {
				// The interrupt flag is restored for callers, and the same error as a timeout
				// follows.
				Thread.currentThread().interrupt();
				break;
			}
		}
		// Timeout, an unexpected status and an interrupt all end in this one exception.
		LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_STATUS_DOES_NOT_PAIR(ssg.getPvolLdevId());
		throw new RaidManagerException(msg, null, null);
	}

	/**
	 * Splits the pair (raidcom modify snapshot -snapshot_data split).
	 */
	public static void pairSplit(IChannel session, SnapShotGroup ssg) throws RipException {
		modify(session, ssg, "split", null);
	}

	/**
	 * Clones the pair (raidcom modify snapshot -snapshot_data clone), at the pair's copy speed
	 * when it has one.
	 */
	public static void pairClone(IChannel session, SnapShotGroup ssg) throws RipException {
		// With no copy speed, -copy_pace is left out.
		modify(session, ssg, "clone", ssg.getCopySpeed());
	}

	private static void modify(IChannel session, SnapShotGroup ssg, String operation, String copySpeed)
			throws RipException {
		List<Object> options = new ArrayList<Object>();
		options.add("-ldev_id");
		options.add(ssg.getPvolLdevId());
		options.add("-mirror_id");
		options.add(ssg.getMuNumber());
		if (copySpeed != null) {
			options.add("-copy_pace");
			// The speed is lowercased for the command; for example "MEDIUM" becomes "medium".
			options.add(copySpeed.toLowerCase());
		}
		options.add("-snapshot_data");
		options.add(operation);
		session.createRaidCom().modify("snapshot", options.toArray()).execute(0);
	}

	/**
	 * @return the status of the pair, or null when the storage reports no such pair
	 */
	private static String readStatus(IChannel session, SnapShotGroup ssg) throws RipException {
		// A new parser on each read; the DEFS mapping is built once and shared.
		GetSnapshotResultParser<CliSnapShotGroup> stdout = new GetSnapshotResultParser<CliSnapShotGroup>(DEFS);
		session.createRaidCom().get("snapshot", "-ldev_id", ssg.getPvolLdevId(), "-mirror_id", ssg.getMuNumber())
				.execute(stdout, 0);
		for (CliSnapShotGroup cli : stdout.getResources()) {
			// Only the P-VOL row's status counts; other rows of the output are skipped.
			if ("P-VOL".equals(cli.getPrimaryOrSecondary())) {
				return cli.getStat();
			}
		}
		return null;
	}
}
