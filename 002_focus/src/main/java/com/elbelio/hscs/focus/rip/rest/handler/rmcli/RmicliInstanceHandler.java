package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

/**
 * The private-rmcli-instances service, by which another REST server has this one start and stop
 * the RAID Manager instances of a remote pair (RaidManagerRemoteClient): the start and stop
 * actions, each run as a job. It has no HTTP method of its own.
 */
public class RmicliInstanceHandler extends DefaultObjectHandler {

    public RmicliInstanceHandler(RipManagerContext rip) {
        super(RestResourceDef.Services.PrivateRmcliInstance, rip);
        // Only these two actions are registered, with no setupMethods, so a request reaches this
        // service only through start or stop.
        registerAction(new StartRemotePairInstanceAction(rip, resourceType));
        registerAction(new StopRemotePairInstanceAction(rip, resourceType));
    }
}
