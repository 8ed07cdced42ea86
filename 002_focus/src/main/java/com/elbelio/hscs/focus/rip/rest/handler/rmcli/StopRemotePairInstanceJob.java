/*
 * Job that finds the self and remote storages by device id and rebuilds the same
 * RemotePairInstanceDef the start job builds, without the path group id. It then asks the RAID
 * manager controller to destroy the self instance on the given port. It returns a one-element list
 * holding the def's remote pair id.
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

public class StopRemotePairInstanceJob extends DefaultJob {
    /**
     * Must be set through setup before executeJob, which reads it without a check.
     */
    private RemotePairInstanceTemplate template;
    
    public StopRemotePairInstanceJob(String resourceType, RipManagerContext rip, RestQuery query) {
        super(resourceType, rip, query);
    }
    
    public void setup(RemotePairInstanceTemplate template) {
        this.template = template;
    }
    
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        StorageEntity selfStorage, remoteStorage;
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            selfStorage = ea.findFirst("where dev_id=?", template.getSelfStorageDevId());
            remoteStorage = ea.findFirst("where dev_id=?", template.getRemoteStorageDevId());
        }
        // Unlike the start job, this job uses the template port as the self port of the instance
        // being destroyed.
        int selfPort = template.getPort();
        RemotePairInstanceDef def = new RemotePairInstanceDef(template.isPrimary(), selfStorage, remoteStorage,
                template.getCopyGroupName(), template.getSelfDeviceGroupName(), template.getRemoteDeviceGroupName());
        rip.getRaidManagerCtrl().destorySelfInstanceForRemoteServer(def, selfPort);
        return Arrays.asList(def.getRemotePairId());
    }
}
