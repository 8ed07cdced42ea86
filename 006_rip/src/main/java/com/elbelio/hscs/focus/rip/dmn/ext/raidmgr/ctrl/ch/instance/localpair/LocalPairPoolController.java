package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.localpair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base.InstanceStopper;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Raid Manager local copy of instance start and stop controller.
 * 
 */
public class LocalPairPoolController {

    /**
     * Logger.
     *
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalPairPoolController.class);

    /**
     * Instance cache pool for local copy.
     *
     */
    private LocalPairInstancePool instancePool = new LocalPairInstancePool();

    /**
     * Runtime context of Raid Manager driver.
     *
     */
    private RaidManagerContext context;

    /**
     * Instance setting values.
     *
     */
    private InstanceParticularConf instanceConf;

    /**
     * Max local pair cache size.
     *
     */
    private int maxLocalPairCacheSize;

    /**
     * Is start the processing of finalize for destroy.
     *
     */
    private boolean isStartFinalize = false;

    /**
     * Constructor.
     *
     * @param                   context             Runtime context of Raid Manager driver.
     * @param                   instanceConf        Instance setting values.
     *
     * @exception RipException
     */
    public LocalPairPoolController(RaidManagerContext context, InstanceParticularConf instanceConf) throws RipException {

        this.context = context;
        this.instanceConf = instanceConf;

        // Upper bound on pooled pairs across all storages; reaching it evicts one pair before a
        // new one is started.
        this.maxLocalPairCacheSize = context.getEnv().getInstanceForLocalCopy();
    }

    /**
     * Update instance.
     *
     * @param storage               Storage.
     * @param copyGroupName         Copy group name.
     */
    public void updateInstance(StorageEntity storage, String copyGroupName) {

        this.instancePool.updateLabelTime(storage, copyGroupName);
    }

    /**
     * Stop of local copy instance.
     *
     * @param storageUk             Storage unique key.
     * @param unUsedOnly            true : stop the unused instance only, false : stop all instances.
     * @param copyGroupName         Copy group name : copyGroupName is specified, stop the group instance.
     *
     * @return                      Residual instance number.
     *
     * @throws RipException
     */
    public int stopLocalPairInstance(long storageUk, boolean unUsedOnly, String copyGroupName) throws RipException {
        this.isReady();

        List<LocalPairInstance> storageInstanceList = null;

        if (copyGroupName == null) {
            storageInstanceList = this.instancePool.getStorageInstance(storageUk);
        } else {
            storageInstanceList = this.instancePool.getCopyGroupInstance(storageUk, copyGroupName);
        }

        List<LocalPairInstance> deleteInstanceList = new ArrayList<LocalPairInstance>();        

        for (LocalPairInstance instance : storageInstanceList) {
            // With unUsedOnly false, instances in use are stopped as well.
            if (instance.isUsed() && unUsedOnly) continue;  // Instances in use are skipped when only unused ones are to be stopped.

            deleteInstanceList.add(instance);
        }

        // Stop instance.

        List<Throwable> allFailedList = new ArrayList<Throwable>();

        for (LocalPairInstance instance : deleteInstanceList) {
            List<Throwable> failed = this.stopInstance(instance);

            // The instance is removed from the pool even if stopping it failed, so a broken pair
            // is not reused.
            this.instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

            allFailedList.addAll(failed);
        }

        // Stop failures are only logged here, not thrown, so the count of remaining instances is
        // still returned.
        this.outputErrorList(allFailedList);

        // The pool is queried again so the count reflects what actually remains after removal.
        if (copyGroupName == null) {
            storageInstanceList = this.instancePool.getStorageInstance(storageUk);
        } else {
            storageInstanceList = this.instancePool.getCopyGroupInstance(storageUk, copyGroupName);
        }

        return storageInstanceList.size();
    }

    /**
     * Get Raid Manager instance pair for local copy.
     * 
     * @param storage             Storage.
     * @param localPair           Local copy.
     * 
     * @return                    Raid Manager instance pair.
     * 
     * @exception RipException
     */
    public LocalPairInstance getLocalPairInstance(StorageEntity storage, LocalPairInstanceDef localPair) throws RipException {
       this.isReady();

       // Stale unused instances are stopped first so that getAvailableInstance cannot return them.
       this.refreshInstances(storage.getUk(), localPair.getCopyGroupName());

       LocalPairInstance instance = this.instancePool.getAvailableInstance(storage.getUk(), localPair);

       if (instance != null) return instance; // Return when the instance is found.

       // Start the instance when the instance is not found.
       return this.startLocalPairInstance(storage, localPair);
    }

    /**
     * Exec the finalize processing for Local pair instances.
     *
     *
     */
    public void finalizeLocalPairInstances() throws ProcessInvocationException {

        String METHOD_NAME = "finalizeLocalPairInstances";

        // Set before stopping so isReady rejects new start and stop requests from this point on.
        this.isStartFinalize = true;

        List<Throwable> allFailedList = new ArrayList<Throwable>();

        // Instances are stopped but not removed from the pool.
        for (LocalPairInstance instance : this.instancePool.getAllInstance()) {
            List<Throwable> failed = this.stopInstance(instance);

            allFailedList.addAll(failed);
        }

        if (!allFailedList.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);

            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, null, allFailedList);
        }
    }

    // ==============================================================================================================
    //                                                   Private method
    // ==============================================================================================================

    /**
     * Start Raid Manager instance pair for local copy.
     * 
     * @param storage             Storage.
     * @param localPair           Local copy.
     * 
     * @return                    Raid Manager instance pair.
     * 
     * @exception RipException
     */
    private synchronized LocalPairInstance startLocalPairInstance(StorageEntity storage, LocalPairInstanceDef localPair) throws RipException {
        // The count covers every storage and group, not just this storage.
        int instanceCount = this.instancePool.getAllInstance().size();

        if (instanceCount >= this.maxLocalPairCacheSize) {
            // Evicts at most one unused pair; when every pair is in use, the pool can go over the
            // limit through this path.
            this.stopInstance();
        }

        LocalPairInstanceStarter startInstance = new LocalPairInstanceStarter(this.context, this.instanceConf, storage, instancePool, localPair);

        LocalPairInstance instance = startInstance.execute();

        return instance;
    }

    /**
     * Stop instance pair for local copy.
     * 
     * @exception ProcessInvocationException
     */
    private void stopInstance() throws ProcessInvocationException {
        String METHOD_NAME = "stopInstance";

        List<LocalPairInstance> instanceList = this.instancePool.getAllInstance();

        if (instanceList.size() == 0 ) return;

        // Sorting by last used time ascending puts the least recently used pair first, even if it
        // is in use.
        Collections.sort(instanceList, new Comparator<LocalPairInstance>(){
            public int compare(LocalPairInstance o1, LocalPairInstance o2) {
                return Long.compare(o1.getLastUsedTime(), o2.getLastUsedTime());
            }
        });

        LocalPairInstance instance = null;

        for (LocalPairInstance candidate : instanceList) {
            if (!candidate.isUsed()) {
                instance = candidate;
                break;
            }
        }

        if (instance == null) return;  // Instances in use are not evicted.

        List<Throwable> failed = this.stopInstance(instance);

        // Removed even when stopping failed, before the failure is thrown.
        this.instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

        if (!failed.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);

            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, null, failed);
        }
    }

    /**
     * Check instance information in the instance pool.
     *
     * @param storageUk             Storage system unique key.
     * @param copyGroup             Copy group name.
     */
    private void refreshInstances(long storageUk, String copyGroup) {
        long updateTime = this.instancePool.getUpdatedLabelTime(storageUk, copyGroup);

        if (updateTime == -1) return;

        List<LocalPairInstance> storageInstanceList = this.instancePool.getCopyGroupInstance(storageUk, copyGroup);
        List<LocalPairInstance> deleteInstanceList = new ArrayList<LocalPairInstance>();

        for (LocalPairInstance instance : storageInstanceList) {
            if (instance.isUsed()) continue;  // Instances in use are skipped.

            // Instances created at or after the label's update time are current and are kept.
            if (updateTime <= instance.getCreateTime()) continue;

            deleteInstanceList.add(instance);
        }

        // Stop instance.
        List<Throwable> allFailedList = new ArrayList<Throwable>();

        for (LocalPairInstance instance : deleteInstanceList) {
            List<Throwable> failed = this.stopInstance(instance);

            this.instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

            allFailedList.addAll(failed);
        }

        this.outputErrorList(allFailedList);
    }

    /**
     * Stop of local copy instance.
     *
     * @param instance               Instance pair for local copy.
     *
     * @return                       Stop failed instance list.
     */
    private List<Throwable> stopInstance(LocalPairInstance instance) {
        InstanceStopper instanceStopper = new InstanceStopper(context);
        List<Throwable> failed = new ArrayList<Throwable>();

        // Both instances of the pair are always attempted; each failure is collected instead of
        // ending the loop.
        for (RaidManagerInstance rmInstance : instance.getInstances()) {
            try {
                instanceStopper.execute(rmInstance);
            } catch(Throwable t) {
                failed.add(t);
            }
        }

        return failed;
    }

    /**
     * Check the status whether or not the DMN can be execute the start and stop instance function.
     *
     * @exception RipException
     */
    private void isReady() throws RipException {
        // Once finalization has started, every later call fails as busy.
        if (this.isStartFinalize) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RipException(msg);
        }
    }

    /**
     * Output error list.
     *
     * @param failedList             Value of failed list.
     */
    private void outputErrorList(List<Throwable> failedList) {
        String METHOD_NAME = "outputErrorList";

        boolean isFirst = true;

        for (Throwable throwable : failedList) {
            LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(throwable.getMessage());
            logger.put(METHOD_NAME, trcMsg);

            String stackTrace = ExceptionUtils.getStackTrace(throwable);

            // Only the first stack trace uses the exception message; later ones use the trace-only
            // message.
            if (isFirst) {
                trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                isFirst = false;
            } else {
                trcMsg = RipMessage.get().TRACE_EXCEPTION_TRACE(stackTrace);
            }

            logger.put(METHOD_NAME, trcMsg);
        }

    }
}
