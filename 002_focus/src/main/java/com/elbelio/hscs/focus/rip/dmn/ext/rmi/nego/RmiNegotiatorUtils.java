/*
 * Static helpers that narrow a general model negotiator to one series and return its interface
 * negotiator with that series' specific type. Each helper checks the runtime class with instanceof
 * and throws the error from Assert.fail() when it does not match, so a caller must pass the
 * negotiator of the matching series.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiModelNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ex.IRmiExNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.sx.IRmiSxNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.ux.IRmiUxNegotiator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

public class RmiNegotiatorUtils {

    public static IRmiUxNegotiator getInfNegotiatorHM800(IRmiModelNegotiator modelNegotiator) {
        if (modelNegotiator instanceof RmiNegotiatorHM800) {
            return ((RmiNegotiatorHM800)modelNegotiator).getInterfaceNegotiator();
        }
        // A null argument also ends here, because instanceof is false for null.
        throw Assert.fail();
    }

    public static IRmiSxNegotiator getInfNegotiatorR800(IRmiModelNegotiator modelNegotiator) {
        if (modelNegotiator instanceof RmiNegotiatorR800) {
            return ((RmiNegotiatorR800)modelNegotiator).getInterfaceNegotiator();
        }
        throw Assert.fail();
    }


    /**
     * The HM700 and R700 helpers both return the ex-type interface negotiator, but each accepts
     * only its own negotiator class.
     */
    public static IRmiExNegotiator getInfNegotiatorHM700(IRmiModelNegotiator modelNegotiator) {
        if (modelNegotiator instanceof RmiNegotiatorHM700) {
            return ((RmiNegotiatorHM700)modelNegotiator).getInterfaceNegotiator();
        }
        throw Assert.fail();
    }

    public static IRmiExNegotiator getInfNegotiatorR700(IRmiModelNegotiator modelNegotiator) {
        if (modelNegotiator instanceof RmiNegotiatorR700) {
            return ((RmiNegotiatorR700)modelNegotiator).getInterfaceNegotiator();
        }
        throw Assert.fail();
    }

}
