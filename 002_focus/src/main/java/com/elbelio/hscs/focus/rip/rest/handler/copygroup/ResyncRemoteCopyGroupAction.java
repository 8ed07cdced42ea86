/*
 * Resync action on a remote copy group. It only binds the remote resync action definition to
 * PairOperation.RESYNC and leaves request handling to ModifyRemoteCopyGroupAction, which receives
 * both through its constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;

/**
 * The resync action on a remote copy group (/actions/resync/invoke).
 */
public class ResyncRemoteCopyGroupAction extends ModifyRemoteCopyGroupAction {

    public ResyncRemoteCopyGroupAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.RemoteCopyGroupResync, rip, resourceType, PairOperation.RESYNC);
    }
}
