/*
 * Serves the host WWN entries of a host group on a storage port as a REST resource. GET on one
 * entry or on the collection runs synchronously through the shared GetHbaWwnLogic over a channel
 * opened for that request. POST, PUT and DELETE copy port, host group and WWN from the URI or body
 * into a template, and return an AsyncHttpResult that wraps a job built around that template. The
 * constructor builds the CLI field mapping used by the logic, sets up the allowed methods for each
 * URI shape, registers the validator and turns on locking for the writing methods.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaWwn;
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
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.CreateHbaWwnJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.CreateHbaWwnTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.DeleteHbaWwnJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.DeleteHbaWwnTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.GetHbaWwnLogic;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.ModifyHbaWwnJob;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic.ModifyHbaWwnTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.validator.HbaWwnValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.validator.HbaWwnValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.HbawwnQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;

import java.util.Arrays;
import java.util.List;

/**
 * class HbaWwnHandler.
 */
public class HbaWwnHandler extends DefaultObjectHandler {

    /** defs. */
    private CliFieldMapping.CliJavaMapping<CliHbaWwn> defs = null;

    /** logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HbaWwnHandler.class);

    /** logic. */
    private GetHbaWwnLogic logic;

    /**
     * Constructor.
     *
     * @param rip rip
     */
    public HbaWwnHandler(final RipManagerContext rip) {
        super(RestResourceDef.Objects.HbaWwn, rip);

        // The mapping is built once per handler and handed to the logic, so every GET and the
        // create job parse CLI output with the same definitions.
        defs = CliFieldMapping.createCliJavaMapping(CliHbaWwn.class);
        this.logic = new GetHbaWwnLogic(defs);

        // A single entry URI is set up for PUT, DELETE and GET, and the collection URI for GET and
        // POST, matching the handle methods overridden below.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT, AllowMethod.DELETE, AllowMethod.GET);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // The validator is registered on validationManager, so that field must already hold a
        // manager when this line runs.
        validationManager.registerValidator(new ValidatorTypeInfo(HbaWwnHandler.class, resourceType), new HbaWwnValidator());

        // Locking is switched on only for the writing methods; GET is not listed, so reads are not
        // placed under this lock.
        this.enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
    }

    /**
     * handle CollectionGetMethodSync.
     *
     * @param query RestQuery
     * @return HttpResult
     * @throws RipException if error.
     */
    @Override
    public HttpResult<ResourceCollection<HbaWwn>> handleCollectionGetMethodSync(final RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        try {
            logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});

            // The cast assumes the query model for this resource is an HbawwnQueryModel carrying
            // the port id and host group number filters.
            HbawwnQueryModel hbawwnquerymodel = (HbawwnQueryModel) query.getQueryModel();
            String portId = hbawwnquerymodel.getPortId();
            Integer hostgroupnumber = hbawwnquerymodel.getHostGroupNumber();

            Authentication auth = query.getAuthentication();

            // Try-with-resources closes the channel once the logic returns or throws, so each
            // request uses its own session.
            try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
                // The logic may throw a RestException with a status mapped from the CLI error
                // instead of returning a list.
                List<HbaWwn> hbaWwns = logic.getAllHbaWwns(session, portId, hostgroupnumber, query);
                ResourceCollection<HbaWwn> ret = new ResourceCollection<>(hbaWwns);

                return new HttpResult<>(200, ret);
            } catch (RipException ex) {
                throw ex;
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * handle DeleteMethodAsync.
     *
     * @param query RestQuery
     * @return AsyncHttpResult
     * @throws RipException if error.
     */
    @Override
    public AsyncHttpResult handleDeleteMethodAsync(final RestQuery query) throws RipException {

        HbawwnObjectIdModel hbawwnObjectIdModel = (HbawwnObjectIdModel) query.getObjectIdModel();
        String portId = hbawwnObjectIdModel.getPortId();
        Integer hostgroupnumber = hbawwnObjectIdModel.getHostGroupNumber();
        String wwn = hbawwnObjectIdModel.getWwn();

        // The delete template takes the host group number as text, so the Integer from the object
        // id is converted here.
        DeleteHbaWwnTemplate param = new DeleteHbaWwnTemplate();
        param.setVarPortId(portId);
        param.setVarWwn(wwn);
        param.setVarHostGroupNumber(hostgroupnumber.toString());

        Authentication auth = query.getAuthentication();
        DeleteHbaWwnJob job = new DeleteHbaWwnJob(resourceType, rip, auth, query);
        // The job is given a list that holds just this one template.
        job.setup(Arrays.asList(param));

        return new AsyncHttpResult(job);
    }

    /**
     * handle PostMethodAsync.
     *
     * @param query RestQuery
     * @return AsyncHttpResult
     * @throws RipException if error.
     */
    @Override
    public AsyncHttpResult handlePostMethodAsync(final RestQuery query) throws RipException {

        Authentication auth = query.getAuthentication();

        HbaWwn hbaWwn = (HbaWwn) query.getBodyRootModel();

        String portId = hbaWwn.getPortId();
        // The body must supply a host group number here, because it is converted to text at once.
        String hostGroupNumber = hbaWwn.getHostGroupNumber().toString();
        String wwn = hbaWwn.getHostWwn();

        // A colon-separated WWN such as 50:06:0e:80:12:34:56:78 becomes 50060e8012345678. That is
        // the bare 16 hex digit form that GetHbaWwnLogic accepts when it reads entries back.
        if (wwn.indexOf(":") != -1) {
            wwn = wwn.replaceAll(":", "");
        }

        CreateHbaWwnTemplate template = new CreateHbaWwnTemplate();
        template.setVarHostGroupNumber(hostGroupNumber);
        template.setVarPortId(portId);
        template.setVarWwn(wwn);

        // Unlike the delete and modify jobs, the create job also receives the shared logic
        // instance.
        CreateHbaWwnJob job = new CreateHbaWwnJob(resourceType, rip, auth, query, logic);
        job.setup(Arrays.asList(template));

        return new AsyncHttpResult(job);
    }

    /**
     * handle PutMethodAsync.
     *
     * @param query RestQuery
     * @return AsyncHttpResult
     * @throws RipException if error.
     */
    @Override
    public AsyncHttpResult handlePutMethodAsync(final RestQuery query) throws RipException {
        final String METHOD_NAME = "handlePutMethodAsync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});

        HbawwnObjectIdModel hbawwnObjectIdModel = (HbawwnObjectIdModel) query.getObjectIdModel();
        String portId = hbawwnObjectIdModel.getPortId();
        Integer hostGroupNumber = hbawwnObjectIdModel.getHostGroupNumber();
        String wwn = hbawwnObjectIdModel.getWwn();

        HbaWwn hbaWwn = (HbaWwn) query.getBodyRootModel();
        String wwnNickName = hbaWwn.getWwnNickname();

        Authentication auth = query.getAuthentication();

        ModifyHbaWwnTemplate hbaWwnTemplate = new ModifyHbaWwnTemplate();
        hbaWwnTemplate.setVarPortId(portId);
        // The modify template takes the host group number as an Integer, whereas the create and
        // delete templates take it as text.
        hbaWwnTemplate.setVarHostGroupNumber(hostGroupNumber);
        hbaWwnTemplate.setVarWwn(wwn);
        hbaWwnTemplate.setVarNickName(wwnNickName);

        ModifyHbaWwnJob job = new ModifyHbaWwnJob(resourceType, rip, auth, query);
        // The modify job is set up with the template itself rather than a list.
        job.setup(hbaWwnTemplate);

        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    /**
     * handle SingleGetMethodSync.
     *
     * @param query RestQuery
     * @return HttpResult
     * @throws RipException if error.
     */
    @Override
    public HttpResult<HbaWwn> handleSingleGetMethodSync(final RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] {"query=" + query});

        Authentication auth = query.getAuthentication();

        HbawwnObjectIdModel hbawwnObjectIdModel = (HbawwnObjectIdModel) query.getObjectIdModel();
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // Passing false for isPreparation selects how StatusCodeAnalyser maps a CLI error to
            // an HTTP status for a plain read.
            HbaWwn hbaWwn = logic.getSpecifiedHbaWwn(session, hbawwnObjectIdModel, query, false);

            // When no WWN matches, the logic returns an HbaWwn with no fields set rather than
            // null. DataCheckUtils.checkIsNull decides whether that counts as missing, and if so
            // the request ends with 404.
            if (DataCheckUtils.checkIsNull(hbaWwn)) {
                LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                throw new RestException(404, msg);
            }

            return new HttpResult<>(200, hbaWwn);
        } catch (RipException rip) {
            throw rip;
        } finally {
            logger.endMethod(METHOD_NAME);
        }

    }

    /**
     * register Validation Manager.
     */
    @Override
    protected void registerValidationManager() {
        // Supplies the resource-specific validation manager for this handler's resource type.
        validationManager = new HbaWwnValidationManager(this.resourceType);
    }
}
