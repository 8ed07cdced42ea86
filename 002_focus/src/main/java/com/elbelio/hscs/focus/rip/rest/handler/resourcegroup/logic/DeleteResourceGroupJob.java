/*
 * Deletes resource groups by name with raidcom "delete resource" commands, using one general
 * channel for all the names. setup supplies the names and must be called before executeJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;

import java.util.List;

/**
 * Delete Resourcegroup
 * 
 */
public class DeleteResourceGroupJob extends DefaultJob {
	
    private List<String> groupNames;


	public DeleteResourceGroupJob(String resoruceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    public void setup(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        //channel open
        try (IChannel session = RestUtil.openGeneralChannel(this.rip,  this.auth)) {
            // Names are deleted in list order. If a command throws, the remaining names are
            // skipped and the channel is still closed.
            for (String groupName : this.groupNames) {
            	session.createRaidCom()
					.delete("resource", "-resource_name", groupName)
					.execute(new int[] { 0 });
            }

            // Reached only when every delete returned normally. It returns the same list instance
            // that setup received.
            return this.groupNames;
        }
    }

}
