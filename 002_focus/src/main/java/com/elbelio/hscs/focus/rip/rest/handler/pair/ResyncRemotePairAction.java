/*
 * Binds PairOperation.RESYNC to the remote copy pair resync action definition, so instances differ
 * only in context and resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * The resync action on a remote copy pair (/actions/resync/invoke).
 */
public class ResyncRemotePairAction extends ModifyRemoteCopyPairAction {

    public ResyncRemotePairAction(RipManagerContext rip, String resourceType) {
        // The operation passed here is the value handed to the job.
        super(RestActionDef.ObjectActions.RemoteCopyPairResync, rip, resourceType, PairOperation.RESYNC);
    }
}
