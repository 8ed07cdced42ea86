/*
 * Builds the negotiator for the R800 storage series. The constructor passes the series to the base
 * class, then creates one interface-style negotiator and one key-value negotiator from the same
 * environment, constants, access and storage data. It publishes both through the inherited fields.
 * init picks which of the two to initialise from the API pattern. The server check and the vendor
 * lookup go to the interface negotiator whichever pattern init was given, and the getters return
 * the two instances made in the constructor.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.RmiSvpNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.impl.RmiSxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base.RmiKeyValueNegotiator;

public class RmiNegotiatorR800 extends RmiSvpNegotiator implements IRmiModelNegotiator  {

    /**
     * Static so it can be used inside the super(...) call, where instance fields are not yet
     * available; the same series also goes to both negotiators.
     */
    private static StorageSeries mySeries = StorageSeries.R800;

    private RmiSxNegotiator rmiInfNegotiator;
    private RmiKeyValueNegotiator rmiKvNegotiator;

    public RmiNegotiatorR800(RmiApiEnv env, RmiConstants rmiConstants, AccessInfo access, StorageInfo storage) {
        super(env, rmiConstants, mySeries, access, storage);

        // creates the interface and key-value negotiators
        rmiInfNegotiator = new RmiSxNegotiator(env, rmiConstants, mySeries, access, storage);
        rmiKvNegotiator = new RmiKeyValueNegotiator(env, rmiConstants, mySeries, access, storage);
        // The SVP or M-App base locks, unlocks and logs off through these.
        this.rmiInterfaceNegotiator = this.rmiInfNegotiator;
        this.rmiKeyValueNegotiator = this.rmiKvNegotiator;
    }

    @Override
    public void init(RmiApiPattern apiPattern) throws RmiInvocationException {
        // Only one negotiator is initialised per call. An Interface pattern leaves the key-value
        // negotiator uninitialised, and a null or any other pattern makes the comparison false, so
        // only the key-value negotiator is initialised.
        if (RmiApiPattern.Interface == apiPattern) {
            // interface API pattern
            rmiInfNegotiator.init();
        } else {
            // any other pattern uses the key-value API
            rmiKvNegotiator.init();
        }
    }

    @Override
    public void checkRmiServer() throws RmiInvocationException {
        // Looks up the server through the interface negotiator even when init was given a
        // key-value pattern.
        rmiInfNegotiator.lookupRmiServer();
    }

    @Override
    public IRmiSxNegotiator getInterfaceNegotiator() {
        return rmiInfNegotiator;
    }

    @Override
    public IRmiKeyValueNegotiator getKeyValueNegotiator() {
        return rmiKvNegotiator;
    }

    @Override
    public VendorType getVendorType() throws RmiInvocationException {
        // Vendor type also comes from the interface negotiator, whatever pattern init used.
        return rmiInfNegotiator.getVendorType();
    }
}
