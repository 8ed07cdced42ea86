/*
 * Static helpers for the REST storage handlers. They cover six jobs: filling in VCMD and GUM
 * endpoints on the authenticated storage, which queries the supervisor over RMI when the series
 * has MApp; adding, updating and removing StorageEntity rows keyed by dev_id; deleting pair
 * records and orphaned remote storages in one transaction; listing installed license PP ids;
 * telling whether a request comes from localhost; and rejecting requests by micro version or
 * missing MApp. The methods keep no state between calls except the shared logger. getVCMDInfo
 * changes auth.getStorage() in place. The database helpers each open and close their own accessor,
 * except cleanStorageInfo, which uses the caller's accessors so that unregisterStoragePairEntity
 * can run it inside one transaction.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonFirmware;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.licensekey.RmiInterfaceLicenseKeyMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceKeyLicenseStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllStorageManagementServers;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiIpAddress;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageManagementServer;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageSystem;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.GetLocalStorageLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class StorageDeviceUtil {
    /**
     * Shared by every method here for begin/end tracing and for warning and error messages.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageDeviceUtil.class);

    /**
     * Sets the VCMD endpoints, and for MApp series also the GUM addresses, directly on
     * auth.getStorage(). Returns false only for an MApp series when no management server matches
     * the storage's serial number; every other path returns true.
     */
    public static boolean getVCMDInfo(
            RipManagerContext rip,
            Authentication auth
    ) throws RestException, RmiInvocationException {
        if (auth.getStorage().getModel().getSeries().hasMApp()) {
            CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
            // In automation debug mode the RMI query is skipped: GUM1 and VCMD1 both take the SVP
            // IP, VCMD1 uses port 31001, and the second VCMD endpoint is cleared with port 0,
            // while gum2Ip keeps whatever it held.
            if (holder.getEnv().isDebugModeForAutomation()) {
                auth.getStorage().setGum1Ip(auth.getStorage().getSvpIp());
                auth.getStorage().setVcmd1Ip(auth.getStorage().getSvpIp());
                auth.getStorage().setVcmd1Port(31001);
                auth.getStorage().setVcmd2Ip(null);
                auth.getStorage().setVcmd2Port(0);
                return true;
            }

            // Throws RmiInvocationException, without touching the storage fields, when the
            // supervisor reports a non-zero error code.
            RmiKeyValueResponse<RmiAllStorageManagementServers> resData = getMappStorageInfo(rip, auth);
            for (RmiStorageManagementServer storageInfo : resData.getDataModel().getStorageManagementServers()) {
                // The first server whose serial number matches wins, and the method returns at
                // once, so later entries are never examined.
                if (auth.getStorage().getSerialNumber() == storageInfo.getSerialNumber()) {
                    // The array always has two slots, so both indexes are valid; a slot is null
                    // when the server lists fewer addresses or an address type is unknown.
                    String[] gumIPAddresses = parseGUMIPAddresses(storageInfo);
                    auth.getStorage().setGum1Ip(gumIPAddresses[0]);
                    auth.getStorage().setGum2Ip(gumIPAddresses[1]);

                    // The VCMD addresses are copied from the GUM addresses just set, so a null
                    // GUM2 also leaves VCMD2 null.
                    auth.getStorage().setVcmd1Ip(auth.getStorage().getGum1Ip());
                    auth.getStorage().setVcmd2Ip(auth.getStorage().getGum2Ip());

                    // Port 37001 is used only when both the cipher mode equals CIPHER's display
                    // name and the cipher path equals RM's. For example, mode CIPHER with any
                    // other path falls to 31001 for both endpoints.
                    if (CipherMode.CIPHER.getDisplayName().equals(auth.getStorage().getCipherMode()) &&
                        CipherPath.RM.getDisplayName().equals(auth.getStorage().getCipherPath())) {
                        auth.getStorage().setVcmd1Port(37001);
                        auth.getStorage().setVcmd2Port(37001);
                    } else {
                        auth.getStorage().setVcmd1Port(31001);
                        auth.getStorage().setVcmd2Port(31001);
                    }

                    return true;
                }
            }

            // Reached when no serial matched; GUM and VCMD fields keep their previous values.
            return false;

        } else {
            // Series without MApp use a single VCMD endpoint at the SVP IP; clearing VCMD2 and
            // setting port 0 marks the second one as absent, and GUM fields are left alone.
            auth.getStorage().setVcmd1Ip(auth.getStorage().getSvpIp());
            auth.getStorage().setVcmd1Port(31001);
            auth.getStorage().setVcmd2Ip(null);
            auth.getStorage().setVcmd2Port(0);

            return true;
        }

    }

    /**
     * Opens a supervisor connection to the SVP IP and RMI port with the user's credentials, reads
     * all storage management servers, and closes the connection through try-with-resources before
     * the response is returned.
     */
    private static RmiKeyValueResponse<RmiAllStorageManagementServers>
            getMappStorageInfo(RipManagerContext rip, Authentication auth)
                    throws RmiInvocationException {
        final String METHOD_NAME = "getMappStorageInfo";
        logger.beginMethod(METHOD_NAME);
        AccessInfo accessInfo = new AccessInfo(
                auth.getStorage().getSvpIp(),
                auth.getStorage().getRmiPort(),
                auth.getUserId(),
                auth.getUserPassword()
        );
        try {
            try (
                    IRmiKeyValueConnection rmiConnection =
                            rip.getRmiApiCtrl().openSupervisorConnection(
                                    accessInfo,
                                    auth.getStorage().getModel().getSeries()
                            )
            ) {
                RmiKeyValueResponse<RmiAllStorageManagementServers> resData =
                        rip.getRmiApiCtrl().invoke(
                                rmiConnection,
                                RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers,
                                RmiAllStorageManagementServers.class
                        );

                // A non-zero error code is logged and turned into an exception, so callers only
                // ever receive a response with error code 0.
                if (resData.getErrorCode() != 0) {
                    LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                            "failed to get the storage management information : Error Code = "
                                    + resData.getErrorCode());
                    logger.put(METHOD_NAME, logMsg);
                    throw RmiUtils.translateToRmiInvocationException(
                            resData.getErrorCode());
                }

                return resData;
            }
        } finally {
            // Runs on every exit, including failures while opening the connection.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Always returns a two-element array; a null server or storage system gives {null, null}. Only
     * the first two addresses are converted: with three addresses the first two fill the array and
     * one warning reports size 3.
     */
    public static String[] parseGUMIPAddresses(RmiStorageManagementServer storageManagementServer) {
        final String METHOD_NAME = "parseGUMIPAddresses";

        String[] rtn = new String[] {null, null};
        if (storageManagementServer == null) { return rtn; }

        RmiStorageSystem storageSystem = storageManagementServer.getStorageSystem();
        if (storageSystem == null) { return rtn; }

        List<RmiIpAddress> ipAddressList = storageSystem.getIpAddresses();
        for (int i = 0; i < ipAddressList.size(); i++) {
            RmiIpAddress ipAddress = ipAddressList.get(i);
            // Index 2 is the first that has no slot, so the loop logs once and stops there instead
            // of overrunning the array.
            if (i > 1) {
                LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                        "The size of StorageSystem is beyond 2 : ipAddressObjList.size() = "
                                + ipAddressList.size());
                logger.put(METHOD_NAME, logMsg);
                break;
            }
            rtn[i] = parseIPAddressFromStorageSupervisor(ipAddress);
        }

        return rtn;
    }

    /**
     * Turns one RMI address into text: type 0 gives dotted decimal from the first four ints, type
     * 1 gives colon-separated hex groups from the first eight ints, and any other type logs a
     * warning and returns null.
     */
    private static String parseIPAddressFromStorageSupervisor(RmiIpAddress rmiIpAddress) {
        final String METHOD_NAME = "parseIPAddressFromStorageSupervisor";

        if (rmiIpAddress == null) { return null; }

        StringBuilder ipAddressStringBuilder = new StringBuilder();

        int ipType = rmiIpAddress.getIpType();
        switch (ipType) {
        case 0: {
            // IPv4
            int[] ipv4 = rmiIpAddress.getIpv4Address();
            for (int i = 0; i < ipv4.length; i++) {
                ipAddressStringBuilder.append(ipv4[i]);
                if (i >= 3) {
                    break;
                }
                ipAddressStringBuilder.append(".");
            }

            break;
        }
        case 1: {
            // IPv6
            int[] ipv6 = rmiIpAddress.getIpv6Address();
            for (int i = 0; i < ipv6.length; i++) {
                // Groups are written without zero padding or :: compression; for example {0x2001,
                // 0xdb8, 0, 0, 0, 0, 0, 1} becomes "2001:db8:0:0:0:0:0:1".
                ipAddressStringBuilder.append(Integer.toHexString(ipv6[i]));
                if (i >= 7) {
                    break;
                }
                ipAddressStringBuilder.append(":");
            }

            break;
        }
        // The null returned here is stored unchanged by parseGUMIPAddresses and ends up as the GUM
        // and VCMD address.
        default: {
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_WARN(
                    "The rest server don't know the ipType from mapp : IpType = " + ipType);
            logger.put(METHOD_NAME, logMsg);

            return null;
        }
        }

        return ipAddressStringBuilder.toString();

    }

    // check duplicate device registration.
    public static void checkExistence(RipManagerContext rip, StorageEntity storage)
            throws RestException, DbException
    {
        // Read-only duplicate check: any row with the same dev_id gives a 409 RestException, and
        // nothing is written either way.
        try (
                EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class);
        ) {
            StorageEntity dbStorage = ea.findFirst("where dev_id = ?", storage.getDevId());
            if (dbStorage != null) {
                LogMsg msg = RipMessage.get().REST_STORAGE_ALREADY_EXIST(storage.getDevId());
                throw new RestException(409, msg);
            }
        }
    }

    // register to RIP
    public static void registerStorageEntity(RipManagerContext rip, StorageEntity storage)
            throws RestException, DbException
    {
        // Repeats the duplicate check from checkExistence, then inserts through the same accessor,
        // so a known dev_id is rejected with 409 before any insert.
        try (
                EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class);
        ) {
            StorageEntity dbStorage = ea.findFirst("where dev_id = ?", storage.getDevId());
            if (dbStorage != null) {
                LogMsg msg = RipMessage.get().REST_STORAGE_ALREADY_EXIST(storage.getDevId());
                throw new RestException(409, msg);
            }
            ea.insertEntity(storage);
        }
    }

    // update on RIP
    public static void updateStorageEntity(RipManagerContext rip, StorageEntity storage)
            throws DbException
    {
        try (
                EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class);
        ) {
            // Updates only when a row with this dev_id exists; a missing row is silently ignored
            // rather than inserted or reported.
            StorageEntity dbStorage = ea.findFirst("where dev_id = ?", storage.getDevId());
            if (dbStorage != null) {
                ea.updateEntity(storage);
            }
        }
    }

    // unregister to RIP
    public static void unregisterStorageEntity(RipManagerContext rip, StorageEntity storage)
            throws DbException
    {
        try (
                EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class);
        ) {
            // Deletes by dev_id only after finding a row, so unregistering an unknown device does
            // nothing and raises no error.
            StorageEntity dbStorage = ea.findFirst("where dev_id = ?", storage.getDevId());
            if (dbStorage != null) {
                ea.delete("where dev_id = ?", storage.getDevId());
            }
        }
    }

    // unregister to RIP
    public static void unregisterStoragePairEntity(RipManagerContext rip, StorageEntity storage)
            throws RipException
    {
        // Both accessors share one connection, so every pair and storage deletion done by
        // cleanStorageInfo is committed or rolled back as a unit.
        final String METHOD_NAME = "unregisterStoragePairEntity";

        // for DB transaction.
        try (
                Connection conn = rip.getDbCtrl().openConnection();
        ) {
            EntityAccessor<StorageEntity> storageAccessor = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);
            EntityAccessor<StoragePairEntity> pairAccessor = rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);
            try {
                logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());
                // Turning off auto-commit starts the transaction; the finally block turns it back
                // on before the connection is closed.
                conn.setAutoCommit(false);

                cleanStorageInfo(pairAccessor, storageAccessor, storage);

                conn.commit();
                logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));

            } catch (Exception e) {

                try {
                    // If the rollback itself fails, that failure is only logged, and the original
                    // exception is rethrown so the caller sees what broke the transaction.
                    conn.rollback();
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
                } catch (SQLException se) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(se);
                    logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
                }
                throw e;

            } finally {
                conn.setAutoCommit(true);
            }
        } catch (SQLException e) {
            // SQLExceptions from opening the connection, committing or resetting auto-commit are
            // wrapped as DbException; other exceptions propagate as thrown.
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }
    }

    // get ppIds from license status.
    public static String findPPIdsFromLicenseStatus(RipManagerContext rip, StorageEntity storage)
            throws RmiInvocationException
    {
        // Returns the PP ids of licenses with install status 1, joined by commas, or null when
        // none are installed. For example, statuses (A, 1), (B, 0), (C, 1) give "A,C".
        String result = null;
        AccessInfo access = RmiUtils.getBackendAccessInfo(storage, rip);
        StorageInfo info = new StorageInfo(storage.getModel(), storage.getSerialNumber());
        try (
                IRmiInterfaceConnection rmiInfConnection = rip.getRmiApiCtrl().openInterfaceConnection(access, info);
        ) {
            List<RmiInterfaceKeyLicenseStatus> resData = rip.getRmiApiCtrl().invoke(
                    rmiInfConnection,
                    RmiInterfaceLicenseKeyMeta.GetKeyLicenseStatus,
                    RmiInterfaceKeyLicenseStatus.class
            );

            StringBuffer sb = new StringBuffer();
            // Set after the first id is written, so a comma goes before every later id but never
            // leads the string.
            boolean moreThenOne = false;
            for (RmiInterfaceKeyLicenseStatus licenseStatus : resData) {
                // only installed licenses
                if (licenseStatus.getInstallStatus() != 1) {
                    continue;
                }
                if (moreThenOne) {
                    sb.append(",");
                }
                sb.append(licenseStatus.getPPId());
                moreThenOne = true;
            }
            // An empty result stays null rather than becoming an empty string.
            if (sb.length() > 0) {
                result = sb.toString();
            }
        }

        return result;
    }

    // check this Api is executed from localhost RestApi Server
    public static boolean isExecutedFromRestServer(RipManagerContext rip, RestQuery query) {
        String address = query.getContext().getClientIpAddress();
        String[] addressList = address.split(",");
        if (addressList.length != 1) {
            return false;
        }
        if (!IpAddressUtil.isLocalHost(address)) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the caller's accessors and never commits, so transaction control belongs to the
     * caller. It deletes pairs where the entity is the partner, then its own pairs, then each
     * former partner that is Remote and no longer referenced as a partner by any remaining pair.
     */
    public static void cleanStorageInfo(EntityAccessor<StoragePairEntity> pairAccessor, EntityAccessor<StorageEntity> storageAccessor, StorageEntity entity)
            throws DbException
    {
        // remove a pair information of Partner DKC.
        pairAccessor.delete("where partner_dev_id = ?", entity.getDevId());
        // remove DB information about self DKC.
        List<StoragePairEntity> deletePairEntities = pairAccessor.find("where self_dev_id = ?", entity.getDevId());
        // The self pairs are read before they are deleted because their partner dev_ids are needed
        // afterwards to find orphaned remote storages.
        if (deletePairEntities.size() > 0) {
            pairAccessor.delete("where self_dev_id = ?", entity.getDevId());
            for (StoragePairEntity deletePairEntity : deletePairEntities) {
                // Checked after the self pairs are gone, so only other storages' pairs count. For
                // example, if A and B both pair with remote R, removing A keeps R; if only A did,
                // R is deleted.
                if (pairAccessor.exists("where partner_dev_id = ?", deletePairEntity.getPartnerDevId())) {
                    // the remote DKC is still referenced by another pair, so it is kept.
                    continue;
                }

                StorageEntity targetStorage = storageAccessor.findFirst("where dev_id = ?", deletePairEntity.getPartnerDevId());
                // Only Remote storages are removed here; a partner of any other DKC type stays
                // registered even when nothing references it.
                if (targetStorage != null && targetStorage.getDkcType() == DkcType.Remote) {
                    // Deletes by the entity's unique key rather than by dev_id.
                    storageAccessor.deleteEntity(targetStorage.getUk());
                }
            }
        }
    }

    /**
     * check Dkc Micro Software Version.
     *
     * @param channel
     * @param supportMicroVersionMap
     * @param storageEntity
     * @throws RipException
     */
    public static void checkDkcMicroVersion(
            IChannel channel,
            Map<StorageSeries, String> supportMicroVersionMap,
            StorageEntity storageEntity)
            throws RipException {

        // The map is keyed by the storage's series; a series with no entry has no minimum version,
        // so the check is skipped entirely.
        String supportMicroVersion = supportMicroVersionMap.get(storageEntity.getModel().getSeries());
        if(supportMicroVersion != null) {
            checkDkcMicroVersion(channel, supportMicroVersion, storageEntity);
        }
    }
    
    /**
     * check Dkc Micro Software Version.
     *
     * @param channel
     * @param supportMicroVersion
     * @param storageEntity
     * @throws RipException
     */
    public static void checkDkcMicroVersion(
        IChannel channel,
        String supportMicroVersion,
        StorageEntity storageEntity)
        throws RipException
    {
        // Reads the running DKC micro version through the channel and compares it with the
        // required version using StorageUtil.isSupportedMicroVersion; an unsupported version
        // raises a RestException with status 412.
        final String METHOD_NAME = "checkDkcMicroVersion";

        logger.beginMethod(METHOD_NAME);
        try {
            // get Dkc Micro Software Version
            String dkcMicroVersion = getDkcMicroVersion(channel);
            // check Dkc Micro Software Version
            if (!StorageUtil.isSupportedMicroVersion(dkcMicroVersion, supportMicroVersion)) {
                LogMsg logMsg = RipMessage.get().REST_MICRO_VERSION_ERROR();
                throw new RestException(412, logMsg);
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * get Dkc Micro Software Version
     *
     * @param channel
     * @return
     * @throws RipException
     */
    public static String getDkcMicroVersion(IChannel channel)
        throws RipException
    {
        final String METHOD_NAME = "getDkcMicroVersion";
        // Reads the local storage through GetLocalStorageLogic on the given channel and returns
        // its DKC micro version; a RipException from that read propagates unchanged, and endMethod
        // is still logged.
        logger.beginMethod("getDkcMicroVersion");
        GetLocalStorageLogic logic = new GetLocalStorageLogic();
        LocalStorageDevice localStorageDevice = new LocalStorageDevice();
        // The empty string is replaced by the device's value whenever the read succeeds; a failed
        // read throws, so this initial value is never returned on failure.
        String dkcMicroVersion = "";

        try {
            localStorageDevice = logic.getLocalStorage(channel, localStorageDevice);
            dkcMicroVersion = localStorageDevice.getDkcMicroVersion();

        } catch (RipException e) {
            throw e;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return dkcMicroVersion;
    }
    
    /**
     * check Gum Micro Version
     * 
     * @param jsonFirmware
     *            (Get from GUM of M-App)
     * @throws RestException
     */
    public static void checkGumMicroVersion(JsonFirmware jsonFirmware, String supportMicroVersion)
        throws RestException {
        // Compares the firmware with the required version using JsonUtils.isSupportedGumVersion;
        // an unsupported version gives 412, and a RipException from the comparison is rewrapped as
        // a RestException that keeps its message and cause.
        final String METHOD_NAME = "checkGumMicroVersion";
        logger.beginMethod(METHOD_NAME);

        try {
            if (!JsonUtils.isSupportedGumVersion(jsonFirmware, supportMicroVersion)) {
                LogMsg msg = RipMessage.get().REST_MICRO_VERSION_ERROR();
                throw new RestException(412, msg);
            }
        } catch (RipException exp) {
            throw new RestException(exp.getMsg(), exp);

        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
    
    /**
     * check storage is associated with mapp, if not, send 404 Not found exception
     * @param storage
     * @throws RestException
     */
    public static void checkHasMapp(RestQuery query, StorageEntity storage)
        throws RestException
    {
        // Returns normally for models with MApp; otherwise it answers 404. The error message is
        // built from the request path, the HTTP method and the dev_id of the query's storage, not
        // the storage passed in.
        if (!storage.getModel().hasMApp()) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                    query.getRequestData().getContext().getUriInfo().getPath().toString(),
                    query.getContext().getHttpMethod(), query.getStorage().getDevId());
            throw new RestException(404, msg);
        }
    }
    
}
