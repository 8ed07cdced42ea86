/*
 * Creates resource groups by name, one raidcom "add resource" command per group. The caller passes
 * pairs of storage entity and group list through setup, which must come before executeJob.
 * executeJob opens a fresh channel for each pair, closes it once that pair's groups are done, and
 * returns null rather than a list of names.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.Tuple;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;

import java.util.List;

/**
 * Create Resource Group
 * 
 */
public class CreateResourceGroupJob extends DefaultJob {

    /**
     * The second element of each tuple lists the groups to create; an empty list opens and closes
     * a channel without running any command.
     */
    private List<Tuple<StorageEntity, List<ResourceGroup>>> resources;
	
    public CreateResourceGroupJob(String resoruceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query, GetResourceGroupLogic logic) {
        super(resoruceType, rip, auth, query);
    }
    
    public void setup(List<Tuple<StorageEntity, List<ResourceGroup>>> resources) {
    	this.resources = resources;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

    	// A failing command ends the whole loop, so groups in later tuples are not created. The
    	// current tuple's channel is still closed by try-with-resources.
    	for(Tuple<StorageEntity, List<ResourceGroup>> tuple: this.resources) {
    		try (IChannel session = RestUtil.openGeneralChannel(this.rip,  this.auth)) {
    			List<ResourceGroup> list = tuple.getSecond();
    			for (ResourceGroup rg : list) {
    				session
    					.createRaidCom()
    					.add("resource", "-resource_name", rg.getResourceGroupName())
    					.execute(new int[] { 0 });
    			}
    		}
    	}

        return null;
    }
    
}
