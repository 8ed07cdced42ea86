package com.elbelio.hscs.focus.rip.rest.handler.communicationmode;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

/**
 * The communication-mode service of a storage: the set action, which changes how RAID Manager
 * reaches the storage. It has no HTTP method of its own.
 */
public class CommunicationModeHandler extends DefaultObjectHandler {

    public CommunicationModeHandler(RipManagerContext rip) {
        super(RestResourceDef.Services.CommunicationMode, rip);
        // resourceType has been set by the super constructor, which Java always runs first.
        registerAction(new SetCommunicationModeAction(rip, resourceType));
    }
}
