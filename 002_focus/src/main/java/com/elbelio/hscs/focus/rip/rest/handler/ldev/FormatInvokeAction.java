/*
 * Handles the format action on a single LDEV, identified by the number in the request's object id.
 * The constructor registers an LDEV validator and enables locking. invokeAsync reads the format
 * parameters from the request body and normalizes the operation type. It then hands the LDEV id
 * and parameters to a FormatLdevJob and returns the job wrapped in an AsyncHttpResult.
 * getDataObject reads the LDEV over a general channel and rejects it with 404 or 412. Otherwise it
 * returns a parameter template with no operation type set.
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
import com.elbelio.hscs.focus.rip.rest.enums.FormatOperationType;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.GetLdevLogic;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class performs invoke action of the LDEV resources.
 * 
 */
public class FormatInvokeAction extends DefaultAction {
    /** A logic of LDEV */
    private GetLdevLogic logic = new GetLdevLogic();

    public FormatInvokeAction(RipManagerContext rip, String resourceType) {
        super(RestActionDef.ObjectActions.LdevFormat, rip, resourceType);
        // The validator is keyed by the LdevHandler class together with this action's resource
        // type.
        validationManager.registerValidator(new ValidatorTypeInfo(LdevHandler.class, resourceType), new LdevValidator());
        // Register lock
        this.enableLock();
    }

    /** {@inheritDoc} */
    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        // Authentication
        Authentication auth = query.getAuthentication();

        // Get request data
        FormatTemplate template = (FormatTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();
        // ldevId stays null when the object id carries no LDEV number, and that null is what the
        // job or lookup receives.
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // Matching on the constant's name ignoring case means any constant whose name equals FMT
        // or QFMT in some casing is replaced by the lowercase fmt or qfmt constant. Other
        // operation types pass through unchanged.
        if ("FMT".equalsIgnoreCase(template.getOperationType().name())) {
            template.setOperationType(FormatOperationType.fmt);
        } else if ("QFMT".equalsIgnoreCase(template.getOperationType().name())) {
            template.setOperationType(FormatOperationType.qfmt);
        }

        // Create job
        FormatLdevJob job = new FormatLdevJob(resourceType, rip, auth, query);
        // The job receives the already normalized template, so the operation type it sees is fmt
        // or qfmt whenever the request named either in any case.
        job.setup(ldevId, template);

        return new AsyncHttpResult(job);
    }

    /** {@inheritDoc} */
    @Override
    public FormatTemplate getDataObject(RestQuery query) throws RipException {
        FormatTemplate template = new FormatTemplate();

        // Authentication
        Authentication auth = query.getAuthentication();
        // Get request data
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel) query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // Open channel
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth);) {
            // Validate requested resource
            Ldev ldev = logic.getLdev(session.getAuthentication().getStorage(), session, ldevId, true, false);
            // Convert oem storage data structure
            if (ldev != null) {
                // The OEM conversion works on a list, so the single LDEV is wrapped and the first
                // converted element is taken back.
                List<Ldev> ldevs = new ArrayList<Ldev>();
                ldevs.add(ldev);
                ldev = (Ldev) ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, rip, query).get(0);
            }
            // A missing LDEV is reported as 404 with an invalid-argument message.
            if (ldev == null) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            // An LDEV whose emulation type includes NOT DEFINED is treated the same as one that
            // does not exist, also a 404.
            if (ldev.getEmulationType() != null && Arrays.asList(ldev.getEmulationType()).contains("NOT DEFINED")) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            // Convert back the HDS oem ldev data structure
            if (ConversionUtil.isOemVersionStorage(rip, query)) {
                // For OEM storage the LDEV is converted back before the attribute check, so the
                // attribute names are compared in their HDS form.
                ldev = ConversionUtil.convertToHDSForPrecondition(ldev);
            }
            if (ldev.getAttributes() != null) {
                List<String> attributeList = Arrays.asList(ldev.getAttributes());
                // Any one of the POOL, SYSD, QRD or HTI attributes rejects the format with 412
                // precondition failed, naming the requested object id.
                if (attributeList.contains("POOL") || attributeList.contains("SYSD")
                        || attributeList.contains("QRD") || attributeList.contains("HTI")) {
                    LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
                    throw new RestException(412, msg);
                }
            }
            // The template returned here carries no operation type.
            template.setOperationType(null);
        } catch (RipException e) {
            // Throw out the caught exception
            throw e;
        }
        // The try-with-resources block closes the channel before the template is returned or a
        // RipException is rethrown.
        return template;
    }

    /** {@inheritDoc} */
    @Override
    protected void registerValidationManager() {
        // The manager is built for this action's resource type and replaces whatever
        // validationManager held before.
        validationManager = new LdevValidationManager(resourceType);
    }
}
