/*
 * Takes the lock for a user session through the LockController singleton, using the wait time from
 * a LockTemplate. setup must supply the session, template and authentication before executeJob
 * runs. Whatever the outcome of the lock call, the session's entry in LockProcessingMonitor is
 * terminated afterwards.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.lock.LockOption;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.LockProcessingMonitor;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.Arrays;
import java.util.List;

/**
 * Lock Resource Group
 * 
 */
public class LockResourceGroupJob extends DefaultJob {

    private UserSession session;
    private LockTemplate template;
    private RestAuthentication restAuth;


    public LockResourceGroupJob(String resoruceType,
            RipManagerContext rip,
            RestQuery query) {
        super(resoruceType, "resource-groups", rip, query);
    }

    public void setup(UserSession session,
            LockTemplate template,
            RestAuthentication restAuth) {
        this.session = session;
        this.template = template;
        this.restAuth = restAuth;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        try {
            LockController.getInstance().lock(this.session, getLockOption(), this.restAuth);
        } finally {
            LockProcessingMonitor.getInstance().terminate(this.session);
        }

        // The result is a one-element list holding an empty string, since locking produces no
        // resource name.
        return Arrays.asList(new String[] { "" });
    }

    private LockOption getLockOption() {

        // Only the wait time is copied from the template; all other LockOption settings keep their
        // defaults.
        LockOption lockOption = new LockOption();
        lockOption.setWaitTime(this.template.getWaitTime());

        return lockOption;
    }

}
