/*
 * Serves REST requests for locally registered storage devices: GET on a single device or the
 * collection, PUT and DELETE on a single device, and POST to register a new one. Reads map
 * StorageEntity rows from the database into LocalStorageDevice models with the static builders at
 * the end of the class, and a single GET also enriches the model over a channel opened with the
 * caller's credentials. PUT, POST and DELETE answer 404 unless the product type is HCS_REST. Their
 * state-changing steps run while holding this handler's monitor, so a registration, a credential
 * update and a removal with its cleaning mark cannot interleave.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationMode;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CommunicationModeEnum;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.Proxy;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.StoragePermissionStore;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.CleaningStorageHolder;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.DeleteLocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.GetLocalStorageLogic;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.InstancesExecutor;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic.PostLocalStorageUtil;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.LocalStorageDeviceValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator.LocalStorageDeviceValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalStorageDevice;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LocalStorageDeviceObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**************************************************************
 * ????REST
 * 
 *
 **************************************************************/
public class LocalStorageDeviceHandler extends DefaultObjectHandler {

    /**
     * ?O
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalStorageDeviceHandler.class);

    /** LocalStorageDevice?? */
    private GetLocalStorageLogic logic = new GetLocalStorageLogic();

    /**
     * ?s. ?N???
     * 
     * @param rip RipManagerContext
     */
    public LocalStorageDeviceHandler(RipManagerContext rip) {
        // Binds the handler to the LocalStorageDevice resource definition and keeps the manager
        // context in the inherited rip field used by every method below.
        super(RestResourceDef.RestInitObject.LocalStorageDevice, rip);
        // Single-device URIs accept GET, DELETE and PUT, while the collection URI accepts GET and
        // POST; each combination is served by the matching handle*MethodSync override.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE, AllowMethod.PUT);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        //SYNC APIs
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.PUT);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);

        // Collection GET, POST and single DELETE are exempt from the framework login. POST instead
        // builds its Authentication from the HTTP headers, and DELETE calls RestUtil.login itself
        // unless it runs in force mode.
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.GET);
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.POST);
        setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.DELETE);

        // A single-URI DELETE is registered through setAllowReadBodyMethod, which makes its
        // request body available to that request.
        setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE), new HashSet<AllowMethod>(Arrays.asList(
            new AllowMethod[] { AllowMethod.DELETE })));

        // PUT on a single URI is passed to deleteAllowReadBodyMethod, the counterpart of the call
        // above.
        deleteAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE), new HashSet<AllowMethod>(Arrays.asList(
            new AllowMethod[] { AllowMethod.PUT })));

        // Registers LocalStorageDeviceValidator in validationManager under this handler class and
        // resourceType; the manager itself is created by registerValidationManager at the end of
        // the class.
        validationManager.registerValidator(new ValidatorTypeInfo(LocalStorageDeviceHandler.class, resourceType),
            new LocalStorageDeviceValidator());
    }

    /**
     * Single?GET?Sync?????
     * @param query RestQuery
     * @return (HTTP?????ObjectModel)
     * @throws RipException RipException
     */
    @Override
    public HttpResult<LocalStorageDevice> handleSingleGetMethodSync(RestQuery query) throws RipException {
        // Every handler pairs logger.beginMethod here with logger.endMethod in its finally block,
        // so the exit is logged on both success and failure.
        final String METHOD_NAME = "handleSingleGetMethodSync";
        final Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();
        // The cast expects the framework to have parsed a single-device URI into a
        // LocalStorageDeviceObjectIdModel; its storage device id is the dev_id searched below.
        final LocalStorageDeviceObjectIdModel localStorageObjectId = (LocalStorageDeviceObjectIdModel) query.getObjectIdModel();
        final String objectDevId = localStorageObjectId.getStorageDeviceId();

        // try-with-resources closes the accessor on every path, including the 404 thrown below.
        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {

            final Authentication auth = query.getAuthentication();
            // Looks the device up by dev_id alone, with no dkc_type filter, unlike the collection
            // query.
            final StorageEntity se = ea.findFirst("where dev_id=?", objectDevId);
            // An unknown id yields 404, and no channel is opened.
            if (se == null) {
                final LogMsg errorMsg = RipMessage.get().DMN_STORAGE_ID_NOT_FOUND();
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, errorMsg);
            }
            // Builds the full model from the database (controller IPs, RMI port and communication
            // modes) before the live lookup below refines it.
            localStorageDevice = LocalStorageDeviceHandler.createStorageDeviceObject(se);

            // The channel is opened with the caller's own Authentication and is closed before the
            // accessor, in reverse order of opening.
            try (final IChannel session = RestUtil.openGeneralChannel(rip, auth)) {

                localStorageDevice = logic.getLocalStorage(session, localStorageDevice);

            } catch (RipException e) {
                throw e;

            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        // A 200 response is built only after the finally block has logged the method exit.
        return new HttpResult<LocalStorageDevice>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * Collection?GET?Sync?????
     * @param query RestQuery
     * @return (HTTP?????List<ObjectModel>)
     * @throws RipException RipException
     */
    @Override
    public HttpResult<ResourceCollection<LocalStorageDevice>> handleCollectionGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        final Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        ResourceCollection<LocalStorageDevice> ret = null;

        try (EntityAccessor<StorageEntity> ea = rip.getDbCtrl().openAccessor(StorageEntity.class)) {

            final List<LocalStorageDevice> localStorageList = new ArrayList<>();
            // Only devices whose dkc_type is Local are returned, in ascending dev_id order; if
            // none match, the response is a 200 with an empty collection.
            final List<StorageEntity> storageEntities = ea.find("where dkc_type = ? order by dev_id asc", DkcType.Local.name());

            for (StorageEntity se : storageEntities) {

                // Uses the reduced builder, so collection entries carry only id, model, serial
                // number and SVP IP, with no controller IPs, RMI port or communication modes.
                LocalStorageDevice storage = createDkcInfoObjects(se);
                localStorageList.add(storage);

            }
            ret = new ResourceCollection<>(localStorageList);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<ResourceCollection<LocalStorageDevice>>(HttpURLConnection.HTTP_OK, ret);
    }

    /**
     * PUT??????.
     * ???????????????????????RestResponseExceptionMapper?????????
     * 
     * @param query ????
     * @return
     * @throws RestException RestException
     * @throws RipException  RipException
     */
    @Override
    public HttpResult<LocalStorageDevice> handlePutMethodSync(RestQuery query) throws RestException, RipException {

        final String METHOD_NAME = "handlePutMethodSync";
        final Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        try {
            // On any other product type the PUT endpoint answers 404 with the request path, as
            // though the URI did not exist.
            if (rip.getEnv().getCommonEnv().getProductType() != ProductType.HCS_REST) {
                final LogMsg msg = RipMessage.get().FW_NOT_FOUND(
                    query.getRequestData().getContext().getUriInfo().getPath().toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            // The credentials are first set on a clone, so the shared entity held by the query is
            // not changed if the administrator check below fails.
            final StorageEntity storage = query.getStorage();
            final StorageEntity clonedStorage = storage.clone();
            clonedStorage.setStorageUserId(query.getAuthentication().getUserId());
            // The password is stored encrypted with DmnUtil.encryptString, the same way POST
            // stores it.
            clonedStorage.setStorageUserPassword(DmnUtil.encryptString(query.getAuthentication().getUserPassword()));

            final Authentication auth = query.getAuthentication();
            // A cloned Authentication that carries the cloned entity lets isAdministrator judge
            // the new credentials without replacing the storage on the original auth.
            final Authentication clonedAuth = auth.clone();
            clonedAuth.setStorage(clonedStorage);
            // A caller without the administrator role gets 403, and nothing has been written at
            // that point.
            if (!RestUserManagementUtils.isAdministrator(clonedAuth)) {
                final LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
            }

            // Locks the same handler monitor as POST and DELETE, so the cleaning check and the
            // update happen as one step with respect to a concurrent removal.
            synchronized (this) {
                // A device that DELETE has already marked as being cleaned is rejected with 503
                // and is not updated.
                if (CleaningStorageHolder.isCleaningStorage(query.getStorage())) {
                    final LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_REMOVING_STORAGE(query.getStorage().getDevId());
                    throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE, msg);
                }
                // Only after both checks pass are the verified credentials copied onto the query's
                // entity and persisted.
                storage.setStorageUserId(clonedStorage.getStorageUserId());
                storage.setStorageUserPassword(clonedStorage.getStorageUserPassword());

                StorageDeviceUtil.updateStorageEntity(rip, storage);
            }

            // The original auth is pointed at the updated entity, so whatever uses it after this
            // request sees the new credentials.
            auth.setStorage(storage);
            // The response carries only id, model name and serial number, not the credentials.
            localStorageDevice.setStorageDeviceId(query.getStorage().getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(query.getStorage().getModel(),
                    query.getStorage().getVendorType(), query.getStorage().getLicensePPIds()));
            localStorageDevice.setSerialNumber(query.getStorage().getSerialNumber());

        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<LocalStorageDevice>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * POST??????????????????????????????????<br>
     * ???????????????????????RestResponseExceptionMapper?????????
     * @param query ????
     * @return
     * @throws RestException RestException
     * @throws RipException  RipException
     */
    @SuppressWarnings("PMD.AvoidCatchingNPE")
    @Override
    public HttpResult<LocalStorageDevice> handlePostMethodSync(RestQuery query) throws RestException, RipException {

        final String METHOD_NAME = "handlePostMethodSync";
        final Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);
        LocalStorageDevice localStorageDevice = new LocalStorageDevice();
        Authentication auth = null;
        StorageEntity storage = null;
        try {
            // Same product-type gate as PUT: 404 with the request path.
            if (rip.getEnv().getCommonEnv().getProductType() != ProductType.HCS_REST) {
                final LogMsg msg =
                    RipMessage.get().FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            // Builds a new entity from the request. checkExistence runs here, before any remote
            // call, and again under the lock, because another POST may register the same device in
            // between.
            storage = PostLocalStorageUtil.createLocalStorageEntity(rip, query);
            StorageDeviceUtil.checkExistence(rip, storage);

            // Early capacity check: with a maximum of 8 and 8 devices already counted, 8 >= 8 and
            // the request fails with 412. The count is taken again under the lock.
            final long storageCount = PostLocalStorageUtil.countStorageEntity(rip);
            final int maxCount = rip.getEnv().getRestEnv().getLocalStorageMaxNumber();
            if (storageCount >= maxCount) {
                final LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
                final LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_MAXIMUM_STORAGE(requestBody.getSerialNumber());
                throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
            }

            // Index 0 of the header values becomes the user id and index 1 the password of the new
            // Authentication, which wraps the entity built above.
            String[] authHeaderStringList = PostLocalStorageUtil.getAuthentication(query.getRequestData().getContext().getHttpHeaders());
            auth = new Authentication(-1L, storage, authHeaderStringList[0], authHeaderStringList[1], false);

            LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
            // The connection test runs outside the lock, so a slow remote call does not hold up
            // other PUT, POST or DELETE requests.
            PostLocalStorageUtil.testConnectionToRmiServer(rip, auth, requestBody);

            synchronized (this) {
                // Check existence of the storage again while holding the lock
                StorageDeviceUtil.checkExistence(rip, storage);

                // isSuccessful stays false if any check or the registration throws; the finally
                // block below then discards the entity from StoragePermissionStore.
                boolean isSuccessful = false;
                try {
                    // Re-counts under the lock so that two POSTs which both passed the early check
                    // cannot together exceed the maximum.
                    long onSyncStorageCount = PostLocalStorageUtil.countStorageEntity(rip);
                    int onSyncMaxCount = rip.getEnv().getRestEnv().getLocalStorageMaxNumber();
                    if (onSyncStorageCount >= onSyncMaxCount) {
                        final LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_MAXIMUM_STORAGE(
                            auth.getStorage().getSerialNumber());
                        throw new RestException(HttpURLConnection.HTTP_PRECON_FAILED, msg);
                    }

                    // The credentials are set on the entity, with the password encrypted, before
                    // the administrator check reads them.
                    storage.setStorageUserId(auth.getUserId());
                    storage.setStorageUserPassword(DmnUtil.encryptString(auth.getUserPassword()));
                    PostLocalStorageUtil.checkAdministrator(rip, auth);

                    // A device still being cleaned after a DELETE cannot be registered again yet,
                    // so this returns 503.
                    if (CleaningStorageHolder.isCleaningStorage(storage)) {
                        final LogMsg msg = RipMessage.get().REST_ADD_STORAGE_FAILED_REMOVING_STORAGE(
                            auth.getStorage().getDevId());
                        throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE, msg);
                    }

                    // If getVCMDInfo returns false, the request is rejected with 400, and the
                    // message names the model and serial number from the body.
                    if (!StorageDeviceUtil.getVCMDInfo(rip, auth)) {
                        final LogMsg msg = RipMessage.get().REST_SERIAL_NUMBER_NOT_FOUND(requestBody.getModel(),
                            requestBody.getSerialNumber());
                        throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                    }
                    // License PP ids are looked up and stored before registration, so they are
                    // persisted and can feed the model name built in the response.
                    auth.getStorage().setLicensePPIds(StorageDeviceUtil.findPPIdsFromLicenseStatus(rip, auth.getStorage()));
                    StorageDeviceUtil.registerStorageEntity(rip, auth.getStorage());
                    // Reloads the entity by dev_id after registration, so the periodic process and
                    // the executor below work on the persisted row.
                    storage = RestUtil.findStorageByDevId(rip, auth.getStorage().getDevId());
                    isSuccessful = true;
                } finally {
                    // On failure, storage still holds the entity built from the request, and that
                    // entity is what gets discarded.
                    if (!isSuccessful) {
                        StoragePermissionStore.getInstance().discard(storage);
                    }
                }

            }

            // Start up running Instances
            PeriodicProcessController.getInstance().startStorageProcess(rip, storage);
            // Periodic processing is started first. The instance executor then runs as a daemon
            // thread, so the response does not wait for it and it does not keep the JVM alive.
            final InstancesExecutor instancesExecutor = new InstancesExecutor(rip, storage, true);
            instancesExecutor.setDaemon(true);
            instancesExecutor.start();

            // The response model is filled from the reloaded entity.
            localStorageDevice.setStorageDeviceId(storage.getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(storage.getModel(), storage.getVendorType(), storage.getLicensePPIds()));
            localStorageDevice.setSerialNumber(storage.getSerialNumber());

        } catch (RmiInvocationException ex) {
            // RMI failures from the connection test or later calls are turned into the exception
            // built by convertException from the request body and the entity on auth.
            final LocalStorageDevice requestBody = (LocalStorageDevice) query.getBodyRootModel();
            throw PostLocalStorageUtil.convertException(ex, requestBody, auth.getStorage());
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<LocalStorageDevice>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * DELETE????????????????????????<br>
     * ???????????????????????RestResponseExceptionMapper?????????
     * @param query ????
     * @return
     * @throws RipException RipException
     */
    @Override
    public HttpResult<LocalStorageDevice> handleDeleteMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleDeleteMethodSync";
        final Object[] logParam = new Object[] { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        LocalStorageDevice localStorageDevice = new LocalStorageDevice();

        try {
            // Same product-type gate: 404 with the request path.
            if (rip.getEnv().getCommonEnv().getProductType() != ProductType.HCS_REST) {
                final LogMsg msg =
                    RipMessage.get().FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }

            // In force mode both the login and the administrator check are skipped; otherwise the
            // query is replaced by the logged-in one and a non-administrator gets 403.
            boolean forceMode = DeleteLocalStorageUtil.checkForceDelete(rip, query);
            if (!forceMode) {
                query = RestUtil.login(rip, query);
            }
            if (!forceMode && !RestUserManagementUtils.isAdministrator(query.getAuthentication())) {
                final LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
                throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
            }

            // Validation, unregistration and the cleaning mark happen under one lock, so a PUT or
            // POST on the same device that takes the lock afterwards sees the cleaning state and
            // answers 503.
            synchronized (this) {
                DeleteLocalStorageUtil.checkRequest(rip, query);
                StorageDeviceUtil.unregisterStorageEntity(rip, query.getStorage());

                // register the storage as being cleaned
                CleaningStorageHolder.registerCleaningStorage(rip, query.getStorage());
            }

            // The response is built from the query's entity after unregistration, so it describes
            // the device that was removed.
            localStorageDevice.setStorageDeviceId(query.getStorage().getDevId());
            localStorageDevice.setModel(StorageModelUtil.getModelName(query.getStorage().getModel(), query.getStorage().getVendorType(),
                    query.getStorage().getLicensePPIds()));
            localStorageDevice.setSerialNumber(query.getStorage().getSerialNumber());
            // Permission data for the device is discarded last, after the response values have
            // been read.
            StoragePermissionStore.getInstance().discard(query.getStorage());
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<LocalStorageDevice>(HttpURLConnection.HTTP_OK, localStorageDevice);
    }

    /**
     * LocalStorageDevice???????????????
     * ??? StorageEntity?????LocalStorageDevice???????????????????
     * 
     * @param se StorageEntity
     * @return LocalStorageDevice
     */
    private LocalStorageDevice createDkcInfoObjects(StorageEntity se) {
        // Reduced builder used by the collection GET: id, model name from model, vendor type and
        // license PP ids, serial number and SVP IP only.
        LocalStorageDevice storage = new LocalStorageDevice();
        storage.setStorageDeviceId(se.getDevId());

        storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));

        storage.setSerialNumber(se.getSerialNumber());
        storage.setSvpIp(se.getSvpIp());
        return storage;
    }

    /**
     * LocalStorageDevice??????????????<br>
     * ??? StorageEntity?????LocalStorageDevice??????????????????
     *
     * @param entity StorageEntity
     * @return LocalStorageDevice
     */
    public static LocalStorageDevice createStorageDeviceObject(StorageEntity entity) {
        // Starts from the full field set and then attaches communication modes. Mode 1 is always
        // added, even when its name is null, while mode 2 is added only when it is not null,
        // giving one or two entries.
        LocalStorageDevice storage = LocalStorageDeviceHandler.createDkcInfoObject(entity);

        List<CommunicationMode> communicationModeList = new ArrayList<>();
        CommunicationMode communicationMode = LocalStorageDeviceHandler.createCommunicationMode(entity, entity.getCommunicationMode1());
        communicationModeList.add(communicationMode);

        if (entity.getCommunicationMode2() != null) {
            communicationMode = LocalStorageDeviceHandler.createCommunicationMode(entity, entity.getCommunicationMode2());
            communicationModeList.add(communicationMode);
        }
        storage.setCommunicationModes(communicationModeList);

        return storage;
    }

    /**
     * ?? CommunicationMode
     * 
     * @param se ????
     * @param communicationModeName ?????????
     * @return ????????CommunicationMode
     */
    public static CommunicationMode createCommunicationMode(StorageEntity se, String communicationModeName) {
        CommunicationMode communicationMode = new CommunicationMode();
        communicationMode.setCommunicationMode(communicationModeName);

        // Proxies are set only when the name equals PROXYMODE exactly; a mode with any other name,
        // or a null name, has no proxy list set.
        if (CommunicationModeEnum.PROXYMODE.name().equals(communicationModeName)) {
            List<Proxy> proxyList = new ArrayList<Proxy>();

            // Proxy 1 is always added, even when its IP is null. Proxies 2 and 3 are added only
            // when their IP is not null, and their ports are not checked separately. For example,
            // with IPs set for proxies 1 and 3 but not 2, the list holds proxy 1 and then proxy 3.
            Proxy proxy1 = new Proxy();
            proxy1.setProxyIp(se.getProxy1Ip());
            proxy1.setProxyPort(se.getProxy1Port());
            proxyList.add(proxy1);

            if (se.getProxy2Ip() != null) {
                Proxy proxy2 = new Proxy();
                proxy2.setProxyIp(se.getProxy2Ip());
                proxy2.setProxyPort(se.getProxy2Port());
                proxyList.add(proxy2);
            }

            if (se.getProxy3Ip() != null) {
                Proxy proxy3 = new Proxy();
                proxy3.setProxyIp(se.getProxy3Ip());
                proxy3.setProxyPort(se.getProxy3Port());
                proxyList.add(proxy3);
            }
            communicationMode.setProxies(proxyList);
        }
        return communicationMode;
    }

    /**
     * LocalStorageDevice ??????????????????
     * ??? StorageEntity?????LocalStorageDevice ????????????????????
     *
     * @param se StorageEntity
     * @return LocalStorageDevice
     */
    public static LocalStorageDevice createDkcInfoObject(StorageEntity se) {
        LocalStorageDevice storage = new LocalStorageDevice();
        storage.setStorageDeviceId(se.getDevId());
        storage.setModel(StorageModelUtil.getModelName(se.getModel(), se.getVendorType(), se.getLicensePPIds()));
        storage.setSerialNumber(se.getSerialNumber());
        // The controller IPs are taken from the entity's Gum1 and Gum2 IP fields; the RMI port is
        // included only by this full variant.
        storage.setCtl1Ip(se.getGum1Ip());
        storage.setCtl2Ip(se.getGum2Ip());
        storage.setSvpIp(se.getSvpIp());
        storage.setRmiPort(se.getRmiPort());

        return storage;
    }

    /**
     * validationManager?????????????????.
     */
    @Override
    protected void registerValidationManager() {
        // Replaces the inherited validation manager with one built for resourceType; the
        // constructor's registerValidator call adds its validator to this field.
        validationManager = new LocalStorageDeviceValidationManager(resourceType);
    }
}
