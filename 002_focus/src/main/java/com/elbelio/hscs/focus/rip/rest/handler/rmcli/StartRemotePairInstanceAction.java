/*
 * Entry point for the private start action: it casts the request template to
 * RemotePairInstanceTemplate, hands it to a new StartRemotePairInstanceJob through setup, and
 * returns that job wrapped in an AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;

public class StartRemotePairInstanceAction extends DefaultAction {

    
    public StartRemotePairInstanceAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ServiceActions.PrivateRmcliInstanceStart, rip, resourceType);
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        RemotePairInstanceTemplate template = (RemotePairInstanceTemplate) query.getTemplate();
        StartRemotePairInstanceJob job = new StartRemotePairInstanceJob(this.resourceType, rip, query);
        // setup has to run before the job executes, because executeJob reads every value from the
        // template.
        job.setup(template);
        return new AsyncHttpResult(job);
    }
}
