package com.elbelio.hscs.focus.rip.rest.handler.copygroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliCopyGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.CopyResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteCopyGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the copy groups of the own storage (raidcom get copy_grp) as the local side of remote
 * copy groups. As in {@link GetLocalCopyGroupLogic}, each row of the output is one copy group
 * with one of its device groups; a remote copy group has one device group on each storage.
 */
public class GetRemoteCopyGroupLogic {

    /** value that the command shows for "no value" */
    private static final String CMD_OUTPUT_BLANK_DATA = "-";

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
        CopyResultParser<CliCopyGroup> stdout = new CopyResultParser<CliCopyGroup>(defs);
        session.createRaidCom().get("copy_grp").execute(stdout, 0);

        String copyGroupName = copyGroup == null ? null : copyGroup.getCopyGroupName();
        List<RemoteCopyGroup> result = new ArrayList<RemoteCopyGroup>();
        for (CliCopyGroup cli : stdout.getResources()) {
            String name = blankToNull(cli.getCopyGroupName());
            String deviceGroupName = blankToNull(cli.getLdevGroupName());
            if (skipBlankRows && (name == null || deviceGroupName == null)) {
                continue;
            }
            if (StringUtils.isNotEmpty(copyGroupName) && !copyGroupName.equals(name)) {
                continue;
            }
            RemoteCopyGroup group = new RemoteCopyGroup();
            group.setCopyGroupName(name);
            group.setDeviceGroup(deviceGroupName);
            group.setMuNumber(cli.getMuNumber());
            result.add(group);
        }
        return result;
    }

    private static String blankToNull(String value) {
        return (value == null || CMD_OUTPUT_BLANK_DATA.equals(value)) ? null : value;
    }
}
