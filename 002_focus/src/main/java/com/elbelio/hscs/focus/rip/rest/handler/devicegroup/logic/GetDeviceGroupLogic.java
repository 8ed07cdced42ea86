/*
 * Runs a raidcom get for device_grp over a channel and parses the output with CopyResultParser,
 * using a CLI-to-Java field mapping built once per instance. Each parsed row becomes a
 * DeviceGroup, with "-" for the LDEV number mapped to null. isAllValid reports whether the
 * parser's total data count equals the number of converted entries. Each getDeviceGroups call
 * resets the flag, so it reflects only the latest call.
 */
package com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliDeviceGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.handler.pair.logic.CopyResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class GetDeviceGroupLogic {

    /**
     * Placeholder the CLI prints for an empty column.
     */
    private static final String CMD_OUTPUT_BLANK_DATA = "-";

    /**
     * Built in the constructor and reused for every parse done by this instance.
     */
    private CliFieldMapping.CliJavaMapping<CliDeviceGroup> defs;

    /**
     * Starts true, so it reads true if checked before any lookup has run.
     */
    private boolean isAllValid = true;

    public boolean isAllValid() {
        return this.isAllValid;
    }

    public GetDeviceGroupLogic() {
        this.defs = CliFieldMapping.createCliJavaMapping(CliDeviceGroup.class);
    }

    /**
     * [Summary]<br>
     * Get All Device Group. <br>
     * [Detail]<br>
     * 1. Get All Device Group. <br>
     * 
     * @param session
     *            セッション
     * @return Device Group list
     */
    public List<DeviceGroup> getAllDeviceGroups(IChannel session)
            throws RipException {
        // A null filter makes buildGetCommand issue get with no options.
        return getDeviceGroups(session, null);
    }

    /**
     * [Summary]<br>
     * Get Device Group. <br>
     * [Detail]<br>
     * 1. Get Device Group. <br>
     * 2. Build Device Group data to parse to CLI. <br>
     * 3. Build Model to return Device Group. <br>
     * 
     * @param session
     *            セッション
     * @param deviceGroup
     *            デバイスグループ
     * @return Device Group
     */
    public List<DeviceGroup> getDeviceGroups(IChannel session,
            DeviceGroup deviceGroup) throws RipException {
        // デバイスグループの取得
        CopyResultParser<CliDeviceGroup> stdout = new CopyResultParser<CliDeviceGroup>(
                defs);
        // Fills stdout with the parsed rows; this line is where CLI failures surface as a
        // RipException.
        buildGetCommand(session, deviceGroup).execute(stdout, 0);

        // Model変換如理
        List<CliDeviceGroup> cliResultList = stdout.getResources();
        List<DeviceGroup> resultList = new ArrayList<>();
        // Exactly one DeviceGroup is added per parsed resource, so any mismatch in the next check
        // comes from the parser's counts.
        for (CliDeviceGroup cliResult : cliResultList) {
            resultList.add(createReturnObject(cliResult));
        }
        // For example, if the parser counted 5 data rows but produced 4 resources, the sizes
        // differ (5 vs 4) and isAllValid becomes false.
        if (stdout.getTotalDataNum() != resultList.size()) {
            this.isAllValid = false;
        } else {
            this.isAllValid = true;
        }
        return resultList;
    }

    private RaidCom buildGetCommand(IChannel session, DeviceGroup deviceGroup) {
        RaidCom raidCom = session.createRaidCom();
        // A non-null group with a blank name still takes this branch and calls get with an empty
        // option list.
        if (deviceGroup != null) {
            List<String> options = new ArrayList<String>();
            // 指定した場合
            if (StringUtils.isNotBlank(deviceGroup.getDeviceGroupName())) {
                options.add("-device_grp_name");
                options.add(deviceGroup.getDeviceGroupName());
            }
            // The option array is passed as varargs, so it expands to "-device_grp_name" followed
            // by the name.
            raidCom.get("device_grp", options.toArray());
        } else {
            // 全数取得
            raidCom.get("device_grp");
        }

        return raidCom;
    }

    private DeviceGroup createReturnObject(CliDeviceGroup cliDG) {
        DeviceGroup dg = new DeviceGroup();

        // Maps CLI columns to model fields: group column to device group name, and name column to
        // copy pair name.
        dg.setDeviceGroupName(cliDG.getLdevGroup());
        dg.setCopyPairName(cliDG.getLdevName());
        dg.setLdevId(editIntegerItem(cliDG.getLdevNumber()));
        // NumberUtils.toInt returns 0 for null or unparsable text, so a missing serial number
        // appears as 0, not null.
        dg.setSerialNum(NumberUtils.toInt(cliDG.getSerialNumber()));
        return dg;
    }

    private static Integer editIntegerItem(String target) {
        // "-" and null become null, which keeps an absent LDEV distinct from LDEV 0.
        if (target == null || CMD_OUTPUT_BLANK_DATA.equals(target)) {
            // 値なし（"-"）が返却された場合はnullを設定
            return null;
        }

        // Any other text that does not parse becomes 0. For example, "12" gives 12 and "abc" gives
        // 0, while "-" gave null above.
        return NumberUtils.toInt(target);
    }
}
