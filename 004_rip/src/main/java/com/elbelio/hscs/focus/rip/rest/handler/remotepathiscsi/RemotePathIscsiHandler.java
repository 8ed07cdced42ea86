/*
 * Serves REST requests for iSCSI remote paths. Reads run synchronously: they call
 * GetRemotePathIscsiLogic over a channel opened with the caller's authentication. Creation and
 * deletion run later: they copy request values into a template, hand it to a job and return the
 * job wrapped in an AsyncHttpResult, so the storage change happens when the job executes. The
 * constructor sets which HTTP methods each URI form accepts, registers this handler's validator
 * and turns on locking for POST and DELETE. The single logic instance serves both GET handlers and
 * is also passed to the create job.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.IResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.CreateRemotePathIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.CreateRemotePathIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.DeleteRemotePathIscsiJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.DeleteRemotePathIscsiTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.logic.GetRemotePathIscsiLogic;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator.RemotePathIscsiValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator.RemotePathIscsiValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RemotepathIscsiのためのRESTハンドラ。
 */
public class RemotePathIscsiHandler extends DefaultObjectHandler {

    /**
     * Built once in the constructor from the same manager context and reused by every request this
     * handler serves.
     */
    private GetRemotePathIscsiLogic logic;
    private static ICommonLogger logger
    = CommonLoggerFactory.getLogger(RemotePathIscsiHandler.class);

    /**
     * コンストラクタ。
     * ＠param rip コンフィグオブジェクト
     */
    public RemotePathIscsiHandler(RipManagerContext rip) {
        // The superclass runs first because resourceType, rip and validationManager, used below,
        // are not assigned in this constructor.
        super(RestResourceDef.Objects.RemotePathIscsi, rip);
        this.logic = new GetRemotePathIscsiLogic(rip);
        // A single path can only be read or deleted, and the collection can only be listed or
        // posted to; no other methods are set up here.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.DELETE,
                AllowMethod.GET);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET,
                AllowMethod.POST);
        // The validator is keyed by this handler class together with the resource type, so it
        // applies only to requests routed to this handler.
        this.validationManager.registerValidator(
                new ValidatorTypeInfo(RemotePathIscsiHandler.class, this.resourceType),
                new RemotePathIscsiValidator());
        // Only the two state-changing methods take the lock; GET requests run without it.
        enableLock(AllowMethod.POST, AllowMethod.DELETE);
    }

    /**
     * This method get RemotepathIscsi collection synchronously.
     *
     * @param query The object which have information of REST request.
     * @return Result of remotepathIscsi get
     * @throws RipException throw when fail to get remotepathIscsi
     */
    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication auth = query.getAuthentication();
        try {
            // Try-with-resources closes the channel on return and on any exception from the logic
            // call.
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
                List<RemotePathIscsi> remoteIscsiPortList
                    = logic.getAllRemotePathIscsis(session);
                ResourceCollection<RemotePathIscsi> ret
                    = new ResourceCollection<>(remoteIscsiPortList);
                // An empty list still yields status 200 with an empty collection, not an error.
                return new HttpResult<> (200, ret);
            }
        } catch (RipException ex) {
            throw ex;
        } finally {
            // Runs on success and on any exception, so each beginMethod is matched by an
            // endMethod.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * RemotepathIscsi を単一取得する
     * @param query is Rest Request object
     * @return Result of remotepathIscsi get
     * @throws RipException is throwed Exception
     */
    @Override
    public HttpResult<RemotePathIscsi> handleSingleGetMethodSync(RestQuery query) throws RipException {
        String METHOD_NAME = "handleSingleGetMethodSync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        // リクエストから引数を抽出
        Authentication auth = query.getAuthentication();
        // The cast assumes the single-instance URI was parsed into a RemotePathIscsiObjectIdModel;
        // any other type would raise ClassCastException before the channel opens.
        RemotePathIscsiObjectIdModel remotePathIscsiObjectIdModel
            = (RemotePathIscsiObjectIdModel) query.getObjectIdModel();
        try {
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
                RemotePathIscsi remotePathIscsi = this.logic
                        .getSingleRemotePathIscsi(session,
                                remotePathIscsiObjectIdModel,
                                false);
                // A lookup that finds nothing is turned into a 404 here instead of a 200 with an
                // empty body.
                if (DataCheckUtils.checkIsNull(remotePathIscsi)) {
                    LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                    throw new RestException(404,
                            msg);
                }
                return new HttpResult<>(200,
                        remotePathIscsi);
            }
        } catch (RipException ex) {
            throw ex;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * This method creates remotePathIscsi.
     *
     * @param query The object which have information of REST request.
     * @return Result of remotePathIscsi creation
     * @throws RipException throw when fail to create remotePathIscsi
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePostMethodAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        // The cast assumes the request body was bound to RemotePathIscsi.
        RemotePathIscsi remotePathIscsi
            = (RemotePathIscsi) query.getBodyRootModel();
        String remoteStorageDeviceId = remotePathIscsi.getRemoteStorageDeviceId();
        String localPortId = remotePathIscsi.getLocalPortId();
        String remotePortId = remotePathIscsi.getRemotePortId();
        String remoteSerialNumber = remotePathIscsi.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathIscsi.getRemoteStorageTypeId();
        String remoteIpAddress = remotePathIscsi.getRemoteIpAddress();
        Integer remoteTcpPort = remotePathIscsi.getRemoteTcpPort();

        // When a device ID is supplied, the storage type and serial number are both derived from
        // it, replacing any remoteStorageTypeId or remoteSerialNumber the body also carries.
        if (remoteStorageDeviceId != null) {
            //Get StorageTypeId User has not required StorageTypeId
            remoteStorageTypeId = RemoteStorageInfoUtils.getStorageTypeId(remoteStorageDeviceId);
            // An unknown device ID becomes a 400 whose detail names the field and the value sent,
            // with the text built in the request's context.
            if (remoteStorageTypeId == null) {
                LogMsg remoteStorageDeviceIdMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("remoteStorageDeviceId", remoteStorageDeviceId);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(remoteStorageDeviceIdMsg, query.getContext()));
                throw new RestException(400, msg);
            }
            //Get SerialNo User has not required SerialNo
            remoteSerialNumber = RemoteStorageInfoUtils.getSerialNoByDeviceId(remoteStorageDeviceId);
        }
        // The list holds exactly one template, and the job loops over it, so one POST creates one
        // path.
        List<CreateRemotePathIscsiTemplate> templete = new ArrayList<>();
        CreateRemotePathIscsiTemplate obj = new CreateRemotePathIscsiTemplate();
        obj.setLocalPortId(localPortId);
        obj.setRemotePortId(remotePortId);
        obj.setRemoteSerialNumber(remoteSerialNumber);
        obj.setRemoteStorageTypeId(remoteStorageTypeId);
        obj.setRemoteIpAddress(remoteIpAddress);
        // The TCP port may stay null; the job then builds its command without the TCP option.
        obj.setRemoteTcpPort(remoteTcpPort);
        templete.add(obj);
        Authentication auth = query.getAuthentication();
        CreateRemotePathIscsiJob job
                = new CreateRemotePathIscsiJob(resourceType, rip,
                        auth, query, logic);
        // setup must come before the job runs, because executeJob iterates over the template list
        // set here.
        job.setup(templete);
        // endMethod is logged on the normal path only, and before any storage change: the path is
        // created later, when the returned job executes.
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * This method deletes the remotePathIscsi identified by the object ID.
     *
     * @param query The object which have information of REST request.
     * @return Result of remotePathIscsi deletion
     * @throws RipException throw when fail to delete remotePathIscsi
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handleDeleteMethodAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication auth = query.getAuthentication();
        // Deletion takes every key field from the object ID in the URI; no request body is read.
        RemotePathIscsiObjectIdModel remotePathIscsiObjectIdModel = (RemotePathIscsiObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathIscsiObjectIdModel.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathIscsiObjectIdModel.getRemoteStorageTypeId();
        String localPortId = remotePathIscsiObjectIdModel.getLocalPortId();
        String remotePortId = remotePathIscsiObjectIdModel.getRemotePortId();

        // The delete template holds only the four key fields, because the delete command needs no
        // IP address or TCP port.
        DeleteRemotePathIscsiTemplate template = new DeleteRemotePathIscsiTemplate();
        template.setRemoteSerialNumber(remoteSerialNumber);
        template.setRemoteStorageTypeId(remoteStorageTypeId);
        template.setLocalPortId(localPortId);
        template.setRemotePortId(remotePortId);

        // Unlike the create job, this job is given no logic instance.
        DeleteRemotePathIscsiJob job
                = new DeleteRemotePathIscsiJob(resourceType, rip,
                        auth, query);
        // As with POST, setup must precede execution, because executeJob reads the template set
        // here.
        job.setup(template);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    @Override
    protected void registerValidationManager() {
        // Builds the resource-specific validation manager for this resource type; the constructor
        // then registers this handler's validator with it.
        validationManager = new RemotePathIscsiValidationManager(resourceType);
    }
}
