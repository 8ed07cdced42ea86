/*
 * Contract that every series negotiator fulfils: initialise for a chosen API pattern, check the
 * server, expose its interface and key-value negotiators, and report the vendor type, with remote
 * failures surfacing as RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;

public interface IRmiModelNegotiator extends IRmiNegotiator {

    public void init(RmiApiPattern apiPattern) throws RmiInvocationException;

    public void checkRmiServer() throws RmiInvocationException;

    public IRmiInterfaceNegotiator getInterfaceNegotiator();

    public IRmiKeyValueNegotiator getKeyValueNegotiator();

    public VendorType getVendorType() throws RmiInvocationException;
}
