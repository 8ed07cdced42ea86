/*
 * Binds PairOperation.RESYNC to the local copy pair resync action definition, so instances differ
 * only in context and resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * The resync action on a local copy pair (/actions/resync/invoke).
 */
public class ResyncLocalPairAction extends ModifyLocalPairAction {

    public ResyncLocalPairAction(RipManagerContext rip, String resourceType) {
        // The operation passed here is the value handed to the job.
        super(RestActionDef.ObjectActions.LocalCopyPairResync, rip, resourceType, PairOperation.RESYNC);
    }
}
