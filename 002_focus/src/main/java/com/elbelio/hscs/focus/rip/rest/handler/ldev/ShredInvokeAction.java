/*
 * Handles the LDEV shred action, which either starts shredding or stops it. invokeAsync copies the
 * LDEV number into the request template and hands off to returnShredOrStopJob. That method picks a
 * branch by operation type, runs preConditionCheck, rewrites the operation type, and wraps the
 * matching job as an asynchronous result. getDataObject runs only the start-mode check and returns
 * a template with its fields cleared. preConditionCheck reads the LDEV over a general channel and
 * rejects a missing LDEV or an undefined emulation type with 404. For a start only, it also
 * rejects listed attributes and NML or BSY status with 412.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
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
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ShredLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ShredTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.StopShreddingLdevJob;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.validator.LdevValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.LdevObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShredInvokeAction extends DefaultAction {
    /**
     * Used for the precondition read and also handed to both job types.
     */
    private GetLdevLogic logic;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ShredInvokeAction.class);

    public ShredInvokeAction(RipManagerContext rip, String resoruceType) {

        super(RestActionDef.ObjectActions.ShredLdev, rip, resoruceType);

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
        final String METHOD_NAME = "invokeAsync";
        final Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        String ldevId = null;
        @SuppressWarnings("unchecked")
        ActionTemplateBodyModel<ShredTemplate> body = (ActionTemplateBodyModel<ShredTemplate>)query.getBodyRootModel();
        ShredTemplate template = body.getParameters();
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }
        // The LDEV id is stored in the template so that the precondition check and the jobs read
        // it from there; it is null when the object id has no LDEV number.
        template.setLdevId(ldevId);
        // The end of the method is logged before the job is chosen, so a precondition failure
        // surfaces after this log entry.
        logger.endMethod(METHOD_NAME);
        return returnShredOrStopJob(query, template, auth);
    }

    private AsyncHttpResult returnShredOrStopJob(RestQuery query, ShredTemplate template, Authentication auth)
            throws RipException {
        // The constant comes first, so a null operation type simply fails the test. "start" or
        // "Start" starts a shred, while any other value, including null, takes the stop branch.
        if (START.equalsIgnoreCase(template.getOperationType())) {
            // Ldev Shred
            preConditionCheck(template.getLdevId(), auth, query, false);
            // The request value is overwritten only after the check passes, so the job sees "shrd"
            // rather than "START".
            template.setOperationType("shrd");
            ShredLdevJob shredjob = new ShredLdevJob(this.resourceType,
                                            this.rip,
                                            auth,
                                            query, logic);
            shredjob.setup(template);
            return new AsyncHttpResult(shredjob);
        } else {
            // Stop Shredding Ldev
            preConditionCheck(template.getLdevId(), auth, query, true);
            // Likewise, whatever non-START value arrived is replaced by "stop" before the job is
            // set up.
            template.setOperationType("stop");
            StopShreddingLdevJob stopShredJob = new StopShreddingLdevJob(this.resourceType,
                                          this.rip,
                                          auth,
                                          query, logic);
            stopShredJob.setup(template);
            return new AsyncHttpResult(stopShredJob);
        }
    }

    @Override
    public ShredTemplate getDataObject(RestQuery query) throws RipException {
        final String METHOD_NAME = "getDataObject";
        final Object[] logParam = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Built fresh for the response rather than from the request body.
        ShredTemplate template = new ShredTemplate();
        Authentication auth = query.getAuthentication();
        String ldevId = null;
        LdevObjectIdModel ldevObjectIdModel = (LdevObjectIdModel)query.getObjectIdModel();
        Integer ldevNum = ldevObjectIdModel.getLdevId();
        if (ldevNum != null) {
            ldevId = ldevNum.toString();
        }

        // isStop is false, so the stricter start rules apply here; an LDEV that fails them gets an
        // error instead of a template.
        preConditionCheck(ldevId, auth, query,false);
        // Operation type and pattern are returned as null.
        template.setOperationType(null);
        template.setPattern(null);

        logger.endMethod(METHOD_NAME);
        return template;
    }

    private void preConditionCheck(String ldevId, Authentication auth, RestQuery query, boolean isStop)
            throws RipException {
        // try-with-resources closes the channel on every exit, including the RestExceptions thrown
        // below; the catch only rethrows.
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth)) {
            Ldev ldev = logic.getLdev(session.getAuthentication().getStorage(), session, ldevId, true, false);
            // Convert Storage against ldev
            if (ldev != null) {
                List<Ldev> ldevs = new ArrayList<>();
                ldevs.add(ldev);
                // The conversion works on lists, so the single LDEV is wrapped and the first
                // element is taken back.
                ldev =  ConversionUtil.convertHDStoOemForVolumeAttribute(ldevs, this.rip, query).get(0);
            }
            // This check runs after the conversion, so a missing LDEV becomes a 404 here.
            if (ldev == null) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            /* the next error will be occurs when emulationType
             * contains NOT_DEFINED_PARITYGROUP
             */
            if (ldev.getEmulationType() != null
                    && Arrays.asList(ldev.getEmulationType()).contains(ShredInvokeAction.NOT_DEFINED_PARITYGROUP)) {
                // An emulation type array that contains "NOT DEFINED" is reported with the same
                // 404 as a missing LDEV.
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }
            // OEM Ldev to HDS Ldev
            if (ConversionUtil.isOemVersionStorage(this.rip, query)) {
                // The attribute and status checks below run on the converted LDEV for OEM storage.
                ldev = ConversionUtil.convertToHDSForPrecondition(ldev);
            }
            // A stop request skips both checks below, so for a stop only existence and emulation
            // type are verified.
            if (!isStop) {
                /*
                 Shredding is rejected for LDEVs with one of the attributes
                 POOL SYSD QRD HTI JNL GAD MRCF HORC,
                 and for LDEVs whose status is NML or BSY.
                */
                if (ldev.getAttributes() != null) {
                    List<String> attributeList = Arrays.asList(ldev.getAttributes());
                    if (attributeList.contains("POOL")
                            || attributeList.contains("SYSD")
                            || attributeList.contains("QRD")
                            || attributeList.contains("HTI")
                            || attributeList.contains("JNL")
                            || attributeList.contains("GAD")
                            || attributeList.contains("MRCF")
                            || attributeList.contains("HORC")) {
                        // The message reused here is the pool precondition message, filled with
                        // the object id.
                        LogMsg msg = RipMessage
                                .get()
                                .REST_PROV_POOL_PRECONDITION_FAILED(
                                        query.getObjectId());
                        throw new RestException(
                                412, msg);
                    }
                }
                if (ldev.getStatus() != null) {
                    // Status is matched exactly and case-sensitively. For example, "NML" or "BSY"
                    // is rejected, while "BLK" or "nml" passes.
                    if (ShredInvokeAction.NML.equals(ldev.getStatus())|| ShredInvokeAction.BSY.equals(ldev.getStatus())) {
                        LogMsg msg = RipMessage
                                .get()
                                .REST_PROV_POOL_PRECONDITION_FAILED(
                                        query.getObjectId());
                        throw new RestException(
                                412,
                                msg);
                    }
                }
            }
        } catch (RipException rip) {
            throw rip;
        }

    }


    /* Constants */
    private static final String NOT_DEFINED_PARITYGROUP = "NOT DEFINED";
    /**
     * Compared ignoring case against the request operation type.
     */
    private static final String START = "START";
    /**
     * Matched exactly against the LDEV status.
     */
    private static final String NML = "NML";
    private static final String BSY = "BSY";

    @Override
    protected void registerValidationManager() {
        // Replaces validationManager with an LDEV-specific manager bound to this resource type.
        this.validationManager = new LdevValidationManager(this.resourceType);

    }

}
