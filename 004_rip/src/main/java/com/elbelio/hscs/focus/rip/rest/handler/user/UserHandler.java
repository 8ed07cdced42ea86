/*
 * Serves the REST resource for users: reading one user or the whole collection, creating,
 * modifying and deleting users. Every request handler first requires the caller to hold
 * user-management roles, using getBitMap for reads and bitMap for writes, and to belong to the
 * all-resource group; if either check fails it answers 403. Reads are answered at once through the
 * shared GetUserLogic. Writes run a self-lock check, copy the path or body values into a user job
 * and return it wrapped in an AsyncHttpResult, so the change is carried out by the job, not by the
 * handler.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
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
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.CreateUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.CreateUserTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.DeleteUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.GetUserLogic;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.ModifyUserJob;
import com.elbelio.hscs.focus.rip.rest.handler.user.validator.UserValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.user.validator.UserValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.Arrays;
import java.util.List;

public class UserHandler extends DefaultObjectHandler {

    /**
     * One GetUserLogic instance, created with the handler, serves every single and collection GET
     * this handler answers.
     */
    private GetUserLogic logic = new GetUserLogic();
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(UserHandler.class);
    // role bits required for modifying users
    private static Integer[] bitMap = new Integer[] {
            17 };
    // role bits required for reading users
    private static Integer[] getBitMap = new Integer[] {
            16, 17 };

    /**
     * constructor
     * @param rip RipManagerContext
     */
    public UserHandler(RipManagerContext rip) {
        // Binds the handler to the User resource definition; resourceType, rip and
        // validationManager used below come from DefaultObjectHandler.
        super(RestResourceDef.Objects.User, rip);

        // A single-user URI (one named user) accepts GET, PUT and DELETE; any other method on it
        // is not set up here.
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT, AllowMethod.DELETE);
        // The collection URI accepts GET for listing and POST for creating, so new users are
        // always posted to the collection rather than to a named URI.
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

        // The add-group and remove-group invoke actions are registered with the same resourceType
        // as the handler.
        registerAction(new AddUserGroupInvokeAction(rip, resourceType));
        registerAction(new RemoveUserGroupInvokeAction(rip, resourceType));

        // UserValidator is keyed by this handler class and resource type, so the validation
        // manager can find it for User requests.
        validationManager.registerValidator(new ValidatorTypeInfo(UserHandler.class, resourceType), new UserValidator());

        // Locking is enabled for the three methods that change users; GET requests are not
        // included.
        enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);

    }

    @Override
    public HttpResult<User> handleSingleGetMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication auth = query.getAuthentication();
        // Both checks must pass. The third argument, true, is passed the same way by every handler
        // here; only the role array differs between reads and writes.
        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(
                auth, getBitMap, true)
                &&  UserManagementPermissionUtils.checkIsAllResourceGroup(auth) ) {
            UserObjectIdModel userObjectIdModel = (UserObjectIdModel) query.getObjectIdModel();
            String userName = userObjectIdModel.getUserName();
            try {
                User user = logic.getUserInfo(query, rip, auth, userName);

                // A missing user is reported as 404 with the invalid-argument message, not as an
                // empty 200 result.
                if (DataCheckUtils.checkIsNull(user)) {
                    LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                    throw new RestException(404, msg);
                }

                return new HttpResult<User>(200, user);

            } catch (RipException rip) {
                throw rip;

            } finally {
                // endMethod runs whether the user is returned, a 404 is thrown or the lookup
                // fails.
                logger.endMethod(METHOD_NAME);
            }

        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            // Reached when the caller lacks the role bits or the all-resource group; nothing is
            // looked up.
            throw new RestException(403, msg);
        }
    }

    @Override
    public AsyncHttpResult handleDeleteMethodAsync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleDeleteMethodAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication auth = query.getAuthentication();
        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(
                auth, bitMap, true)
        		&&  UserManagementPermissionUtils.checkIsAllResourceGroup(auth) ) {
            // Runs only after the permission check passes and before any job is built, so a
            // rejected request creates no job.
            SelfLockErrorMessageUtil.checkIsSelfLock(query);

            UserObjectIdModel userObjectIdModel = (UserObjectIdModel) query.getObjectIdModel();

            String userName = userObjectIdModel.getUserName();

            DeleteUserJob job = new DeleteUserJob(
                    resourceType, rip, auth, query);

            // The user name comes from the object id in the URI; the returned job is only set up
            // here and has not run yet.
            job.setup(userName, query);

            logger.endMethod(METHOD_NAME);
            return new AsyncHttpResult(job);

        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            throw new RestException(403, msg);
        }
    }

    @Override
    public AsyncHttpResult handlePostMethodAsync(RestQuery query)
            throws RestException, RipException {
        final String METHOD_NAME = "handlePostMethodAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(
                auth, bitMap, true)
                && UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
            SelfLockErrorMessageUtil.checkIsSelfLock(query);

            // The body is cast straight to User; it is expected to have passed the registered User
            // validation first.
            User requestBody = (User) query.getBodyRootModel();

            String userName = requestBody.getUserId();
            String authentication = requestBody.getAuthentication();
            String password = requestBody.getUserPassword();
            String[] userGroupNames = requestBody.getUserGroupNames();

            CreateUserTemplate param = new CreateUserTemplate();
            param.setUserName(userName);
            param.setPassword(password);
            // The group names from the body are passed unchanged, together with the user id,
            // password and authentication value, in one CreateUserTemplate.
            param.setUserGroupName(userGroupNames);
            param.setAuthentication(authentication);

            CreateUserJob job = new CreateUserJob(resourceType, rip, auth, query);
            // CreateUserJob takes a list, so the single template is wrapped in a one-element list.
            job.setup(Arrays.asList(param), query);
            logger.endMethod(METHOD_NAME);
            return new AsyncHttpResult(job);
        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            throw new RestException(403, msg);
        }
    }

    @Override
    public AsyncHttpResult handlePutMethodAsync(RestQuery query)
            throws RestException, RipException {
        final String METHOD_NAME = "handlePutMethodAsync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);

        Authentication auth = query.getAuthentication();
        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(
                auth, bitMap, true)
        		&&  UserManagementPermissionUtils.checkIsAllResourceGroup(auth) ) {
            SelfLockErrorMessageUtil.checkIsSelfLock(query);

            UserObjectIdModel userObjectIdModel = (UserObjectIdModel) query.getObjectIdModel();
            String userName = userObjectIdModel.getUserName();

            List<JobEntity> jobList = null;

            // Applies only when callers change their own account: the change is refused while any
            // job they started is still queued.
            if (auth.getUserId().equals(userName)) {
                try (EntityAccessor<JobEntity> ea =
                             this.rip.getDbCtrl().openAccessor(JobEntity.class)) {
                    // Queries job rows whose user id equals this user name and whose state is
                    // Queued; the accessor is closed when the block ends.
                    jobList = ea.find("where user_Id = ? AND state = ?", userName, JobState.Queued);
                    if (jobList != null && (jobList.size() > 0)) {
                        LogMsg msg = RipMessage.get().REST_SAME_USER_JOBS_ARE_IN_A_QUEUE();
                        // For example, one queued job for the same user gives a list of size 1 and
                        // the request fails with 412 before any job is created.
                        throw new RestException(412, msg);
                    }
                } catch (RipException e) {
                    throw e;
                }
            }

            User requestBody = (User) query.getBodyRootModel();
            // Only the password is read from the body for a PUT; other body fields are not copied
            // into the template.
            String password = requestBody.getUserPassword();

            CreateUserTemplate param = new CreateUserTemplate();
            // The user name comes from the URI object id, not from the request body.
            param.setUserName(userName);
            param.setPassword(password);

            ModifyUserJob job = new ModifyUserJob(resourceType, rip, auth, query);
            job.setup(Arrays.asList(param), query);

            logger.endMethod(METHOD_NAME);

            return new AsyncHttpResult(job);
        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            throw new RestException(403, msg);
        }
    }

    @Override
    public HttpResult<ResourceCollection<User>> handleCollectionGetMethodSync(RestQuery query)
            throws RipException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        Object[] logParam = {"query=" + query};
        logger.beginMethod(METHOD_NAME, logParam);
        Authentication auth = query.getAuthentication();
        if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(
                auth,
                getBitMap, true)
        		&&  UserManagementPermissionUtils.checkIsAllResourceGroup(auth) 
                ) {

            try {
                // The whole list returned by the logic becomes the collection body; no paging or
                // filtering is applied here.
                List<User> allUserInformation = logic.getAllUserInfo(query, rip, auth);

                ResourceCollection<User> ret = new ResourceCollection<User>(allUserInformation);

                return new HttpResult<ResourceCollection<User>>(200, ret);

            } catch (RipException rip) {
                throw rip;

            } finally {
                logger.endMethod(METHOD_NAME);
            }

        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            throw new RestException(403, msg);
        }
    }

    @Override
    protected void registerValidationManager() {
        // Supplies a UserValidationManager for the User resource type as the handler's
        // validationManager, the object the constructor registers UserValidator with.
        validationManager = new UserValidationManager(resourceType);
    }
}
