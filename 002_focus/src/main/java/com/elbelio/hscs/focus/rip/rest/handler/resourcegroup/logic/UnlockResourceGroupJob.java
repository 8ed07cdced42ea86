/*
 * Releases the lock held by a user session through the LockController singleton. setup must supply
 * the session before executeJob runs. The session's LockProcessingMonitor entry is terminated
 * whether the unlock succeeds or throws.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.LockProcessingMonitor;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.Arrays;
import java.util.List;

/**
 * Unlock Resource Group
 * 
 */
public class UnlockResourceGroupJob extends DefaultJob {

    /**
     * The session whose lock is released and whose monitor entry is then terminated.
     */
    private UserSession session;

    public UnlockResourceGroupJob(String resoruceType,
            RipManagerContext rip,
            RestQuery query) {
        super(resoruceType, "resource-groups", rip, query);
    }

    public void setup(UserSession session) {
        this.session = session;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        try {
            LockController.getInstance().unlock(this.session);
        } finally {
            // This runs in finally, so the monitor entry is ended even when unlock throws; the
            // exception still propagates.
            LockProcessingMonitor.getInstance().terminate(this.session);
        }

        // A one-element list holding an empty string is returned, as unlocking produces no
        // resource name.
        return Arrays.asList(new String[] { "" });
    }

}
