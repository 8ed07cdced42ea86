/*
 * Declares the single remote call getPRMClass, which reports every failure as
 * RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;

import lanvivan.common.Robj_interface_RJiPRMClass;

public interface IRmiInterfaceCacheAdapter {
    Robj_interface_RJiPRMClass getPRMClass() throws RmiInvocationException;
}
