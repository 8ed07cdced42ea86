package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * add, remove reserved ldev id method and search free ldev id method class.
 * Access to the reserved ids is synchronized per device id.
 *
 */
public class LdevIdReserver {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevIdReserver.class);
    private GetLdevLogic logic;

    /**
     * reserved ldevid card
     * Map<deviceId, List<ldevid>>
     */
    private HashMap<String, List<Integer>> storageMap = new HashMap<>();

    /**
     * Shared storageMap synchronize object controller.
     * Control synchronize object corresponding to deviceId.
     */
    private final SynchronizedObjectController syncObjectCtrl = new SynchronizedObjectController();

    /**
     * constructor for LdevIdReserver
     * @param ldevLogic GetLdevLogic
     */
    public LdevIdReserver(GetLdevLogic ldevLogic) {
        this.logic = ldevLogic;
    }

    /**
     * add the ldevid to the reserved ldevid card of the storage.
     *
     * @param ldevId ldevid
     * @param deviceId storage id
     */
    public void addReservedLdevId(Integer ldevId, String deviceId) {
        final String METHOD_NAME = "addReservedLdevId";
        List<Integer> reservedLdevIds = new ArrayList<>();  // reserved Ldev id card

        try {
            // Every getSyncObject here is matched by releaseSyncObject in the finally block, so
            // the lock object for a device id is handed back even when logging or a list update
            // throws.
            Object lockObject = syncObjectCtrl.getSyncObject(deviceId);

            synchronized(lockObject) {
                // The first reservation for a device starts from the fresh empty list. Later ones
                // append to the list already in the map, so duplicates of the same id are kept.
                synchronized (storageMap) {
                    if (storageMap.containsKey(deviceId)) {
                        reservedLdevIds = storageMap.get(deviceId);
                    }
                    reservedLdevIds.add(ldevId);
                    storageMap.put(deviceId, reservedLdevIds);
                }

                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(
                    "DeviceId:" + deviceId + ", LDEVID:" + ldevId );
                logger.put(METHOD_NAME, msg);
            }
        } finally {
            syncObjectCtrl.releaseSyncObject(deviceId);
        }
    }

    /**
     * remove the ldevid from the reserved ldevid card of the storage.
     *
     * @param ldevId ldevid
     * @param deviceId storage id
     */
    public void removeReservedLdevId(Integer ldevId, String deviceId) {
        final String METHOD_NAME = "removeReservedLdevId";
        List<Integer> reservedLdevIds = new ArrayList<>();  // reserved Ldev id card

        try {
            Object lockObject = syncObjectCtrl.getSyncObject(deviceId);

            synchronized(lockObject) {
                // No containsKey check here, so removing for a device id that was never reserved
                // fails with a NullPointerException. Removing an id that is not in the list leaves
                // the list unchanged.
                synchronized (storageMap) {
                    reservedLdevIds = storageMap.get(deviceId);
                    // The parameter is an Integer, so List.remove(Object) is chosen and the first
                    // equal value is removed, not the element at that index.
                    reservedLdevIds.remove(ldevId);
                    storageMap.put(deviceId, reservedLdevIds);
                }

                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(
                    "DeviceId:" + deviceId + ", LDEVID:" + ldevId );
                logger.put(METHOD_NAME, msg);
            }
        } finally {
            syncObjectCtrl.releaseSyncObject(deviceId);
        }
    }

    /**
     * search an undefined ldevId of the storage and reserve it.
     *
     * @param context RipManagerContext
     * @param auth Authentication
     * @return ldevId ldevid which can be used
     * @throws RipException
     */
    public Integer ldevIdSearch(RipManagerContext context, Authentication auth) throws RipException {
        /* The return value for the LDEV ID to be available */
        Integer ldevId = null;
        /* Default value of the start ldev number retrieved */
        Integer headLdevId = 0;
        /* Default value of retrieving number of ldevs for one raid manager */
        Integer count = context.getEnv().getRaidManagerEnv().getInstancePerInternalDkc();
        /* LDEV ID list acquired from storage */
        List<Ldev> ldevs;
        ResourceCollection<Ldev> ret;
        /* Default value of the ldev ResourceGroup number retrieved */
        Integer resourceGrp = null;
        /* Default value of the journal pool number retrieved */
        Integer journalId = null;
        /* Default value Undefined to retrieve unassigned LDEV ID regardless of HDP/non-HDP */
        String ldevListName = "undefined";
        /* Default value of pool name retrieved */
        String poolName = null;
        /* Default value of parityGroupId retrieved */
        String parityGroupId = null;
        StringBuffer queryType = new StringBuffer("CountAndOption");

        Set<Integer> ldevIds;

        try (IChannel session = DmnUtil.openGeneralChannel(context, auth)) {
            ldevs = logic.getLdevs(session.getAuthentication().getStorage(), session,
                    queryType, headLdevId, count, ldevListName, poolName, resourceGrp, journalId, parityGroupId, false, null,
                    null);
            ret = new ResourceCollection<>(ldevs);

            ldevIds = ldevIdStore(ret);

            // The reservation is keyed by the storage device id of the caller. The id stays
            // reserved until removeReservedLdevId is called for it.
            ldevId = ldevIdChoice(auth.getStorage().getDevId(), ldevIds);

        } catch (RipException rip) {
            throw rip;
        }

        return ldevId;
    }

    /**
     * query result to ldevId set.
     * @param ldevList ldevList
     * @return Set<Integer> ldevId Set
     * @throws RipException
     */
    private Set<Integer> ldevIdStore(ResourceCollection<Ldev> ldevList)
            throws RipException {

        // A TreeSet keeps the ids in ascending order, so ldevIdChoice always tries the lowest free
        // id first. Duplicate ids from the query collapse into one.
        Set<Integer> freeLdevIds = new TreeSet<Integer>();

        for (int i = 0; i < ldevList.getData().size(); i++) {
            freeLdevIds.add(ldevList.getData().get(i).getLdevId());
        }

        // An empty query result is rejected here, before any lock is taken.
        if (freeLdevIds.size() == 0) {
            LogMsg msg = RipMessage.get().REST_LDEV_UNDEFINED_NOT_FOUND();
            throw new RipException(msg);
        }

        return freeLdevIds;
    }

    /**
     * Get an unused LDEV ID
     * @param deviceId device
     * @param freeLdevIds Set<Integer> ldevId Set
     * @return ldev Integer
     * @throws RipException
     */
    private Integer ldevIdChoice(String deviceId, Set<Integer> freeLdevIds)
            throws RipException {

        final String METHOD_NAME = "ldevIdChoice";
        List<Integer> reservedLdevIds = new ArrayList<>();  // reserved Ldev id card
        Integer ldevId = null;
        Integer tmpLdevId = null;

        try {
            Object lockObject = syncObjectCtrl.getSyncObject(deviceId);

            synchronized(lockObject) {
                // Each pass removes one candidate. If every candidate is reserved, the set runs
                // empty and the "not found" exception ends the loop.
                while(ldevId == null) {
                    if (freeLdevIds.isEmpty()) {
                        LogMsg msg = RipMessage.get().REST_LDEV_UNDEFINED_NOT_FOUND();
                        throw new RipException(msg);
                    }
                    tmpLdevId = freeLdevIds.iterator().next();
                    freeLdevIds.remove(tmpLdevId);

                    boolean usingFlg = false;

                    synchronized (storageMap) {
                        if (storageMap.containsKey(deviceId)) {
                            reservedLdevIds = storageMap.get(deviceId);
                            for (Integer reservedId : reservedLdevIds) {
                                if (reservedId.equals(tmpLdevId)) {
                                    usingFlg = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!usingFlg) {
                        ldevId = tmpLdevId;
                    }
                }

                // If the device had no entry, reservedLdevIds is still the new empty list and
                // becomes its first entry. Otherwise it is the list already held in the map.
                synchronized (storageMap) {
                    reservedLdevIds.add(ldevId);
                    storageMap.put(deviceId, reservedLdevIds);
                }

                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(
                        "DeviceId:" + deviceId + ", LDEVID:" + ldevId );
                     logger.put(METHOD_NAME, msg);
            }

        } finally {
            syncObjectCtrl.releaseSyncObject(deviceId);
        }

        return ldevId;
    }

}
