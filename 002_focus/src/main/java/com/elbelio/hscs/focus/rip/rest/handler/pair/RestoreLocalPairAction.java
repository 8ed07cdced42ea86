/*
 * Binds PairOperation.RESTORE to the local copy pair restore action definition, so instances
 * differ only in context and resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * The restore action on a local copy pair (/actions/restore/invoke).
 */
public class RestoreLocalPairAction extends ModifyLocalPairAction {

    public RestoreLocalPairAction(RipManagerContext rip, String resourceType) {
        // The operation passed here is the value handed to the job.
        super(RestActionDef.ObjectActions.LocalCopyPairRestore, rip, resourceType, PairOperation.RESTORE);
    }
}
