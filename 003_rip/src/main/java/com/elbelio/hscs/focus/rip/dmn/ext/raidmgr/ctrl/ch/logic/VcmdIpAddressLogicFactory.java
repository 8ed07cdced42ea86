/*
 * Picks the IVcmdIpAddressLogic implementation for a storage by its model series, R900 or HM850,
 * and returns one shared instance per series. Any other series ends in the exception that
 * Assert.fail returns.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.logic;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

/**
 * Creates and holds a singleton instance of the implementation class for IP
 * address of VCMD.<br>
 * 
 */
public final class VcmdIpAddressLogicFactory {
    private VcmdIpAddressLogicFactory() {
    }

    public static IVcmdIpAddressLogic getInstance(StorageEntity storage) {
        switch (storage.getModel().getSeries()) {
        case R900:
            return VcmdIpAddressLogicR900Holder.logic;
        case HM850:
            return VcmdIpAddressLogicHM850Holder.logic;
        default:
            throw Assert.fail();
        }
    }

    /**
     * Holder class: the JVM creates the instance only when the holder is first used, and class
     * initialization runs once even under concurrent calls.
     */
    private static final class VcmdIpAddressLogicR900Holder {
        static VcmdIpAddressLogicR900 logic = new VcmdIpAddressLogicR900();
    }

    private static final class VcmdIpAddressLogicHM850Holder {
        static VcmdIpAddressLogicHM850 logic = new VcmdIpAddressLogicHM850();
    }
}
