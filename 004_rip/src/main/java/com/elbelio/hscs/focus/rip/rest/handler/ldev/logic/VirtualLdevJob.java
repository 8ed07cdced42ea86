package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gives an LDEV a virtual LDEV ID (raidcom map resource) or takes it away (raidcom unmap
 * resource), for the assign-virtual-ldevid and unassign-virtual-ldevid actions.
 */
public class VirtualLdevJob extends DefaultJob {

    private String ldevId;

    private VirtualLdevTemplate template;

    /** true to assign the virtual LDEV ID, false to unassign it */
    private boolean assign;

    public VirtualLdevJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
    }

    /**
     * @param ldevId the LDEV of the URI
     * @param template the parameters of the request (the virtual LDEV ID), or null
     * @param assign true to assign, false to unassign
     */
    public void setup(String ldevId, VirtualLdevTemplate template, boolean assign) {
        this.ldevId = ldevId;
        this.template = template;
        this.assign = assign;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        List<Object> options = new ArrayList<Object>();
        options.add("-ldev_id");
        options.add(ldevId);
        // Without a template or a virtual LDEV ID, map or unmap is sent with -ldev_id alone.
        if (template != null && template.getVirtualLdevId() != null) {
            options.add("-virtual_ldev_id");
            options.add(template.getVirtualLdevId());
        }
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            RaidCom raidCom = session.createRaidCom();
            if (assign) {
                raidCom.map("resource", options.toArray());
            } else {
                raidCom.unmap("resource", options.toArray());
            }
            // Runs inside the try-with-resources, so the channel is closed even when the command
            // throws.
            raidCom.execute(0);
        }
        // The LDEV of the URI is reported as the affected resource, for assign and unassign alike.
        return Collections.singletonList(ldevId);
    }
}
