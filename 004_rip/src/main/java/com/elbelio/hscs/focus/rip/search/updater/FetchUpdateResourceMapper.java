package com.elbelio.hscs.focus.rip.search.updater;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.ChangeNotificationMessage;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.model.CnReportStatus;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbaIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LunObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PoolObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.PortObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.StorageObjectIdModel;
import com.elbelio.hscs.focus.rip.search.enums.FetchUpdateMode;
import com.elbelio.hscs.focus.rip.search.updater.hbaWwn.HostWwnUpdater;
import com.elbelio.hscs.focus.rip.search.updater.hostIscsi.HostIscsiUpdater;
import com.elbelio.hscs.focus.rip.search.updater.hostgroup.HostGroupUpdater;
import com.elbelio.hscs.focus.rip.search.updater.ldev.LdevUpdater;
import com.elbelio.hscs.focus.rip.search.updater.lun.LunUpdater;
import com.elbelio.hscs.focus.rip.search.updater.paritygroup.ParityGroupUpdater;
import com.elbelio.hscs.focus.rip.search.updater.pool.PoolUpdater;
import com.elbelio.hscs.focus.rip.search.updater.port.PortUpdater;
import com.elbelio.hscs.focus.rip.search.updater.storage.StorageUpdater;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps resource-type names to their updater and object-id model; both maps must use the same keys.
 */
public class FetchUpdateResourceMapper {

    /** Map: Resource type - Corresponding fetch updater(RestModelBase fetching class)
     */
    private static final Map<String, Class<? extends AbstractFetchUpdater>> updaterMap = new HashMap<String, Class<? extends AbstractFetchUpdater>>();

    /* Create Resource type - Fetch updater map. */
    static {
        // Initialize storage and related resources that are managed by manager
        updaterMap.put("ldevs", LdevUpdater.class);
        // The keys are resource-type strings; a type missing here makes the controller skip its
        // tasks.
        updaterMap.put("pools", PoolUpdater.class);
        updaterMap.put("host-wwns", HostWwnUpdater.class);
        updaterMap.put("luns", LunUpdater.class);
        updaterMap.put("host-iscsis", HostIscsiUpdater.class);
        updaterMap.put("ports", PortUpdater.class);
        updaterMap.put("host-groups", HostGroupUpdater.class);
        updaterMap.put("parity-groups", ParityGroupUpdater.class);
        updaterMap.put("storages", StorageUpdater.class);
    }

    /** Map: Resource type - Corresponding Object id Model
     */
    private static final Map<String, Class<? extends ObjectIdModelBase>> objectIdModelMap = 
                                                                                                       new HashMap<String, Class<? extends ObjectIdModelBase>>();

    /* Create Resource type - Object id Model map. */
    static {
        // Initialize storage and related resources that are managed by manager
        objectIdModelMap.put("ldevs", LdevObjectIdModel.class);
        // Keep in step with updaterMap so every handled type also has an object-id model.
        objectIdModelMap.put("pools", PoolObjectIdModel.class);
        objectIdModelMap.put("host-wwns", HbawwnObjectIdModel.class);
        objectIdModelMap.put("luns", LunObjectIdModel.class);
        objectIdModelMap.put("host-iscsis", HbaIscsiObjectIdModel.class);
        objectIdModelMap.put("ports", PortObjectIdModel.class);
        objectIdModelMap.put("host-groups", HostGroupObjectIdModel.class);
        objectIdModelMap.put("parity-groups", ParityGroupObjectIdModel.class);
        objectIdModelMap.put("storages", StorageObjectIdModel.class);
    }

    /**
     * Gets fetch updater class by Resource type.
     * @param resourceType
     *            Resource type
     * @return fetch updater class, or null if the resource type is not handled
     */
    public static Class<? extends AbstractFetchUpdater> getFetchUpdater(
            String resourceType) {

        // Returns null for types not in the map, and FetchUpdateTaskController uses that null to
        // skip the task.
        return updaterMap.get(resourceType);
    }

    /**
     * Gets Object id Model by Resource type.
     * @param resourceType
     *            Resource type
     * @return Object id Model 
     */
    public static Class<? extends ObjectIdModelBase> getObjectIdModel(
            String resourceType) {
        // Returns null for an unknown resource type.
        return objectIdModelMap.get(resourceType);
    }

    /**
     * Check whether all-refresh will happen.
     * @param fetchUpdateMode
     *            Method of fetch update
     * @param resourceType
     *            Resource type
     * @return Whether all-refresh will execute or not
     */
    public static boolean isAllRefresh(FetchUpdateMode fetchUpdateMode,
            String resourceType) {

        // Only a storage-level REFRESH_DATABASE counts as an all-refresh; a null resourceType
        // throws NullPointerException.
        if ((resourceType.equals("storages"))
                && (fetchUpdateMode == FetchUpdateMode.REFRESH_DATABASE)) {

            return true;
        }

        return false;
    }

    /**
     * Identify whether refresh all execution is for API or not.
     * @param fetchUpdateMode
     *            Method of fetch update
     * @param resourceType
     *            Resource type
     * @param isAPIRequest
     *            Whether request is API or not
     * @return Whether API all-refresh will be executed or not
     */
    public static boolean isAPIAllRefresh(FetchUpdateMode fetchUpdateMode,
            String resourceType, boolean isAPIRequest) {

        // True only when it is an all-refresh and the request came through the API.
        if ((isAllRefresh(fetchUpdateMode, resourceType) && isAPIRequest)) {
            return true;
        }

        return false;
    }

    /**
     * Check whether all-refresh is necessary or not.
     * 
     * @param notificationMessage
     *            ChangeNotificationMessage
     * @return Whether all-refresh is necessary or not
     */
    public static boolean isAllRefreshRequired(
            ChangeNotificationMessage notificationMessage) {
        // An ERROR message, or a REPORT for service start or connection recovery, means the local
        // data may be stale, so everything is refreshed.
        switch (notificationMessage.getMessageType()) {
        case ERROR:
            return true;
        case REPORT:
            // The report id is compared as a long value, so a null id throws NullPointerException.
            if ((notificationMessage.getReport().getId().longValue() == CnReportStatus.SERVICE_START
                    .getValue())
                    || (notificationMessage.getReport().getId().longValue() == CnReportStatus.CONNECTION_RECOVERY
                            .getValue())) {
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    /**
     * Check whether the ChangeNotificationMessage is an EVENT message.
     * @param notificationMessage
     *            ChangeNotificationMessage
     * @return Whether Event message or not
     */
    public static boolean isEventMessage(
            ChangeNotificationMessage notificationMessage) {
        switch (notificationMessage.getMessageType()) {
        case EVENT:
            return true;
        default:
            return false;
        }
    }

    /**
     * Identify all-refresh execution is delete database case.
     * 
     * @param fetchUpdateMode
     *            Method of fetch update
     * @param resourceType
     *            Resource type
     * @return All-refresh execution is force delete case or not
     */
    public static boolean isDeleteDatabase(FetchUpdateMode fetchUpdateMode,
            String resourceType) {

        // Only a storage-level DELETE_DATABASE counts as deleting the database.
        if ((resourceType.equals("storages"))
                && (fetchUpdateMode == FetchUpdateMode.DELETE_DATABASE)) {

            return true;
        }
        return false;
    }

    /**
     * Identify a task is partial refresh.
     * 
     * @param fetchUpdateMode
     *            Fetch update mode
     * @return Fetch update mode is partial refresh case or not
     */
    public static boolean isPartialUpdate(FetchUpdateMode fetchUpdateMode) {

        // Includes PARTIAL_UPDATE_WITHOUT_STORAGE_ACCESS, so a failed task in that mode still gets
        // the partially-not-updated status.
        if (fetchUpdateMode == FetchUpdateMode.PARTIAL_UPDATE_WITH_STORAGE_ACCESS
                || fetchUpdateMode == FetchUpdateMode.PARTIAL_UPDATE_WITHOUT_STORAGE_ACCESS
                || fetchUpdateMode == FetchUpdateMode.PARTIAL_DELETE) {

            return true;
        }
        return false;
    }
}
