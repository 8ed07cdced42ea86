/*
 * Serves the REST resource for storage resource groups: reads return one group or the whole
 * collection, while create and delete are accepted as asynchronous jobs. Each handler first checks
 * the caller's roles against a fixed role list and answers 403 when they are missing. Reads fetch
 * group data over the CLI path, push the derived lock states into the LockController singleton,
 * then merge RMI data from a connection opened per request, except that X700 models build the
 * collection from CLI data alone. Delete also reads the RMI record to get the vdkcBox ID handed to
 * its job, and RMI failures on reads are mapped to HTTP status codes.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.CreateResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.DeleteResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.GetResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidator;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceGroupHandler extends DefaultObjectHandler {


	    /**
	     * One instance is kept for the handler's lifetime and turns CLI and RMI records into
	     * ResourceGroup models for both GET handlers.
	     */
	    private GetResourceGroupLogic logic = new GetResourceGroupLogic();
	    /**
	     * Reassigned with a new ResourceGroupLogic at the start of each GET handler, so its value
	     * only matters within the request that set it.
	     */
	    private ResourceGroupLogic resourceGroupLogic;
	    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ResourceGroupHandler.class);
	    // permission roles required to create or delete a resource group
	    private static Integer[] bitMap = {36, 37};
	    // permission roles required to read resource groups
	    private static Integer[] getBitMap = {32};
	    /**
	     * Wires the handler to the ResourceGroup object definition and declares which HTTP methods
	     * each URI shape accepts, then adds the validator and the two invoke actions.
	     */
	    public ResourceGroupHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.ResourceGroup,rip);
		// A single-instance URI accepts GET and DELETE, so a request to remove a group must
		// address it by ID.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET,AllowMethod.DELETE);
		// The collection URI accepts GET and POST, which is where new groups are created.
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET,AllowMethod.POST);
		// The validator is keyed by this handler class and resourceType, so validation of request
		// bodies for this resource goes through ResourceGroupValidator.
		validationManager.registerValidator(
                new ValidatorTypeInfo(ResourceGroupHandler.class, resourceType),
                new ResourceGroupValidator());

		      // Registers the add-resource and remove-resource actions for this resource type;
		      // they are separate from the plain POST and DELETE handlers below.
		      registerAction(new AddResourceInvokeAction(rip, resourceType));
              registerAction(new RemoveResourceInvokeAction(rip, resourceType));
	}
	    
	    /**
	     * Returns every resource group visible to the caller as a collection with status 200.
	     */
	    @Override
		public HttpResult<? extends IResourceCollection> handleCollectionGetMethodSync(RestQuery query)
				throws RipException {
	        final String METHOD_NAME = "handleCollectionGetMethodSync";
	        final Object[] param = { "query=" + query };
	        logger.beginMethod(METHOD_NAME, param);
	        LogMsg logMsg = null;
	        // isX700 is computed once and later decides whether the RMI data is merged in.
	        Boolean isX700 = StorageModelUtil.checkIsX700Storage(query.getStorage().getModel());
	        Authentication auth = query.getAuthentication();
	       // On X700 models the read-role check is skipped, so any authenticated caller may list
	       // groups there.
	       if(!StorageModelUtil.checkIsX700Storage(query.getStorage().getModel())){
	        if(!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, getBitMap, true)) {
	        	 LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
                 throw new RestException(403, msg);
	        }
	       }

	        try {
	            resourceGroupLogic = new ResourceGroupLogic();
	            // The CLI list is fetched first because both the lock statuses and either way of
	            // building the response are derived from it.
	            List<CliResourceGroup> cliResultList = resourceGroupLogic.getAllResourceGroups(rip, auth);
	            List<DkcLockStatus> lockStatusList = resourceGroupLogic.toResourcelockStatusModel(cliResultList);
	            // Lock states are pushed to the shared LockController before the response is
	            // built, so they reflect this read even if the RMI step fails afterwards.
	            LockController.getInstance().syncLockStatus(query.getRestAuthentication().getAuth(), lockStatusList);
	            List<ResourceGroup> list=new ArrayList<ResourceGroup>();
	            if(!isX700) {
	            // The RMI connection is closed when this block ends, so the model building that
	            // needs it must stay inside the block.
	            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
	                List<RmiInterfaceResourceGroup> rmiResourceGroupInfo = resourceGroupLogic.getAllResourceGroupsRmi(rip, rmiConnection, auth);
	                list = logic.getAllResourceGroups(cliResultList,rmiResourceGroupInfo,query,rmiConnection);
	            }
	            }else {
	            	// X700 storage: build the list from the CLI data only
	            	list = logic.getAllResourcegroupsCli(cliResultList,query);
	            }

	            ResourceCollection<ResourceGroup> ret = new ResourceCollection<ResourceGroup>(list);
	            return new HttpResult<ResourceCollection<ResourceGroup>>(200, ret);
	          
	        } catch (RmiInvocationException exp) {
	            // The HTTP status is chosen from the message ID of the RMI error, and the
	            // analyser's message is used when it returns one, otherwise the original RMI
	            // message is kept.
	            String errorCode = exp.getMsg().getLogMsgDef().getMessageID();
	            int statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
	            logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(exp);
	            if (logMsg != null) {
	                throw new RestException(statusCode, logMsg);
	            } else {
	                throw new RestException(statusCode, exp.getMsg());
	            }
	        }  finally {
	        	 logger.endMethod(METHOD_NAME);
	        }
			
		}
	    
	    
	    
	    /**
	     * Returns one resource group, built from both its CLI and its RMI record, with status 200.
	     */
	    @Override
		public HttpResult<ResourceGroup> handleSingleGetMethodSync(RestQuery query)
				throws RipException {
	        final String METHOD_NAME = "handleSingleGetMethodSync";
	        final Object[] param = { "query=" + query };
	        logger.beginMethod(METHOD_NAME, param);
	        LogMsg logMsg = null;
	        HttpResult<ResourceGroup> result;
	        Authentication auth = query.getAuthentication();
	        // Unlike the collection GET, this read-role check applies to every storage model.
	        if(!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, getBitMap, true)) {
	            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
	            throw new RestException(403, msg);
	       }
	        ResourceGroupObjectIdModel resourceGroupObject = (ResourceGroupObjectIdModel) query.getObjectIdModel();
	        LogMsg msg = null;
	        CliResourceGroup cliResult = null;
	        // Stays 0 unless a 404 was chosen above; the catch block only derives a status from
	        // the RMI error when it is still 0.
	        int statusCode = 0;
	        try {
	        resourceGroupLogic = new ResourceGroupLogic();
	        cliResult = resourceGroupLogic.getResourceGroupCli(rip, auth, resourceGroupObject);
	        // A group the CLI does not report is answered with 404 before any RMI connection is
	        // opened.
	        if (DataCheckUtils.checkIsNull(cliResult)) {
	             statusCode = 404;
	             msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
	             throw new RestException(statusCode, msg);
	        }
	        RmiInterfaceResourceGroup rmiResourceGroupInfo=null;
	        try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
	       rmiResourceGroupInfo = resourceGroupLogic.getResourceGroupRmi(rip, rmiConnection, resourceGroupObject, auth);
	           
	        // The RMI side can also lack the group even when the CLI found it; that case also
	        // gives 404.
	        if(rmiResourceGroupInfo.getResourceGroupInfo()==null) {
	        	statusCode = 404;
	            msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
	            throw new RestException(statusCode, msg);
	        }
	        // The single CLI record is wrapped in a one-element list because syncLockStatus takes
	        // a list.
	        DkcLockStatus lockStatus = resourceGroupLogic.toResourcelockStatusModel(cliResult);
	        List<DkcLockStatus> lockStatusList = new ArrayList<>();
	        lockStatusList.add(lockStatus);
	        LockController.getInstance().syncLockStatus(query.getRestAuthentication().getAuth(), lockStatusList);
	        ResourceGroup ret = logic.getResourceGroup(cliResult,rmiResourceGroupInfo,resourceGroupObject,query);
	        result = new HttpResult<ResourceGroup>(200, ret);
	        } 
	        }catch (RmiInvocationException exp) {
	            if (statusCode == 0) {
	                String errorCode = exp.getMsg().getLogMsgDef().getMessageID();
	                statusCode = StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
	            }
	            logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(exp);
	            if (logMsg != null) {
	                throw new RestException(statusCode, logMsg);
	            } else {
	                throw new RestException(statusCode, exp.getMsg());
	            }
	        }  finally {
	        	// msg is passed to the end-of-method log, so a 404 reason chosen above is recorded
	        	// there.
	        	logger.endMethod(METHOD_NAME, msg);
	        }
        // result is always assigned when this line is reached, because every path out of the catch
        // block throws.
        return result;
			
		}
	    
	    /**
	     * Accepts a create request as an asynchronous job and returns at once; the group is
	     * created when the job runs.
	     */
	    @Override
		public AsyncHttpResult handlePostMethodAsync(RestQuery query)
				throws RipException {
	        final String METHOD_NAME = "handlePostMethodAsync";
	        final Object[] param = { "query=" + query };
	        logger.beginMethod(METHOD_NAME, param);
	       
	        Authentication auth = query.getAuthentication();
	        // Creation needs both the write roles and an all-resource-group scope for the caller;
	        // failing either gives 403.
	        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, bitMap, false)
                    && UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
	        // The self-lock check runs before the body is read, so a locked caller is rejected
	        // before any job is built.
	        SelfLockErrorMessageUtil.checkIsSelfLock(query);
	        ResourceGroup newResource = (ResourceGroup) query.getBodyRootModel();
	        CreateResourceGroupJob job = new CreateResourceGroupJob(resourceType, rip, auth, query);
	        // The job is set up with a one-element list holding the parsed request body.
	        job.setup(Arrays.asList(newResource));
	        logger.endMethod(METHOD_NAME);
	        return new AsyncHttpResult(job);
        }else {
             LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
             throw new RestException(403, msg);
        }
			
		}
	    
	   
	    
	    

		/**
		 * Accepts deletion of one resource group as an asynchronous job after checking roles, the
		 * default-group rule and that the group exists over RMI.
		 */
		@Override
		public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
			final String methodName = "handleDeleteMethodAsync";
			final Object[] check_para = { "query=" + query };
			logger.beginMethod(methodName, check_para);

			Authentication auth = query.getAuthentication();
			if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, bitMap, false)
			        && UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {

				SelfLockErrorMessageUtil.checkIsSelfLock(query);
				ResourceGroupObjectIdModel resourceGroup = (ResourceGroupObjectIdModel) query.getObjectIdModel();
				// the default resource group (ID 0) cannot be deleted
				if (resourceGroup.getResourceGroupId() == 0) {
					// Responds with 412 rather than 404, since the default group exists but may
					// not be removed.
					LogMsg msg = RipMessage.get().REST_CANNOT_OPERATE_DEFAULT_OBJECT(query.getObjectId());
			        logger.put(methodName, msg);
			        throw new RestException(412, msg);
				}

				// The RMI connection is used only to look up the group and is closed once the job
				// has been set up, before it runs.
				try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);) {

			        ResourceGroupLogic logic = new ResourceGroupLogic();
			        RmiInterfaceResourceGroup rmiResource = logic.getResourceGroupRmi(rip, rmiConnection, resourceGroup, auth);
			        int vDkcBoxId = 0;
			       
			        if (rmiResource.getResourceGroupInfo() == null ) {

			        	 LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
			        	 throw new RestException(404, msg);
			        }

			        // The vdkcBox ID comes from the RMI record, so the null check above must come
			        // first to avoid dereferencing missing info.
			        vDkcBoxId = rmiResource.getResourceGroupInfo().getVdkcBoxId();

					DeleteResourceGroupJob job = new DeleteResourceGroupJob(resourceType, rip, auth, query);
					job.setup(resourceGroup, vDkcBoxId);
					return new AsyncHttpResult(job);

				} catch (RipException exp) {
					throw exp;
				} finally {
					logger.endMethod(methodName);
				}
			} else {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}
		}

		/**
		 * Installs a ResourceGroupValidationManager keyed by this handler's resourceType as the
		 * manager used for validation.
		 */
		@Override
		protected void registerValidationManager() {
			validationManager = new ResourceGroupValidationManager(resourceType);
			
		}


	}
