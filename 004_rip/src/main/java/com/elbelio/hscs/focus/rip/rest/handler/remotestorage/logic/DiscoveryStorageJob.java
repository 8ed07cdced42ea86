/*
 * Discovers storage systems from the templates given to setup and reconciles the storage table
 * with what was found. executeJob first collects candidate entities: a template whose series has
 * MApp is queried over RMI for every storage management server it reports, and any other template
 * yields one entity built from its own fields. Candidates missing a model, serial number, REST IP
 * or, for MApp models, either GUM IP are dropped. Each non-Remote table row whose device ID is not
 * among the remaining candidates is deleted in its own transaction, along with related data, the
 * permission cache entry, the periodic process and publisher connections. Each remaining candidate
 * is then inserted or updated, and the job returns the device IDs it wrote; setup must run first
 * because executeJob reads the stored templates.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.PublisherSendEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.StoragePairEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllStorageManagementServers;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiStorageManagementServer;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobRequest;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherDataAccessor;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StoragePermissionStore;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.notification.PublisherSendUtils;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;
import com.elbelio.hscs.focus.rip.rest.utils.VendorTypeUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Job that discovers storages and synchronizes them with the storage table.
 */
public class DiscoveryStorageJob extends DefaultJob {

    /**
     * The logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DiscoveryStorageJob.class);

    /**
     * search condition
     */
    private List<DiscoveryStorageTemplate> templates;

    /**
     * DiscoveryStorage Job constructor.
     *
     * @param resourceType
     *            resourceType
     * @param rip
     * @param auth
     * @param query
     */
    public DiscoveryStorageJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        // The context and authentication are held by DefaultJob; this class reads them back
        // through the inherited rip and auth fields.
        super(resourceType, rip, auth, query);
    }

    /**
     * Basic setting.
     *
     * @param templates
     *            search condition
     */
    public void setup(List<DiscoveryStorageTemplate> templates) {
        // The list is kept as given and only read later by executeJob, where a template with a
        // null series is skipped.
        this.templates = templates;
    }

    @Override
    public JobRequest getRequest() {
        // The request only identifies the storage and user the job runs for; no template data goes
        // into it.
        JobRequest req = new JobRequest();

        long storageUk = 0L;
        // A value of -1 marks a job not bound to one storage, which happens when there is no
        // authentication or it carries no storage.
        if (auth != null && auth.getStorage() != null) {
            storageUk = auth.getStorage().getUk();
        } else {
            storageUk = -1L;
        }
        // Without authentication the job is attributed to the fixed "<system>" user.
        String userId = auth == null ? "<system>" : auth.getUserId();

        req.setStorageUk(storageUk);
        req.setUserId(userId);

        return req;

    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        String METHOD_NAME = "executeJob";
        List<String> ret = new ArrayList<String>();
        // One connection is shared by all accessors and the deletion transactions below and is
        // closed on exit; any SQLException escaping the block is rethrown as a DbException.
        try (Connection conn = rip.getDbCtrl().openConnection()) {

            EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class, conn);
            EntityAccessor<StoragePairEntity> pea = rip.getDbCtrl().openAccessor(StoragePairEntity.class, conn);
            List<StorageEntity> storages = new ArrayList<StorageEntity>();
            for (DiscoveryStorageTemplate template : templates) {
                if (template.getSeries() == null) {
                    // search failed.
                    continue;
                }

                // An MApp template can report several storages through one RMI server, while any
                // other template describes exactly one storage.
                if (template.getSeries().hasMApp()) {
                    storages.addAll(discoveryOnMApp(template));
                } else {
                    storages.add(discoveryOnSVP(template));
                }

            }

            // The filtered list drives both deletion and upsert, so a discovered storage that
            // fails the checks is treated as absent and its existing row is deleted below.
            List<StorageEntity> updateStorages = checkMandatoryParam(storages);

            // delete storage and storage relative data
            List<StorageEntity> entityAll = ea.find();
            storageLoop: for (StorageEntity entity : entityAll) {

                // Remote storages are never removed by discovery, even when no template reports
                // them.
                if (entity.getDkcType() == DkcType.Remote) {
                    continue storageLoop;
                }

                boolean isExist = false;
                // Matching is by device ID only, with a linear scan of the candidates for each
                // stored row.
                for (StorageEntity storage : updateStorages) {
                    if (storage.getDevId().equals(entity.getDevId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    // not on using.
                    conn.setAutoCommit(false);
                    try {
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_START_DB_TRANSACTION());

                        // clean volume data
                        StorageDeviceUtil.cleanStorageInfo(pea, ea, entity);

                        // delete the storage record.
                        ea.deleteEntity(entity.getUk());

                        // The commit happens before the in-memory cleanup, so caches and processes
                        // are touched only after the row deletion has been persisted.
                        conn.commit();
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("commit"));

                        // The permission store and the periodic controller are singletons that may
                        // not exist yet, so each is checked for null before use.
                        if (StoragePermissionStore.getInstance() != null) {
                            StoragePermissionStore.getInstance().discard(entity);
                        }

                        if (PeriodicProcessController.getInstance() != null) {
                            PeriodicProcessController.getInstance().stopStorageProcess(entity.getDevId());
                        }

                        // Publisher process
                        PublisherSendUtils.changeModePublisherEntity(rip.getDbCtrl(), entity.getDevId(), false);
                        // A publisher unregistration failure is only logged and does not stop the
                        // job.
                        try {
                            checkAndUnregisterPublisher(conn, entity);
                        } catch (RipException e) {
                            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
                        }

                    } catch (Exception e) {
                        // A rollback failure is logged and swallowed so that the original
                        // exception is the one rethrown.
                        try {
                            conn.rollback();
                            logger.put(METHOD_NAME, RipMessage.get().TRACE_END_DB_TRANSACTION("rollback"));
                        } catch (SQLException se) {
                            String stackTrace = ExceptionUtils.getFullStackTrace(se);
                            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
                        }
                        // Rethrowing ends the whole job; storages deleted in earlier iterations
                        // stay deleted since each was committed on its own.
                        throw e;

                    } finally {
                        conn.setAutoCommit(true);
                    }

                }

            }

            // update storage
            for (StorageEntity storage : updateStorages) {

                String devId = storage.getDevId();
                // The existing row is looked up by device ID to decide between insert and update.
                StorageEntity dbStorage = ea.findFirst("where dev_id = ?", devId);
                if (dbStorage == null) {
                    // storage insert.
                    storage.setCommunicationMode1(CommunicationModeEnum.LANCONNECTIONMODE.name());

                    // set vendor type according to the product type.
                    setVendorType(storage);

                    // get license PP Ids
                    try {
                        // When the license status cannot be read over RMI, the storage is neither
                        // inserted nor added to the returned IDs.
                        storage.setLicensePPIds(StorageDeviceUtil.findPPIdsFromLicenseStatus(rip, storage));
                    } catch (RmiInvocationException e) {
                        // Failed to get ppids: log and skip this storage without throwing.
                        String stackTrace = ExceptionUtils.getFullStackTrace(e);
                        LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                        logger.put(METHOD_NAME, msg);
                        continue;
                    }

                    // initial value.
                    if (storage.getModel().getSeries() == StorageSeries.HM800) {
                        // New HM800 storages default to cipher over RM with both VCMD ports at
                        // 37001, and R800 storages to cipher over proxy; other series keep the
                        // ports set during discovery (31001 for MApp, 0 for SVP unless in debug
                        // mode).
                        storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                        storage.setCipherPath(CipherPath.RM.getDisplayName());
                        storage.setVcmd1Port(37001);
                        storage.setVcmd2Port(37001);
                    } else if (storage.getModel().getSeries() == StorageSeries.R800) {
                        storage.setCipherMode(CipherMode.CIPHER.getDisplayName());
                        storage.setCipherPath(CipherPath.PROXY.getDisplayName());
                    }

                    // After the insert, the storage is registered in the permission store, started
                    // in the periodic controller and hooked to any publishers, in that order.
                    ea.insertEntity(storage);

                    if (StoragePermissionStore.getInstance() != null) {
                        try {
                            // A busy permission store is only logged; the inserted row stays.
                            StoragePermissionStore.getInstance().store(storage);
                        } catch (RipProcessBusyException e) {
                            String stackTrace = ExceptionUtils.getFullStackTrace(e);
                            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                            logger.put(METHOD_NAME, msg);
                        }
                    }

                    if (PeriodicProcessController.getInstance() != null) {
                        PeriodicProcessController.getInstance().startStorageProcess(rip, storage);
                    }

                    // Publisher process
                    PublisherSendUtils.changeModePublisherEntity(rip.getDbCtrl(), storage.getDevId(), true);
                    try {
                        // As on deletion, a publisher registration failure is logged and the
                        // storage still counts as discovered.
                        checkAndRegisterPublisher(conn, storage);
                    } catch (RipException e) {
                        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e)));
                    }

                } else {
                    // storage update.
                    storage.setUk(dbStorage.getUk());

                    // parameter user can change.
                    // don't modify value.
                    storage.setProxy1Ip(dbStorage.getProxy1Ip());
                    // Proxy settings, communication modes, vendor type, license IDs and cipher
                    // settings are copied from the stored row so that rediscovery does not
                    // overwrite values the user may have changed.
                    storage.setProxy1Port(dbStorage.getProxy1Port());
                    storage.setProxy2Ip(dbStorage.getProxy2Ip());
                    storage.setProxy2Port(dbStorage.getProxy2Port());
                    storage.setProxy3Ip(dbStorage.getProxy3Ip());
                    storage.setProxy3Port(dbStorage.getProxy3Port());
                    storage.setCommunicationMode1(dbStorage.getCommunicationMode1());
                    storage.setCommunicationMode2(dbStorage.getCommunicationMode2());
                    storage.setVendorType(dbStorage.getVendorType());
                    storage.setLicensePPIds(dbStorage.getLicensePPIds());
                    storage.setCipherMode(dbStorage.getCipherMode());
                    storage.setCipherPath(dbStorage.getCipherPath());

                    // VCMD ports follow the kept cipher settings: for example, a stored R800 with
                    // cipher over proxy fails the RM test and gets 31001, while cipher over RM
                    // gets 37001.
                    if (CipherMode.CIPHER.getDisplayName().equals(storage.getCipherMode())
                            && CipherPath.RM.getDisplayName().equals(storage.getCipherPath())) {
                        storage.setVcmd1Port(37001);
                        storage.setVcmd2Port(37001);
                    } else {
                        storage.setVcmd1Port(31001);
                        storage.setVcmd2Port(31001);
                    }

                    ea.updateEntity(storage);

                    if (PeriodicProcessController.getInstance() != null) {
                        // An existing storage has its periodic processes updated rather than
                        // restarted.
                        PeriodicProcessController.getInstance().updateAllStorageProcess(storage);
                    }
                }
                // Only storages actually inserted or updated reach the returned list.
                ret.add(devId);
            }
        } catch (SQLException e) {
            throw new DbException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
        }

        return ret;
    }

    /**
     * Returns the storages that have a model, a non-zero serial number and a REST IP, plus both
     * GUM IPs when the model has MApp; the rest are silently dropped.
     */
    private List<StorageEntity> checkMandatoryParam(List<StorageEntity> storages) {

        List<StorageEntity> updateStorages = new ArrayList<>();
        for (StorageEntity storage : storages) {

            StorageModel model = storage.getModel();
            int serialNumber = storage.getSerialNumber();
            boolean deleteFlg = false;

            // A null model also skips the MApp check, since that check needs the model.
            if (model == null) {
                deleteFlg = true;

            } else if (serialNumber == 0) {
                deleteFlg = true;

            } else if (model.hasMApp()) {
                // if storage is MApp storage, GUM 1,2 IP should not be null.
                String gum1Ip = storage.getGum1Ip();
                String gum2Ip = storage.getGum2Ip();

                if (gum1Ip == null) {
                    deleteFlg = true;
                } else if (gum2Ip == null) {
                    deleteFlg = true;
                }
            }

            // The REST IP check applies to every storage, whichever branch ran above.
            deleteFlg |= storage.getRestIp() == null;

            // The input order is kept in the result.
            if (deleteFlg == false) {
                updateStorages.add(storage);
            }
        }

        return updateStorages;
    }

    /**
     * Builds one entity straight from the template without any remote call; SVP storages have no
     * GUM addresses and no VCMD target by default.
     */
    private StorageEntity discoveryOnSVP(DiscoveryStorageTemplate template) {

        // create StorageEntity
        StorageEntity entity = new StorageEntity();

        // set dkc type
        entity.setDkcType(template.getDkcType());

        // model and setting Storage Device ID
        StorageModel storageModel = StorageModelUtil.findBySeries(template.getSeries());
        // The device ID is derived from the model found for the series together with the
        // template's serial number.
        entity.setModel(storageModel);
        Integer serialNumber = template.getSerialNumber();
        entity.setSerialNumber(serialNumber);
        entity.setDevId(StorageModelUtil.createStorageDeviceID(storageModel, serialNumber));

        entity.setRestIp(template.getRestIp());
        entity.setRestPort(template.getRestPort());

        entity.setSvpIp(template.getSvpIp());
        entity.setGum1Ip(null);
        entity.setGum2Ip(null);

        entity.setRmiPort(template.getRmiPort());

        entity.setVcmd1Ip(null);
        // Port 0 together with a null IP means no VCMD endpoint unless debug mode sets one below.
        entity.setVcmd1Port(0);

        entity.setVcmd2Ip(null);
        entity.setVcmd2Port(0);

        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        // In debug mode VCMD1 points at the SVP address on port 31001.
        if (holder.getEnv().isDebugMode()) {
            entity.setVcmd1Ip(entity.getSvpIp());
            entity.setVcmd1Port(31001);
        }

        return entity;
    }

    /**
     * Connects to the RMI server at the template's discovery address and turns every storage
     * management server it reports into an entity.
     */
    private List<StorageEntity> discoveryOnMApp(DiscoveryStorageTemplate templete) throws RipException {

        // connection
        AccessInfo access = new AccessInfo(templete.getDiscoveryIp(), templete.getRmiPort(), templete.getUserId(), templete.getUserPassword());
        try {
            // If the server check fails, the template's port is replaced by the product type's
            // public RMI port and the connection is tried on that port without a second check.
            rip.getRmiApiCtrl().checkRmiServer(templete.getSeries(), access);
        } catch (RmiInvocationException e) {
            // RMI server check failed: fall back to the public RMI port of this product type.
            ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
            int rmiPort = RmiUtils.getRMIPublicPort(productType);
            // The port is written back into the template, so the entities created later also carry
            // the replacement RMI port.
            templete.setRmiPort(rmiPort);
            access = new AccessInfo(templete.getDiscoveryIp(), templete.getRmiPort(), templete.getUserId(), templete.getUserPassword());
        }

        // The supervisor connection is closed as soon as the server list has been read.
        try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openSupervisorConnection(access, templete.getSeries())) {

            // get device information
            List<StorageEntity> entity = findStorageInfoOnMApp(rmiConnection, templete);

            return entity;
        }

    }

    private List<StorageEntity> findStorageInfoOnMApp(IRmiKeyValueConnection rmiConnection, DiscoveryStorageTemplate template) throws RmiInvocationException {

        String methodName = "findStorageInfoOnMApp";
        List<StorageEntity> ret = new ArrayList<>();

        // A single call returns all storage management servers known to the connected RMI server.
        RmiKeyValueResponse<RmiAllStorageManagementServers> resData = rip.getRmiApiCtrl().invoke(rmiConnection,
                RmiKeyValueFrameworkFunction.SANreadAllStorageManagementServers, RmiAllStorageManagementServers.class);

        // A non-zero error code is logged with the template and turned into an exception, which
        // fails the whole job instead of skipping this template.
        if (resData.getErrorCode() != 0) {
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(
                    "failed to get the storage management information : " + "Error Code = " + resData.getErrorCode() + ", " + "Template = " + template);
            logger.put(methodName, logMsg);
            throw RmiUtils.translateToRmiInvocationException(resData.getErrorCode());
        }

        // Each server yields one entity, in the order returned.
        List<RmiStorageManagementServer> servers = resData.getDataModel().getStorageManagementServers();

        for (RmiStorageManagementServer storageManagementServer : servers) {
            StorageEntity entity = createStorageEntity(storageManagementServer, template);
            ret.add(entity);
        }

        return ret;
    }

    /**
     * create storage entity
     */
    private StorageEntity createStorageEntity(RmiStorageManagementServer storageManagementServer, DiscoveryStorageTemplate template) {

        // Identity comes from the server record and the addresses from the template, so all
        // storages found through one template share its REST and RMI settings.
        StorageEntity resSA = new StorageEntity();

        // set DevID
        String devString = storageManagementServer.getRmiControlObjBindName();
        // The device ID is taken from the bind name of the control object.
        String devId = parseStorageDevId(devString);
        resSA.setDevId(devId);

        // set model
        int modelNumber = storageManagementServer.getModel();
        // The model is looked up by the RMI managed model number; if the lookup gives null, the
        // entity is dropped later by checkMandatoryParam.
        StorageModel model = StorageModelUtil.findByRmiApiManagedNumber(modelNumber);
        resSA.setModel(model);

        // set serial number
        int serialNumber = storageManagementServer.getSerialNumber();
        resSA.setSerialNumber(serialNumber);

        // set GUM IP addresses
        String[] gumIPAddresses = StorageDeviceUtil.parseGUMIPAddresses(storageManagementServer);
        // The parsed GUM addresses are read at indexes 0 and 1 as the first and second GUM.
        resSA.setGum1Ip(gumIPAddresses[0]);
        resSA.setGum2Ip(gumIPAddresses[1]);

        // determine DKCType
        resSA.setDkcType(template.getDkcType());

        // set discovery information
        resSA.setSvpIp(template.getSvpIp());
        resSA.setRestIp(template.getRestIp());
        resSA.setRestPort(template.getRestPort());
        resSA.setRmiPort(template.getRmiPort());

        // set VCMD information
        resSA.setVcmd1Ip(resSA.getGum1Ip());
        // For MApp storages the VCMD endpoints are the two GUM addresses, both on port 31001.
        resSA.setVcmd1Port(31001);
        resSA.setVcmd2Ip(resSA.getGum2Ip());
        resSA.setVcmd2Port(31001);

        return resSA;
    }

    private String parseStorageDevId(String devString) {

        // Returns the text after the last "--", for example "abc--123" gives "123".
        int index = devString.lastIndexOf("--");
        return devString.substring(index + 2);
    }

    private void setVendorType(StorageEntity storage) throws RipException {
        String METHOD_NAME = "setVendorType";

        // The vendor type depends on the platform product type; MApp vendor types are computed
        // from the device ID.
        ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();

        if (ProductType.PLATFORM_REST_SVP == productType) {
            // For SVP platforms
            storage.setVendorType(VendorTypeUtil.getVendorTypeForSVP());

        } else if (ProductType.PLATFORM_REST_MAPP == productType) {
            // For "Mapp" platforms
            storage.setVendorType(VendorTypeUtil.getVendorTypeForMApp(storage.getDevId()));

        } else {
            // Any other product type is logged and thrown as a RestException, which escapes
            // executeJob and stops the remaining inserts.
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("ProductType = " + productType.name()));

            throw new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
        }
    }

    /**
     * check publisher information and register thread to monitor changing publisher data.
     * @throws RipException
     */
    private void checkAndRegisterPublisher(Connection conn, StorageEntity storageEntity) throws RipException {
        // Publisher rows are read through the job's shared connection.
        EntityAccessor<PublisherSendEntity> entity = rip.getDbCtrl().openAccessor(PublisherSendEntity.class, conn);
        List<PublisherSendEntity> pubList = entity.find("where storage_device_id = ?", storageEntity.getDevId());
        // Connections and the monitor thread are set up only when at least one publisher row
        // exists for the device.
        if(pubList.size() != 0)
        {
            // Publisher connections are opened from the existing rows without writing new ones.
            PublishingConnectionManager.getInstance().createConnectionWithoutCreatingDBdata(pubList);
            /* Register the monitor thread for this storage */
            PublisherDataAccessor.getInstance().registerMonitorThread(storageEntity.getSerialNumber(),
                    storageEntity.getDevId(), storageEntity.getModel());
        }
    }

    /**
     * check publisher information and unregister thread to monitor changing publisher data
     * @throws RipException
     */
    private void checkAndUnregisterPublisher(Connection conn, StorageEntity storageEntity) throws RipException {
        // Each publisher of the device loses its connection while its rows stay in the database.
        PublishingConnectionManager manager = PublishingConnectionManager.getInstance();
        EntityAccessor<PublisherSendEntity> entity = rip.getDbCtrl().openAccessor(PublisherSendEntity.class, conn);
        List<PublisherSendEntity> pubList = entity.find("where storage_device_id = ?", storageEntity.getDevId());
        // The monitor thread is unregistered by serial number after the loop, even when no
        // publisher rows were found.
        for(PublisherSendEntity pub : pubList) {
            /* delete connection with publisher */
            manager.deleteConnectionWithoutDeletingDBData(pub.getPublisherId());
        }
        /* Unregister the monitor thread for this storage */
        PublisherDataAccessor.getInstance().unregisterMonitorThreadForSDL(storageEntity.getSerialNumber());
    }
}
