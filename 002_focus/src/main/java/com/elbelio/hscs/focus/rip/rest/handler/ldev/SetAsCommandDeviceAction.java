/*
 * Handles the set-as-command-device action for a single LDEV. invokeAsync takes the LDEV number
 * from the object id and the request parameters, passes both to a SetAsCommandDeviceJob, and
 * returns that job as an asynchronous result. getDataObject reads the current LDEV from storage
 * and returns a template that describes its present command-device state. It rejects an LDEV that
 * is missing or has an undefined emulation type with 404, and rejects pool-like attributes with
 * 412. registerValidationManager supplies an LdevValidationManager, and the constructor registers
 * an LdevValidator on this.validationManager.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.SetAsCommandDeviceJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.SetAsCommandDeviceTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Set LDEV as command device Action class.
 *
 */
public class SetAsCommandDeviceAction extends DefaultAction {

    /**
     * Used only by getDataObject to read the LDEV from storage.
     */
    private GetLdevLogic logic;

    public SetAsCommandDeviceAction(
            RipManagerContext rip,
            String resourceType) {

        super(RestActionDef.ObjectActions.LdevSetAsCommandDevice, rip, resourceType);

        this.logic = new GetLdevLogic();
        // The validator is keyed by the LdevHandler class together with the resource type passed
        // in.
        this.validationManager.registerValidator(
            new ValidatorTypeInfo(LdevHandler.class, resourceType),
            new LdevValidator());

        this.enableLock();
    }

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {

        Authentication auth = query.getAuthentication();
        // ldevId stays null when the object id carries no LDEV number, and that null is passed on
        // unchanged.
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }

        SetAsCommandDeviceJob job = new SetAsCommandDeviceJob(this.resourceType,
                                                this.rip,
                                                auth,
                                                query);

        // Unchecked cast: the request body root is assumed to be an action template body carrying
        // SetAsCommandDeviceTemplate parameters.
        @SuppressWarnings("unchecked")
        ActionTemplateBodyModel<SetAsCommandDeviceTemplate> body = (ActionTemplateBodyModel<SetAsCommandDeviceTemplate>)query.getBodyRootModel();
        SetAsCommandDeviceTemplate template = body.getParameters();

        job.setup(ldevId, template);

        return new AsyncHttpResult(job);
    }

    @Override
    public SetAsCommandDeviceTemplate getDataObject(RestQuery query) throws RipException {

        // Built from storage state rather than from the request body.
        SetAsCommandDeviceTemplate template = new SetAsCommandDeviceTemplate();
        Authentication auth = query.getAuthentication();
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }

        // try-with-resources closes the channel on every exit, including the RestExceptions thrown
        // below; the catch only rethrows.
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
            Ldev ldev = logic.getLdev(session.getAuthentication().getStorage(), session, ldevId, true, false);

            // Convert Storage against ldev
            if(ldev != null) {
                // The conversion works on lists, so the single LDEV is wrapped and the first
                // element is taken back.
                List<Ldev>ldevs = new ArrayList<>();
                ldevs.add(ldev);
                ldev =  ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs,this.rip, query).get(0);
            }

            // This check runs after the conversion, so a missing LDEV becomes a 404 here.
            if (ldev == null) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }

            /* the next error will be occurs when emulationType
             * contains NOT_DEFINED_PARITYGROUP
             */
            if (ldev.getEmulationType() != null &&
                    Arrays.asList(ldev.getEmulationType()).contains(SetAsCommandDeviceAction.NOT_DEFINED_PARITYGROUP)) {
                // An emulation type array that contains "NOT DEFINED" is reported with the same
                // 404 as a missing LDEV.
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            // OEM Ldev to HDS Ldev

            if (ConversionUtil.isOemVersionStorage(this.rip, query)) {
                // The attribute checks below run on the converted LDEV for OEM storage.
                ldev = ConversionUtil
                        .convertToHDSForPrecondition(ldev);
            }
            if (ldev.getAttributes() != null) {
                List<String> attributeList = Arrays.asList(ldev.getAttributes());
                // Any one of these five attributes blocks the action with 412, and the message
                // carries the object id.
                if (attributeList.contains("POOL")
                        || attributeList.contains("SYSD") || attributeList.contains("QRD")
                        || attributeList.contains("HTI") || attributeList.contains("ALUN")) {
                    LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
                    throw new RestException(412, msg);

                }
            }
            // isCommandDevice is true only when the attributes contain "CMD". For example,
            // ["CVS","CMD"] gives true, while null, an empty array or ["CVS"] gives false.
            if (ldev.getAttributes() == null ||
                    ldev.getAttributes().length <= 0) {
                template.setIsCommandDevice(false);
            } else {
                if (Arrays.asList(ldev.getAttributes()).contains("CMD")) {
                    template.setIsCommandDevice(true);
                 }
                else {
                    template.setIsCommandDevice(false);
                }
            }
            // The three other settings are left null in the returned template.
            template.setIsSecurityEnabled(null);
            template.setIsUserAuthenticationEnabled(null);
            template.setIsDeviceGroupDefinitionEnabled(null);
        } catch (RipException rip) {
            throw rip;
        }
        return template;
    }


    /* Constants */
    private static final String NOT_DEFINED_PARITYGROUP = "NOT DEFINED";


    @Override
    protected void registerValidationManager() {
        // Replaces validationManager with an LDEV-specific manager bound to this resource type.
        this.validationManager = new LdevValidationManager(this.resourceType);
    }
}
