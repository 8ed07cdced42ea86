/*
 * Reads snapshot entries from the storage system's CLI and turns them into REST SnapShotGroup
 * objects. getSnapShotGroups builds a "get snapshot" command from an optional filter, runs it, and
 * converts each parsed row according to its primary/secondary column. The two public wrappers
 * reuse it, one for the unfiltered list and one for a single group with its snapshots.
 * buildGetCommand records in the targetLdevType field which side (P-VOL or S-VOL) the filter asked
 * for, and the conversion loop reads that field afterwards, so the command must be built before
 * rows are filtered. A not-found error from the CLI yields an empty list rather than an exception.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.DateConverter;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSnapShotGroup;
import com.elbelio.hscs.focus.rip.fw.base.FwUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroupIncludingSnapshots;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SnapShotGroupObjectIdModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class GetSnapShotGroupLogic {
    /**
     * Column-to-field mapping for CliSnapShotGroup, built once per instance and handed to every
     * parser this object creates.
     */
    private CliFieldMapping.CliJavaMapping<CliSnapShotGroup> defs;

    /**
     * Side of the pair to report; it is overwritten on every buildGetCommand call and read by the
     * row filter in getSnapShotGroups, so it always reflects the most recent command this instance
     * built.
     */
    private String targetLdevType = "P-VOL";

    /**
     * Statuses whose percent column is reported as progressRate; for every other status the same
     * column goes to concordanceRate.
     */
    private static final List<String> progressStat = Arrays.asList("COPY", "RCPY", "SMPP", "PSUP");

    public GetSnapShotGroupLogic() {
        defs = CliFieldMapping.createCliJavaMapping(CliSnapShotGroup.class);
    }

    public List<SnapShotGroup> getAllSnapShotGroups(IChannel session, String storageModel) throws RipException {
        return getSnapShotGroups(session, null, storageModel);
    }

    /**
     * Passing null for snapShotGroup lists every snapshot; otherwise the filter's S-VOL id, P-VOL
     * id or group name narrows the query as chosen in buildGetCommand.
     */
    public List<SnapShotGroup> getSnapShotGroups(IChannel session, SnapShotGroup snapShotGroup, String storageModel) throws RipException {
        GetSnapshotResultParser<CliSnapShotGroup> stdout = new GetSnapshotResultParser<CliSnapShotGroup>(defs);
        List<SnapShotGroup> resultList = new ArrayList<SnapShotGroup>();
        try {
            try {
                // The first attempt includes the -key opt option. If the CLI rejects it with the
                // EX_UNWCMD code, the same query is rebuilt without that option and run once more
                // into the same parser. Any other CLI error goes to the outer catch.
                buildGetCommand(session, snapShotGroup, true).execute(stdout, 0);
            } catch (RaidManagerException e) {
                SsbCode ssbcode = e.getSsbCode();
                if ("EX_UNWCMD".equals(ssbcode.getCode())) {
                    buildGetCommand(session, snapShotGroup, false).execute(stdout, 0);
                } else {
                    throw e;
                }
            }
            List<CliSnapShotGroup> cliResultList = stdout.getResources();
            for (CliSnapShotGroup cliResult : cliResultList) {
                // Rows with no snapshot name are dropped entirely.
                if ("-".equals(cliResult.getSnapShotName())) {
                    continue;
                }
                // A row with no primary/secondary value becomes a name-only group entry. Otherwise
                // only rows whose side matches targetLdevType are kept, so an S-VOL query returns
                // only S-VOL rows and every other query returns only P-VOL rows.
                if ("-".equals(cliResult.getPrimaryOrSecondary())) {
                    resultList.add(setSnapshotView(cliResult));
                } else if ("P-VOL".equals(targetLdevType) && targetLdevType.equals(cliResult.getPrimaryOrSecondary())) {
                    resultList.add(setPvolThinImagePair(cliResult, storageModel));
                } else if ("S-VOL".equals(targetLdevType) && targetLdevType.equals(cliResult.getPrimaryOrSecondary())) {
                    resultList.add(setSvolThinImagePair(cliResult, storageModel));
                }
            }
            return resultList;
        } catch (RaidManagerException e) {
            // A not-found error means the filter matched nothing, so the rows collected so far are
            // returned instead of an error.
            if (SnapshotGroupUtil.isObjectNotFoundError(e)) {
                return resultList;
            }
            throw e;
        }
    }

    /**
     * With no filter the command takes no options. An S-VOL id wins over a P-VOL id, which wins
     * over a group name alone; with a P-VOL id, a group name is preferred over a mirror id. For
     * example, P-VOL 100 and group grp1 with isKeyOptFlg true give -ldev_id 100 -snapshotgroup
     * grp1 -key opt and leave targetLdevType at P-VOL.
     */
    private RaidCom buildGetCommand(IChannel session, SnapShotGroup snapShotGroup, boolean isKeyOptFlg) {
        RaidCom raidCom = session.createRaidCom();
        // Reset first so a value left from a previous call never carries into this query.
        targetLdevType = "P-VOL";
        if (snapShotGroup != null) {
            List<String> options = new ArrayList<String>();

            Integer pvolLdevNumber = snapShotGroup.getPvolLdevId();
            Integer svolLdevNumber = snapShotGroup.getSvolLdevId();
            String ssgName = snapShotGroup.getSnapshotGroupName();
            Integer muNumber = snapShotGroup.getMuNumber();

            if (svolLdevNumber != null) {
                options.add("-ldev_id");
                options.add(svolLdevNumber.toString());
                targetLdevType = "S-VOL";
            } else if (pvolLdevNumber != null) {
                options.add("-ldev_id");
                options.add(pvolLdevNumber.toString());
                targetLdevType = "P-VOL";
                if (StringUtils.isNotBlank(ssgName)) {
                    options.add("-snapshotgroup");
                    options.add(ssgName);
                } else if(muNumber != null) {
                    options.add("-mirror_id");
                    options.add(muNumber.toString());
                }
            } else if (StringUtils.isNotBlank(ssgName)) {
                options.add("-snapshotgroup");
                options.add(ssgName);
                targetLdevType = "P-VOL";
            }
            if (isKeyOptFlg) {
                // Added as one argument string, after the filter options.
                options.add("-key opt");
            }
            raidCom.get("snapshot", (Object[]) options.toArray());
        } else {
            raidCom.get("snapshot");
        }
        return raidCom;
    }

    /**
     * Name-only entry for rows without a pair side; its id is derived from the name under the
     * snapshot-groups resource type.
     */
    private SnapShotGroup setSnapshotView(CliSnapShotGroup cliSSG) throws RestException {

        SnapShotGroup ssg = new SnapShotGroup();

        ssg.setSnapshotGroupName(cliSSG.getSnapShotName());

        ssg.setSnapshotGroupId(SnapshotGroupUtil.createObjectId("snapshot-groups" ,ssg));
        return ssg;
    }

    /**
     * Maps a P-VOL row: this row's LDEV is the primary, and the pair LDEV, when not "-", is the
     * secondary. The LDEV, mirror, pool and percent columns must be numeric, or Integer.parseInt
     * throws NumberFormatException.
     */
    private SnapShotGroup setPvolThinImagePair(CliSnapShotGroup cliSSG, String storageModel) throws RestException {
        SnapShotGroup ssg = new SnapShotGroup();

        ssg.setSnapshotGroupName(cliSSG.getSnapShotName());

        ssg.setPrimaryOrSecondary(cliSSG.getPrimaryOrSecondary());

        ssg.setStatus(cliSSG.getStat());

        ssg.setPvolLdevId(Integer.parseInt(cliSSG.getLdevNumber()));

        if (!"-".equals(cliSSG.getPairLdevNumber())) {
            ssg.setSvolLdevId(Integer.parseInt(cliSSG.getPairLdevNumber()));
        }

        ssg.setMuNumber(Integer.parseInt(cliSSG.getMuNumber()));

        ssg.setSnapshotPoolId(Integer.parseInt(cliSSG.getPid()));

        // Mode is a letter string: containing G sets the consistency-group flag and containing W
        // sets the written-in-S-VOL flag, so mode "GW" sets both true.
        if (cliSSG.getMode().indexOf("G") != -1) {
            ssg.setIsConsistencyGroup(true);
        } else {
            ssg.setIsConsistencyGroup(false);
        }

        if (cliSSG.getMode().indexOf("W") != -1) {
            ssg.setIsWrittenInSvol(true);
        } else {
            ssg.setIsWrittenInSvol(false);
        }

        setCloneCascade(cliSSG.getMode(), ssg, storageModel);

        // The split time column holds a Unix time, or "-" when there is none, in which case
        // splitTime stays unset.
        if (!"-".equals(cliSSG.getSplitTime())) {
            ssg.setSplitTime(editSplitTime(DateConverter.convertUnixTimeToDate(cliSSG.getSplitTime())));
        }
        // Example: status COPY with percent 45 sets progressRate to 45, while any status outside
        // progressStat puts 45 in concordanceRate instead.
        if(progressStat.contains(cliSSG.getStat())){
            ssg.setProgressRate(Integer.parseInt(cliSSG.getPercent()));
        } else {
            ssg.setConcordanceRate(Integer.parseInt(cliSSG.getPercent()));
        }

        // The id is computed from the fully populated object under the snapshots resource type.
        ssg.setSnapshotId(SnapshotGroupUtil.createObjectId("snapshots", ssg));
        return ssg;
    }

    /**
     * Mirror image of setPvolThinImagePair for S-VOL rows: the pair LDEV column is the primary,
     * and this row's LDEV, when not "-", is the secondary.
     */
    private SnapShotGroup setSvolThinImagePair(CliSnapShotGroup cliSSG, String storageModel) throws RestException {
        SnapShotGroup ssg = new SnapShotGroup();

        ssg.setSnapshotGroupName(cliSSG.getSnapShotName());

        ssg.setPrimaryOrSecondary(cliSSG.getPrimaryOrSecondary());

        ssg.setStatus(cliSSG.getStat());

        ssg.setPvolLdevId(Integer.parseInt(cliSSG.getPairLdevNumber()));

        if (!"-".equals(cliSSG.getLdevNumber())) {
            ssg.setSvolLdevId(Integer.parseInt(cliSSG.getLdevNumber()));
        }

        ssg.setMuNumber(Integer.parseInt(cliSSG.getMuNumber()));

        ssg.setSnapshotPoolId(Integer.parseInt(cliSSG.getPid()));

        if(progressStat.contains(cliSSG.getStat())){
            ssg.setProgressRate(Integer.parseInt(cliSSG.getPercent()));
        } else {
            ssg.setConcordanceRate(Integer.parseInt(cliSSG.getPercent()));
        }

        if (cliSSG.getMode().indexOf("G") != -1) {
            ssg.setIsConsistencyGroup(true);
        } else {
            ssg.setIsConsistencyGroup(false);
        }

        if (cliSSG.getMode().indexOf("W") != -1) {
            ssg.setIsWrittenInSvol(true);
        } else {
            ssg.setIsWrittenInSvol(false);
        }

        setCloneCascade(cliSSG.getMode(), ssg, storageModel);

        if (!"-".equals(cliSSG.getSplitTime())) {
            ssg.setSplitTime(editSplitTime(DateConverter.convertUnixTimeToDate(cliSSG.getSplitTime())));
        }

        ssg.setSnapshotId(SnapshotGroupUtil.createObjectId("snapshots", ssg));
        return ssg;
    }

    /**
     * Formats as yyyy-MM-ddTHH:mm:ss in UTC with no zone suffix; for example, the Unix epoch
     * becomes 1970-01-01T00:00:00. A null date gives null.
     */
    private String editSplitTime(Date Date) {
        String result = null;
        if (Date != null) {
            String splitTimeFormatString = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(splitTimeFormatString, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = sdf.format(Date);
        }

        return result;
    }

    /**
     * For the storage models listed, the clone and cascade flags are left untouched. For any other
     * model, mode C sets both isClone and canCascade true. Without C, isClone is false and
     * canCascade follows A, so mode "A" gives false/true and mode "G" gives false/false.
     */
    private void setCloneCascade(String cliMode, SnapShotGroup ssg, String storageModel) {

        // Model names are compared case-insensitively against the enum constant names.
        if (!(storageModel.equalsIgnoreCase(StorageModel.R700.name())||
                storageModel.equalsIgnoreCase(StorageModel.HM700.name()) ||
                storageModel.equalsIgnoreCase(StorageModel.HM800S.name()) ||
                storageModel.equalsIgnoreCase(StorageModel.HM800S.name()) ||
                storageModel.equalsIgnoreCase(StorageModel.HM800M.name()) ||
                storageModel.equalsIgnoreCase(StorageModel.HM800H.name()))) {
            if (cliMode.indexOf("C") != -1) {
                ssg.setIsClone(true);
                ssg.setCanCascade(true);
            } else {
                ssg.setIsClone(false);
                if (cliMode.indexOf("A") != -1) {
                    ssg.setCanCascade(true);
                } else {
                    ssg.setCanCascade(false);
                }
            }

        }
    }

    /**
     * Returns null when no snapshots match. The group name and its object id come from the first
     * snapshot in the list; the other entries' names are not checked.
     */
    public SnapShotGroupIncludingSnapshots getSnapShotGroupIncludingSnapshots(IChannel session, SnapShotGroup snapShotGroup, String storageModel) throws RipException {
        SnapShotGroupObjectIdModel model = new SnapShotGroupObjectIdModel();
        List<SnapShotGroup> list = null;
        list = getSnapShotGroups(session, snapShotGroup, storageModel);
        if (list != null && list.size() > 0) {
            SnapShotGroupIncludingSnapshots ssgInSnapshots = new SnapShotGroupIncludingSnapshots();
            ssgInSnapshots.setSnapshotGroupName(list.get(0).getSnapshotGroupName());
            model.setSnapshotGroupName(list.get(0).getSnapshotGroupName());
            ssgInSnapshots.setSnapshotGroupId(FwUtil.createObjectId(model));
            ssgInSnapshots.setSnapshots(list);
            return ssgInSnapshots;
        } else {
            return null;
        }
    }

}
