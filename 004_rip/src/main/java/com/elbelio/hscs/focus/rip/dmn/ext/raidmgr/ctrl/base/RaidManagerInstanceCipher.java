package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManager;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An instance that runs on the REST server of the storage's SVP (cipher mode through a proxy):
 * the commands built for it are sent there (DmnUtil.executeCipher), so nothing is started, and
 * nothing is written or shut down, here. The REST server reported the instance as running when
 * it gave its number.
 */
public class RaidManagerInstanceCipher extends RaidManagerInstance {

    /**
     * @param context the RaidManager context
     * @param config the configuration; only its instance ID and serial number are used
     * @param vendorType the vendor of the storage
     * @param storage the storage
     */
    public RaidManagerInstanceCipher(RaidManagerContext context, HorcmConf config, VendorType vendorType,
            StorageEntity storage) {
        this.context = context;
        this.config = config;
        this.vendorType = vendorType;
        this.storage = storage;
        // The converter is null when the vendor's CCI is not installed, and it is passed on as
        // null.
        this.manager = new RaidManager(context.getEnv(), context.getConverter(vendorType), storage);
        // The error count starts at zero for each new instance.
        this.errorCount = new AtomicInteger();
        this.status = InstanceStatus.RunningAlready;
    }

    /**
     * The instance belongs to the remote REST server, which closes it; only the status changes
     * here.
     */
    @Override
    public void stop() throws ProcessInvocationException {
        // Nothing is sent to the remote server here; the remote server closes the instance itself.
        this.status = InstanceStatus.Stopping;
    }

    /**
     * A remote instance is not restarted from here; it stays as it is.
     */
    @Override
    public void restart() throws ProcessInvocationException {
        // Restart only resets the status, which also clears a Stopping status set by stop().
        this.status = InstanceStatus.RunningAlready;
    }
}
