package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.base.RmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.IRmiKeyValueNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.kv.base.RmiKeyValueNegotiator;

/**
 * The negotiator of a storage: it holds the negotiators of the two API patterns (interface and
 * key-value) that the negotiator of each model creates, and the SVP or M-App subclass locks,
 * unlocks and logs off through them. A model without the key-value pattern leaves that one null.
 */
public abstract class RmiStorageNegotiator extends RmiNegotiatorBase implements IRmiStorageNegotiator {

    /** Negotiator of the interface pattern. */
    protected RmiInterfaceNegotiator rmiInterfaceNegotiator;

    /** Negotiator of the key-value pattern; null when the model has none. */
    protected RmiKeyValueNegotiator rmiKeyValueNegotiator;

    /**
     * Neither pattern negotiator is created here. The subclass for each model must set them before
     * init or the getters are used.
     */
    public RmiStorageNegotiator(RmiApiEnv env, RmiConstants rmiConstants, StorageSeries series,
            AccessInfo access, StorageInfo storage) {
        super(env, rmiConstants, series, access, storage);
    }

    /**
     * Initializes the negotiator of the pattern: the key-value one for KeyValue, else the
     * interface one.
     */
    @Override
    public void init(RmiApiPattern apiPattern) throws RmiInvocationException {
        // The check uses ==, so a null pattern falls to the interface branch. KeyValue throws
        // NullPointerException when no key-value negotiator was set.
        if (RmiApiPattern.KeyValue == apiPattern) {
            this.rmiKeyValueNegotiator.init();
        } else {
            this.rmiInterfaceNegotiator.init();
        }
    }

    @Override
    public IRmiInterfaceNegotiator getInterfaceNegotiator() {
        return this.rmiInterfaceNegotiator;
    }

    @Override
    public IRmiKeyValueNegotiator getKeyValueNegotiator() {
        // Returns null for a model without the key-value pattern.
        return this.rmiKeyValueNegotiator;
    }

    @Override
    public VendorType getVendorType() throws RmiInvocationException {
        // The vendor type always comes from the interface pattern, even when the key-value pattern
        // is in use.
        return this.rmiInterfaceNegotiator.getVendorType();
    }
}
