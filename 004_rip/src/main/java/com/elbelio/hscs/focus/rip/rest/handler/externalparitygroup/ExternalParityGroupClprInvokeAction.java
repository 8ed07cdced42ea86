/*
 * Handles a CLPR assignment action on an external parity group. A request first has its external
 * parity group id checked for the "gno-sgno" format and ranges. The group is then looked up
 * through a general channel, and an unknown group gets a 404. invokeAsync also requires a CLPR id
 * in the body. It returns the work as an AssignClprOfExternalParityGroupJob wrapped in an
 * AsyncHttpResult. getDataObject runs the same checks and returns an empty ClprTemplate.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliExternalParityGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic.AssignClprOfExternalParityGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.logic.GetExternalParityGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator.ExternalParityGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator.ExternalParityGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ExternalParityGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ExternalParityGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.net.HttpURLConnection;

import org.apache.commons.lang.math.NumberUtils;

public class ExternalParityGroupClprInvokeAction extends DefaultAction {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ExternalParityGroupClprInvokeAction.class);
    /**
     * Built once in the constructor from the CliExternalParityGroup field mapping and reused for
     * every lookup this action makes.
     */
    private GetExternalParityGroupLogic logic;
    private CliFieldMapping.CliJavaMapping<CliExternalParityGroup> defs = null;

    public ExternalParityGroupClprInvokeAction(RipManagerContext rip, String resoruceType) {

        super(RestActionDef.ObjectActions.ExternalParityGroupClprMapping, rip, resoruceType);
        defs = CliFieldMapping.createCliJavaMapping(CliExternalParityGroup.class);
        logic = new GetExternalParityGroupLogic(defs);
        // The validator is keyed by the ExternalParityGroupHandler class and this resource type.
        // This relies on validationManager already being set when the constructor body runs, which
        // registerValidationManager below provides. enableLock is then switched on for this
        // action.
        validationManager.registerValidator(new ValidatorTypeInfo(ExternalParityGroupHandler.class, resourceType),
                new ExternalParityGroupValidator());
        enableLock();
    }

    /**
     * These bounds are far wider than DriveValidatorUtil's parity group limits (52 and 32).
     * External group ids such as "16384-4096" are accepted here.
     */
    private static final int MIN_GNO_NO = 1;
    private static final int MIN_SGNO_NO = 1;
    private static final int MAX_PARITY_GNO = 16384;
    private static final int MAX_PARITY_SGNO = 4096;
    private static final String PARITY_GROUP_SPLIT = "-";

    @Override
    public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "invokeAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        // The body is expected to be an action template whose parameters are a ClprTemplate; any
        // other type fails the cast with a ClassCastException.
        ClprTemplate template = (ClprTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel()).getParameters();

        // Only a template that is present but lacks a CLPR id is rejected here with a 400. A
        // missing parameters object passes this check and is handed to the job as null.
        if (template != null && template.getClprId() == null) {
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
        }

        // The id and existence checks run before the job is built, so an invalid or unknown group
        // never produces a job.
        preConditionCheck(auth, query);

        AssignClprOfExternalParityGroupJob job = new AssignClprOfExternalParityGroupJob(resourceType, this.rip, auth,
                query);
        job.setup(template);
        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * Returns a template with a null CLPR id that describes the action's parameters. The same
     * precondition check runs first, so an unknown group fails here just as it does in
     * invokeAsync.
     */
    @Override
    public ClprTemplate getDataObject(RestQuery query) throws RipException {
        final String METHOD_NAME = "getDataObject";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        ClprTemplate template = new ClprTemplate();
        Authentication auth = query.getAuthentication();
        preConditionCheck(auth, query);
        template.setClprId(null);
        logger.endMethod(METHOD_NAME);
        return template;
    }

    /**
     * The object id model must be present, since it is cast and read without a null check.
     */
    private void preConditionCheck(Authentication auth, RestQuery query) throws RipException {
        String externalParityGroupId = null;
        ExternalParityGroupObjectIdModel externalParityGroupObjectIdModel = (ExternalParityGroupObjectIdModel) query
                .getObjectIdModel();
        externalParityGroupId = externalParityGroupObjectIdModel.getExternalParityGroupId();
        // try-with-resources closes the channel on every exit, including each thrown
        // RestException. The id format is checked inside the block before any lookup is made.
        try (IChannel session = RestUtil.openGeneralChannel(this.rip, auth);) {
            // Argument validation
            if (!validateExternalParityGroupInput(externalParityGroupId)) {
                LogMsg externalParityGroupMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_CHARACTER("externalParityGroupId", externalParityGroupId);
                LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(externalParityGroupId,
                        ErrorUtil.getMessage(externalParityGroupMsg, query.getContext()));
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
            ExternalParityGroup externalParityGroup = logic.getExternalParityGroup(session, externalParityGroupId);
            // A lookup that returns nothing becomes a 404, separate from the 400 given for a badly
            // formed id.
            if (DataCheckUtils.checkIsNull(externalParityGroup)) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
            }
        } catch (RipException rip) {
            throw rip;
        }
    }

    /**
     * A null id returns true. Example: "10-2" is accepted, while "0-2" fails because gno must be
     * at least 1, and "5" fails because it has only one part.
     */
    private boolean validateExternalParityGroupInput(String externalParityGroup) {
        if (externalParityGroup != null) {
            String[] noms = externalParityGroup.split(PARITY_GROUP_SPLIT);
            if (noms.length < 2) {
                return false;
            }
            int gno = NumberUtils.toInt(noms[0], -1);
            int sgno = NumberUtils.toInt(noms[1], -1);
            if ((gno == -1) || (sgno == -1)) {
                return false;
            }
            if ((gno < MIN_GNO_NO) || (MAX_PARITY_GNO < gno) || (sgno < MIN_SGNO_NO)
                    || (MAX_PARITY_SGNO < sgno)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Supplies this action's validation manager, the one the constructor registers its validator
     * with.
     */
    @Override
    protected void registerValidationManager() {

        validationManager = new ExternalParityGroupValidationManager(this.resourceType);
    }
}
