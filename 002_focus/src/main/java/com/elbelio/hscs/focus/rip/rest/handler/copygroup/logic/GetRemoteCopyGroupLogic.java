package com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteCopyGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the copy groups of the own storage (raidcom get copy_grp) as the local side of remote
 * copy groups, through {@link GetLocalCopyGroupLogic}: each row of the output is one copy group
 * with one of its device groups; a remote copy group has one device group on each storage.
 */
public class GetRemoteCopyGroupLogic {

    private CliFieldMapping.CliJavaMapping<CliCopyGroup> defs;

    public GetRemoteCopyGroupLogic(CliFieldMapping.CliJavaMapping<CliCopyGroup> defs) {
        this.defs = defs;
    }

    /**
     * @param session channel of raidcom command
     * @param copyGroup when not null and named, only the rows of that copy group are returned
     * @param skipBlankRows when true, rows without a copy group name or a device group name are
     *            left out
     * @return one entry per row of the output, with the copy group name, the device group
     *         (deviceGroup) and the MU number
     * @throws RipException if the command fails
     */
    public List<RemoteCopyGroup> getCopyGroups(IChannel session, RemoteCopyGroup copyGroup, boolean skipBlankRows)
            throws RipException {
        LocalCopyGroup filter = null;
        if (copyGroup != null) {
            // Only the copy group name is used as the filter, and the other fields of copyGroup
            // are ignored.
            filter = new LocalCopyGroup();
            filter.setCopyGroupName(copyGroup.getCopyGroupName());
        }
        List<RemoteCopyGroup> result = new ArrayList<RemoteCopyGroup>();
        // A new local logic is made per call and shares this field mapping.
        for (LocalCopyGroup local : new GetLocalCopyGroupLogic(defs).getCopyGroups(session, filter, skipBlankRows)) {
            RemoteCopyGroup group = new RemoteCopyGroup();
            group.setCopyGroupName(local.getCopyGroupName());
            // The journal ID of the row is not copied into the result.
            group.setDeviceGroup(local.getDeviceGroupName());
            group.setMuNumber(local.getMuNumber());
            result.add(group);
        }
        return result;
    }
}
