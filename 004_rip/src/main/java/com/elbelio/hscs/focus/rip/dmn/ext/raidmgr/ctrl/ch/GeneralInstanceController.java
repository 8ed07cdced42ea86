/*
 * Pools running RAID Manager instances for each storage, keyed by the storage's uk in a TreeMap
 * whose lists are filled by StartInstanceTask runs. Each run reserves an instance id and a monitor
 * port, builds a horcm configuration and adds the started instance. Public operations lock the map
 * itself and then work on one storage's list: getInstance drops instances stopped abnormally and
 * tops the list up before handing out a running, unused one. The stop paths release ids, stop
 * instances and retry every 10 seconds while instances are in use. pool() starts instances only
 * for Local DKC storages; other storages get theirs the first time getInstance or a restart path
 * tops up their list.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.BatchExecutor;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmInstantceIdReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * General Instance Controller
 * 
 */
class GeneralInstanceController extends InstanceController implements AutoCloseable {
    
    /** Common Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GeneralInstanceController.class);
    
    /** Maxima of Thread for RAID Manager init */
    private static final int MAX_THREAD_FOR_INIT = 16;
    
    /** RAID Manager Context */
    private RaidManagerContext context;
    
    /** Pooled Instances ( * StorageEntity.uk => (instance 1, instance 2, ... , ) ) */
    private Map<Long, List<RaidManagerInstance>> instancePool ;
    
    /**
     * The superclass constructor runs first and may throw when it reads the shared SVP
     * configuration, so a failed read leaves no controller; the map starts empty and pool() fills
     * it.
     */
    public GeneralInstanceController(RaidManagerContext context) throws RipException {
        super(context);
        this.context = context;
        instancePool = new TreeMap<Long, List<RaidManagerInstance>>();
    }

    /**
     * <P>
     * Initial Instance Pool
     * 
     * <P>
     * 1. Start Local Instance
     * 
     * <P>
     * 2. RAID Manager Instance
     * 
     * @throws RipException
     */
    public void pool() throws RipException {
        // Errors raised while starting the local instances are logged and swallowed, so pool()
        // returns normally even if none started; later getInstance calls top the lists up again.
        final String METHOD_NAME = "pool";
        synchronized(instancePool) {
            RaidManagerEnv env = context.getEnv();
            try {
                initRaidManager(DkcType.Local, env.getInstancePerInternalDkc());
            } catch(RipException e) {
                logger.put(METHOD_NAME, e.getMsg());
            }
        }
    }    
    
    /**
     * Start All Instance
     * 
     * @param type
     * @throws RipException
     */
    private void initRaidManager(DkcType type, int instancePerDkc) throws RipException {
        
        // Builds one task per wanted instance and runs them together after the database accessor
        // is closed; each task is created with start errors ignored, so a start failure inside a
        // task is logged there rather than thrown.
        BatchExecutor exec = new BatchExecutor();
        
        try (
            EntityAccessor<StorageEntity> ea = context.getDb().openAccessor(StorageEntity.class);
        ) {
            List<StorageEntity> list = ea.find("where dkc_type = ?", type);
             
            // The instance count is the outer loop, so tasks are queued round-robin: with 2 per
            // DKC and storages S1, S2 the order is S1, S2, S1, S2.
            for(int i=0; i<instancePerDkc; i++) {
                for(StorageEntity storage : list ) {
                    if(storage == null || storage.getModel() == null) {
                        continue;
                    }
                    
                    // Models with hasMApp need all four addresses (two GUM, two VCMD) before an
                    // instance is started; otherwise only the HCS_REST product requires the first
                    // VCMD address, and other products start with no address check.
                    if(storage.getModel().hasMApp()) {
                        if(storage.getGum1Ip() == null || storage.getGum2Ip() == null 
                                || storage.getVcmd1Ip() == null || storage.getVcmd2Ip() == null) {
                            continue;
                        }
                    } else {
                        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
                        if(ProductType.HCS_REST.equals(productType)) {
                            if(storage.getVcmd1Ip() == null) {
                                continue;
                            }
                        }
                    }
                    exec.addTask(new StartInstanceTask(storage, true));
                }
            }
        }
        
        // COMMON_UNEXPECTED_ERROR and the cap of 16 threads are handed to the batch run; tasks may
        // run in parallel, which is why each pooled list is a synchronized list.
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        exec.invoke(MAX_THREAD_FOR_INIT, msg);
    }
    
    /**
     * Return Instance Pool of RAID Manager
     * 
     * @return InstancePool
     */
    public Map<Long, List<RaidManagerInstance>> getInstancePool() {
        // Returns the live map, not a copy, so callers that read or change it bypass the
        // instancePool lock unless they take it themselves.
        return instancePool;
    }
    
    /**
     * Get  RAID Manager Instance
     *
     */
    public RaidManagerInstance getInstance(StorageEntity storage) throws RipException {
        // Runs maintenance first, so the list is purged of Stopping instances and topped up to the
        // configured count before the search. Returns null when no instance is both running and
        // unused, for example when all are busy or their starts failed. The method does not itself
        // change the used state of the instance it returns.
        synchronized(instancePool) {
            // Maintenance  
            List<RaidManagerInstance> pool = maintenance(storage);
            
            // Return a Vacancy Object
            for(RaidManagerInstance instance : pool) {
                if(instance.isRunning() && !instance.isUsed()) {
                    return instance;
                }
            }
            
            return null;
        }
    }
    
    /**
     * Change instance communication mode
     * 
     * @param storage
     * @throws RipException 
     */
    public void changeInstanceCommunicationMode(StorageEntity storage) throws RipException {
        // Works in three steps under the map lock: first a trial start with start errors not
        // ignored, so a storage whose instance cannot start fails before anything is stopped; then
        // stopInstance, which waits until every pooled instance of the storage is unused and
        // stopped; then a fresh batch of instancePerDkc starts.
        String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI, storage.getVendorType());
        synchronized(instancePool) {
            //try start instance
            try {
                // If the trial instance starts, it joins the pool as an ordinary instance and is
                // stopped by stopInstance below along with the rest.
                StartInstanceTask startInstanceTask = new StartInstanceTask(storage);
                startInstanceTask.execute();
            } catch(Exception e) {
                // A DMN_DIFFERENT_STORAGE failure is recognized by comparing message definitions
                // and passed on unchanged. Any other failure is replaced by a message chosen by
                // whether the storage's first communication mode is PROXYMODE.
                if ((e instanceof ProcessInvocationException) && 
                        ((ProcessInvocationException)e).getMsg().getLogMsgDef() == RipMessage.get().DMN_DIFFERENT_STORAGE(cciName).getLogMsgDef()) {
                    throw (ProcessInvocationException)e;
                } else if (storage.getCommunicationMode1().equals(CommunicationModeEnum.PROXYMODE.name())) {
                    LogMsg msg = RipMessage.get().DMN_CANNOT_CHANGE_INSTANCE_TO_PROXY(cciName);
                    throw new ProcessInvocationException(msg);
                } else {
                    LogMsg msg = RipMessage.get().DMN_CANNOT_CHANGE_INSTANCE(cciName);
                    throw new ProcessInvocationException(msg);
                }
            }
            //stop instance
            stopInstance(storage);
            //start instance
            RaidManagerEnv env = context.getEnv();
            // Local storages use the internal per-DKC count and all other DKC types the external
            // one; complementInstance picks the count the same way.
            int instancePerDkc = 0;
            if (storage.getDkcType() == DkcType.Local) {
                instancePerDkc = env.getInstancePerInternalDkc();
            } else {
                instancePerDkc = env.getInstancePerExternalDkc();
            }
            
            // Unlike complementInstance, this starts the full count rather than the shortfall,
            // since stopInstance has left the list empty.
            BatchExecutor exec = new BatchExecutor();
            for(int i=0; i<instancePerDkc; i++) {
                exec.addTask(new StartInstanceTask(storage, true));
            }
            LogMsg msg = RipMessage.get().DMN_CANNOT_CHANGE_INSTANCE(cciName);
            // Here the batch reports DMN_CANNOT_CHANGE_INSTANCE, naming the vendor's CCI word,
            // instead of the generic error used by the pool-filling paths.
            exec.invoke(MAX_THREAD_FOR_INIT, msg);
        }
    }
    
    /**
     * stop instance
     * @param storage
     * @throws RipException
     */
    private void stopInstance(StorageEntity storage) throws RipException {
        // stop instance which is not used
        boolean doRetry = true;
        // Polls until the storage's list is empty: each pass stops whatever is unused, and the
        // loop ends only when nothing is left, so every pooled instance of the storage ends up
        // stopped. With 30 attempts and 10 seconds between them, it waits about 290 seconds before
        // throwing DMN_CANNOT_STOP_INSTANCE.
        int count = 1;
        int maxRetryCnt = 30;
        long retryIntvl = 10*1000;
        // This is the pooled list itself, so stopUnusedInstance removes stopped instances from the
        // pool directly.
        List<RaidManagerInstance> instaces = this.getInstancePool(storage.getUk());
        while (true){
            instaces = stopUnusedInstance(instaces);
            if (instaces.isEmpty()){
                // no used instance
                break;
            }
            //execute as much as maxRetryCnt times
            if (count >= maxRetryCnt) {
                LogMsg msg = RipMessage.get().DMN_CANNOT_STOP_INSTANCE();
                throw new ProcessInvocationException(msg);
            }
            try {
                // An interrupt ends the wait with a RipException carrying the
                // InterruptedException; instances already stopped stay removed from the pool.
                Thread.sleep(retryIntvl);
            } catch (InterruptedException ie) {
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, ie);
            }
            count++;
            if (!doRetry) break;
        }
    }

    /**
     * stop instance which is not used
     * 
     * @param usedInstanceList
     * @throws ProcessInvocationException 
     */
    private List<RaidManagerInstance> stopUnusedInstance(List<RaidManagerInstance> usedInstanceList) throws ProcessInvocationException {
        // Releases the id of each instance that is not in use and stops it, then removes those
        // instances from the given list and returns that same list, now holding only in-use
        // instances. The first stop failure is logged and thrown, ending the pass.
        final String METHOD_NAME = "stopUnusedInstance";
        
        HorcmInstantceIdReserver reserver = context.getIdReserver();
        List<RaidManagerInstance> disposed = new ArrayList<RaidManagerInstance>();
        
        for(RaidManagerInstance instance : usedInstanceList){            
            if(!instance.isUsed()) {
                try {
                    int id = instance.getConfig().getInstanceId();
                    reserver.releaseId(id);
                    
                    instance.stop();
                    
                    disposed.add(instance);
                } catch (Throwable t) {
                    LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
                    logger.put(METHOD_NAME, trcMsg);
                    LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
                    throw new ProcessInvocationException(msg, t); 
                }
            }
        }
        
        // removeAll changes the caller's list: callers that pass the pool itself shrink the pool,
        // while restartReservedInstances passes a separate list.
        usedInstanceList.removeAll(disposed);
        return usedInstanceList;
    }
    
    /**
     * Count the number of Running instances
     * 
     * @param storage
     * @return the number of instance
     */
    public int countUsingInstnace(StorageEntity storage) {
        // Counts instances that are both running and in use; instances that are in use but not
        // running are not counted.
        synchronized(instancePool) {
            int ret = 0;
            List<RaidManagerInstance> pool = getInstancePool(storage.getUk());
            for(RaidManagerInstance instance : pool) {
                if(instance.isRunning() && instance.isUsed()) {
                    ret++;
                }
            }
            return ret;
        }
    }
    
    /**
     * Maintenance of Instance Pool
     * 
     * @param storage
     */
    private List<RaidManagerInstance> maintenance(StorageEntity storage) throws RipException {
        // Gets the current registered instance information
        List<RaidManagerInstance> pool = getInstancePool(storage.getUk());
        // Instances whose status is Stopping have their ids returned to the reserver and are
        // dropped before the top-up, so an instance stopped abnormally is replaced by a fresh one
        // in the same call.
        List<RaidManagerInstance> disposed = new ArrayList<RaidManagerInstance>();
        for(RaidManagerInstance instance : pool) {            
            // Destruction of the Instance from the instance stopped abnormally
            if (instance.getStatus() == RaidManagerInstance.InstanceStatus.Stopping) {
                int instanceId = instance.getInstanceId();
                context.getIdReserver().releaseId(instanceId);
                disposed.add(instance);                
            }
        }
        
        // Abolition of horcm instance information
        pool.removeAll(disposed);
        
        // Complement the number of instances       
        complementInstance(storage, pool);
        
        return pool;
    }
    
    /**
     * Complement the number of instances 
     * @param storage
     * @param pool
     * @throws RipException
     */
    private void complementInstance(StorageEntity storage, List<RaidManagerInstance> pool) throws RipException {
        // Gets the number of instances per DKC
        RaidManagerEnv env = context.getEnv();
        // Starts only the shortfall: with an external count of 3 and 1 instance left, diff is 2
        // and two tasks run, while a full or over-full list starts nothing. The tasks ignore start
        // failures, so the list can still be short afterwards.
        int instancePerDkc = 0;
        if (storage.getDkcType() == DkcType.Local) {
            instancePerDkc = env.getInstancePerInternalDkc();
        } else {
            instancePerDkc = env.getInstancePerExternalDkc();
        }
        
        // Start an insufficient instance of the number of instances
        int diff = instancePerDkc - pool.size();
        if (diff > 0) {
            BatchExecutor exec = new BatchExecutor();
            for (int i=0; i<diff; i++) {
                exec.addTask(new StartInstanceTask(storage, true));
            }
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            exec.invoke(MAX_THREAD_FOR_INIT, msg);
        }
    }
        
    /**
     * <P>
     * StartInstance
     * 
     * 
     */
    private class StartInstanceTask implements BatchExecutor.ITask {
        
        /** Target Storage */
        private StorageEntity storage;
        
        /** isIgnoreStartingError */
        private boolean isIgnoreStartingError;
        
        /**
         * One task starts one instance for one storage. This constructor does not ignore start
         * errors, so a failure from the instance reaches the caller, as the trial start in
         * changeInstanceCommunicationMode requires.
         */
        public StartInstanceTask(StorageEntity entity) {
            this.storage = entity;
            this.isIgnoreStartingError = false;
        }

        /**
         * The pool-filling paths pass true, so a start failure there is logged and the task
         * returns normally without adding anything to the pool.
         */
        public StartInstanceTask(StorageEntity entity, boolean isIgnoreStartingError) {
            this.storage = entity;
            this.isIgnoreStartingError = isIgnoreStartingError;
        }
        
        /**
         * Start a Instance
         */
        @Override
        public void execute() throws RipException {
            final String METHOD_NAME = "execute";
            
            HorcmInstantceIdReserver reserver = context.getIdReserver();
            // -1 means no id is free; nothing has been reserved yet, so the task only throws.
            int reservedId = reserver.reserveId();
            if(reservedId == -1) {
                LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
                throw new ProcessInvocationException(msg);
            }
            // Starts at -1 so that the release in the outer catch has a value even when the
            // failure comes before a port is reserved.
            int monService = -1;
            
            try {
                
                long storageUk = storage.getUk();
                List<RaidManagerInstance> pool = getInstancePool(storageUk);
                String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
                
                // Analyze horcm.conf
                HorcmConf config = InstanceControllerUtil.getHorcmConf(context, storage, instanceConf);
                config.setType(HorcmConfigType.SelfSingle);
                config.setFile(context.getHorcmConfFile(reservedId));
                config.setStorageUk(storageUk);
                config.setMonIpAddress(restIp);
                // The monitor port is reserved on the REST address. -1 means none is free: this is
                // logged and thrown, and the outer catch then releases the reserved id.
                monService = context.getPortReserver().reservePort(restIp);
                if(monService == -1) {
                    LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
                    logger.put(METHOD_NAME, msg);
                    throw new ProcessInvocationException(msg);
                }
                config.setMonService(monService);
                // The serial number is edited for the storage's model before it goes into the
                // configuration.
                config.setPhysicalSerialNumber(StorageModelUtil.editSerialNumberForRaidManager(storage.getModel(), storage.getSerialNumber()));
                
                config.setInstanceId(reservedId);
    
                // Invoke a RAID Manager Process
                try {
                    // The instance joins the pool only after its constructor succeeds, so the list
                    // holds only instances whose start did not throw.
                    RaidManagerInstance raidManagerInstance = new RaidManagerInstance(context, config, storage.getVendorType(), storage);
                    pool.add(raidManagerInstance);
                } catch (ProcessInvocationException e) {
                    // Without the ignore flag, the exception is rethrown and the outer catch
                    // releases the id and port once. With the flag, they are released here and the
                    // exception stops at this point, so the outer catch does not run.
                    if (!isIgnoreStartingError) {
                        throw e;
                    }
                    reserver.releaseId(reservedId);
                    context.getPortReserver().releasePort(monService);
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, trcMsg);
                }
            } catch (Throwable t) {
                // Any other failure, unchecked ones included, frees the id and port before the
                // same throwable is passed on.
                reserver.releaseId(reservedId);
                context.getPortReserver().releasePort(monService);
                throw t;
            }
        }
        
    }
    
    /**
     * close
     */
    @Override
    public void close() throws ProcessInvocationException {
        // Tries every instance of every storage even after failures, then throws one exception
        // carrying all the collected throwables; the map and its lists are left as they are.
        final String METHOD_NAME = "close";
        HorcmInstantceIdReserver reserver = context.getIdReserver();
        
        List<Throwable> failed = new ArrayList<Throwable>();
        for(List<RaidManagerInstance> pool : instancePool.values()) {
            for(RaidManagerInstance instance : pool) {
                try {
                    int id = instance.getConfig().getInstanceId();
                    reserver.releaseId(id);
                    instance.stop();
                } catch (Throwable t) {
                    failed.add(t);
                }
            }
        }
                
        if (!failed.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, null, failed);
        }
    }

    /**
     * Get sychronized Instance Pool
     * 
     * @param storageUK
     * @return 
     */
    private synchronized List<RaidManagerInstance> getInstancePool(long storageUK) {
        // Returns the stored list for the uk, creating and registering an empty synchronized list
        // on first use, so callers always get a non-null list that belongs to the pool. This
        // method locks the controller object, while the callers here hold the instancePool
        // monitor.
        List<RaidManagerInstance> pool = instancePool.get(storageUK);
        if(pool == null) {
            pool = Collections.synchronizedList(new ArrayList<RaidManagerInstance>());
            instancePool.put(storageUK, pool);
        }
        return pool;
    }
    
    /**
     * start specified instance.
     * 
     * @param storage
     * @throws RipException 
     */
    public void startInstances(StorageEntity storage) throws RipException{
        synchronized(instancePool) {
            // The forced stop empties the list, stopping even in-use instances once its retry
            // limit is reached, so the top-up that follows starts the full per-DKC count.
            stopInstancesForcibly(storage.getUk());
            List<RaidManagerInstance> pool = getInstancePool(storage.getUk());
            complementInstance(storage, pool);
        }
    }

    /**
     * stop spacified instance
     * 
     * @param storage
     * @throws RipException 
     */
    public void stopInstances(StorageEntity storage) throws RipException{
        synchronized(instancePool) {
            // Leaves the storage's key in the map with an empty list; the next getInstance refills
            // it.
            stopInstancesForcibly(storage.getUk());
        }
    }
    
    /**
     * stop spacified instance
     * 
     * @param storageUK
     * @throws RipException 
     */
    private void stopInstances(long storageUK)throws RipException{
        synchronized(instancePool) {
            // Java monitors are reentrant, so refreshInstances can call this while it already
            // holds the instancePool lock.
            stopInstancesForcibly(storageUK);
        }
    }
    
    /**
     * stop instance forcibly.
     * 
     * @param storageUK
     * @throws RipException 
     */
    private void stopInstancesForcibly(long storageUK)throws RipException{
        // Like stopInstance, but it never gives up: each pass stops unused instances, and on the
        // tenth pass any instance still in use is stopped as well and the list cleared. Traced,
        // passes with count 1 to 9 each sleep 10 seconds, so in-use instances are stopped after
        // about 90 seconds of waiting. A failure within a pass is logged, and the loop goes on to
        // the next pass.
        final String METHOD_NAME = "stopInstancesForcibly";
        
        int count = 1;
        int maxRetryCount = 10;
        final long retryInterval = 10*1000;
        List<RaidManagerInstance> instaces = this.getInstancePool(storageUK);
        while(true) {
            try {
                instaces = stopUnusedInstance(instaces);
                if (instaces.isEmpty()){
                    return;
                }else{
                    // The forced stop calls stop before releasing the id, and the list is cleared
                    // so that nothing left in the pool refers to those instances.
                    if (count >= maxRetryCount) {
                        HorcmInstantceIdReserver reserver = context.getIdReserver();
                        for(RaidManagerInstance instance : instaces){
                            int id = instance.getConfig().getInstanceId();
                            instance.stop();
                            reserver.releaseId(id);
                        }
                        instaces.clear();
                        return;
                    }
                }
            } catch(Throwable t) {
                String stackTrace = ExceptionUtils.getFullStackTrace(t);
                LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, trcMsg);
            }
            // Only an interrupt during the wait leaves the loop with an exception.
            try {
                //Wait for retry
                Thread.sleep(retryInterval);
                count++;
            } catch (InterruptedException ie) {
                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                throw new RipException(msg, ie);
            }
        }
    }

    /**
     * Reserve the pooled instances of the storage: each is marked as needing a restart once it is
     * not in use.
     * 
     * @param storage
     */
    public void reserveInstances(StorageEntity storage) {
        // Only sets the flag; nothing is stopped here, and restartReservedInstances acts on the
        // flag later.
        synchronized(instancePool) {
            for(RaidManagerInstance instance : getInstancePool(storage.getUk())) {
                instance.setNeedsRestart(true);
            }
        }
    }

    /**
     * Restart the reserved instances of the storage that are not in use: they are stopped and
     * the pool is topped up with new instances. Reserved instances in use stay reserved.
     * 
     * @param storage
     * @throws RipException
     */
    public void restartReservedInstances(StorageEntity storage) throws RipException {
        // Example: for a pool A, B, C with A and B flagged and B in use, reserved becomes [B],
        // stopped becomes [A] and the pool becomes [B, C]; with a count of 3, one new instance is
        // started. B keeps its flag for a later call.
        synchronized(instancePool) {
            List<RaidManagerInstance> pool = getInstancePool(storage.getUk());
            List<RaidManagerInstance> reserved = getReservedInstances(pool);
            // stopUnusedInstance leaves only the instances in use in the list it is given.
            List<RaidManagerInstance> stopped = new ArrayList<RaidManagerInstance>(reserved);
            stopped.removeAll(stopUnusedInstance(reserved));
            // stopUnusedInstance changed only the separate list, so the stopped instances are
            // removed from the pool here.
            pool.removeAll(stopped);
            complementInstance(storage, pool);
        }
    }

    /**
     * Whether a reserved instance of the storage is still in the pool
     * 
     * @param storage
     * @return true if a reserved instance is left
     */
    public boolean existsReservedInstance(StorageEntity storage) {
        // Stays true while any flagged instance, such as one that was in use during
        // restartReservedInstances, is still in the pool.
        synchronized(instancePool) {
            return !getReservedInstances(getInstancePool(storage.getUk())).isEmpty();
        }
    }

    /**
     * Collects the flagged instances into a new list, so changes to the result never touch the
     * pool.
     */
    private List<RaidManagerInstance> getReservedInstances(List<RaidManagerInstance> pool) {
        List<RaidManagerInstance> reserved = new ArrayList<RaidManagerInstance>();
        for(RaidManagerInstance instance : pool) {
            if(instance.needsRestart()) {
                reserved.add(instance);
            }
        }
        return reserved;
    }

    /**
     * restart RAID manager instances
     * 
     * @param entityAll
     * @throws RipException 
     */
    private void restartInstances(List<StorageEntity> entityAll) throws RipException{
        // Storages are handled one at a time. A failure for one of them, such as stopInstance
        // giving up after about 290 seconds, is logged, and the loop moves on to the next storage
        // without topping that one up.
        final String METHOD_NAME = "restartInstances";
        logger.beginMethod(METHOD_NAME);
        synchronized(instancePool) {
            for(StorageEntity storageEntity : entityAll){
                try {
                    // stop instances 
                    stopInstance(storageEntity);
                    List<RaidManagerInstance> pool = getInstancePool(storageEntity.getUk());
                    complementInstance(storageEntity, pool);
                } catch(Throwable t) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(t);
                    LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, trcMsg);
                }
            }
        }
        logger.endMethod(METHOD_NAME);
    }
    
    /**
     * refresh RAID manager instances
     * 
     * @param entityAll
     * @throws RipException 
     */
    public void refreshInstances(List<StorageEntity> entityAll) throws RipException {
        // Stops the pools whose uk matches no given storage, then restarts every given storage
        // through restartInstances, which creates pools for storages not seen before. Matching
        // compares each Long key with each storage's uk.
        final String METHOD_NAME = "refreshInstances";
        logger.beginMethod(METHOD_NAME);
        
        // stop instances 
        synchronized(instancePool) {
            for(Map.Entry<Long, List<RaidManagerInstance>> pool : instancePool.entrySet()){
                boolean isRegitered = false;
                for(StorageEntity storageEntity : entityAll){
                    if (pool.getKey().equals(storageEntity.getUk())) {
                        isRegitered = true;
                    }
                }
                if (!isRegitered){
                    // The key already exists, so getInstancePool adds no entry and the map is not
                    // changed while its entry set is being iterated; the stopped storage keeps an
                    // empty list in the map.
                    stopInstances(pool.getKey().longValue());
                    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Instances stopped. StorageUK=" + pool.getKey().toString());
                    logger.put(METHOD_NAME, msg);
                }
            }
        }
        
        // restart instances
        restartInstances(entityAll);
        logger.endMethod(METHOD_NAME);
    }
}
