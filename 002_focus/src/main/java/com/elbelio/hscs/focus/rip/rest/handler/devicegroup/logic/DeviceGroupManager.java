package com.elbelio.hscs.focus.rip.rest.handler.devicegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;

import java.util.List;
import java.util.Map;

/**
 * Builds raidcom add, delete and get commands for device groups and records whether the last read
 * parsed every row.
 */
public class DeviceGroupManager {

    private static final String CMD_RESOURCE = "device_grp";

    /**
     * Starts true, and is updated only by getDeviceGroups.
     */
    private boolean isAllValid = true;

    /**
     * [Summary]<br>
     * if Device Group data is valid(not invalid data), return true. <br>
     * [Detail]<br>
     * 1. if Device Group data is valid(not invalid data), return true. <br>
     * 
     * @return true if all Device Group data is valid, otherwise false
     */
    public boolean isAllValid() {
        return this.isAllValid;
    }

    /**
     * [Summary]<br>
     * Build logic for creating Device Group. <br>
     * [Detail]<br>
     * 1. Build logic for creating Device Group. <br>
     * 
     * @param instanceMap
     *            Key-Value Store
     * @param type
     */
    public void createDeviceGroup(Map<IChannel, List<DeviceGroup>> instanceMap,
            String type) throws ProcessInvocationException {
        // The channels are visited in the map's key order, so with several channels the order of
        // the commands is not defined.
        for (IChannel instance : instanceMap.keySet()) {
            createDeviceGroup(instance, instanceMap.get(instance), type);
        }
    }

    /**
     * [Summary]<br>
     * Build logic for creating Device Group. <br>
     * [Detail]<br>
     * 1. Build logic for creating Device Group. <br>
     * 
     * @param session
     *            セッション
     * @param deviceGroupList
     *            デバイスグループ
     * @param type
     */
    public void createDeviceGroup(IChannel session,
            List<DeviceGroup> deviceGroupList, String type)
            throws ProcessInvocationException {
        // One command per entry. The copy pair name is placed directly after the group name as a
        // positional value, and the first failing execute throws and stops the rest.
        for (DeviceGroup dg : deviceGroupList) {
            session.createRaidCom(type).add(CMD_RESOURCE, "-device_grp_name",
                    dg.getDeviceGroupName(), dg.getCopyPairName(), "-ldev_id",
                    dg.getLdevId()).execute(0);
        }
    }

    /**
     * [Summary]<br>
     * Build logic for deleting Device Group. <br>
     * [Detail]<br>
     * 1. Build logic for deleting Device Group. <br>
     * 
     * @param instanceMap
     *            Key-Value Store
     * @param type
     */
    public void deleteDeviceGroup(Map<IChannel, List<DeviceGroup>> instanceMap,
            String type) throws ProcessInvocationException {
        for (IChannel instance : instanceMap.keySet()) {
            deleteDeviceGroup(instance, instanceMap.get(instance), type);
        }
    }

    /**
     * [Summary]<br>
     * Build logic for deleting Device Group. <br>
     * [Detail]<br>
     * 1. Build logic for deleting Device Group. <br>
     * 
     * @param rmInstance
     *            セッション
     * @param deviceGroupList
     *            デバイスグループ
     * @param type
     */
    public void deleteDeviceGroup(IChannel rmInstance,
            List<DeviceGroup> deviceGroupList, String type)
            throws ProcessInvocationException {

        // Deletion selects an entry by group name and LDEV ID; the copy pair name is not passed.
        for (DeviceGroup dg : deviceGroupList) {
            rmInstance.createRaidCom(type)
                    .delete(CMD_RESOURCE, "-device_grp_name",
                            dg.getDeviceGroupName(), "-ldev_id",
                            dg.getLdevId()).execute(0);
        }
    }

    /**
     * [Summary]<br>
     * Get Device Group. <br>
     * [Detail]<br>
     * 1. Get Device Group. <br>
     * 
     * @param session
     *            セッション
     * @param deviceGroup
     *            デバイスグループ
     * @return Device Group list
     */
    public List<DeviceGroup> getDeviceGroups(IChannel session,
            DeviceGroup deviceGroup) throws RipException {
        GetDeviceGroupLogic logic = new GetDeviceGroupLogic();

        List<DeviceGroup> result = logic.getDeviceGroups(session, deviceGroup);
        // The flag is copied from a fresh logic object, so it reflects only this call.
        this.isAllValid = logic.isAllValid();
        return result;
    }
}
