/*
 * Binds PairOperation.SPLIT to the remote copy pair split action definition, so instances differ
 * only in context and resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * The split action on a remote copy pair (/actions/split/invoke).
 */
public class SplitRemotePairAction extends ModifyRemoteCopyPairAction {

    public SplitRemotePairAction(RipManagerContext rip, String resourceType) {
        // The operation passed here is the value handed to the job.
        super(RestActionDef.ObjectActions.RemoteCopyPairSplit, rip, resourceType, PairOperation.SPLIT);
    }
}
