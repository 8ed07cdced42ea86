/*
 * Removes a resource group's assignment, and optionally one logical device's, with a raidcom
 * "delete resource" command sent over a general channel. setup must run before executeJob, which
 * reads the stored name and template and opens and closes the channel itself.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Unallocate Resource Group
 * 
 */
public class UnallocateResourceGroupJob extends DefaultJob {
	
    /**
     * Sent after -resource_name and returned as the job result.
     */
    private String resourceGroupName;
    /**
     * Must be non-null at execution, since getLdevId is called on it without a check.
     */
    private AllocateTemplate template;


	public UnallocateResourceGroupJob(String resoruceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    public void setup(String resourceGroupName,
            AllocateTemplate template) {
        this.resourceGroupName = resourceGroupName;
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        //channel open
        try (IChannel session = RestUtil.openGeneralChannel(this.rip,  this.auth)) {
        	List<String> options = new ArrayList<>();
        	//resource_name
        	options.add("-resource_name");
        	options.add(this.resourceGroupName);
        	
        	//ldev_id
        	if (StringUtils.isNotBlank(this.template.getLdevId())) {
        		options.add("-ldev_id");
        		options.add(this.template.getLdevId());
        	}
        	
        	session.createRaidCom()
        		.delete("resource", options.toArray())
        		.execute(new int[] { 0 });

            // Reached only when the command returns normally; on failure, the exception propagates
            // after the channel is closed.
            return Arrays.asList(new String[] { this.resourceGroupName });
        }
    }

}
