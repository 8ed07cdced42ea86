/*
 * Runs a snapshot change as a job. setup supplies the requested SnapShotGroup template and
 * operation; executeJob then opens a channel, picks map, unmap or modify from the operation, and
 * returns the object id of the affected snapshot, so setup must be called before executeJob. Each
 * path checks that the template carries the identifiers its CLI command needs and otherwise fails
 * with a 500 RestException. Resync and restore also consult GetSnapShotGroupLogic to refuse clone
 * pairs, and can wait for the pair state and then split it when autoSplit is set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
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
import com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.SnapShotOperation;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ModifySnapShotGroupJob extends DefaultJob {

    private SnapShotGroup template;
    private SnapShotOperation operation;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifySnapShotGroupJob.class);

    /**
     * Kept so the clone check can pass the target storage model to GetSnapShotGroupLogic.
     */
    private RestQuery query;
    public ModifySnapShotGroupJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
        this.query = query;
    }

    public void setup(SnapShotGroup template, SnapShotOperation operation) {
        this.template = template;
        this.operation = operation;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        // The channel is opened per job and closed by try-with-resources once the chosen operation
        // returns or throws.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // Every operation other than assign and unassign goes to the modify path, which passes
            // the operation string to the CLI.
            if (SnapShotOperation.ASSIGN.getOperation().equals(operation.getOperation())) {
                return executeMapSnapshot(session);
            } else if (SnapShotOperation.UNASSIGN.getOperation().equals(operation.getOperation())) {
                return executeUnmapSnapshot(session);

            } else {
                return executeModifySnapshot(session);
            }
        } catch (RaidManagerException e) {
            throw e;
        }
    }

    /**
     * A P-VOL id together with a mirror id takes precedence over a group name; with neither, the
     * job fails with 500. checkSsg receives the same filter, so the clone check queries exactly
     * the pairs that will be modified.
     */
    private List<String> executeModifySnapshot(IChannel session) throws RipException {
        String  METHOD_NAME = "executeModifySnapshot";
        Integer pvolLdevNumber = template.getPvolLdevId();
        String ssgName = template.getSnapshotGroupName();
        Integer muNumber = template.getMuNumber();
        String copySpeed = template.getCopySpeed();
        List<String> options = new ArrayList<>();

        SnapShotGroup checkSsg = new SnapShotGroup();
        if( pvolLdevNumber != null && muNumber != null) {
            options.add("-ldev_id");
            options.add(pvolLdevNumber.toString());
            checkSsg.setPvolLdevId(pvolLdevNumber);

            options.add("-mirror_id");
            options.add(muNumber.toString());
            checkSsg.setMuNumber(muNumber);
        } else if(StringUtils.isNotBlank(ssgName)) {
            options.add("-snapshotgroup");
            options.add(ssgName);
            checkSsg.setSnapshotGroupName(ssgName);
        } else {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            logger.put(METHOD_NAME, msg);
            throw new RestException(500, msg);
        }

        // Resync and restore are refused with 400 if any matching pair is a clone. getIsClone can
        // be null, for instance for storage models where GetSnapShotGroupLogic leaves the flag
        // unset, and null counts as not a clone.
        if(SnapShotOperation.RESYNC.getOperation().equals(operation.getOperation()) ||
                SnapShotOperation.RESTORE.getOperation().equals(operation.getOperation())) {

            List<SnapShotGroup> list = null;
            GetSnapShotGroupLogic logic = new GetSnapShotGroupLogic();
            list = logic.getSnapShotGroups(session, checkSsg, query.getStorage().getModel().name());
            for(SnapShotGroup snapShotGroup : list) {
                if(snapShotGroup.getIsClone() != null && snapShotGroup.getIsClone()) {
                    LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_CLONE_DOES_NOT_OPERATE();
                    throw new RestException(400, msg);
                }
            }
        }

        // Example: P-VOL 100, mirror 3 and copy speed "Medium" give -ldev_id 100 -mirror_id 3
        // -copy_pace medium -snapshot_data followed by the operation string.
        if( copySpeed != null) {
            options.add("-copy_pace");
            options.add(copySpeed.toLowerCase());
        }
        options.add("-snapshot_data");
        options.add(operation.getOperation());

        session.createRaidCom().modify("snapshot",(Object[]) options.toArray()).execute(0);


        // With autoSplit true, after a resync or restore the job waits for the pair status to
        // change and then splits the pair. Each CLI failure is rethrown as its own RestException
        // naming the operation.
        if((SnapShotOperation.RESYNC.getOperation().equals(operation.getOperation())
                || SnapShotOperation.RESTORE.getOperation().equals(operation.getOperation())) && (template.getAutoSplit() != null && template.getAutoSplit())) {
            SnapShotGroup ssg = new SnapShotGroup();
            ssg.setSnapshotGroupName(ssgName);
            ssg.setPvolLdevId(pvolLdevNumber);
            ssg.setMuNumber(muNumber);
            try {
                SnapshotGroupUtil.waitPairStatusTransition(session, ssg);
            } catch (RaidManagerException e) {
                LogMsg msg = RipMessage.get().REST_COPY_SNAPSHOT_STATUS_DOES_NOT_PAIR(operation.getOperation());
                throw new RestException(msg);
            }
            try {
                SnapshotGroupUtil.pairSplit(session, ssg);
            } catch (RaidManagerException e) {
                LogMsg msg = RipMessage.get().REST_COPY_FAILED_SPLIT_SNAPSHOT(operation.getOperation());
                throw new RestException(msg);
            }
        }
        // The returned id is built from the template's group name, P-VOL id and mirror id,
        // whichever were given; the others stay null.
        String objectId = null;
        SnapShotGroup ssg = new SnapShotGroup();
        ssg.setSnapshotGroupName(ssgName);
        ssg.setPvolLdevId(pvolLdevNumber);
        ssg.setMuNumber(muNumber);
        objectId = SnapshotGroupUtil.createObjectId(resourceType ,ssg);
        return Arrays.asList(objectId);
    }

    /**
     * Assign needs the P-VOL, S-VOL and mirror ids, and the command lists both LDEVs after
     * -ldev_id, e.g. -ldev_id 100 200 -mirror_id 3. The returned id uses only the P-VOL and mirror
     * ids.
     */
    private List<String> executeMapSnapshot(IChannel session) throws RipException {
        String  METHOD_NAME = "executeMapSnapshot";

        Integer pvolLdevNumber = template.getPvolLdevId();
        Integer svolLdevNumber = template.getSvolLdevId();
        Integer muNumber = template.getMuNumber();

        List<String> options = new ArrayList<>();

        if( svolLdevNumber != null && pvolLdevNumber != null && muNumber != null) {

            options.add("-ldev_id");
            options.add(pvolLdevNumber.toString());

            options.add(svolLdevNumber.toString());

            options.add("-mirror_id");
            options.add(muNumber.toString());

            session.createRaidCom().map("snapshot",(Object[]) options.toArray()).execute(0);

            String objectId = null;
            SnapShotGroup ssg = new SnapShotGroup();
            ssg.setPvolLdevId(pvolLdevNumber);
            ssg.setMuNumber(muNumber);
            objectId = SnapshotGroupUtil.createObjectId(resourceType ,ssg);
            return Arrays.asList(objectId);
        } else {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            logger.put(METHOD_NAME, msg);
            throw new RestException(500, msg);
        }

    }

    /**
     * Unassign needs only the P-VOL and mirror ids. They address the pair for the unmap command
     * and also form the returned object id; if either is missing, the job fails with 500.
     */
    private List<String> executeUnmapSnapshot(IChannel session) throws RipException {
        String  METHOD_NAME = "executeUnmapSnapshot";

        Integer pvolLdevNumber = template.getPvolLdevId();
        Integer muNumber = template.getMuNumber();

        List<String> options = new ArrayList<>();

        if( pvolLdevNumber != null && muNumber != null) {

            options.add("-ldev_id");
            options.add(pvolLdevNumber.toString());

            options.add("-mirror_id");
            options.add(muNumber.toString());

            session.createRaidCom().unmap("snapshot",(Object[]) options.toArray()).execute(0);


            String objectId = null;
            SnapShotGroup ssg = new SnapShotGroup();
            ssg.setPvolLdevId(pvolLdevNumber);
            ssg.setMuNumber(muNumber);
            objectId = SnapshotGroupUtil.createObjectId(resourceType ,ssg);
            return Arrays.asList(objectId);
        } else {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            logger.put(METHOD_NAME, msg);
            throw new RestException(500, msg);
        }

    }

}
