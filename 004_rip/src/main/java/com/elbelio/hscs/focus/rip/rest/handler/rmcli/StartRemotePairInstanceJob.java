/*
 * Creates the self-side RAID manager instance for a remote pair from a template and returns the
 * resulting port as the job's single result string. setup must be called before executeJob,
 * because every value is read from the template. The self storage is always looked up by device
 * id. The remote storage is looked up the same way unless cipher mode is on, in which case only
 * its SVP IP is taken from the template address.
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
     * Set only through setup and null until then.
     */
    private RemotePairInstanceTemplate template;

    public StartRemotePairInstanceJob(String resourceType,
        RipManagerContext rip, RestQuery query) {
        super(resourceType, rip, query);
    }

    public void setup(RemotePairInstanceTemplate template) {
        this.template = template;
    }

    @Override
    public List<String> executeJob(JobContext job) throws RipException {
        StorageEntity selfStorage;
        StorageEntity remoteStorage;
        // The accessor is closed as soon as both storages are resolved, before the instance is
        // created.
        try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
            selfStorage = accessor.findFirst("where dev_id=?", template.getSelfStorageDevId());
            if (!template.isCipherMode()) {
                // findFirst may find no row, and the result is passed on without a check.
                remoteStorage = accessor.findFirst("where dev_id=?", template.getRemoteStorageDevId());
            } else {
                // In cipher mode the remote entity holds only an SVP IP, with no database row
                // behind it.
                remoteStorage = new StorageEntity();
                remoteStorage.setSvpIp(template.getIpAdress());
            }
        }
        int remotePort = this.template.getPort();
        RemotePairInstanceDef def = new RemotePairInstanceDef(
            template.isPrimary(), selfStorage,
            remoteStorage, template.getCopyGroupName(),
            template.getSelfDeviceGroupName(),
            template.getRemoteDeviceGroupName());
        // A path group id is applied only when the template supplies one, and otherwise the
        // definition keeps its own default.
        if (template.getPath() != null) {
            def.setSelfPathGroupId(template.getPath());
        }
        // The template port is the remote server's port, and the returned value is the port of the
        // newly created self instance.
        int port = rip.getRaidManagerCtrl().createSelfInstanceForRemoteServer(def, remotePort, template.getIpAdress(), template.isCipherMode());
        // For example, a created port 31001 yields the list ["31001"].
        return Arrays.asList(Integer.toString(port));
    }

}
