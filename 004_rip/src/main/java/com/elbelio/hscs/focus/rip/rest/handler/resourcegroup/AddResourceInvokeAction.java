/*
 * Handles the add-resource action on a resource group in two stages. getDataObject answers with an
 * empty ResourceGroupModifyTemplate once four checks pass: the storage model is supported, the
 * caller holds the roles, the group id is nonzero and a CLI lookup finds the group. invokeAsync
 * repeats the role and id checks, checks the self lock and reads the group over an RMI connection.
 * checkResources then rejects with 412 any requested LDEV, parity group, external parity group,
 * port or host group the group already lists. Only then is an AddResourceJob built and returned
 * for asynchronous execution.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.association.utils.SearchConvertUtils;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceHostGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfacePortIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.AddResourceJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupModifyTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidator;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds resources to a resource group
 * - checks that the specified LDEVs, parity groups, ports and host groups are not already in the group
 */
public class AddResourceInvokeAction extends DefaultAction{

	private static  ICommonLogger logger = CommonLoggerFactory
			.getLogger(AddResourceInvokeAction.class);
	/**
	 * Role bits passed to hasUserMangementPermissionRoles by both entry points, so the GET and the
	 * invoke apply the same role rule.
	 */
	private static Integer[] bitMap = { 36,
				37,};
	public AddResourceInvokeAction(RipManagerContext rip, String resourceType) {
		
		super(RestActionDef.ObjectActions.AddResource, rip, resourceType);
	    // Registers ResourceGroupValidator, keyed by ResourceGroupHandler and this resource type,
	    // in whichever manager validationManager holds at this point.
	    validationManager.registerValidator(new ValidatorTypeInfo(ResourceGroupHandler.class,resourceType), new ResourceGroupValidator());
		enableLock();
	}
	
	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		Object[] logParam = {"query=" +query
		};
		logger.beginMethod(METHOD_NAME, logParam);
		
		Authentication auth = query.getAuthentication();
		// Both conditions must hold: the caller passes the role check against bitMap, with the
		// false flag, and is assigned all resource groups. Failing either gives 403 before any
		// storage access.
		if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, bitMap, false)
				|| !UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			// show Error without specific role
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}

			// check self lock
		SelfLockErrorMessageUtil.checkIsSelfLock(query);
			// get parameter for adding resource group
			ActionTemplateBodyModel<ResourceGroupModifyTemplate> body =(ActionTemplateBodyModel<ResourceGroupModifyTemplate>)query.getBodyRootModel();
			// Template fields the request leaves null are skipped by checkResources.
			ResourceGroupModifyTemplate template = body.getParameters();
			// get parameter for resource group id
			ResourceGroupObjectIdModel resourceGroupId = (ResourceGroupObjectIdModel) query
					.getObjectIdModel();
			ResourceGroupLogic resourceGroupLogic;
			// This try exists so that endMethod runs on every exit after this point, including
			// exceptions from the RMI calls.
			try {
				// check resource availability
				try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
					// the resource group id cannot be 0h
					if (resourceGroupId.getResourceGroupId() == 0) {
						LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
						throw new RestException(412, msg);
					}
					 resourceGroupLogic = new ResourceGroupLogic();
					 RmiInterfaceResourceGroup rmiResource = resourceGroupLogic
								.getResourceGroupRmi(rip, rmiConnection, resourceGroupId, auth);
					 // get resource group info by resource group id
					 if(rmiResource.getResourceGroupInfo() == null) {
							LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
							throw new RestException(404, msg);
						}
					 // compare resource info with input parameter
					 checkResources(rmiResource, template, query, rmiConnection);
					 // add resource
					 AddResourceJob job = new AddResourceJob(resourceType, rip, auth, query);				 
					 // The single template is wrapped in a one-element list for setup, and the
					 // result is returned without waiting for the job.
					 job.setup(Arrays.asList(template));
				 return new AsyncHttpResult(job);
				}
			}
			finally {
				logger.endMethod(METHOD_NAME);
			}
			 
	}

	/**
	 * Compares each requested resource kind with what the RMI record shows the group already
	 * holds, and throws RestException 412 at the first requested item already present. The checks
	 * run in this order: LDEV ids, LDEV range, parity groups, external parity groups, ports, host
	 * groups. A kind is skipped when either the request field or the group's list is null. Returns
	 * normally when nothing overlaps.
	 */
	private void checkResources(RmiInterfaceResourceGroup rmiResource, ResourceGroupModifyTemplate template, RestQuery query, IRmiInterfaceConnection rmiConnection ) throws RestException, RmiInvocationException {
			// check LDEV id is unavailable 
			 if (template.getLdevIds() != null && rmiResource.getLdevList() != null) {
				 Integer[] ldevs = template.getLdevIds();
				 List<String> ldevIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getLdevList().size(); i++) {
					 RmiInterfaceLdevIndex rmiLdevInfo = (RmiInterfaceLdevIndex)rmiResource.getLdevList().get(i);
					 short cuId = rmiLdevInfo.getCuId();
					 short ldevInfo = rmiLdevInfo.getLdevId();
					 // A group LDEV's number is the control unit id times 256 plus the LDEV id,
					 // e.g. cuId 2 and ldevId 10 give 522. It is stored as a string so it can be
					 // matched against each requested id's toString.
					 Integer calc = 256*cuId + ldevInfo;
					 ldevIds.add(calc.toString());
				 }
				 for (int i=0; i<ldevs.length; i++) {
					 if(ldevIds.contains(ldevs[i].toString())) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("LDEVS");
						 throw new RestException(412, msg);
					 }
				 }
			 }
			 // check ldev range is available
			 if (template.getStartLdevId() != null && template.getEndLdevId() != null && rmiResource.getLdevList() != null) {
				 Integer startLdevId = template.getStartLdevId();
				 Integer endLdevId = template.getEndLdevId();
				 List<String> ldevIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getLdevList().size(); i++) {
					 RmiInterfaceLdevIndex rmiLdevInfo = (RmiInterfaceLdevIndex)rmiResource.getLdevList().get(i);
					 short cuId = rmiLdevInfo.getCuId();
					 short ldevInfo = rmiLdevInfo.getLdevId();
					 Integer calc = 256*cuId + ldevInfo;
					 ldevIds.add(calc.toString());
				 }
				 // The range includes both ends. If start exceeds end, the loop never runs and
				 // nothing is rejected.
				 for (Integer ldev=startLdevId; ldev<=endLdevId; ldev++) {
					 if(ldevIds.contains(ldev.toString())) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("LDEVS");
						 throw new RestException(412, msg);
					 }
				 }
			 }
			 // check given parity group id is aavailable
			 if (template.getParityGroupIds() != null && rmiResource.getParityGroupList() != null) {
				 String[] parity = template.getParityGroupIds();
				 List<String> parityIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getParityGroupList().size(); i++) {
					 RmiInterfaceParityGroupIndex rmiParityInfo = (RmiInterfaceParityGroupIndex)rmiResource.getParityGroupList().get(i);
					 Integer functionId = rmiParityInfo.getFunctionBlockId();
					 Integer parityId = rmiParityInfo.getParityGroupId();
					 // Group parity groups are keyed as "functionBlockId-parityGroupId", e.g. 1
					 // and 5 give "1-5". Requested ids are compared as given, with no case or
					 // format change.
					 String parityGroupId = functionId.toString() + "-" + parityId.toString();
					 parityIds.add(parityGroupId);
				 }
				 for (int i=0; i< parity.length; i++) {
					 if(parityIds.contains(parity[i])) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("parity groups");
						 throw new RestException(412, msg);
					 }
				 }
			 }
			 // check given externalparity id is unavailable
			 if (template.getExternalParityGroupIds() != null && rmiResource.getParityGroupList() != null) {
				 String[] externalParity = template.getExternalParityGroupIds();
				 List<String> externalParityIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getParityGroupList().size(); i++) {
					 RmiInterfaceParityGroupIndex rmiExternalParityInfo = (RmiInterfaceParityGroupIndex)rmiResource.getParityGroupList().get(i);
					 // Subtracts 100 from the function block id, so an entry with block 101 and
					 // parity group 4 becomes "1-4". Because both checks read one list, each entry
					 // yields a key in the internal format and another in this one.
					 Integer functionId = rmiExternalParityInfo.getFunctionBlockId()-100;
					 Integer externalParityId = rmiExternalParityInfo.getParityGroupId();
					 String externalParityGroupId = functionId.toString() + "-" + externalParityId.toString();
					 externalParityIds.add(externalParityGroupId);
				 }
				 for (int i=0; i< externalParity.length; i++) {
					 if(externalParityIds.contains(externalParity[i])) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("external parity groups");
						 throw new RestException(412, msg);
					 }
				 }
			 }
			 // check port is unavailable
			 if (template.getPortIds() != null && rmiResource.getPortList() != null) {
				 String[] port = template.getPortIds();
				 List<String> portIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getPortList().size(); i++) {
					 RmiInterfacePortIndex rmiPortInfo = (RmiInterfacePortIndex)rmiResource.getPortList().get(i);
					 // The port number becomes a string through a conversion that depends on the
					 // storage model of the query.
					 String portId = SearchConvertUtils.convertPortIdToString(query.getStorage().getModel(), rmiPortInfo.getPortId());
					 portIds.add(portId);
				 }
				 for (int i=0; i< port.length; i++) {
					 // Only the requested id is upper-cased, so a match also needs the converted
					 // port string to be upper case.
					 if(portIds.contains(port[i].toUpperCase())) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("ports");
						 throw new RestException(412, msg);
					 }
				 }
			 }
			 // check host group is unavailable
			 if (template.getHostGroupIds() != null && rmiResource.getHostGroupList() != null) {
				 String[] hostGroup = template.getHostGroupIds();
				 List<String> hostGroupIds = new ArrayList<>();
				 for(int i=0; i<rmiResource.getHostGroupList().size(); i++) {
					 RmiInterfaceHostGroupIndex rmiHostGroupInfo = (RmiInterfaceHostGroupIndex)rmiResource.getHostGroupList().get(i);
					 String portId = SearchConvertUtils.convertPortIdToString(query.getStorage().getModel(), rmiHostGroupInfo.getPortId());
					 short hostNumber = rmiHostGroupInfo.getHostGroupId();
					 // The host group key is the converted port, a comma and the host group
					 // number: port string P with number 3 gives "P,3". The request is upper-cased
					 // before the lookup.
					 String hostGroupId = portId + ","  + String.valueOf(hostNumber);
					 hostGroupIds.add(hostGroupId);
				 }
				 for (int i=0; i< hostGroup.length; i++) {
					 if(hostGroupIds.contains(hostGroup[i].toUpperCase())) {
						 LogMsg msg = RipMessage.get().REST_RMI_FAILED_ADD_RESOURCE_ALREADY_USED("host groups");
						 throw new RestException(412, msg);
					 }
				 }
			 }
		 return;
	}
	
	@Override
	public ResourceGroupModifyTemplate getDataObject(RestQuery query) throws RipException {
	  	// Logging uses the name AddResourceGet rather than the Java method name.
	  	final String METHOD_NAME = "AddResourceGet";
	  	Object[] logParam = {"query=" +query
			};
		logger.beginMethod(METHOD_NAME, logParam);
		LogMsg msg = null;
		// Storage models flagged by this StorageModelUtil check get 404, with the request path,
		// HTTP method and device id in the message.
		if (StorageModelUtil.checkIsX700Storage(query.getStorage().getModel())) {
			msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(query.getRequestData().getContext().getUriInfo().getPath(),
					query.getContext().getHttpMethod(), query.getStorage().getDevId());
			throw new RestException(404, msg);
		}
		Authentication auth = query.getAuthentication();
		if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, bitMap, false)
			|| !UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			// show Error without specific role
			msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}
			 // empty template returned for adding resources
		ResourceGroupModifyTemplate template = new ResourceGroupModifyTemplate();
			 // get parameter for resource group id
		ResourceGroupObjectIdModel resourceGroupId = (ResourceGroupObjectIdModel) query
						.getObjectIdModel();
		ResourceGroupLogic resourceGroupLogic;
		try {
			resourceGroupLogic	= new ResourceGroupLogic();
			// the resource group id cannot be 0h
			if (resourceGroupId.getResourceGroupId() == 0) {
				msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
				throw new RestException(412, msg);
			}
			// get resource group info by resource group id
			CliResourceGroup cliResult = resourceGroupLogic.getResourceGroupCli(rip, auth, resourceGroupId);
			if (DataCheckUtils.checkIsNull(cliResult)) {
				msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
				throw new RestException(404, msg);
			}
			return template;
		}
		 finally {
			// msg is set just before each RestException, so the finally logs the rejection reason.
			// On success msg stays null and only endMethod runs.
			if (msg != null) {
				logger.put(METHOD_NAME, msg);
			}
			logger.endMethod(METHOD_NAME);
		}
	
	 }
   
    @Override
	protected void registerValidationManager() {
		// Replaces the default validation manager with a ResourceGroupValidationManager bound to
		// this action's resource type.
		validationManager = new ResourceGroupValidationManager(resourceType);
	}
}
