/*
 * Serves a REST resource for the change-notification receivers of a storage. Each registration is
 * kept as a database record and paired with a message-queue publishing connection and a monitor
 * thread. Reads come straight from the records: a single receiver by object id, or all receivers
 * of the storage. POST and DELETE check and change the records inside a lock on the handler, then
 * create or remove the connection and monitor outside it. A POST that fails after storing its
 * record deletes that record again.
 */
package com.elbelio.hscs.focus.rip.rest.handler.notification;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestChangeNotificationSetting;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.MqServerInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.publish.PublishingConnectionManager;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherDataAccessor;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntities;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.notification.validator.PrivateNotificationValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.notification.validator.PrivateNotificationValidator;

import java.util.ArrayList;
import java.util.List;

public class PrivateNotificationHandler extends DefaultObjectHandler {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(PrivateNotificationHandler.class);

    /**
     * Allows GET and DELETE on a single receiver and GET and POST on the collection, and runs POST
     * and DELETE synchronously. It marks all four as usable without login and registers the
     * notification validator on the inherited validation manager for this resource type.
     */
    public PrivateNotificationHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.PrivateChangeNotification, rip);

        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);

        setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.GET);
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.GET);
        setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.POST);
        setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.DELETE);

        validationManager.registerValidator(
                new ValidatorTypeInfo(PrivateNotificationHandler.class, resourceType), new PrivateNotificationValidator());
    }

    @Override
    public HttpResult<RestChangeNotificationSetting> handleSingleGetMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleSingleGetMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query });

        List<DatabaseEntities> notificationEntitiesList = PublisherSendUtils.getPublisherSendEntity(rip.getDbCtrl(), query.getStorage()
            .getDevId(), query.getObjectId());

        List<RestChangeNotificationSetting> changeNotificationList = PublisherSendUtils.createResponse(notificationEntitiesList);

        RestChangeNotificationSetting resultResponse = new RestChangeNotificationSetting();

        // An object id is expected to match at most one record: none gives 404, exactly one is
        // returned, and more than one is treated as an unexpected state with 500.
        if (changeNotificationList.size() == 0) {
            LogMsg msg = RipMessage.get().REST_PUBLISHER_NOTICE_IS_NOT_EXIST();
            throw new RestException(404, msg);
        } else if (changeNotificationList.size() == 1) {
            resultResponse = changeNotificationList.get(0);
        } else if (changeNotificationList.size() > 1) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RestException(500, msg);
        }

        logger.endMethod(METHOD_NAME);
        return new HttpResult<RestChangeNotificationSetting>(200, resultResponse);
    }

    @Override
    public HttpResult<ResourceCollection<RestChangeNotificationSetting>> handleCollectionGetMethodSync(RestQuery query)
        throws RipException {

        final String METHOD_NAME = "handleCollectionGetMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query });

        // Returns every receiver of the storage; an empty list is a normal 200 result.
        List<DatabaseEntities> notificationEntitiesList =
            PublisherSendUtils.getPublisherSendEntityList(rip.getDbCtrl(), query.getStorage().getDevId());

        List<RestChangeNotificationSetting> resultResponseList = PublisherSendUtils.createResponse(notificationEntitiesList);

        logger.endMethod(METHOD_NAME);
        return new HttpResult<ResourceCollection<RestChangeNotificationSetting>>(200, new ResourceCollection<RestChangeNotificationSetting>(resultResponseList));
    }

    /**
     * Registers a receiver and returns the setting produced by createPublisherEntity. Its receiver
     * id keys the publishing connection and the rollback.
     */
    @Override
    public HttpResult<RestChangeNotificationSetting> handlePostMethodSync(RestQuery query) throws RestException, RipException {

        final String METHOD_NAME = "handlePostMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query });

        RestChangeNotificationSetting resultResponse = new RestChangeNotificationSetting();
        try {
            RestChangeNotificationSetting requestBody = (RestChangeNotificationSetting) query.getBodyRootModel();

            // The lock serialises the duplicate check and the insert against other POST and DELETE
            // calls on this handler instance, so two requests for the same receiver cannot both
            // pass the check.
            synchronized (this) {
                // Requests from the local storage API replace any existing record with the same
                // receiver IP and port. Other requests must not collide by receiver id (when one
                // is given) or by IP and port, and they get 409 if they do.
                if (requestBody.getIsFromLocalStorageApi()) {
                    List<DatabaseEntities> notificationEntitiesList = PublisherSendUtils.getPublisherSendEntityList(
                        rip.getDbCtrl(), query.getStorage().getDevId(), requestBody.getReceiverIp(), requestBody.getReceiverPort().intValue());
                    PublisherSendUtils.deletePublisherEntity(rip.getDbCtrl(), notificationEntitiesList);
                } else {
                    List<DatabaseEntities> notificationEntitiesList = new ArrayList<DatabaseEntities>();
                    if (requestBody.getReceiverId() != null) {
                        notificationEntitiesList = PublisherSendUtils.getPublisherSendEntity(rip.getDbCtrl(), query.getStorage()
                            .getDevId(), requestBody.getReceiverId());
                    }
                    notificationEntitiesList.addAll(PublisherSendUtils.getPublisherSendEntityList(rip.getDbCtrl(), query.getStorage()
                        .getDevId(), requestBody.getReceiverIp(), requestBody.getReceiverPort().intValue()));

                    if (notificationEntitiesList.size() != 0) {
                        LogMsg msg = RipMessage.get().REST_PUBLISHER_NOTICE_ALREADY_REGISTRY();
                        throw new RestException(409, msg);
                    }
                }

                // The record is created still under the lock. A receiver id on resultResponse is
                // what the catch block below uses to find the record to remove.
                resultResponse = PublisherSendUtils.createPublisherEntity(rip.getDbCtrl(), query.getStorage(), requestBody);
            }

            StorageInfo storage = new StorageInfo(query.getStorage().getDevId(), query.getStorage().getModel(), query.getStorage()
                .getSerialNumber());
            MqServerInfo mqServer = new MqServerInfo(requestBody.getReceiverIp(), requestBody.getReceiverPort(), requestBody
                .getUserId(), requestBody.getUserSecret());

            // The connection, monitor registration and status send run outside the lock, and any
            // failure in them reaches the catch block.
            PublishingConnectionManager.getInstance().createConnection(resultResponse.getReceiverId(), storage, mqServer);

            PublisherDataAccessor publisherDataAccessor = PublisherDataAccessor.getInstance();
            publisherDataAccessor.registerMonitorThread(storage.getSerialNumber(), storage.getStorageDeviceId(), storage.getModel());
            publisherDataAccessor.sendCnStatus(query.getStorage().getSerialNumber());

        } catch (Throwable t) {
            // Roll back the registration if it was already stored
            if (resultResponse.getReceiverId() != null) {
                List<DatabaseEntities> notificationEntitiesList = PublisherSendUtils.getPublisherSendEntity(rip.getDbCtrl(), query
                    .getStorage().getDevId(), resultResponse.getReceiverId());
                PublisherSendUtils.deletePublisherEntity(rip.getDbCtrl(), notificationEntitiesList);
            }
            // Rethrowing the caught Throwable compiles because Java's precise rethrow limits it to
            // the checked exceptions the try block can throw, so callers see the original error.
            throw t;
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<RestChangeNotificationSetting>(200, resultResponse);
    }

    /**
     * Removes one receiver. The record lookup and delete happen together under the lock and give
     * 404 when nothing matches. Then the publishing connection and the storage's monitor thread
     * are released using the removed record's receiver id.
     */
    @Override
    public HttpResult<RestChangeNotificationSetting> handleDeleteMethodSync(RestQuery query) throws RipException {

        final String METHOD_NAME = "handleDeleteMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query });

        RestChangeNotificationSetting resultResponse = new RestChangeNotificationSetting();
        try {
            synchronized (this) {
                List<DatabaseEntities> notificationEntitiesList = PublisherSendUtils.getPublisherSendEntity(rip.getDbCtrl(), query
                    .getStorage().getDevId(), query.getObjectId());

                List<RestChangeNotificationSetting> changeNotificationList = PublisherSendUtils
                    .createResponse(notificationEntitiesList);

                if (changeNotificationList.size() == 0) {
                    LogMsg msg = RipMessage.get().REST_PUBLISHER_NOTICE_IS_NOT_EXIST();
                    throw new RestException(404, msg);
                }

                // If several records match, the first one is reported, but all of them are
                // deleted.
                resultResponse = changeNotificationList.get(0);
                PublisherSendUtils.deletePublisherEntity(rip.getDbCtrl(), notificationEntitiesList);
            }

            StorageInfo storage = new StorageInfo(query.getStorage().getDevId(), query.getStorage().getModel(), query.getStorage()
                .getSerialNumber());
            PublishingConnectionManager.getInstance().deleteConnection(resultResponse.getReceiverId(), storage);

            PublisherDataAccessor publisherDataAccessor = PublisherDataAccessor.getInstance();
            // The monitor thread is unregistered by serial number alone, while POST registers it
            // with serial number, device id and model.
            publisherDataAccessor.unregisterMonitorThread(query.getStorage().getSerialNumber());

        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<RestChangeNotificationSetting>(200, resultResponse);
    }

    @Override
    protected void registerValidationManager() {
        validationManager = new PrivateNotificationValidationManager(resourceType);
    }
}
