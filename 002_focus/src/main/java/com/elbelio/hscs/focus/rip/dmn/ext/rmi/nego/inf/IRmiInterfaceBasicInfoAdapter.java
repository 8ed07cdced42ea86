/*
 * Adapter contract that fetches the subsystem information object over the interface-style remote
 * API.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

import lanvivan.common.Robj_interface_DISKgetSubsystemInfoEx2;

public interface IRmiInterfaceBasicInfoAdapter {

    public Robj_interface_DISKgetSubsystemInfoEx2 getSubsystemInfoEx() throws RmiInvocationException;

}
