package com.elbelio.hscs.focus.rip.rest.handler.pair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemoteCopyPairObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.RemoteCopyGroupQueryModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Rules shared by the local (clone) and remote (mirror) copy pair and copy group handlers: the
 * conversion of replication types between their REST names and the internal numbers, the object
 * IDs, the request analysis, the default values of a request and the device group names.
 * <p>
 * Replication types: 0 is the local clone copy (SI); 1 the synchronous remote copy (TC), 2 the
 * asynchronous remote copy (UR) and 3 the active-active remote copy with a quorum disk (GAD).
 * Each type has one REST name per naming row: row 0 for the storages of the maker, row 1 for the
 * OEM (HP) storages, whose names follow the OEM product names.
 */
public final class PairConstUtil {

    /** pairvolchk result: the volume is simplex (not paired). */
    public static final int CONST_VOLCHK_SMPL = 1;

    /** pairvolchk result: the volume is a P-VOL. */
    public static final int CONST_VOLCHK_PVOL = 2;

    /** pairvolchk result: the volume is an S-VOL. */
    public static final int CONST_VOLCHK_SVOL = 3;

    /** pairvolchk result: the volume is suspended with a fence that refuses the operation. */
    public static final int CONST_VOLCHK_PSANDFENCE = 236;

    /** Naming row of the maker's storages. */
    public static final int INDEX_ROW_DEFAULT = 0;

    /** Naming row of the OEM storages. */
    public static final int INDEX_ROW_OEM = 1;

    /** Local replication type names; column = replication type number (0). */
    private static final String[][] LOCAL_REPLICATION_TYPES = {
        { "SI" },
        { "BC" },
    };

    /** Remote replication type names; column = replication type number (1 to 3). */
    private static final String[][] REMOTE_REPLICATION_TYPES = {
        { null, "TC", "UR", "GAD" },
        { null, "CA", "CAJ", "HA" },
    };

    /** Replication type number of the local clone copy. */
    private static final int LOCAL_REPLICATION_TYPE_SI = 0;

    /** Value that RAID Manager shows for "no value". */
    private static final String CLI_BLANK = "-";

    /** Suffix of a generated P-VOL (local) side device group name. */
    private static final String DEVICE_GROUP_SUFFIX_PVOL = "_P";

    /** Suffix of a generated S-VOL (remote) side device group name. */
    private static final String DEVICE_GROUP_SUFFIX_SVOL = "_S";

    /** Split template items of every remote replication type. */
    private static final String[] SPLIT_ITEMS_TC = { "replicationType", "svolAccessMode", "doPvolWriteProtect" };
    /**
     * The split lists are chosen by type number: TC for 1, UR for 2, GAD for 3.
     */
    private static final String[] SPLIT_ITEMS_UR = { "replicationType", "svolAccessMode", "doDataSuspend" };
    private static final String[] SPLIT_ITEMS_GAD = { "replicationType", "svolOperationMode" };

    /** Resync template items of every remote replication type. */
    private static final String[] RESYNC_ITEMS_TC = { "replicationType", "doSwapSvol", "doSwapPvol",
        "isConsistencyGroup", "consistencyGroupId", "copyPace", "fenceLevel" };
    /**
     * The resync lists follow the same type numbers as the split lists.
     */
    private static final String[] RESYNC_ITEMS_UR = { "replicationType", "doFailback", "failbackMuNumber",
        "doSwapSvol", "doSwapPvol", "isConsistencyGroup", "consistencyGroupId" };
    private static final String[] RESYNC_ITEMS_GAD = { "replicationType", "doSwapSvol", "doSwapPvol",
        "isConsistencyGroup", "consistencyGroupId" };

    /**
     * Only static members are used, so no instance is made.
     */
    private PairConstUtil() {
    }

    /* ---------------------------------------------------------------- replication types */

    /**
     * @param replicationType REST name of a local replication type, of either naming row
     * @return its number, or null when the name is null or no local type
     */
    public static Integer getLocalReplicationTypeInteger(String replicationType) {
        // Names of both rows match, so "SI" and "BC" both give 0.
        return findTypeNumber(LOCAL_REPLICATION_TYPES, replicationType);
    }

    /**
     * @param replicationType REST name of a remote replication type, of either naming row
     * @return its number (1 to 3), or null when the name is null or no remote type
     */
    public static Integer getRemoteReplicationTypeInteger(String replicationType) {
        // Both rows match, e.g. "UR" and "CAJ" both give 2. The null in column 0 never matches, so
        // 0 is never returned.
        return findTypeNumber(REMOTE_REPLICATION_TYPES, replicationType);
    }

    /**
     * @param replicationType number of a local replication type
     * @param indexRow naming row ({@link #getIndexRowReplicationType(RestQuery)})
     * @return the REST name, or null for an unknown number
     */
    public static String getLocalReplicationTypeString(Integer replicationType, int indexRow) {
        return findTypeName(LOCAL_REPLICATION_TYPES, replicationType, indexRow);
    }

    /**
     * @param replicationType number of a remote replication type
     * @param indexRow naming row ({@link #getIndexRowReplicationType(RestQuery)})
     * @return the REST name, or null for an unknown number
     */
    public static String getRemoteReplicationTypeString(Integer replicationType, int indexRow) {
        // For example, type 2 on row 1 gives "CAJ", and type 0 gives null from the column 0
        // placeholder.
        return findTypeName(REMOTE_REPLICATION_TYPES, replicationType, indexRow);
    }

    /**
     * The naming row of the replication types for the storage of the request: the OEM row for a
     * storage of an HP vendor type, the default row otherwise.
     *
     * @param query REST query
     * @return {@link #INDEX_ROW_OEM} or {@link #INDEX_ROW_DEFAULT}
     */
    public static int getIndexRowReplicationType(RestQuery query) {
        StorageEntity storage = query.getStorage();
        // A request with no storage gets the default row.
        if (storage != null && (VendorType.HP_OVERSEA == storage.getVendorType()
                || VendorType.HP_JP == storage.getVendorType())) {
            return INDEX_ROW_OEM;
        }
        return INDEX_ROW_DEFAULT;
    }

    /**
     * Replaces the internal replication type number of each local pair by its REST name, for the
     * response.
     */
    public static void changeLocalReplicationTypeIntegerToString(List<LocalPair> pairs, RestQuery query) {
        int indexRow = getIndexRowReplicationType(query);
        for (LocalPair pair : pairs) {
            // The name is set from the number, and then the number is cleared. A second pass over
            // the same list would find no number and set the name to null.
            pair.setReplicationType(getLocalReplicationTypeString(pair.getReplicationTypeInteger(), indexRow));
            pair.setReplicationTypeInteger(null);
        }
    }

    /**
     * Replaces the internal replication type number of each remote pair by its REST name, for the
     * response. A pair whose type is unknown (both volumes simplex) gets no name.
     */
    public static void changeRemoteReplicationTypeIntegerToString(List<RemotePair> pairs, RestQuery query) {
        int indexRow = getIndexRowReplicationType(query);
        for (RemotePair pair : pairs) {
            // As in the local case, the number is cleared, so run this only once per list.
            pair.setReplicationType(getRemoteReplicationTypeString(pair.getReplicationTypeInteger(), indexRow));
            pair.setReplicationTypeInteger(null);
        }
    }

    /**
     * The items of the split or resync action template (by the action name of the request; any
     * other action counts as resync) that apply to the replication type of the given pairs, which
     * is read from the first pair. Pairs of no known type offer only the replication type.
     *
     * @param pairs the pairs of the target, with their replication type numbers
     * @param query REST query of the action
     * @return template item (field) names
     */
    public static String[] createActionTemplateAttribute(List<RemotePair> pairs, RestQuery query) {
        // Only the exact, case-sensitive action name "split" selects the split items.
        boolean isSplit = "split".equals(query.getRequestData().getActionName());
        // Only the first pair decides the type; an empty list gives just "replicationType".
        Integer type = pairs.isEmpty() ? null : pairs.get(0).getReplicationTypeInteger();
        if (type == null) {
            return new String[] { "replicationType" };
        }
        // type is known to be non-null here, so unboxing cannot fail. Type 0, the local copy,
        // falls to default.
        switch (type) {
        case 1:
            // The arrays are copied so that callers may change the result without touching the
            // shared constants.
            return (isSplit ? SPLIT_ITEMS_TC : RESYNC_ITEMS_TC).clone();
        case 2:
            return (isSplit ? SPLIT_ITEMS_UR : RESYNC_ITEMS_UR).clone();
        case 3:
            return (isSplit ? SPLIT_ITEMS_GAD : RESYNC_ITEMS_GAD).clone();
        default:
            return new String[] { "replicationType" };
        }
    }

    /* ---------------------------------------------------------------- request analysis */

    /**
     * Reads the local copy pair of the object ID of the request. Both volumes are on the storage
     * of the request, and the replication type is the local clone copy.
     */
    public static LocalPair analyzeInputInfoLocalPair(RestQuery query) {
        LocalCopyPairObjectIdModel id = query.getObjectIdModel();
        // Both volumes get the authenticated storage's device ID in newLocalPair.
        LocalPair pair = newLocalPair(query, id.getCopyGroupName(), id.getPvolDeviceGroupName(),
                id.getSvolDeviceGroupName());
        pair.setCopyPairName(id.getCopyPairName());
        return pair;
    }

    /**
     * Reads the local copy group of the object ID of the request (no copy pair name), as
     * {@link #analyzeInputInfoLocalPair(RestQuery)}.
     */
    public static LocalPair analyzeInputInfoLocalGroup(RestQuery query) {
        LocalCopyGroupObjectIdModel id = query.getObjectIdModel();
        return newLocalPair(query, id.getCopyGroupName(), id.getPvolDeviceGroupName(), id.getSvolDeviceGroupName());
    }

    /**
     * Reads the remote copy pair of the object ID of the request; the local storage is the storage
     * of the request.
     */
    public static RemotePair analyzeInputInfoRemotePair(RestQuery query) {
        RemoteCopyPairObjectIdModel id = query.getObjectIdModel();
        RemotePair pair = newRemotePair(query, id.getRemoteStorageDeviceId());
        pair.setCopyGroupName(id.getCopyGroupName());
        pair.setLocalDeviceGroupName(id.getLocalDeviceGroupName());
        pair.setRemoteDeviceGroupName(id.getRemoteDeviceGroupName());
        pair.setCopyPairName(id.getCopyPairName());
        return pair;
    }

    /**
     * Reads the remote copy group of the object ID of the request (no copy pair name), as
     * {@link #analyzeInputInfoRemotePair(RestQuery)}.
     */
    public static RemotePair analyzeInputInfoRemoteGroupObjectId(RestQuery query) {
        RemoteCopyGroupObjectIdModel id = query.getObjectIdModel();
        RemotePair pair = newRemotePair(query, id.getRemoteStorageDeviceId());
        pair.setCopyGroupName(id.getCopyGroupName());
        pair.setLocalDeviceGroupName(id.getLocalDeviceGroupName());
        pair.setRemoteDeviceGroupName(id.getRemoteDeviceGroupName());
        return pair;
    }

    /**
     * Reads the two storages of a remote copy group listing: the storage of the request and the
     * remote storage of the query parameter.
     */
    public static RemotePair analyzeInputInfoRemoteGroupListQuery(RestQuery query) {
        RemoteCopyGroupQueryModel queryModel = query.getQueryModel();
        // A listing without query parameters gets a null remote storage ID.
        return newRemotePair(query, queryModel == null ? null : queryModel.getRemoteStorageDeviceId());
    }

    private static LocalPair newLocalPair(RestQuery query, String copyGroupName, String pvolDeviceGroupName,
            String svolDeviceGroupName) {
        LocalPair pair = new LocalPair();
        pair.setCopyGroupName(copyGroupName);
        pair.setPvolDeviceGroupName(pvolDeviceGroupName);
        pair.setSvolDeviceGroupName(svolDeviceGroupName);
        // The device ID comes from the authentication's storage, not from query.getStorage(). It
        // is the same for both volumes because a local copy stays in one storage.
        String devId = query.getAuthentication().getStorage().getDevId();
        pair.setPvolDeviceId(devId);
        pair.setSvolDeviceId(devId);
        // A local pair is always type 0 (SI) here.
        pair.setReplicationTypeInteger(LOCAL_REPLICATION_TYPE_SI);
        return pair;
    }

    private static RemotePair newRemotePair(RestQuery query, String remoteStorageDeviceId) {
        RemotePair pair = new RemotePair();
        // The local storage is always the authenticated storage; only the remote one comes from
        // the request.
        pair.setLocalStorageDeviceId(query.getAuthentication().getStorage().getDevId());
        pair.setRemoteStorageDeviceId(remoteStorageDeviceId);
        return pair;
    }

    /* ---------------------------------------------------------------- defaults */

    /**
     * Fills the values that a local pair request may leave out: the flags that the pair manager
     * and the jobs read as false, and the device group names generated from the copy group name.
     *
     * @param pair the request
     * @return the same pair
     */
    public static LocalPair initDataLocalPair(LocalPair pair) {
        // Flags left null become FALSE; given values are kept.
        pair.setIsConsistencyGroup(falseIfNull(pair.getIsConsistencyGroup()));
        pair.setQuickMode(falseIfNull(pair.getQuickMode()));
        pair.setAutoSplit(falseIfNull(pair.getAutoSplit()));
        pair.setForceSuspend(falseIfNull(pair.getForceSuspend()));
        pair.setForceSplit(falseIfNull(pair.getForceSplit()));
        // The copy group name must already be set, or both device group names stay null when none
        // were given.
        pair.setPvolDeviceGroupName(
                chkAndCreateDeviceGroupName(pair.getPvolDeviceGroupName(), pair.getCopyGroupName(), true));
        pair.setSvolDeviceGroupName(
                chkAndCreateDeviceGroupName(pair.getSvolDeviceGroupName(), pair.getCopyGroupName(), false));
        return pair;
    }

    /**
     * Fills the values that a remote pair request may leave out, as
     * {@link #initDataLocalPair(LocalPair)}; the local side is the P-VOL side.
     *
     * @param pair the request
     * @return the same pair
     */
    public static RemotePair initDataRemotePair(RemotePair pair) {
        pair.setIsConsistencyGroup(falseIfNull(pair.getIsConsistencyGroup()));
        // doInitialCopy defaults to TRUE, unlike every other flag here.
        pair.setDoInitialCopy(pair.getDoInitialCopy() == null ? Boolean.TRUE : pair.getDoInitialCopy());
        pair.setDoDeltaResyncSuspend(falseIfNull(pair.getDoDeltaResyncSuspend()));
        pair.setDoPvolWriteProtect(falseIfNull(pair.getDoPvolWriteProtect()));
        pair.setDoDataSuspend(falseIfNull(pair.getDoDataSuspend()));
        pair.setDoFailback(falseIfNull(pair.getDoFailback()));
        pair.setDoSwapSvol(falseIfNull(pair.getDoSwapSvol()));
        pair.setDoSwapPvol(falseIfNull(pair.getDoSwapPvol()));
        // The local side takes the "_P" suffix and the remote side the "_S" suffix.
        pair.setLocalDeviceGroupName(
                chkAndCreateDeviceGroupName(pair.getLocalDeviceGroupName(), pair.getCopyGroupName(), true));
        pair.setRemoteDeviceGroupName(
                chkAndCreateDeviceGroupName(pair.getRemoteDeviceGroupName(), pair.getCopyGroupName(), false));
        return pair;
    }

    private static Boolean falseIfNull(Boolean value) {
        return value == null ? Boolean.FALSE : value;
    }

    /**
     * The device group name of one side of a copy group: the given name, or when none is given a
     * name made of the copy group name and the side (for copy group "CG": "CG_P" on the P-VOL or
     * local side, "CG_S" on the S-VOL or remote side).
     *
     * @param deviceGroupName the name of the request, or null
     * @param copyGroupName the copy group name
     * @param isPvol true for the P-VOL (local) side, false for the S-VOL (remote) side
     * @return the device group name; null when neither name is known
     */
    public static String chkAndCreateDeviceGroupName(String deviceGroupName, String copyGroupName, boolean isPvol) {
        // Only null triggers generation; any given name is returned as it is.
        if (deviceGroupName != null) {
            return deviceGroupName;
        }
        if (copyGroupName == null) {
            return null;
        }
        return copyGroupName + (isPvol ? DEVICE_GROUP_SUFFIX_PVOL : DEVICE_GROUP_SUFFIX_SVOL);
    }

    /* ---------------------------------------------------------------- object IDs */

    public static String makeObjectIdForLocalCopyPair(LocalPair pair) throws RestException {
        // The fields set here are the ones analyzeInputInfoLocalPair reads back, so both must
        // change together.
        LocalCopyPairObjectIdModel id = new LocalCopyPairObjectIdModel();
        id.setCopyGroupName(pair.getCopyGroupName());
        id.setPvolDeviceGroupName(pair.getPvolDeviceGroupName());
        id.setSvolDeviceGroupName(pair.getSvolDeviceGroupName());
        id.setCopyPairName(pair.getCopyPairName());
        return ResourceUtil.createObjectId(id);
    }

    public static String makeObjectIdForLocalCopyGroup(LocalPair pair) throws RestException {
        LocalCopyGroupObjectIdModel id = new LocalCopyGroupObjectIdModel();
        id.setCopyGroupName(pair.getCopyGroupName());
        id.setPvolDeviceGroupName(pair.getPvolDeviceGroupName());
        id.setSvolDeviceGroupName(pair.getSvolDeviceGroupName());
        return ResourceUtil.createObjectId(id);
    }

    public static String makeObjectIdForRemoteCopyPair(RemotePair pair) throws RestException {
        // The remote storage ID is part of the remote object ID. The local one is not, since it is
        // taken from the authentication on the way in.
        RemoteCopyPairObjectIdModel id = new RemoteCopyPairObjectIdModel();
        id.setRemoteStorageDeviceId(pair.getRemoteStorageDeviceId());
        id.setCopyGroupName(pair.getCopyGroupName());
        id.setLocalDeviceGroupName(pair.getLocalDeviceGroupName());
        id.setRemoteDeviceGroupName(pair.getRemoteDeviceGroupName());
        id.setCopyPairName(pair.getCopyPairName());
        return ResourceUtil.createObjectId(id);
    }

    public static String makeObjectIdForRemoteCopyGroup(RemotePair pair) throws RestException {
        RemoteCopyGroupObjectIdModel id = new RemoteCopyGroupObjectIdModel();
        id.setRemoteStorageDeviceId(pair.getRemoteStorageDeviceId());
        id.setCopyGroupName(pair.getCopyGroupName());
        id.setLocalDeviceGroupName(pair.getLocalDeviceGroupName());
        id.setRemoteDeviceGroupName(pair.getRemoteDeviceGroupName());
        return ResourceUtil.createObjectId(id);
    }

    /* ---------------------------------------------------------------- RAID Manager output */

    /**
     * @return true when the output value is neither blank nor "-" (no value)
     */
    public static boolean isCliStringNotBlank(String value) {
        // The value is trimmed before the comparison, so " - " also counts as no value.
        return StringUtils.isNotBlank(value) && !CLI_BLANK.equals(value.trim());
    }

    /**
     * @return the number of an output value; null for no value ("-", blank) or a value that is no
     *         number
     */
    public static Integer editIntegerItem(String value) {
        if (!isCliStringNotBlank(value)) {
            return null;
        }
        try {
            // Trimmed first, so " 12 " gives 12. "1A", or a number outside the int range, throws
            // NumberFormatException and gives null.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /* ---------------------------------------------------------------- status wait */

    /** @return the timeout in milliseconds of a timeout in seconds */
    public static int getTimeout_ms(int timeout_s) {
        // The int product overflows above 2147483 seconds.
        return timeout_s * 1000;
    }

    /** @return the timeout in whole seconds of a timeout in milliseconds */
    public static int getTimeout_s(int timeout_ms) {
        // Truncates, so 1999 ms gives 1 s.
        return timeout_ms / 1000;
    }

    /**
     * @return how many waits of replaceTimeout_ms cover timeout_ms (rounded up; at least one)
     */
    public static int getWaitStatusRetryCount(int timeout_ms, int replaceTimeout_ms) {
        // Ceiling division: 2500 ms in waits of 1000 ms gives (2500 + 999) / 1000 = 3.
        // replaceTimeout_ms must be positive, since 0 throws ArithmeticException. A timeout of 0
        // gives 0, raised to 1 below.
        int count = (timeout_ms + replaceTimeout_ms - 1) / replaceTimeout_ms;
        return Math.max(count, 1);
    }

    /* ---------------------------------------------------------------- storages and errors */

    /**
     * @return true for a storage of the 700 series
     */
    public static boolean is700Series(StorageEntity storage) {
        // storage must not be null.
        return StorageModelUtil.checkIsX700Storage(storage.getModel());
    }

    /**
     * A client of the REST API of a remote storage, authenticated with the remote authorization of
     * the request (or its own authorization).
     *
     * @throws RipException 500 when the remote storage is not registered
     */
    public static RestClient getRestClient(RipManagerContext rip, RestQuery query, String remoteStorageDeviceId)
            throws RipException {
        StorageEntity remoteStorage = RestUtil.findStorageByDevId(rip, remoteStorageDeviceId);
        // An unregistered remote storage ID, null included, is reported as status 500.
        if (remoteStorage == null) {
            LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remoteStorageDeviceId);
            throw new RestException(500, msg);
        }
        // Credentials are built from the request for that remote storage.
        return RestUtil.createRestClient(RestUtil.createCredential(query, remoteStorage));
    }

    /**
     * Tells whether an error of opening a remote pair channel is a failure to start the pair
     * instance (a RAID Manager process failure), rather than an error of the request.
     */
    public static boolean isRemotePairInstanceStartFailure(RipException e) {
        // Only a ProcessInvocationException counts; every other RipException is treated as an
        // error of the request.
        return e instanceof ProcessInvocationException;
    }

    /**
     * The error to throw for a local pair channel error: a failure while the channel was opening
     * becomes "the pair instance cannot be operated" for the target; a later one stays as it is.
     */
    public static RipException convertLocalPairInstanceStartFailure(ProcessInvocationException e,
            String instanceId, boolean isStartError) {
        if (isStartError) {
            // The original error is kept as the cause.
            return new RestException(RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId), e);
        }
        return e;
    }

    /**
     * The error to throw in place of the given one with the given message; it keeps the HTTP status
     * of a REST error (500 otherwise) and has the given error as its cause.
     */
    public static RestException convertRipExceptionLogMsg(RipException e, LogMsg msg) {
        // A RestException keeps its status code; any other error becomes 500.
        int status = (e instanceof RestException) ? ((RestException) e).getStatusCode() : 500;
        return new RestException(status, msg, e);
    }

    /* ---------------------------------------------------------------- helpers */

    private static Integer findTypeNumber(String[][] table, String name) {
        if (name == null) {
            return null;
        }
        // Rows are searched in order and columns by index, so the column index is the type number
        // whichever row matches.
        for (String[] row : table) {
            for (int type = 0; type < row.length; type++) {
                // equals is false for the null placeholders, so they never match.
                if (name.equals(row[type])) {
                    return type;
                }
            }
        }
        return null;
    }

    private static String findTypeName(String[][] table, Integer type, int indexRow) {
        // An out-of-range row or a null type gives null instead of an exception.
        if (type == null || indexRow < 0 || indexRow >= table.length) {
            return null;
        }
        String[] row = table[indexRow];
        // A negative or too-large type gives null.
        return (type >= 0 && type < row.length) ? row[type] : null;
    }
}
