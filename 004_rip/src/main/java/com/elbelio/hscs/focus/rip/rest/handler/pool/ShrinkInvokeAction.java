package com.elbelio.hscs.focus.rip.rest.handler.pool;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

/**
 * Action that shrinks (removes pool volumes from) the pool of the URI. No template, job or raidcom
 * command for it exists, so it answers 404 with the "unsupported API for the specified storage"
 * message.
 */
public class ShrinkInvokeAction extends DefaultAction {

    public ShrinkInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.PoolShrink, rip, resourceType);
        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                query.getRequestData().getContext().getUriInfo().getPath(),
                query.getContext().getHttpMethod(), query.getStorage().getDevId());
        throw new RestException(404, msg);
    }
}
