package com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic.GetLocalCopyGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic.DeviceGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device groups and the copy group of one copy pair request, on the own storage (raidcom
 * add/delete/get device_grp and copy_grp).
 * <p>
 * The own device group list holds the device group entries that the request adds: for a local
 * pair the P-VOL entry (index 0) and the S-VOL entry (index 1), for a remote pair the entry of the
 * local volume (index 0; the remote side is handled on the remote storage). Entry i is created and
 * deleted through the channel of its side: element i of the composite channel, or its last element
 * when it has fewer.
 */
public class LdevGroupManager {

    private final RipManagerContext rip;

    private final String copyGroupName;

    /** MU number of a new copy group, or null. */
    private final Integer muNumber;

    /** Journal ID of a new copy group on the own storage, or null. */
    private final Integer journalId;

    /**
     * Order matters. An entry's index picks its channel in channelOf and sets its place among the
     * device group names of raidcom add copy_grp.
     */
    private final List<DeviceGroup> ownDeviceGroupList = new ArrayList<DeviceGroup>();

    /** Copy group rows (one per device group) of the copy group, from the last getDeviceGroupMine. */
    private List<LocalCopyGroup> searchResultOnlyCopyGroupList = new ArrayList<LocalCopyGroup>();

    /** False when the last device group read left rows that could not be parsed. */
    private boolean isDeviceAllValid = true;

    /** Device group entries to delete in place of the own list, when set. */
    private List<DeviceGroup> deviceGroupListAfter = null;

    /**
     * @param rip RipManagerContext
     * @param pair local pair request (copy group, device group names, pair name, LDEVs)
     */
    public LdevGroupManager(RipManagerContext rip, LocalPair pair) {
        this.rip = rip;
        this.copyGroupName = pair.getCopyGroupName();
        // A local pair takes the MU number of its P-VOL for the new copy group.
        this.muNumber = pair.getPvolMuNumber();
        // A local pair has no journal, so -journal_id is never passed for it.
        this.journalId = null;
        ownDeviceGroupList.add(createDeviceGroup(
                PairConstUtil.chkAndCreateDeviceGroupName(pair.getPvolDeviceGroupName(), copyGroupName, true),
                pair.getCopyPairName(), pair.getPvolLdevId()));
        ownDeviceGroupList.add(createDeviceGroup(
                PairConstUtil.chkAndCreateDeviceGroupName(pair.getSvolDeviceGroupName(), copyGroupName, false),
                pair.getCopyPairName(), pair.getSvolLdevId()));
    }

    /**
     * @param rip RipManagerContext
     * @param pair remote pair request; its local side (local device group, P-VOL LDEV, P-VOL
     *            journal) is on the own storage
     */
    public LdevGroupManager(RipManagerContext rip, RemotePair pair) {
        this.rip = rip;
        this.copyGroupName = pair.getCopyGroupName();
        this.muNumber = pair.getMuNumber();
        this.journalId = pair.getPvolJournalId();
        ownDeviceGroupList.add(createDeviceGroup(
                PairConstUtil.chkAndCreateDeviceGroupName(pair.getLocalDeviceGroupName(), copyGroupName, true),
                pair.getCopyPairName(), pair.getPvolLdevId()));
    }

    private static DeviceGroup createDeviceGroup(String name, String copyPairName, Integer ldevId) {
        DeviceGroup dg = new DeviceGroup();
        dg.setDeviceGroupName(name);
        dg.setCopyPairName(copyPairName);
        dg.setLdevId(ldevId);
        return dg;
    }

    /**
     * Opens the general channels of the P-VOL side and, when sAuth is given, of the S-VOL side.
     */
    public CompositeChannel openGeneralChannels(Authentication pAuth, Authentication sAuth) throws RipException {
        List<IChannel> channels = new ArrayList<IChannel>();
        channels.add(RestUtil.openGeneralChannel(rip, pAuth));
        // Without sAuth the composite holds one channel, and channelOf then sends the S-VOL entry
        // through the P-VOL channel.
        if (sAuth != null) {
            try {
                channels.add(RestUtil.openGeneralChannel(rip, sAuth));
            } catch (RipException | RuntimeException e) {
                // No CompositeChannel exists yet to close the first channel, so it is closed here
                // before the failure is rethrown.
                channels.get(0).close();
                throw e;
            }
        }
        return new CompositeChannel(channels);
    }

    /**
     * Opens the general channel of the own storage only.
     */
    public CompositeChannel openSingleGeneralChannel(Authentication pAuth) throws RipException {
        // The single channel serves every index through channelOf.
        return new CompositeChannel(Collections.singletonList(RestUtil.openGeneralChannel(rip, pAuth)));
    }

    /**
     * Reads the device group entries of the copy group of the request: the copy group rows (kept
     * as {@link #getSearchResultOnlyCopyGroupList()}), then the entries of each of their device
     * groups.
     */
    public List<DeviceGroup> getDeviceGroupMine(IChannel session) throws RipException {
        // The row list and validity flag are reset first, so a call with no copy group name
        // returns fresh values rather than those of the previous call.
        searchResultOnlyCopyGroupList = new ArrayList<LocalCopyGroup>();
        isDeviceAllValid = true;
        List<DeviceGroup> result = new ArrayList<DeviceGroup>();
        // Without a copy group name nothing is read: the result is empty and no raidcom call is
        // made.
        if (copyGroupName == null) {
            return result;
        }
        LocalCopyGroup filter = new LocalCopyGroup();
        filter.setCopyGroupName(copyGroupName);
        searchResultOnlyCopyGroupList = new GetLocalCopyGroupLogic(
                CliFieldMapping.createCliJavaMapping(CliCopyGroup.class)).getCopyGroups(session, filter, true);
        for (LocalCopyGroup row : searchResultOnlyCopyGroupList) {
            DeviceGroup dg = new DeviceGroup();
            dg.setDeviceGroupName(row.getDeviceGroupName());
            // Each row names one device group. A name shared by several rows is read once per row,
            // so its entries can appear more than once.
            result.addAll(getDeviceGroupInfo(session, dg));
        }
        return result;
    }

    /**
     * Reads every device group of the storage.
     */
    public List<DeviceGroup> getDeviceGroupALL(IChannel session) throws RipException {
        DeviceGroupManager manager = new DeviceGroupManager();
        return manager.getDeviceGroups(session, null);
    }

    /**
     * Reads the entries of one device group (by its name).
     */
    public List<DeviceGroup> getDeviceGroupInfo(IChannel session, DeviceGroup deviceGroup) throws RipException {
        DeviceGroupManager manager = new DeviceGroupManager();
        DeviceGroup filter = new DeviceGroup();
        filter.setDeviceGroupName(deviceGroup.getDeviceGroupName());
        List<DeviceGroup> result = manager.getDeviceGroups(session, filter);
        // &= keeps a false from an earlier device group read since the last reset in
        // getDeviceGroupMine.
        isDeviceAllValid &= manager.isAllValid();
        return result;
    }

    public List<LocalCopyGroup> getSearchResultOnlyCopyGroupList() {
        return searchResultOnlyCopyGroupList;
    }

    public List<DeviceGroup> getOwnDeviceGroupList() {
        return ownDeviceGroupList;
    }

    public boolean isDeviceAllValid() {
        return isDeviceAllValid;
    }

    /**
     * Sets the entries that {@link #deleteDeviceGroup(CompositeChannel, String)} deletes in place of
     * the own list.
     */
    public void setDeviceGroupListAfter(List<DeviceGroup> deviceGroupListAfter) {
        // Passing null restores deletion of the own entries.
        this.deviceGroupListAfter = deviceGroupListAfter;
    }

    /**
     * Adds own entry index to its device group.
     */
    public void createDeviceGroup(CompositeChannel channels, int index, String type) throws RipException {
        new DeviceGroupManager().createDeviceGroup(channelOf(channels, index),
                Collections.singletonList(ownDeviceGroupList.get(index)), type);
    }

    /**
     * Removes own entry index from its device group.
     */
    public void deleteDeviceGroup(CompositeChannel channels, int index, String type) throws RipException {
        new DeviceGroupManager().deleteDeviceGroup(channelOf(channels, index),
                Collections.singletonList(ownDeviceGroupList.get(index)), type);
    }

    /**
     * Removes the entries set by {@link #setDeviceGroupListAfter(List)} through the first channel
     * (they were read through it); without them, removes the own entries, the last first.
     */
    public void deleteDeviceGroup(CompositeChannel channels, String type) throws RipException {
        if (deviceGroupListAfter != null) {
            // These entries were read through the first channel, so they are deleted through it
            // whatever their side.
            new DeviceGroupManager().deleteDeviceGroup(channels.getElements().get(0), deviceGroupListAfter, type);
            return;
        }
        // Last first: the S-VOL entry is removed before the P-VOL entry, the reverse of list
        // order.
        for (int i = ownDeviceGroupList.size() - 1; i >= 0; i--) {
            deleteDeviceGroup(channels, i, type);
        }
    }

    /**
     * Makes the copy group of the own device groups (raidcom add copy_grp), with the MU number
     * and the journal ID of the request when it has them.
     */
    public void createCopyGroup(CompositeChannel channels, String type) throws RipException {
        List<Object> options = new ArrayList<Object>();
        options.add("-copy_grp_name");
        options.add(copyGroupName);
        // Names follow in list order, P-VOL first. Example: a local pair with MU 0 gives
        // "-copy_grp_name CG dgP dgS -mirror_id 0".
        for (DeviceGroup dg : ownDeviceGroupList) {
            options.add(dg.getDeviceGroupName());
        }
        if (muNumber != null) {
            options.add("-mirror_id");
            options.add(muNumber);
        }
        if (journalId != null) {
            options.add("-journal_id");
            options.add(journalId);
        }
        // The copy group is made on the own storage, through the first channel only.
        channels.getElements().get(0).createRaidCom(type).add("copy_grp", options.toArray()).execute(0);
    }

    private static IChannel channelOf(CompositeChannel channels, int index) {
        List<IChannel> elements = channels.getElements();
        // An index past the last channel falls back to it. With one channel, index 1 gives element
        // 0; with two channels, index 1 gives element 1.
        return elements.get(Math.min(index, elements.size() - 1));
    }
}
