/*
 * Binds PairOperation.SPLIT to the local copy pair split action definition, so instances differ
 * only in context and resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * The split action on a local copy pair (/actions/split/invoke).
 */
public class SplitLocalPairAction extends ModifyLocalPairAction {

    public SplitLocalPairAction(RipManagerContext rip, String resourceType) {
        // The operation passed here is the value handed to the job.
        super(RestActionDef.ObjectActions.LocalCopyPairSplit, rip, resourceType, PairOperation.SPLIT);
    }
}
