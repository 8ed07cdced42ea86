/*
 * Serves REST requests for host groups: GET and POST on the collection URI, PUT and DELETE on a
 * single host group. POST, PUT and DELETE turn the request body or object id into a template, hand
 * it to a job and return that job wrapped in an AsyncHttpResult, while GET reads host groups
 * synchronously through a RAID manager channel. The shared GetHostGroupLogic, built once in the
 * constructor from the CliHostGroup field mapping, is used by GET, by the POST duplicate check and
 * by the create and modify jobs. POST and PUT both pass host mode options through cvtHostModeOpts
 * before building their templates.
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
import com.elbelio.hscs.focus.rip.rest.enums.HostModeOption;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostGroupHandler extends DefaultObjectHandler {

    // iSCSI target direction values
    private static final String iSCSI_TARGET_UNIDIRECTIONAL = "S";
    /**
     * Mapped by handlePutMethodAsync, together with "S", to a mutual command value; the comparison
     * ignores case.
     */
    private static final String iSCSI_TARGET_BIDIRECTIONAL = "D";
    /**
     * Created once per handler and shared by every request method and by the create and modify
     * jobs.
     */
    private GetHostGroupLogic logic;
    private CliFieldMapping.CliJavaMapping<CliHostGroup> defs = null;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostGroupHandler.class);

    public HostGroupHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.HostGroup, rip);
        defs = CliFieldMapping.createCliJavaMapping(CliHostGroup.class);
        logic = new GetHostGroupLogic(defs);

        // register allow methods.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT, AllowMethod.DELETE);
        // Collection URIs accept GET and POST, single-instance URIs accept PUT and DELETE;
        // enableLock below covers the three methods that change state.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // register custom validator
        validationManager.registerValidator(new ValidatorTypeInfo(HostGroupHandler.class, this.resourceType), new HostGroupValidator());
        //set lock
        enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
    }

    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handlePostMethodAsync";
        // Stays null unless the duplicate-number check below runs.
        List<HostGroup> hostGroupAll = null;
        try {
            Object[] logParam = { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
            Authentication auth = query.getAuthentication();
            HostGroup hostGroup = (HostGroup) query.getBodyRootModel();
            String portId = hostGroup.getPortId();
            Integer hostGroupNumber = hostGroup.getHostGroupNumber();
            String hostGroupName = hostGroup.getHostGroupName();
            String iSCSIName = hostGroup.getIscsiName();
            String quickCreating = hostGroup.getIsQuickCreating();
            String hostMode = hostGroup.getHostMode();
            // Unsupported options are dropped here, so the template may receive null even when
            // options were sent.
            Integer[] hostModeOpts = cvtHostModeOpts(hostGroup.getHostModeOptions());

            // Host_Group name max length check
            if (null != iSCSIName
                    && hostGroupName.length() > 32) {
                // The name is cut only when an iSCSI name is given, for example a 40-character
                // name keeps its first 32 characters; without an iSCSI name it passes unchanged.
                hostGroupName = hostGroupName.substring(0, 32);
            }

            // Boolean.valueOf gives true only for "true" in any case, so any other text, or a
            // missing value, leaves quick creation off.
            Boolean isQuickCreating = false;
            if (quickCreating != null)
                isQuickCreating = Boolean.valueOf(quickCreating);

            // The create job takes a list, here holding a single template.
            List<CreateHostGroupTemplate> param = new ArrayList<CreateHostGroupTemplate>();
            CreateHostGroupTemplate templete = new CreateHostGroupTemplate();
            templete.setVarHostGrpName(hostGroupName);
            templete.setVarPortId(portId);
            templete.setVarHostGroupNumber(hostGroupNumber);
            templete.setVarISCSIName(iSCSIName);
            templete.setVarHostMode(hostMode);
            templete.setVarHostModeOpts(hostModeOpts);
            param.add(templete);

            CreateHostGroupJob job;
            RaidManagerController ctrl = rip.getRaidManagerCtrl();
            boolean hostgrpNumberalreadyExists = false;
            // Try-with-resources closes the channel whether the check passes or throws.
            try (IChannel session = ctrl.openGeneralChannel(auth)) {
                
                // if request parameter "isQuickCreating" is false,check it host_group number or host_group with hostgroupNumber exist
                //host_group number validate
                if (!isQuickCreating && hostGroupNumber != null) {
                    // Runs only when quick creation is off and a number was requested; it lists
                    // the host groups on the requested port so the number can be compared against
                    // each.
                    hostGroupAll = logic.getHostGroupCheck(
                            session, portId, query);
                    for (HostGroup singleHostGroup:hostGroupAll) {
                        // Integer.equals compares values, so a boxed number from the body matches
                        // an equal number from the port listing.
                        if (singleHostGroup.getHostGroupNumber().equals(hostGroupNumber)) {
                            hostgrpNumberalreadyExists = true;
                            break;
                        }
                    }
                }
                // A taken number fails with 409 before any job is created, so nothing is queued
                // for a conflicting request.
                if(hostgrpNumberalreadyExists) {
                    LogMsg msg = RipMessage.get().REST_PROV_HOSTGROUP_CONFLICT(hostGroupNumber);
                    throw new RestException(409, msg);
                } else {
                    job = new CreateHostGroupJob(resourceType,
                            rip, auth, query, logic);
                    job.setup(param);
                    return new AsyncHttpResult(job);
                }
          } catch (RipException ex) {
              throw ex;
          }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query)
            throws RipException {
        // retrieve HostGroup ObjectId
        HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) query.getObjectIdModel();
        final String portId = hostGroupObjectIdModel.getPortId();
        final Integer hostGroupNumber = hostGroupObjectIdModel.getHostGroupNumber();
        Authentication auth = query.getAuthentication();
        HostGroup newResource = (HostGroup) query.getBodyRootModel();
        String hostMode = newResource.getHostMode();
        Integer[] hostModeOpts = cvtHostModeOpts(newResource.getHostModeOptions());
        // Remains null when the body has no authentication mode, which the template receives as
        // is.
        String authenticationMode = null;
        if (newResource.getAuthenticationMode() != null) {
            authenticationMode = newResource.getAuthenticationMode();
        }
        String iSCSITargetDirection = newResource.getIscsiTargetDirection();
        String CommandMutual = null;
        //allow null
        if(iSCSITargetDirection != null){
        	// "S" maps to disable and "D" to enable, ignoring case; any other non-null direction,
        	// like a missing one, leaves the mutual value null.
        	if(iSCSI_TARGET_UNIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection))
        		CommandMutual = "disable";
        	else if(iSCSI_TARGET_BIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection))
        		CommandMutual = "enable";
        }
        ModifyHostGroupTemplete templete = new ModifyHostGroupTemplete();
        templete.setPort(portId);
        templete.setHostGroupNumber(hostGroupNumber);
        templete.setHostMode(hostMode);
        templete.setHostModeOpts(hostModeOpts);
        templete.setAuthenticationMode(authenticationMode);
        templete.setCommandMutual(CommandMutual);
        
		// The modify job gets the shared logic, unlike the delete job below.
		ModifyHostGroupJob job = new ModifyHostGroupJob(resourceType, rip,
				auth, query, logic);

        job.setup(templete);
        return new AsyncHttpResult(job);
    }

    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
            throws RipException {
        // DELETE reads only the object id from the URI; no body is used.
        HostGroupObjectIdModel hostGroupObjectIdModel = (HostGroupObjectIdModel) query.getObjectIdModel();

        final String portId = hostGroupObjectIdModel.getPortId();
        final Integer hostGroupNumber = hostGroupObjectIdModel.getHostGroupNumber();

        DeleteHostGroupTemplate param = new DeleteHostGroupTemplate();
        param.setVarPortId(portId);
        // The template holds the host group number as text.
        param.setVarHostGrpNumber(hostGroupNumber.toString());

        Authentication auth = query.getAuthentication();
        DeleteHostGroupJob job = new DeleteHostGroupJob(resourceType,
                rip, auth, query);

        // Arrays.asList wraps the single template in the list form the job setup takes.
        job.setup(Arrays.asList(param));

        return new AsyncHttpResult(job);
    }

    @Override
    public HttpResult<ResourceCollection<HostGroup>> handleCollectionGetMethodSync(
            RestQuery query) throws RipException {

        final String METHOD_NAME = "handleCollectionGetMethodSync";

        try {
            Object[] logParam = { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
            HostGroupQueryModel hostgroupQueryModel = (HostGroupQueryModel) query
                    .getQueryModel();

            // retrieve querymodel params
            String portId = hostgroupQueryModel.getPortId();
            String isUndefined = hostgroupQueryModel.getIsUndefined();

            // Only "true" in any case enables the undefined filter; a missing parameter leaves it
            // false.
            Boolean isUnDefinedVal = false;
            if (isUndefined != null)
                isUnDefinedVal = Boolean.valueOf(isUndefined);
            Authentication auth = query.getAuthentication();
            try (IChannel session = RestUtil
                    .openGeneralChannel(rip, auth)) {
                List<HostGroup> hostGroups = logic.getHostGroup(
                        session, portId, isUnDefinedVal, query);
                ResourceCollection<HostGroup> ret = new ResourceCollection<HostGroup>(
                        hostGroups);
                // The listed host groups are returned with status 200, wrapped in a
                // ResourceCollection.
                return new HttpResult<ResourceCollection<HostGroup>>(200, ret);
            } catch (RipException ex) {
                throw ex;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
    
    /**
     * Installs the host-group-specific validation manager; the constructor then registers
     * HostGroupValidator on the validationManager field.
     */
    @Override
    protected void registerValidationManager() {
        validationManager = new HostGroupValidationManager(this.resourceType);
    }

    /**
     * Filters the requested options against the HostModeOption values, keeping order and
     * duplicates, then turns any -1 into a single 100. Example: with 2 and -1 supported and 999
     * not, [2, 999] becomes [2] and [2, -1] becomes [100]. A null input or an empty result gives
     * null rather than an empty array.
     */
    private Integer[] cvtHostModeOpts(Integer[] hostModeOpts) {
        List<Integer> commandList = new ArrayList<>();
        
        // drop unsupported host mode options
        if (hostModeOpts != null) {
            for (int i = 0; i < hostModeOpts.length; i++)
            {
                // Each option is appended first and removed again below if no HostModeOption
                // matches it.
                commandList.add(hostModeOpts[i]);
                boolean isValid = false;
                for (HostModeOption hostModeOptions: HostModeOption.values()) {
                    if (hostModeOptions.getHostModeOption()
                            .equals(hostModeOpts[i]))
                    {
                        isValid = true;
                        break;
                    }
                }
                if (!isValid) {
                    // Removes the option just appended, which is always the last element.
                    commandList.remove(commandList.size()-1);
                }           
            }       
        }
        // -1 requests a reset of all options
        if (commandList.size() == 1 && commandList.get(0) == -1) {
            commandList.remove(0);
            commandList.add(100);
        } else {
            boolean isReset = false;
            for (int i = 0; i < commandList.size(); i++) {
                // get(i) unboxes to int here, so the comparison is by value.
                if (commandList.get(i) == -1) {
                    isReset = true; 
                }
            }
            if (isReset) {
                commandList = new ArrayList<>();
                commandList.add(100);
            }
        }

        Integer[] hostModeOptions = null;
        // An empty list yields null, for example when every option was unsupported.
        if (commandList.size() != 0) {
            hostModeOptions = commandList.toArray(new Integer[commandList.size()]);
        }
        return hostModeOptions;
    }
}
