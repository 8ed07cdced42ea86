package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

/**
 * Checks, after an instance has started, the communication mode of its storage (the REST layer
 * implements it and registers it with RaidManagerCommunicationFactory.init).
 */
public interface IRaidManagerCommunicationFactory {

    /**
     * Checks the proxy settings of a started instance.
     *
     * @param config the configuration of the instance
     * @param instance the instance
     * @param env the RaidManager settings
     * @throws ProcessInvocationException the check failed
     */
    void checkProxyInfo(HorcmConf config, RaidManagerInstance instance, RaidManagerEnv env)
            throws ProcessInvocationException;
}
