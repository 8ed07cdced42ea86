package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.general;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.BatchExecutor;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A task of a BatchExecutor that starts one general instance for a storage and adds it to the pool.
 */
class GeneralInstanceStarterTask implements BatchExecutor.ITask {

    /** The starter that does the work. */
    private final GeneralInstanceStarter starter;

    /**
     * @param context the context
     * @param instanceConf the particular configuration of the instances
     * @param instancePool the pool to add the instance to
     * @param storage the storage
     */
    GeneralInstanceStarterTask(RaidManagerContext context, InstanceParticularConf instanceConf,
            GeneralInstancePool instancePool, StorageEntity storage) {
        // One starter is built per task, so every execute of this task runs the same starter for
        // the same storage.
        this.starter = new GeneralInstanceStarter(context, instanceConf, instancePool, storage);
    }

    @Override
    public void execute() throws RipException {
        // A RipException of the starter is passed on to the BatchExecutor unchanged.
        starter.execute();
    }
}
