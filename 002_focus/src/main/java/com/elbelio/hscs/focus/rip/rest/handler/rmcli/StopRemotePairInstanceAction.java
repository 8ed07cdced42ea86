/*
 * Entry point for the private stop action: it casts the request template to
 * RemotePairInstanceTemplate, passes it to a new StopRemotePairInstanceJob through setup, and
 * returns that job wrapped in an AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

public class StopRemotePairInstanceAction extends DefaultAction {
    
    public StopRemotePairInstanceAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ServiceActions.PrivateRmcliInstanceStop, rip, resourceType);
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        RemotePairInstanceTemplate template = (RemotePairInstanceTemplate) query.getTemplate();
        StopRemotePairInstanceJob job = new StopRemotePairInstanceJob(this.resourceType, rip, query);
        // The template has to be set here, because the job reads it only when it executes.
        job.setup(template);
        return new AsyncHttpResult(job);
    }
}
