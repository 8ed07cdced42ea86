/*
 * Split action on a remote copy group. It only binds the remote split action definition to
 * PairOperation.SPLIT and leaves request handling to ModifyRemoteCopyGroupAction, which receives
 * both through its constructor.
 */
package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;

/**
 * The split action on a remote copy group (/actions/split/invoke).
 */
public class SplitRemoteCopyGroupAction extends ModifyRemoteCopyGroupAction {

    public SplitRemoteCopyGroupAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.RemoteCopyGroupSplit, rip, resourceType, PairOperation.SPLIT);
    }
}
