/*
 * Job that finds the self and remote storages by device id, builds a RemotePairInstanceDef from
 * the template and asks the RAID manager controller to create the self instance for the remote
 * server. Its result list holds one string: the port that call returns.
 */
package com.elbelio.hscs.focus.rip.rest.handler.rmcli;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

import java.util.Arrays;
import java.util.List;

public class StartRemotePairInstanceJob extends DefaultJob {
    /**
     * Set by setup before execution; executeJob dereferences it without a check.
     */
    private RemotePairInstanceTemplate template;
    
    public StartRemotePairInstanceJob(String resourceType, RipManagerContext rip, RestQuery query) {
        super(resourceType, rip, query);
    }
    
    public void setup(RemotePairInstanceTemplate template) {
        this.template = template;
    }
    
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        StorageEntity selfStorage, remoteStorage;
        // Try-with-resources closes the accessor once both lookups are done, before the controller
        // call.
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            selfStorage = ea.findFirst("where dev_id=?", template.getSelfStorageDevId());
            remoteStorage = ea.findFirst("where dev_id=?", template.getRemoteStorageDevId());
        }
        int remotePort = template.getPort();
        RemotePairInstanceDef def = new RemotePairInstanceDef(template.isPrimary(), selfStorage, remoteStorage,
                template.getCopyGroupName(), template.getSelfDeviceGroupName(), template.getRemoteDeviceGroupName());
        // The path group id is overridden only when the request supplied one; otherwise the def
        // keeps the value it was built with.
        if (template.getPath() != null) {
            def.setSelfPathGroupId(template.getPath());
        }
        int port = rip.getRaidManagerCtrl().createSelfInstanceForRemoteServer(def, remotePort);
        // The port is returned as text, so a port of 31001 becomes the list ["31001"].
        return Arrays.asList(Integer.toString(port));
    }

}
