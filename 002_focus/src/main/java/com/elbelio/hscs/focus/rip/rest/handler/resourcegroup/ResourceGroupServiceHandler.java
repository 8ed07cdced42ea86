package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

/**
 * The resource-group-service service: the lock and unlock actions on the resource groups of the
 * caller's session. It has no HTTP method of its own.
 */
public class ResourceGroupServiceHandler extends DefaultObjectHandler {

    public ResourceGroupServiceHandler(RipManagerContext rip) {
        super(RestResourceDef.Services.ResourceGroupService, rip);
        // Only actions are registered and there is no setupMethods call, so the service answers no
        // plain GET, POST or DELETE.
        registerAction(new LockAction(rip, resourceType));
        registerAction(new UnlockAction(rip, resourceType));
    }
}
