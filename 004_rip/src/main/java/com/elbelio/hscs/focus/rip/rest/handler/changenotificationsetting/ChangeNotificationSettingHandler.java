/*
 * Serves the change notification settings resource: it reads one or all publisher registrations
 * from the storage's platform REST service, registers a new one with POST and removes one with
 * DELETE. Every request first requires the HCS_REST product type and gets 404 otherwise; POST and
 * DELETE also require an administrator and get 403 otherwise. Before the platform calls, each
 * method checks the platform REST version through checkPfRestVesion or, for POST,
 * checkPfRestVesionPost. POST and DELETE keep the storage's subscriber mode and its
 * SubscriberReceiveEntity row in step with the publisher. Platform failures go through
 * createChangeNotificationSettingMessage, which always throws and maps them to REST status codes.
 */
package com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ObjectResource;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.db.model.SubscriberReceiveEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.SubscriberMode;
import com.elbelio.hscs.focus.rip.dmn.ext.constant.RestChangeNotificationConstants;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.dmn.notification.top.SubscriberController;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerParam;
import com.elbelio.hscs.focus.rip.dmn.upper.function.UpperPackageClassListenerService;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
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
import com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.validator.ChangeNotificationSettingValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.validator.ChangeNotificationSettingValidator;
import com.elbelio.hscs.focus.rip.rest.handler.notification.SubscriberReceiveUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChangeNotificationSettingObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StorageDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Change notification setting handler
 *
 */
public class ChangeNotificationSettingHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ChangeNotificationSettingHandler.class);

    /**
     * Constructor
     *
     * @param rip A context manager of RIP
     */
    public ChangeNotificationSettingHandler(RipManagerContext rip) {

        // Single URIs allow GET and DELETE, and the collection URI allows GET and POST; DELETE on
        // a single setting and POST on the collection are marked as synchronous APIs.
        super(RestResourceDef.Objects.ChangeNotificationSettings, rip);

        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);

        // Registers the validator under this handler class and resource type in validationManager,
        // which registerValidationManager sets to a ChangeNotificationSettingValidationManager.
        validationManager.registerValidator(new ValidatorTypeInfo(ChangeNotificationSettingHandler.class,
                resourceType), new ChangeNotificationSettingValidator());
    }

    @Override
    public HttpResult<ChangeNotificationSetting> handleSingleGetMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleSingleGetMethodSync";
        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Check product-type.
        if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
            // The 404 names the requested URI path, so on other product types the resource answers
            // as if it did not exist.
            LogMsg msg = RipMessage.get()
                    .FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
            throw new RestException(404, msg);
        }

        // Reads the platform version over the port stored in the storage's
        // SubscriberReceiveEntity, or over RestUtil.getPFSvpPort(null) when no entity exists. A
        // connection failure becomes 500 and an unsupported version 412, both before the publisher
        // lookup.
        checkPfRestVesion(null, query.getStorage());

        ChangeNotificationSettingObjectIdModel objectId = (ChangeNotificationSettingObjectIdModel) query
                .getObjectIdModel();

        ChangeNotificationSetting changeNotificationSetting = new ChangeNotificationSetting();

        try {
            // Looks up the publisher whose id is the receiver id from the URI; its id, IP and port
            // are copied from the platform answer into the response model.
            RestClientResult<RestChangeNotificationSetting> result = SubscriberReceiveUtils
                    .getSinglePublisher(query.getAuthentication(), rip, objectId.getReceiverId());
            changeNotificationSetting.setReceiverId(result.getBody().getReceiverId());
            changeNotificationSetting.setReceiverIp(result.getBody().getReceiverIp());
            changeNotificationSetting.setReceiverPort(result.getBody().getReceiverPort());
            // Only HM800 storages get the web server HTTPS port, which is taken from the stored
            // SubscriberReceiveEntity rather than from the platform answer.
            if (query.getAuthentication().getStorage().getModel().getSeries() == StorageSeries.HM800) {
                changeNotificationSetting.setMappWebServerHttpsPort(SubscriberReceiveUtils
                        .getPfSvpPortFromSubscriberReceiveEntity(rip, query.getAuthentication()));
            }
        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            // createChangeNotificationSettingMessage always throws, so the 200 result below is
            // returned only when the lookup succeeded.
            createChangeNotificationSettingMessage(e);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(200, changeNotificationSetting);
    }

    @Override
    public HttpResult<ResourceCollection<ChangeNotificationSetting>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {

        final String METHOD_NAME = "handleCollectionGetMethodSync";
        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Check product-type.
        if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
            LogMsg msg = RipMessage.get()
                    .FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
            throw new RestException(404, msg);
        }

        ResourceCollection<ChangeNotificationSetting> ret = null;

        checkPfRestVesion(null, query.getStorage());

        try {
            RestClientResult<List<RestChangeNotificationSetting>> result = SubscriberReceiveUtils
                    .getCollectionPublisher(query.getAuthentication(), rip);
            List<RestChangeNotificationSetting> changeNotificationList = result.getBody();
            List<ChangeNotificationSetting> changeNotificationSettingList = new ArrayList<>();

            // An empty platform list gives an empty collection rather than null.
            if (changeNotificationList.size() != 0) {

                for (RestChangeNotificationSetting changeNotification : changeNotificationList) {
                    ChangeNotificationSetting changeNotificationSetting = new ChangeNotificationSetting();
                    changeNotificationSetting.setReceiverId(changeNotification.getReceiverId());
                    changeNotificationSetting.setReceiverIp(changeNotification.getReceiverIp());
                    changeNotificationSetting.setReceiverPort(changeNotification.getReceiverPort());
                    if (query.getAuthentication().getStorage().getModel().getSeries() == StorageSeries.HM800) {
                        // The port belongs to the storage's entity, not to the element, yet it is
                        // looked up again for each receiver in the list.
                        changeNotificationSetting.setMappWebServerHttpsPort(SubscriberReceiveUtils
                                .getPfSvpPortFromSubscriberReceiveEntity(rip, query.getAuthentication()));
                    }

                    changeNotificationSettingList.add(changeNotificationSetting);
                }
                ret = new ResourceCollection<>(changeNotificationSettingList);
            } else {
                ret = new ResourceCollection<>();
            }
        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            // This call always throws, so ret is never returned as null after a failure.
            createChangeNotificationSettingMessage(e);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(200, ret);
    }

    @Override
    public HttpResult<ChangeNotificationSetting> handlePostMethodSync(RestQuery query) throws RipException {

        ChangeNotificationSetting changeNotificationSetting = new ChangeNotificationSetting();

        final String METHOD_NAME = "handlePostMethodSync";
        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Check product-type.
        if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
            LogMsg msg = RipMessage.get()
                    .FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
            throw new RestException(404, msg);
        }

        // no administrator ==> forbidden
        if (!RestUserManagementUtils.isAdministrator(query.getAuthentication())) {
            LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
            throw new RestException(403, msg);
        }

        boolean isConvertMessage = true;
        boolean needsRecovery = false; // whether to delete publisher or not when any errors occur
        String publisherId = null;

        StorageEntity storage = query.getAuthentication().getStorage();
        SubscriberReceiveEntity sr = null;
        ChangeNotificationSetting requestBody = (ChangeNotificationSetting) query.getBodyRootModel();
        // Defaults to 443 unless the body gives mappWebServerHttpsPort; this port is passed to
        // addPublisher and stored in the new SubscriberReceiveEntity.
        int svpPort = 443;
        if (requestBody != null && requestBody.getMappWebServerHttpsPort() != null) {
            svpPort = requestBody.getMappWebServerHttpsPort();
        }
        // The version check uses the port that RestUtil derives from the body, never the stored
        // entity's port. It runs before the try, so its 400 or 412 is neither converted nor
        // followed by publisher deletion.
        checkPfRestVesionPost(requestBody, storage);

        try {
            // An existing entity supplies the publisher id to reuse; without one, publisherId
            // stays null.
            sr = SubscriberReceiveUtils.getSubscriberReceiveEntity(rip, storage);
            if (sr != null) {
                publisherId = sr.getPublisherId();
            }

            RestClientResult<RestChangeNotificationSetting> result = null;
            try {
                result = SubscriberReceiveUtils.addPublisher(query.getAuthentication(), rip, publisherId, svpPort,
                        false);
                // Set only after addPublisher succeeded. Deletion in the catch also needs a
                // publisherId from an existing entity, so a publisher added with a null id is not
                // deleted there.
                needsRecovery = true;

                SubscriberReceiveUtils.waitRegisteringReceiver(rip, storage);
            } finally {
                // Runs whether or not waiting for the receiver succeeded, clearing the
                // subscriber's receive information for this storage device.
                SubscriberController.getInstance().getSubscriber().removeStorageReceiveInformation(storage.getDevId());
            }

            storage.setSubscriberMode(SubscriberMode.ENABLE.getDisplayName());
            StorageDeviceUtil.updateStorageEntity(rip, storage);

            // Reloads the storage so that the subscriber-mode check below sees the persisted value
            // rather than the value just set on the in-memory entity.
            storage = RestUtil.findStorageByDevId(rip, storage.getDevId());

            if (SubscriberMode.ENABLE.getDisplayName().equalsIgnoreCase(storage.getSubscriberMode())) {
                SubscriberReceiveEntity receiver = new SubscriberReceiveEntity();
                receiver.setStorageUk(storage.getUk());
                // The new entity takes the receiverIp from the addPublisher answer as its
                // publisher id and the svpPort chosen above as its web server port.
                receiver.setPublisherId(result.getBody().getReceiverIp());
                receiver.setWebServerPort(svpPort);
                SubscriberReceiveUtils.registerSubscriberReceiveEntity(rip, receiver);
            }

            ObjectResource objectResource = new ObjectResource();
            objectResource.setObjectId(storage.getDevId());
            objectResource.setResourceType("storages");

            // Tells upper-package listeners that a POST changed the storages resource, with this
            // storage's device id as the only object resource.
            UpperPackageClassListenerParam param = new UpperPackageClassListenerParam();
            param.setMethod(AllowMethod.POST);
            param.setStorage(storage);
            param.setTagertObjectType("storages");
            param.setObjectResourceList(Arrays.asList(objectResource));

            try {
                UpperPackageClassListenerService.perform(param);
            } catch (RipException e) {
                // Listener errors skip message conversion, so they reach the caller as thrown,
                // though the catch below still deletes the publisher when its condition holds.
                isConvertMessage = false;
                throw e;
            }

            changeNotificationSetting.setReceiverId(result.getBody().getReceiverId());

        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            // delete Publisher
            if (needsRecovery && publisherId != null) {
                // Removes the publisher again so that a failed POST does not leave it registered
                // on the platform.
                SubscriberReceiveUtils.deletePublisher(rip, query.getAuthentication(), publisherId);
            }
            // errors from upper modules are rethrown without conversion
            if (isConvertMessage) {
                // convert message from RipException to CMP format
                createChangeNotificationSettingMessage(e);
            }
            // Reached only for listener errors, since createChangeNotificationSettingMessage
            // always throws.
            throw e;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(200, changeNotificationSetting);
    }

    @Override
    public HttpResult<ChangeNotificationSetting> handleDeleteMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleDeleteMethodSync";
        Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Check product-type.
        if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() != ProductType.HCS_REST) {
            LogMsg msg = RipMessage.get()
                    .FW_NOT_FOUND(query.getRequestData().getContext().getUriInfo().getPath().toString());
            throw new RestException(404, msg);
        }

        // no administrator ==> forbidden
        if (!RestUserManagementUtils.isAdministrator(query.getAuthentication())) {
            LogMsg msg = RipMessage.get().REST_NOT_FIND_USER_ROLE();
            throw new RestException(403, msg);
        }

        checkPfRestVesion(null, query.getStorage());

        ChangeNotificationSetting changeNotificationSetting = new ChangeNotificationSetting();

        try {
            ChangeNotificationSettingObjectIdModel objectId = (ChangeNotificationSettingObjectIdModel) query
                    .getObjectIdModel();
            StorageEntity storage = query.getAuthentication().getStorage();
            // delete Publisher
            SubscriberReceiveUtils.deletePublisher(rip, query.getAuthentication(), objectId.getReceiverId());

            // The publisher is already deleted on the platform at this point, so database failures
            // in this step and the next are reported as 500 with a message for a storage deletion
            // that failed after the notice was deleted.
            try {
                SubscriberReceiveUtils.unregisterSubscriberReceiveEntity(rip, storage);
            } catch (DbException e) {
                // When an error occurs in the delete DB process

                LogMsg msg = RipMessage.get().REST_PUBLISHER_STORAGE_DELETION_FAILED_BUT_NOTICE_DELETED();
                throw new RestException(500, msg, e);
            }

            // Marks the storage as no longer subscribing; this runs only after the entity row was
            // removed.
            storage.setSubscriberMode(SubscriberMode.DISABLE.getDisplayName());
            try {
                StorageDeviceUtil.updateStorageEntity(rip, storage);
            } catch (DbException e) {
                // When an error occurs in the update storage process

                LogMsg msg = RipMessage.get().REST_PUBLISHER_STORAGE_DELETION_FAILED_BUT_NOTICE_DELETED();
                throw new RestException(500, msg, e);
            }

            // The response carries only the receiver id taken from the URI.
            changeNotificationSetting.setReceiverId(objectId.getReceiverId());

        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            // convert message from RipException to CMP format
            createChangeNotificationSettingMessage(e);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(200, changeNotificationSetting);
    }

    /**
     * Create error message for ChangeNotificationSetting
     *
     * @param e RipException
     * @throws RipException always
     */
    public static void createChangeNotificationSettingMessage(RipException e) throws RipException {
        // Database errors are rethrown with their type and message unchanged.
        if (e instanceof DbException) {
            throw e;
        }
        LogMsg msg = null;
        String errorMessage = e.getMessage();

        // Codes are matched as substrings of the exception message, in this order. The first three
        // mean the platform connection failed and become 500 with the original exception as cause.
        if (errorMessage.contains(RestChangeNotificationConstants.KART_40097)
                || errorMessage.contains(RestChangeNotificationConstants.KART_40098)
                || errorMessage.contains(RestChangeNotificationConstants.KART_40099)) {
            // connection to PF failed
            msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED();
            throw new RestException(500, msg, e);
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40167)) {
            // Messages that contain any of KART_40167 to KART_40172 are rethrown as the original
            // exception, without conversion.
            throw e;
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40168)) {
            throw e;
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40169)) {
            throw e;
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40170)) {
            throw e;
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40171)) {
            throw e;
        } else if (errorMessage.contains(RestChangeNotificationConstants.KART_40172)) {
            throw e;
        }
        // Any other message, so any unrecognised failure, becomes a generic 500 that keeps the
        // original exception as cause.
        msg = RipMessage.get().REST_PUBLISHER_PROCESS_FAILED();
        throw new RestException(500, msg, e);
    }

    /**
     * Get the svpPort of the PF Rest API
     *
     * @param requestBody request body
     * @param storage storage
     * @return svpPort
     * @throws DbException DB error
     */
    private int getPfRestSvpPort(ChangeNotificationSetting requestBody, StorageEntity storage) throws DbException {
        // The -1 start value is always replaced: the port comes from the stored entity when one
        // exists, otherwise from RestUtil.getPFSvpPort with the given body.
        int svpPort = -1;
        SubscriberReceiveEntity entity = SubscriberReceiveUtils.getSubscriberReceiveEntity(rip, storage);
        if (entity != null) {
            svpPort = entity.getWebServerPort();
        } else {
            svpPort = RestUtil.getPFSvpPort(requestBody);
        }
        return svpPort;
    }

    /**
     * Get the svpPort and check PF Rest version with POST method
     *
     * @param requestBody request body
     * @param storage storage
     * @throws RipException connection or version error
     */
    private void checkPfRestVesionPost(ChangeNotificationSetting requestBody, StorageEntity storage)
            throws RipException {
        String pfVersion = null;
        // The port comes from the request body through RestUtil, even when a
        // SubscriberReceiveEntity already stores a port for this storage.
        int svpPort = RestUtil.getPFSvpPort(requestBody);
        try {
            pfVersion = RestUtil.getPFVersion(storage.getSvpIp(), svpPort);
            RestUtil.checkPFRestVersion(pfVersion, "CHANGE_NOTIFICATION");
        } catch (RipException e) {
            // Connection and version failures share one catch. With a custom
            // mappWebServerHttpsPort they are reported as 400, with a message covering both a
            // failed connection and a version error. Without a custom port they are reported as a
            // version error with 412.
            if (requestBody != null && requestBody.getMappWebServerHttpsPort() != null) {
                // Custom case
                LogMsg msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED_OR_RMI_VERSION_ERROR();
                throw new RestException(400, msg, e);
            }
            // Auto case
            LogMsg msg = RipMessage.get().REST_PUBLISHER_RMI_VERSION_ERROR();
            throw new RestException(412, msg, e);
        }
    }

    /**
     * Get the svpPort and check PF Rest version with method DELETE and GET
     *
     * @param requestBody request body
     * @param storage storage
     * @throws RipException connection or version error
     */
    private void checkPfRestVesion(ChangeNotificationSetting requestBody, StorageEntity storage) throws RipException {
        String pfVersion = null;
        // Unlike the POST variant, connection and version failures are kept apart: an unreachable
        // platform gives 500, and an unsupported version gives 412.
        int svpPort = getPfRestSvpPort(requestBody, storage);

        try {
            pfVersion = RestUtil.getPFVersion(storage.getSvpIp(), svpPort);
        } catch (RipException e) {
            // Connecting error
            LogMsg msg = RipMessage.get().REST_PUBLISHER_CONNECTION_FAILED();
            throw new RestException(500, msg, e);
        }

        try {
            RestUtil.checkPFRestVersion(pfVersion, "CHANGE_NOTIFICATION");
        } catch (RipException e) {
            // Version error(micro)
            LogMsg msg = RipMessage.get().REST_MICRO_VERSION_ERROR();
            throw new RestException(412, msg, e);
        }
    }

    @Override
    protected void registerValidationManager() {
        // Replaces the default validation manager with one built for this resource type; the
        // constructor's registerValidator call adds its validator to this field.
        validationManager = new ChangeNotificationSettingValidationManager(resourceType);
    }
}
