/*
 * Resync action on a local copy group. It only binds the local resync action definition to
 * PairOperation.RESYNC and leaves request handling to ModifyLocalCopyGroupAction, which receives
 * both through its constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;

/**
 * The resync action on a local copy group (/actions/resync/invoke).
 */
public class ResyncLocalCopyGroupAction extends ModifyLocalCopyGroupAction {

    public ResyncLocalCopyGroupAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LocalCopyGroupResync, rip, resourceType, PairOperation.RESYNC);
    }
}
