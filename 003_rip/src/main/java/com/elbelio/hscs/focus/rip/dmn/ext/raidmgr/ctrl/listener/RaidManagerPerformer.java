package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.listener;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * Acts on the Raid Manager instances of one storage when an event on that storage needs it.<br>
 * 
 */
abstract class RaidManagerPerformer {

    /** Controller of the Raid Manager instances */
    protected RaidManagerController rmController;

    /** Raid Manager environment */
    protected RaidManagerEnv env;

    /** Storage whose instances are acted on */
    protected StorageEntity storage;

    /**
     * Constructor.
     *
     * @param rmController controller of the Raid Manager instances
     * @param env Raid Manager environment
     * @param storage storage whose instances are acted on
     */
    protected RaidManagerPerformer(RaidManagerController rmController,
            RaidManagerEnv env, StorageEntity storage) {
        // One performer serves one storage. The arguments are kept as given, without null checks,
        // for the subclass's perform to use.
        this.rmController = rmController;
        this.env = env;
        this.storage = storage;
    }

    /**
     * Acts on the instances of the storage.
     *
     * @throws RipException when the action fails
     */
    public abstract void perform() throws RipException;
}
