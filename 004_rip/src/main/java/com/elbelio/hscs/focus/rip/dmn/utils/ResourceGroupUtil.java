package com.elbelio.hscs.focus.rip.dmn.utils;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.resourcegroup.RmiInterfaceResourceGroupMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBox;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceVdkcBoxInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * Resource group operations on the storage through the RMI server (HUVMsetOperation).
 */
public final class ResourceGroupUtil {

    /** HUVMsetOperation operation that deletes resource groups (2 adds them). */
    static final int OPERATION_DELETE_RESOURCE_GROUP = 3;

    private ResourceGroupUtil() {
    }

    /**
     * Deletes a resource group of a virtual storage.
     *
     * @param rip the RIP context
     * @param auth the authentication of the user
     * @param vdkcBoxId the virtual storage (VDKC box) of the group; null for the physical one (0)
     * @param resourceGroupId the resource group
     * @return what the storage answered
     * @throws RmiInvocationException the RMI call failed
     */
    public static List<RmiInterfaceVdkcBoxInfo> deleteResourceGroup(RipManagerContext rip, Authentication auth,
            Integer vdkcBoxId, int resourceGroupId) throws RmiInvocationException {
        RmiInterfaceResourceGroupInfo resourceGroupInfo = new RmiInterfaceResourceGroupInfo();
        resourceGroupInfo.setResourceGroupId(resourceGroupId);
        // A null box is sent as 0, the physical storage.
        resourceGroupInfo.setVdkcBoxId(vdkcBoxId == null ? 0 : vdkcBoxId.intValue());

        // The call takes a list of groups inside a box. Here it is one group in one box, so one
        // call deletes one group.
        List<RmiInterfaceResourceGroupInfo> resourceGroupList = new ArrayList<RmiInterfaceResourceGroupInfo>();
        resourceGroupList.add(resourceGroupInfo);
        RmiInterfaceVdkcBox vdkcBox = new RmiInterfaceVdkcBox();
        vdkcBox.setResourceGroupList(resourceGroupList);

        RmiInterfaceVdkcBoxInfo vdkcBoxInfo = new RmiInterfaceVdkcBoxInfo();
        // The operation code tells HUVMsetOperation what to do with the box. 3 deletes the groups
        // listed in it.
        vdkcBoxInfo.setOperation(OPERATION_DELETE_RESOURCE_GROUP);
        vdkcBoxInfo.setVdkcBox(vdkcBox);

        // A connection is opened for each call. Try-with-resources closes it whether invoke
        // returns or throws.
        try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
            return rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceResourceGroupMeta.HUVMsetOperation,
                    vdkcBoxInfo);
        }
    }
}
