package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads local (clone) copy pairs through the pair display of RAID Manager.
 *
 */
public class GetLocalPairLogic {

    /** Definition key of copy pair list. */
    private CliFieldMapping.CliJavaMapping<CliPair> defs;

    /** Input data of the request. */
    private LocalPair input;

    /**
     * Constructor
     * @param defs Parsing definition for copy pair.
     */
    public GetLocalPairLogic(CliFieldMapping.CliJavaMapping<CliPair> defs) {
        this.defs = defs;
    }

    /**
     * acquires the pair information.
     * @param pairManager Reference of pairManager.
     * @param rmInstances Reference of RM Instances.
     * @param inputInfo input info
     * @return Instance data for copy pair, or null when no pair is found.
     * @throws RipException When RM command execution failed.
     */
    public List<LocalPair> getPair(IPairManager pairManager, LocalPairChannel rmInstances, LocalPair inputInfo)
            throws RipException {

        // A new parser is built on each call from the mapping given to the constructor.
        CopyResultParser<CliPair> parser = new CopyResultParser<CliPair>(this.defs);
        // This is kept in a field because createReturnObject reads the replication type and the
        // device group names from it. Each call replaces the previous input.
        this.input = inputInfo;

        // These are all rows of the pair display that the instances of this channel report, in
        // display order.
        List<CliPair> cliPairs = pairManager.getPairs(rmInstances, parser);

        // Rows are grouped by pair volume name, in the order the pair display reports them; each
        // pair is shown once for the P-VOL and once for the S-VOL.
        Map<String, List<CliPair>> cliResultMap = new LinkedHashMap<String, List<CliPair>>();
        // Rows are keyed by pair volume name, so the two sides of one pair land in the same list.
        for (CliPair temp : cliPairs) {
            List<CliPair> tempList = cliResultMap.get(temp.getPairVol());
            if (tempList == null) {
                tempList = new ArrayList<CliPair>();
                cliResultMap.put(temp.getPairVol(), tempList);
            }
            tempList.add(temp);
        }

        List<LocalPair> pairs = new ArrayList<LocalPair>();
        for (List<CliPair> tempList : cliResultMap.values()) {
            // A pair volume seen on only one side yields no pair. Rows after the second are
            // ignored.
            if (tempList.size() < 2) {
                continue;
            }
            CliPair firstPair = tempList.get(0);
            CliPair secondPair = tempList.get(1);

            // A blank primary or secondary column (SMPL) is treated like P-VOL, so the first row
            // is taken as the primary side.
            if (!PairConstUtil.isCliStringNotBlank(firstPair.getPrimaryOrSecondary())
                    || "P-VOL".equals(firstPair.getPrimaryOrSecondary())) {
                // The arguments are ordered P-VOL first. Swapping them would swap the LDEV IDs and
                // statuses of both sides.
                pairs.add(createReturnObject(firstPair, secondPair));
            } else {
                pairs.add(createReturnObject(secondPair, firstPair));
            }
        }

        // As for remote pairs, no pair is reported as null.
        if (pairs.isEmpty()) {
            return null;
        }
        return pairs;
    }

    /**
     * Create return information.
     * @param pvolCliPair pvol cli pair.
     * @param svolCliPair svol cli pair.
     * @return LocalPair LocalPair
     */
    private LocalPair createReturnObject(CliPair pvolCliPair, CliPair svolCliPair) throws RestException {

        LocalPair pair = new LocalPair();

        pair.setCopyGroupName(pvolCliPair.getGroup());
        pair.setCopyPairName(pvolCliPair.getPairVol());
        // The pair display does not tell the replication type; it is the one of the request.
        pair.setReplicationTypeInteger(this.input.getReplicationTypeInteger());

        // Both LDEV IDs come from the LDEV number column of their own row, not from the pair
        // volume name.
        pair.setPvolLdevId(PairConstUtil.editIntegerItem(pvolCliPair.getLdevNumber()));
        pair.setPvolStatus(pvolCliPair.getStatus());
        pair.setSvolLdevId(PairConstUtil.editIntegerItem(svolCliPair.getLdevNumber()));
        pair.setSvolStatus(svolCliPair.getStatus());

        // The progress rate is filled in only while the P-VOL status is COPY.
        if (LocalPair.STATUS.COPY.name().equalsIgnoreCase(pair.getPvolStatus())) {
            pair.setCopyProgressRate(PairConstUtil.editIntegerItem(pvolCliPair.getCopyProgressRate()));
        }
        // The consistency group and the copy mode are read only from the P-VOL row.
        pair.setConsistencyGroupId(PairConstUtil.editIntegerItem(pvolCliPair.getCtg()));
        // A blank CM column becomes null rather than a blank string, so CopyMode.is sees null and
        // matches no mode.
        pair.setCopyMode(PairConstUtil.isCliStringNotBlank(pvolCliPair.getCm()) ? pvolCliPair.getCm() : null);

        pair.setPvolDeviceGroupName(this.input.getPvolDeviceGroupName());
        pair.setSvolDeviceGroupName(this.input.getSvolDeviceGroupName());
        // This takes the filled-in pair, so it must stay after every setter above.
        pair.setLocalCloneCopypairId(PairConstUtil.makeObjectIdForLocalCopyPair(pair));

        return pair;
    }
}
