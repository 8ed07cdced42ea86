/*
 * Restore action on a local copy group. It only binds the restore action definition to
 * PairOperation.RESTORE and leaves request handling to ModifyLocalCopyGroupAction, which receives
 * both through its constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;

/**
 * The restore action on a local copy group (/actions/restore/invoke).
 */
public class RestoreLocalCopyGroupAction extends ModifyLocalCopyGroupAction {

    public RestoreLocalCopyGroupAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LocalCopyGroupRestore, rip, resourceType, PairOperation.RESTORE);
    }
}
