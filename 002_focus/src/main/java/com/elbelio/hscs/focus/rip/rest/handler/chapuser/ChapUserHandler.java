/*
 * Serves REST requests for CHAP users. A GET on the collection reads them synchronously over a
 * storage channel. A POST on the collection, or a PUT or DELETE on one user, fills a command
 * template from the request and returns it wrapped in a job inside an AsyncHttpResult. The
 * GetChapUserLogic built in the constructor, together with its CLI field mapping, is shared by the
 * read path and by the create and modify jobs. POST, PUT and DELETE are registered to take the
 * handler's lock.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliChapUser;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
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
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.CreateChapUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.CreateChapUserTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.DeleteChapUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.GetChapUserLogic;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.ModifyChapUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.logic.ModifyChapUserTemplete;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.validator.ChapUserValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.validator.ChapUserValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.ChapUser;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ChapUserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ChapUserQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class ChapUserHandler.
 */
public class ChapUserHandler extends DefaultObjectHandler {
    /**
     * Built once in the constructor from defs and shared by the GET path and the create and modify
     * jobs, so it must exist before any request is handled.
     */
    private GetChapUserLogic logic;
    /**
     * Field mapping for CliChapUser that logic depends on; it is assigned in the constructor
     * before logic is created.
     */
    private CliFieldMapping.CliJavaMapping<CliChapUser> defs = null;
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(ChapUserHandler.class);

    /**
     * @param rip
     *            RipManagerContext
     */
    public ChapUserHandler(final RipManagerContext rip) {
        super(RestResourceDef.Objects.ChapUser, rip);
        defs = CliFieldMapping.createCliJavaMapping(CliChapUser.class);
        logic = new GetChapUserLogic(defs);
        // A single user accepts only PUT and DELETE, while the collection accepts only GET and
        // POST, which is where new users are created.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.PUT, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        // validationManager must already be non-null at this point; the validator is keyed by this
        // handler class together with resourceType.
        validationManager.registerValidator(new ValidatorTypeInfo(ChapUserHandler.class, resourceType),
                new ChapUserValidator());
        // Only the three write methods are passed to enableLock; GET is left out.
        super.enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);
    }
    

    /**
     * 
     * @see com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler
     * #handleCollectionGetMethodSync(
     * com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery)
     */
    @Override
    public HttpResult<ResourceCollection<ChapUser>>
            handleCollectionGetMethodSync(
                    final RestQuery query)
                    throws RipException {

        String METHOD_NAME = "handleCollectionGetMethodSync";
        try {
            final Object logParam[] = { "query=" + query };
            logger.beginMethod(METHOD_NAME, logParam);
            // The cast relies on the query model for this resource being a ChapUserQueryModel.
            ChapUserQueryModel chapUserQueryModel = (ChapUserQueryModel) query
                    .getQueryModel();
            String portId = chapUserQueryModel.getPortId();
            Integer hostGroupNumber = chapUserQueryModel.getHostGroupNumber();
            Authentication auth = query.getAuthentication();
            // try-with-resources closes the channel on every exit, including both returns below
            // and any RipException thrown by the logic.
            try (IChannel session =
                    RestUtil.openGeneralChannel(rip, auth);)
            {
                List<ChapUser> chapUser =
                        logic.getChapUsers(session, portId,
                                hostGroupNumber, query);
                // Set to true if any returned entry has no CHAP user name.
                boolean isWwn = false;

                for (ChapUser chapUserAll : chapUser)

                {
                    if (null == chapUserAll.getChapUserName()) {
                        isWwn = true;
                    }
                }

                // A single nameless entry discards the whole list. For entries named a, null and
                // b, the reply is an empty collection with status 200. An empty list from logic
                // leaves isWwn false and also produces an empty collection.
                if (isWwn) {
                    List<ChapUser> chapUserEmpty =
                            new ArrayList<ChapUser>();
                    ResourceCollection<ChapUser> ret =
                            new ResourceCollection<ChapUser>(
                                    chapUserEmpty);
                    return new HttpResult<ResourceCollection<ChapUser>>(200, ret);
                } else {

                    ResourceCollection<ChapUser> ret =
                            new ResourceCollection<ChapUser>(
                                    chapUser);
                    return new HttpResult<ResourceCollection<ChapUser>>(200, ret);
                }
            } catch (RipException ex) {
                throw ex;
            }
        }
        finally {
            // Runs on both success and failure, so the beginMethod logged inside the try is always
            // paired with an endMethod.
            logger.endMethod(METHOD_NAME);
        }
    }

    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query) throws RipException {
        String METHOD_NAME = "handlePutMethodAsync";
        final Object logParam[] = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // The user's identity comes from the object id, while only the password is taken from the
        // body.
        ChapUserObjectIdModel chapUserObjectIdModel = (ChapUserObjectIdModel) query.getObjectIdModel();
        String portId = chapUserObjectIdModel.getPortId();
        Integer hostGroupNumber = chapUserObjectIdModel.getHostGroupNumber();
        String wayOfChapUser = chapUserObjectIdModel.getWayOfChapUser();
        String chapUserName = chapUserObjectIdModel.getChapUserName();

        ChapUser chapuser = (ChapUser) query.getBodyRootModel();
        String chapPassword = chapuser.getChapPassword();

        // Only the template is filled here; ModifyChapUserJob receives it through setup along with
        // the shared logic, and is returned wrapped in AsyncHttpResult rather than run in this
        // method.
        ModifyChapUserTemplete templete = new ModifyChapUserTemplete();
        templete.setVarChapUserName(chapUserName);

        templete.setOptWay(wayOfChapUser);
        templete.setVarPortId(portId);
        templete.setVarHostGroupNumber(hostGroupNumber);
        templete.setVarSecret(chapPassword);

        Authentication auth = query.getAuthentication();

        ModifyChapUserJob job = new ModifyChapUserJob(resourceType, rip, auth, query, logic);
        job.setup(templete);

        logger.endMethod(METHOD_NAME);
        return new AsyncHttpResult(job);
    }

    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query) throws RipException {
        String METHOD_NAME = "handlePostMethodAsync";
        final Object logParam[] = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // Unlike PUT and DELETE, POST takes every identifying field from the body, because a
        // collection request carries no object id.
        ChapUser chapUser = (ChapUser) query.getBodyRootModel();
        String chapUserName = chapUser.getChapUserName();
        String wayOfChapUser = chapUser.getWayOfChapUser();
        String portId = chapUser.getPortId();
        Integer hostGroupNumber = chapUser.getHostGroupNumber();

        // No password is placed in the create template; only the name, way, port and host group
        // number are set.
        CreateChapUserTemplate templete = new CreateChapUserTemplate();

        templete.setVarChapuser(chapUserName);

        templete.setOptChapuser(wayOfChapUser);
        templete.setVarPortId(portId);
        templete.setVarHostGrpNumber(hostGroupNumber);

        Authentication auth = query.getAuthentication();
        CreateChapUserJob job = new CreateChapUserJob(resourceType, rip, auth, query, logic);
        job.setup(templete);

        logger.endMethod(METHOD_NAME);

        return new AsyncHttpResult(job);
    }

    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        String METHOD_NAME = "handleDeleteMethodAsync";
        final Object logParam[] = { "query=" + query };
        logger.beginMethod(METHOD_NAME, logParam);

        // As with PUT, the four identifying fields come from the object id, and the body is not
        // read.
        ChapUserObjectIdModel chapUserObjectIdModel = (ChapUserObjectIdModel) query.getObjectIdModel();
        String portId = chapUserObjectIdModel.getPortId();
        Integer hostGroupNumber = chapUserObjectIdModel.getHostGroupNumber();
        String wayOfChapUser = chapUserObjectIdModel.getWayOfChapUser();
        String chapUserName = chapUserObjectIdModel.getChapUserName();

        // The delete job is set up with a CreateChapUserTemplate that carries the same four
        // identifying fields as POST.
        CreateChapUserTemplate template = new CreateChapUserTemplate();

        template.setVarChapuser(chapUserName);

        template.setOptChapuser(wayOfChapUser);
        template.setVarPortId(portId);
        template.setVarHostGrpNumber(hostGroupNumber);

        Authentication auth = query.getAuthentication();
        // Unlike the create and modify jobs, the delete job is built without logic.
        DeleteChapUserJob job = new DeleteChapUserJob(resourceType, rip, auth, query);
        job.setup(template);
        logger.endMethod(METHOD_NAME);

        return new AsyncHttpResult(job);
    }

    @Override
    protected void registerValidationManager() {
        // Supplies a ChapUserValidationManager for resourceType; the constructor registers its
        // validator on whatever this assigns, so it must already have run by then.
        validationManager = new ChapUserValidationManager(resourceType);
    }
}
