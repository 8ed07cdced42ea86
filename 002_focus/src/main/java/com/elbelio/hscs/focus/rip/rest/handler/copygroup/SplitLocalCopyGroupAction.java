/*
 * Split action on a local copy group. It only binds the local split action definition to
 * PairOperation.SPLIT and leaves request handling to ModifyLocalCopyGroupAction, which receives
 * both through its constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;

/**
 * The split action on a local copy group (/actions/split/invoke).
 */
public class SplitLocalCopyGroupAction extends ModifyLocalCopyGroupAction {

    public SplitLocalCopyGroupAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LocalCopyGroupSplit, rip, resourceType, PairOperation.SPLIT);
    }
}
