/*
 * Serves the host group REST resource. Single URIs accept GET, PUT and DELETE, and the collection
 * URI accepts GET and POST. POST, PUT and DELETE copy values from the body or the object id into a
 * template, set up a job with it and return the job inside an AsyncHttpResult. The two GETs open a
 * general channel and answer synchronously through GetHostGroupLogic. One logic instance, built in
 * the constructor from the CLI field mapping, is shared by the GETs and by POST's duplicate check,
 * and is passed into the create and modify jobs.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.RaidManagerController;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHostGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.CreateHostGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.CreateHostGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.DeleteHostGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.DeleteHostGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.GetHostGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.ModifyHostGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic.ModifyHostGroupTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator.HostGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator.HostGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HostGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HostGroupQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles HostGroup REST resource.
 */
public class HostGroupHandler extends DefaultObjectHandler {
	/**
	 * These are the only direction values PUT recognizes, compared ignoring case: "S" becomes
	 * CommandMutual "n" and "D" becomes "y".
	 */
	private static final String iSCSI_TARGET_UNIDIRECTIONAL = "S";
	private static final String iSCSI_TARGET_BIDIRECTIONAL = "D";

    /**
     * Built once per handler and reused across requests, so it must not keep per-request state.
     */
    private GetHostGroupLogic logic;
    private CliFieldMapping.CliJavaMapping<CliHostGroup> defs = null;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostGroupHandler.class);

    /**
     * The constructor.
     *
     * @param rip {@link RipManagerContext} instance
     */
    public HostGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.HostGroup, rip);
        // The mapping has to exist before the logic is built, because the logic is constructed
        // from it.
        defs = CliFieldMapping.createCliJavaMapping(CliHostGroup.class);
        logic = new GetHostGroupLogic(defs);

        // POST is offered only on the collection URI, so a create request carries its identity in
        // the body rather than in an object id.
        setupMethods(new UriType(NumOfInstance.SINGLE),
                AllowMethod.PUT, AllowMethod.DELETE, AllowMethod.GET);
        setupMethods(new UriType(NumOfInstance.COLLECTION),
                AllowMethod.GET, AllowMethod.POST);

        // The validator is keyed by this handler class together with the resource type.
        validationManager.registerValidator(new ValidatorTypeInfo(HostGroupHandler.class,
                resourceType), new HostGroupValidator());

        // Only the three mutating methods are listed here; the GETs are not.
        enableLock(AllowMethod.POST,AllowMethod.DELETE, AllowMethod.PUT);
    }

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handlePostMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
    	final String METHOD_NAME = "handlePostMethodAsync";
    	try{
    		Object[] logParam = {"query=" + query};
        	logger.beginMethod(METHOD_NAME, logParam);

    		// for JOB.
	        Authentication auth = query.getAuthentication();
	        //get HostGroup From Body
	        HostGroup hostGroup = (HostGroup)query.getBodyRootModel();
	        // These values come straight from the request body. The hostGroupNumber may be null,
	        // which affects the duplicate check below.
	        String portId = hostGroup.getPortId();
	        Integer hostGroupNumber = hostGroup.getHostGroupNumber();
	        String hostGroupName = hostGroup.getHostGroupName();
	        String iSCSIName = hostGroup.getIscsiName();
	        String quickCreating = hostGroup.getIsQuickCreating();
	        String hostMode = hostGroup.getHostMode();
	        Integer[] hostModeOpts = hostGroup.getHostModeOptions();
	        // The name is cut to 32 characters only when an iSCSI name is supplied. For example, a
	        // 40-character name with iscsiName set keeps its first 32 characters, while the same
	        // name without iscsiName is passed through unchanged.
	        if((null != iSCSIName) && (hostGroupName.length() > 32)) {
	        	hostGroupName = hostGroupName.substring(0, 32);
	        }
	        // Boolean.valueOf gives true only for "true" in any letter case. An absent value, or a
	        // string such as "yes", leaves quick creating false.
	        Boolean isQuickCreating = false;
	        if (quickCreating != null) {
	        	isQuickCreating = Boolean.valueOf(quickCreating);
	        }

	        // The create job's setup takes a list, so the single template is wrapped in a
	        // one-element list.
	        List<CreateHostGroupTemplate> param = new ArrayList<CreateHostGroupTemplate>();
	        //create CreateHostGroupTemplate instance per request.
			CreateHostGroupTemplate templete = new CreateHostGroupTemplate();

			templete.setVarHostGrpName(hostGroupName);
			templete.setVarPortId(portId);
			templete.setVarHostGroupNumber(hostGroupNumber);
			templete.setVarISCSIName(iSCSIName);
			templete.setVarHostMode(hostMode);
			templete.setVarHostModeOpts(hostModeOpts);
	        param.add(templete);

	        // confirm accessibility of RM and set params to exec cli.
	        RaidManagerController ctrl = rip.getRaidManagerCtrl();
	        boolean hostgrpNumberalreadyExists = false;

	         //For session close automatically.
	        try (IChannel session = ctrl.openGeneralChannel(auth);) {
	            // get  hostgroup.
	        	List<HostGroup> hostGroupAll = null;

	        	// The duplicate check runs only for a normal create that names an explicit number.
	        	// A quick create, or a request without a number, skips it and goes straight to the
	        	// job.
	        	if ( (!isQuickCreating) && (hostGroupNumber != null)) {

	        		// Reads every host group on the requested port through the open session. The
	        		// loop then stops at the first group whose number equals the requested one.
	        		hostGroupAll = logic.getHostGroupCheck(session, portId, query);
	        		for(HostGroup singleHostGroup : hostGroupAll) {
	    	            //check the same hostgroupnumber.
	    	            if (singleHostGroup.getHostGroupNumber().equals(hostGroupNumber)){
	    	            	hostgrpNumberalreadyExists = true;
	    	            	break;
	    	            }
	    	        }
	        	}

	            // For example, if the port already has groups 0, 1 and 2 and the request asks for
	            // 1, the request fails with 409 and no job is created.
	            if (hostgrpNumberalreadyExists) {
	            	LogMsg msg = RipMessage.get().REST_PROV_HOSTGROUP_CONFLICT(hostGroupNumber);
	            	throw new RestException(409, msg);
	            }
	            else {
	                // mount job for hostgroupcreating
	                CreateHostGroupJob job = new CreateHostGroupJob(resourceType, rip, auth, query,
	                        logic);
	                // The job is only set up here, not run, and the caller receives it wrapped in
	                // the AsyncHttpResult.
	                job.setup(param);
	                return new AsyncHttpResult(job);
	            }
	        } catch (RipException ex) {
	            // The exception is rethrown unchanged; the try-with-resources has already closed
	            // the session before this catch runs.
	            throw ex;
	        }
    	}
    	finally {
    		// Runs on both the return path and the exception path, so every beginMethod is
    		// matched.
    		logger.endMethod(METHOD_NAME);
    	}
    }

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handlePutMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        // Get  hostgroup objectid model instance
        HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) query
                .getObjectIdModel();
        // PUT takes the target group's port and number from the URI object id, not from the body.
        String portId = hostGroupObjectIdModel.getPortId();
        Integer hostGroupNumber = hostGroupObjectIdModel.getHostGroupNumber();

        // for JOB.
        Authentication auth = query.getAuthentication();
        // get HostGroup From Body
        HostGroup newResource = (HostGroup) query.getBodyRootModel();
        
        String hostMode = newResource.getHostMode();
        Integer[] hostModeOpts = newResource.getHostModeOptions();
        
        // Stays null when the body omits the authentication mode.
        String authenticationMode = null;
        if (newResource.getAuthenticationMode() != null) {
        	authenticationMode = newResource.getAuthenticationMode();
        }
        
        String iSCSITargetDirection = newResource.getIscsiTargetDirection();
        // Stays null when the direction is absent or unrecognized. For example, "d" gives "y", "s"
        // gives "n" and "X" gives null.
        String CommandMutual = null;
        if(iSCSITargetDirection != null) {
        	if(iSCSI_TARGET_UNIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection)) {
        		CommandMutual = "n";
        	}else if (iSCSI_TARGET_BIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection)) {
        		CommandMutual = "y";
        	}
        }

        // Omitted body fields reach the template as null values.
        ModifyHostGroupTemplete templete = new ModifyHostGroupTemplete();
        templete.setPort(portId);
        templete.setHostGroupNumber(hostGroupNumber);
    	templete.setHostMode(hostMode);
    	templete.setHostModeOpts(hostModeOpts);
    	templete.setAuthenticationMode(authenticationMode);
    	templete.setCommandMutual(CommandMutual);

        // mount job for hostgroup modifying
        ModifyHostGroupJob modify = new ModifyHostGroupJob(resourceType, rip, auth, query, logic);
        // Unlike create, the modify job is set up with the single template rather than with a
        // list.
        modify.setup(templete);

        return new AsyncHttpResult(modify);
    }

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleDeleteMethodAsync(com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        // Get  hostgroup objectid model instance
        HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) query
                .getObjectIdModel();

        // get portid
        String portId = hostGroupObjectIdModel.getPortId();
        // Taken from the URI object id. The number is converted to text for the delete template,
        // so 5 becomes "5".
        Integer hostGroupNumber = hostGroupObjectIdModel.getHostGroupNumber();

        DeleteHostGroupTemplate param = new DeleteHostGroupTemplate();
        param.setVarPortId(portId);
        param.setVarHostGrpNumber(hostGroupNumber.toString());

        // for JOB.
        Authentication auth = query.getAuthentication();

        // mount job for hostgroup deleting
        DeleteHostGroupJob modify = new DeleteHostGroupJob(resourceType, rip, auth, query);
        // Arrays.asList wraps the one template in a fixed-size list.
        modify.setup(Arrays.asList(param));

        return new AsyncHttpResult(modify);
    }

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleCollectionGetMethodSync(com.elbelio.hscs.focus.rip.rest
     * .base.handler.RestQuery)
     */
    @Override
    public HttpResult<ResourceCollection<HostGroup>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
    	final String METHOD_NAME = "handleCollectionGetMethodSync";
    	try{
    		Object[] logParam = {"query=" + query};
        	logger.beginMethod(METHOD_NAME, logParam);

            // Collection GET reads its filters from the query model rather than from an object id.
            HostGroupQueryModel hostgroupQueryModel = (HostGroupQueryModel) query.getQueryModel();
            // get portid
            String portId = hostgroupQueryModel.getPortId();
            String isUndefined = hostgroupQueryModel.getIsUndefined();
            // The filter is true only when isUndefined is "true" in any letter case; absent or
            // other values mean false.
            Boolean isUnDefinedVal = false;
            if (isUndefined != null) {
            	isUnDefinedVal = Boolean.valueOf(isUndefined);
            }

            //for generalChannel
            Authentication auth = query.getAuthentication();
	        //Channel is open by auth and RipContext.
	        try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
	            // The port and the flag select which groups the logic returns. The result is
	            // wrapped in a collection and answered with 200.
	            List<HostGroup> hostGroups = logic.getHostGroup(session, portId, isUnDefinedVal, query);
	            ResourceCollection<HostGroup> ret = new ResourceCollection<HostGroup>(hostGroups);
	            return new HttpResult<ResourceCollection<HostGroup>>(200, ret);
	        } catch (RipException ex) {
	            throw ex;
	        }
    	} finally {
    		logger.endMethod(METHOD_NAME);
    	}
    }

    /* (non-Javadoc)
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler#handleSingleGetMethodSync(com.elbelio.hscs.focus.rip.rest.base
     * .handler.RestQuery)
     */
    @Override
    public HttpResult<HostGroup> handleSingleGetMethodSync(RestQuery query) throws RipException {
    	// Logging begins before the try, and endMethod is in the finally block below.
    	final String METHOD_NAME = "handleSingleGetMethodSync";
    	Object[] logParam = {"query=" + query};
    	logger.beginMethod(METHOD_NAME, logParam);

    	//for generalChannel
        Authentication auth = query.getAuthentication();
        // Get port id and host group number from uri.
        HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) query
                .getObjectIdModel();

        //Channel is open by auth and RipContext.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth);)
        {
        	//get the specified resource HostGroup Instance .
        	HostGroup hostGroup = logic.getSpecifiedHostGroup(session, hostGroupObjectIdModel, query, false);

            // If the logic finds no group for the port and number in the URI, the request fails
            // with 404 using the invalid-argument message.
            if(DataCheckUtils.checkIsNull(hostGroup)) {
            	LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
            	throw new RestException(404, msg);
            }

            //It is normal return of Rip API and should be return http code 200.
        	return new HttpResult<HostGroup>(200, hostGroup);
        }
        catch (RipException rip) {
        	// Inside this catch, the name rip refers to the exception rather than the inherited
        	// context field.
        	throw rip;
        }
        finally {
        	// Runs after the session has been closed, on both the success and the failure paths.
        	logger.endMethod(METHOD_NAME);
        }
    }

	/**
	 * Sets the validationManager field to a HostGroupValidationManager for this resource type; the
	 * constructor registers HostGroupValidator into that same field.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new HostGroupValidationManager(resourceType);
	}
}
