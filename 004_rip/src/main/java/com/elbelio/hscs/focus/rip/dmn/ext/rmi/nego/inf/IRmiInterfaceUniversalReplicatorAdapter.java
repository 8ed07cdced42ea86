package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

import lanvivan.common.Robj_interface_RJiHURJNLGrp;
import lanvivan.common.Robj_interface_RJiHURchangeMirrorOption;

/**
 * Adapter for the UniversalReplicator (journal group) functions of the RMI interface pattern.
 */
public interface IRmiInterfaceUniversalReplicatorAdapter {
    /**
     * Both calls report every failure as RmiInvocationException.
     */
    Robj_interface_RJiHURJNLGrp[] getJNLGrps() throws RmiInvocationException;

    void changeMirrorOption(Robj_interface_RJiHURchangeMirrorOption option) throws RmiInvocationException;
}
