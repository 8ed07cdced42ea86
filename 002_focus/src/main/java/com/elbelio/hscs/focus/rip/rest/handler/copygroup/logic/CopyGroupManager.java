package com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.DeviceGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pairs of a local copy group through raidcom, without a pair instance: each P-VOL
 * device group entry is matched by its copy pair name with the S-VOL device group entry, and the
 * MU number is the one that the copy group gives its P-VOL device group.
 */
public class CopyGroupManager {

    /**
     * @param session channel of raidcom command
     * @param copyGroup copy group name and P-VOL/S-VOL device group names (the device group names
     *            may be null for the default ones)
     * @param pvolDgList entries of the P-VOL device group
     * @return the pairs of the copy group, in the order of pvolDgList
     * @throws RipException if a command fails
     */
    public List<LocalPair> getCopyGroupPairs(IChannel session, LocalCopyGroup copyGroup,
            List<DeviceGroup> pvolDgList) throws RipException {
        String copyGroupName = copyGroup.getCopyGroupName();
        // Null device group names are turned into names derived from the copy group name, so the
        // matching below compares against resolved names.
        String pvolDgName = PairConstUtil.chkAndCreateDeviceGroupName(copyGroup.getPvolDeviceGroupName(),
                copyGroupName, true);
        String svolDgName = PairConstUtil.chkAndCreateDeviceGroupName(copyGroup.getSvolDeviceGroupName(),
                copyGroupName, false);

        DeviceGroup svolParam = new DeviceGroup();
        svolParam.setDeviceGroupName(svolDgName);
        Map<String, Integer> svolLdevIds = new HashMap<String, Integer>();
        // Only entries of the S-VOL device group are kept. If a copy pair name appears twice, the
        // later LDEV ID replaces the earlier one.
        for (DeviceGroup svol : new DeviceGroupManager().getDeviceGroups(session, svolParam)) {
            if (svolDgName.equals(svol.getDeviceGroupName())) {
                svolLdevIds.put(svol.getCopyPairName(), svol.getLdevId());
            }
        }

        Integer muNumber = null;
        GetLocalCopyGroupLogic groupLogic = new GetLocalCopyGroupLogic(
                CliFieldMapping.createCliJavaMapping(CliCopyGroup.class));
        // If several rows name the P-VOL device group, the last row's MU number is used. If no row
        // names it, the MU number stays null.
        for (LocalCopyGroup group : groupLogic.getCopyGroups(session, copyGroup, true)) {
            if (pvolDgName.equals(group.getDeviceGroupName())) {
                muNumber = group.getMuNumber();
            }
        }

        List<LocalPair> pairs = new ArrayList<LocalPair>();
        // The result follows the order of pvolDgList. Entries of other device groups in that list
        // are skipped.
        for (DeviceGroup pvol : pvolDgList) {
            // A P-VOL without a counterpart in the S-VOL device group is no pair.
            if (!pvolDgName.equals(pvol.getDeviceGroupName()) || !svolLdevIds.containsKey(pvol.getCopyPairName())) {
                continue;
            }
            LocalPair pair = new LocalPair();
            pair.setCopyGroupName(copyGroupName);
            pair.setCopyPairName(pvol.getCopyPairName());
            // These are the names as given, possibly null, not the resolved names used for
            // matching above.
            pair.setPvolDeviceGroupName(copyGroup.getPvolDeviceGroupName());
            pair.setSvolDeviceGroupName(copyGroup.getSvolDeviceGroupName());
            pair.setPvolLdevId(pvol.getLdevId());
            pair.setSvolLdevId(svolLdevIds.get(pvol.getCopyPairName()));
            pair.setPvolMuNumber(muNumber);
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * @return the pair of the copy group named copyPairName, or null when there is none
     * @throws RipException if a command fails
     */
    public LocalPair getCopyGroupPair(IChannel session, LocalCopyGroup copyGroup, String copyPairName,
            List<DeviceGroup> pvolDgList) throws RipException {
        for (LocalPair pair : getCopyGroupPairs(session, copyGroup, pvolDgList)) {
            // A null copyPairName matches no pair. When names repeat, the first pair found is
            // returned.
            if (pair.getCopyPairName() != null && pair.getCopyPairName().equals(copyPairName)) {
                return pair;
            }
        }
        return null;
    }
}
