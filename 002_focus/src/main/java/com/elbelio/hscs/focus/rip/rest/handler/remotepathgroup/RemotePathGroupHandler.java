/*
 * Serves the REST resource for remote path groups, each carried as an Rcu model. The constructor
 * fixes which HTTP methods each URI form allows, registers the add-path and remove-path actions,
 * turns on locking for the writing methods and registers a validator. Reads run synchronously over
 * a channel opened per request through the shared GetRemotePathGroupLogic. POST, PUT and DELETE
 * check or merge their input, fill a template, set it on a job built with that same logic, and
 * return the job inside an AsyncHttpResult. Methods log entry and exit through the static logger.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup;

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
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.CreateRemotePathGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.CreateRemotePathGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.DeleteRemotePathGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.DeleteRemotePathGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.GetRemotePathGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.ModifyRemotePathGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic.ModifyRemotePathGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.validator.RemotePathGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.validator.RemotePathGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Rcu;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.RemoteStorageInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for Rcu. <br>
 * 
 */
public class RemotePathGroupHandler extends DefaultObjectHandler {

    /**
     * Created once per handler and passed to every job this handler creates, so reads and jobs go
     * through the same instance.
     */
    private GetRemotePathGroupLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePathGroupHandler.class);

    public RemotePathGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.Rcu, rip);

        this.logic = new GetRemotePathGroupLogic(rip);

        // Single-object URIs accept GET, PUT and DELETE; the collection URI accepts GET, and POST,
        // which creates a group.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // Both actions get this handler's resourceType, set by the super call above, so they are
        // registered for the same resource.
        registerAction(new AddRemotePathAction(rip, this.resourceType));
        registerAction(new RemoveRemotePathAction(rip, this.resourceType));

        // Lock control
        enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);

        // validationManager must already hold the RemotePathGroupValidationManager made in
        // registerValidationManager below, or this call would throw NullPointerException.
        validationManager.registerValidator(new ValidatorTypeInfo(RemotePathGroupHandler.class, resourceType),
                new RemotePathGroupValidator());
    }

    /**
     * Lists every remote path group that the logic reads over the channel; an empty list still
     * returns 200 with an empty collection.
     */
    @Override
    public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }
        Authentication auth = query.getAuthentication();

        // The channel is opened per request and closed by try-with-resources whether the read
        // succeeds or throws.
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {

            List<Rcu> remotePathGroupList = logic.getAllRemotePathGroups(session);
            ResourceCollection<Rcu> ret = new ResourceCollection<>(remotePathGroupList);
            return new HttpResult<ResourceCollection<Rcu>>(200, ret);
        } catch (RipException e) {
            throw e;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public HttpResult<Rcu> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }

        HttpResult<Rcu> result;
        Authentication auth = query.getAuthentication();
        RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();
        // Integer.valueOf parses the path-group-or-CU-number string, so a non-numeric value raises
        // NumberFormatException before any channel is opened.
        Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());

        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
            // This lookup takes the storage type ID, where AddRemotePathAction passes the series
            // name, and it gives the path group ID as a string.
            Rcu rcu = this.logic.getRemotePathsForSpecifiedPathGroup(session, remoteSerialNumber, remoteStorageTypeId, pathGroupId.toString(), false);
            // An unknown serial number, storage type ID and path group ID combination gives 404 rather
            // than an empty body.
            if (DataCheckUtils.checkIsNull(rcu)) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            result = new HttpResult<Rcu>(200, rcu);
        } catch (RipException e) {
            throw e;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return result;
    }

    /**
     * Creates a remote path group from the request body after rejecting an unusable device ID with
     * 400 and a clash with an existing group with 409.
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePostMethodAsync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }

        AsyncHttpResult result;
        Authentication auth = query.getAuthentication();

        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // The body root must be an Rcu; the channel opened above is used only for the
            // duplicate lookup.
            Rcu rcu = (Rcu) query.getBodyRootModel();
            String remoteStorageDeviceId = rcu.getRemoteStorageDeviceId();
            String remoteSerialNumber = rcu.getRemoteSerialNumber();
            String remoteStorageTypeId = rcu.getRemoteStorageTypeId();
            Integer pathGroupId = rcu.getPathGroupId();
            String localPortId = rcu.getLocalPortId();
            String remotePortId = rcu.getRemotePortId();
            boolean ispathGroupIdExist = false;
            // When remoteStorageDeviceId is given, it wins over the serial number and storage type ID
            // in the body; both are derived from it.
            if (remoteStorageDeviceId != null) {
                remoteStorageTypeId = RemoteStorageInfoUtils.getStorageTypeId(remoteStorageDeviceId);
                // A device ID from which no storage type ID can be derived is a bad request (400), not
                // a missing resource.
                if (remoteStorageTypeId == null) {
                    LogMsg remoteStorageDeviceIdMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("remoteStorageDeviceId", remoteStorageDeviceId);
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(remoteStorageDeviceIdMsg, query.getContext()));
                    throw new RestException(400, msg);
                }
                // Example: when a device ID is set and the body also carries a different serial
                // number, the serial number derived here is the one checked and stored.
                remoteSerialNumber = RemoteStorageInfoUtils.getSerialNoByDeviceId(remoteStorageDeviceId);
            }
            // Reads every group and scans them in order for a clash, stopping at the first match.
            List<Rcu> rcus = this.logic.getAllRemotePathGroups(session);
            for (Rcu allrcus : rcus) {
                // Only groups whose CU type is REMOTE count as duplicates, matched on serial
                // number and path group ID. The storage type ID is not compared, so the same ID under
                // another series with the same serial number still conflicts. remoteSerialNumber
                // and pathGroupId must be non-null at this point.
                if (remoteSerialNumber.equals(allrcus.getRemoteSerialNumber()) && pathGroupId.equals(allrcus.getPathGroupId())
                        && "REMOTE".equals(allrcus.getCuType())) {
                    ispathGroupIdExist = true;
                    break;
                }
            }
            if (ispathGroupIdExist) {
                LogMsg msg = RipMessage.get().REST_PATHGROUPID_CONFLICT(pathGroupId);
                throw new RestException(409, msg);
            }
            // The create job takes a list, here holding one template built from the resolved
            // values.
            List<CreateRemotePathGroupTemplate> templete = new ArrayList<>();
            CreateRemotePathGroupTemplate obj = new CreateRemotePathGroupTemplate();

            obj.setRemoteSerialNumber(remoteSerialNumber);
            obj.setRemoteStorageTypeId(remoteStorageTypeId);
            obj.setPathGroupId(pathGroupId);
            obj.setLocalPortId(localPortId);
            obj.setRemotePortId(remotePortId);
            templete.add(obj);

            // The job gets the same logic instance; the channel closes when the try block ends,
            // before the result is returned.
            CreateRemotePathGroupJob job = new CreateRemotePathGroupJob(resourceType, rip, auth, query, logic);
            job.setup(templete);

            result = new AsyncHttpResult(job);
        } finally {
            logger.endMethod(METHOD_NAME);
        }

        return result;
    }

    /**
     * Deletes the group named by the object ID without reading it first; no channel is opened, and
     * the template holds only the serial number, storage type ID and path group ID.
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleDeleteMethodAsync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }
        Authentication auth = query.getAuthentication();
        RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();
        // Parsed as in the single GET, so a non-numeric path group raises NumberFormatException.
        Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());
        DeleteRemotePathGroupTemplate param = new DeleteRemotePathGroupTemplate();
        param.setRemoteSerialNumber(remoteSerialNumber);
        param.setRemoteStorageTypeId(remoteStorageTypeId);
        param.setPathGroupId(pathGroupId);
        DeleteRemotePathGroupJob job = new DeleteRemotePathGroupJob(resourceType, rip, auth, query, logic);
        job.setup(param);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * Updates the minimum path count, remote I/O timeout and round-trip time of an existing group.
     * Each field missing from the body is filled from the stored group, so the job receives a
     * value for each field from either the body or the stored group.
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePutMethodAsync";
        {
            Object[] logParam = new Object[] { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
        }
        Authentication auth = query.getAuthentication();
        RemotePathGroupObjectIdModel remotePathGrpObjectIdModel = (RemotePathGroupObjectIdModel) query.getObjectIdModel();
        String remoteSerialNumber = remotePathGrpObjectIdModel.getRemoteSerialNumber();
        String remoteStorageTypeId = remotePathGrpObjectIdModel.getRemoteStorageTypeId();
        Integer pathGroupId = Integer.valueOf(remotePathGrpObjectIdModel.getPathGroupIdOrCuNumber());
        Rcu rcu = (Rcu) query.getBodyRootModel();
        // These start as the body's values and may be replaced in the loop below, while rcu keeps
        // the originals for the null checks.
        Integer minNumOfPaths = rcu.getMinNumOfPaths();
        Integer timeoutValueForRemoteIOInSeconds = rcu.getTimeoutValueForRemoteIOInSeconds();
        Integer roundTripTime = rcu.getRoundTripTimeInMilliSeconds();

        List<Rcu> rcuObjs;
        // Becomes true only when a stored group matches on serial number, storage type ID and path
        // group ID.
        Boolean remotePathGroupExists = false;
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
            rcuObjs = this.logic.getAllRemotePathGroups(session);
            for (Rcu rcus : rcuObjs) {
                // The serial number must match exactly, while the storage type ID is compared without
                // regard to case.
                if (!(rcus.getRemoteSerialNumber().equals(remoteSerialNumber))) {
                    continue;
                }
                // Path group IDs are compared with intValue, so two distinct Integer objects of
                // equal value still match.
                if (!(rcus.getRemoteStorageTypeId().equalsIgnoreCase(remoteStorageTypeId))
                        || (!(rcus.getPathGroupId().intValue() == pathGroupId.intValue()))) {
                    continue;
                }
                remotePathGroupExists = true;
                // Example: a body with only minNumOfPaths 2, against a stored group with timeout
                // 15 and round-trip time 1, gives a template of 2, 15 and 1.
                if (rcu.getMinNumOfPaths() == null) {
                    minNumOfPaths = rcus.getMinNumOfPaths();
                }
                if (rcu.getTimeoutValueForRemoteIOInSeconds() == null) {
                    timeoutValueForRemoteIOInSeconds = rcus.getTimeoutValueForRemoteIOInSeconds();
                }
                if (rcu.getRoundTripTimeInMilliSeconds() == null) {
                    roundTripTime = rcus.getRoundTripTimeInMilliSeconds();
                }
                // Stops at the first match, so at most one stored group supplies the fallback
                // values.
                break;
            }
            // No match, including an empty list of groups, answers 404 with the same message as
            // the single GET.
            if (!remotePathGroupExists || rcuObjs.isEmpty()) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
        } catch (RipException e) {
            throw e;
        }
        // The job is built after the channel has closed; only the resolved values travel on in the
        // template.
        ModifyRemotePathGroupJob job = new ModifyRemotePathGroupJob(resourceType, this.rip, auth, query, this.logic);
        ModifyRemotePathGroupTemplate template = new ModifyRemotePathGroupTemplate();
        template.setRemoteSerialNumber(remoteSerialNumber);
        template.setRemoteStorageTypeId(remoteStorageTypeId);
        template.setPathGroupId(pathGroupId);
        template.setMinNumOfPaths(minNumOfPaths);
        template.setTimeoutValueForRemoteIOInSeconds(timeoutValueForRemoteIOInSeconds);
        template.setRoundTripTimeInMilliSeconds(roundTripTime);
        job.setup(template);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * Supplies a RemotePathGroupValidationManager scoped to this handler's resourceType as the
     * validationManager that the constructor registers its validator with.
     */
    @Override
    protected void registerValidationManager() {
        validationManager = new RemotePathGroupValidationManager(resourceType);
    }
}
