/*
 * Validates user REST requests by HTTP method before any handler runs. Every method it handles
 * first rejects X700 storage with a 404. POST (create user) checks group names, password,
 * authentication mode and duplicate groups. PUT splits on the action name: add-user-group and
 * remove-user-group check group names, with a count limit for HM800 and a duplicate check for
 * R800, while any other action is treated as a password change. GET and DELETE get only the
 * storage check, and any other method passes without checks. Each failure throws, so only the
 * first problem found is reported.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.enums.UserAuthenticationMode;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.AddUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.RemoveUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * validator for user
 */
public class UserValidator implements IRestValidator {

    /**
     * HTTP Method POST.
     */
    private static final String HTTP_METHOD_POST = "POST";

    /**
     * HTTP Method PUT.
     */
    private static final String HTTP_METHOD_PUT = "PUT";

    /**
     * HTTP Method GET.
     */
    private static final String HTTP_METHOD_GET = "GET";

    /**
     * HTTP Method DELETE.
     */
    private static final String HTTP_METHOD_DELETE = "DELETE";

    /**
     * Action name for add-user-group.
     */
    private static final String CONST_ACTION_NAME_ADD_USER_GROUPS = "add-user-group";

    /**
     * Action name for remove-user-group.
     */
    private static final String CONST_ACTION_NAME_REMOVE_USER_GROUPS = "remove-user-group";

    /**
     * UserGroupName regular expression.
     */
    private static final String USER_GROUP_NAME = "^[\\w\\s().@_!#$~%^&\'()+`{}\\[\\]=-]+$";

    /**
     * UserPassword minimum Length
     */
    private static final int USERPASSWORD_MIN_LENGTH = 6;

    /**
     * UserPassword maximum Length
     */
    private static final int USERPASSWORD_MAX_LENGTH = 256;

    /**
     * Attribute Name for userPassword .
     */
    private static final String USERPASSWORD = "userPassword";

    /**
     * logger
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(UserValidator.class);

    /*
     * Validates the request parameters according to the HTTP method.
     */
    @Override
    public void validate(ValidationInfo info) throws RipException {
        // POST creates a user. The storage check comes first, so on X700 no body errors are
        // reported.
        if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            // Checking support for X700
            checkIsNotX700Storage(info);
            // The body is read as a User. Group names must be present and valid before password or
            // authentication are looked at.
            User user = (User) info.getRestQuery().getBodyRootModel();
            String password = user.getUserPassword();
            String[] userGroupNames = user.getUserGroupNames();
            mandatoryCheckForUserGroupName(info, userGroupNames);
            String authentication = user.getAuthentication();

            // Validating the characters of userpassword
            validateUserPassword(info);
            // If authentication is other than LOCAL and EXTERNAL throw
            // error
            if (!(UserAuthenticationMode.LOCAL.name().equalsIgnoreCase(authentication)
                    || UserAuthenticationMode.EXTERNAL.name().equalsIgnoreCase(authentication))) {
                // Reached for any value other than LOCAL or EXTERNAL, in any letter case. A
                // missing authentication also lands here, because equalsIgnoreCase on null is
                // false.
                LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("authentication", authentication);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                throw new ValidationException(msg);
            } else if ((password == null) && UserAuthenticationMode.LOCAL.name().equalsIgnoreCase(authentication)) {
                // A LOCAL user must bring a password. Any password given has already passed
                // validateUserPassword above.
                LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                throw new ValidationException(msg);
                // If the authentication is EXTERNAL and userPassword is not
                // empty
            } else if ((password != null) && UserAuthenticationMode.EXTERNAL.name().equalsIgnoreCase(authentication)) {
                // An EXTERNAL user must not carry a password. Even an empty string counts as
                // given, though the minimum-length check rejects it first.
                LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                throw new ValidationException(msg);
            }

            // On POST, duplicates are rejected for every storage series. The comparison is exact
            // and case-sensitive, so "Ops" and "ops" are both allowed.
            if ((null != userGroupNames) && (!(userGroupNames.length == 0))) {
                if (checkDuplicate(userGroupNames)) {
                    LogMsg userMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("userGroupNames",
                            StringUtils.join(userGroupNames, ","));
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                    throw new RestException(400, msg);
                }
            }

        } else if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {

            // The action name decides how the PUT body is read. A missing action name falls
            // through to the password-change branch.
            String actionName = info.getRestQuery().getRequestData().getActionName();
            if (CONST_ACTION_NAME_ADD_USER_GROUPS.equalsIgnoreCase(actionName)) {
                // The body is an action template, and the group names come from its parameters,
                // not from a User model.
                AddUserGroupTemplate addUserGoup = (AddUserGroupTemplate) ((ActionTemplateBodyModel) info.getRestQuery()
                        .getBodyRootModel()).getParameters();
                // Checking support for X700
                checkIsNotX700Storage(info);
                // If the body contain null userGroupsNames
                String[] userGroupNames = addUserGoup.getUserGroupNames();
                // The presence, count and character checks run first. The HM800 one-name limit
                // follows, so that limit never sees a null or empty array.
                mandatoryCheckForUserGroupName(info, userGroupNames);
                maxLengthCheckForUserGroupName(info, userGroupNames);
                /**
                 * Duplicate value check is done only for R800.
                 */
                // If User groups contains duplicate entries.

                if (StorageSeries.R800 == info.getRestQuery().getStorage().getModel().getSeries()) {
                    // For PUT, duplicates are checked only on R800 storage. On other series a
                    // repeated name is not refused here.
                    if (checkDuplicate(userGroupNames)) {
                        LogMsg userMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("userGroupNames",
                                StringUtils.join(userGroupNames, ","));
                        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                        throw new RestException(400, msg);
                    }
                }

            } else if (CONST_ACTION_NAME_REMOVE_USER_GROUPS.equalsIgnoreCase(actionName)) {
                // Same checks as add-user-group, applied to the remove template's group names.
                RemoveUserGroupTemplate removeUserGoup = (RemoveUserGroupTemplate) ((ActionTemplateBodyModel) info.getRestQuery()
                        .getBodyRootModel()).getParameters();
                // Checking support for X700
                checkIsNotX700Storage(info);
                // If the body contain null userGroupsNames
                String[] userGroupNames = removeUserGoup.getUserGroupNames();
                mandatoryCheckForUserGroupName(info, userGroupNames);
                maxLengthCheckForUserGroupName(info, userGroupNames);
                /**
                 * Duplicate value check is done only for R800.
                 */
                // If User groups contains duplicate entries.

                if (StorageSeries.R800 == info.getRestQuery().getStorage().getModel().getSeries()) {
                    if (checkDuplicate(userGroupNames)) {
                        LogMsg userMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("userGroupNames",
                                StringUtils.join(userGroupNames, ","));
                        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                        throw new RestException(400, msg);
                    }
                }

            } else {

                // Checking support for X700
                checkIsNotX700Storage(info);
                // Any other PUT action is a password change, and the password must be given.
                User user = (User) info.getRestQuery().getBodyRootModel();
                String password = user.getUserPassword();
                // Validating the characters of userpassword
                validateUserPassword(info);
                // validateUserPassword skips a null password, so null is caught here. An empty
                // string has already failed the minimum-length check.
                if ((password == null) || (password.equals(""))) {
                    LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                    throw new RestException(400, msg);
                }
            }
        } else if (HTTP_METHOD_GET.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            // Checking support for X700
            checkIsNotX700Storage(info);
        } else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            // Checking support for X700
            checkIsNotX700Storage(info);
        }
    }

    /**
     * Rejects the call with 404, naming the request path, the HTTP method and the storage device
     * ID.
     */
    private static void checkIsNotX700Storage(ValidationInfo info) throws RestException {
        if (StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                    (String) info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
                    info.getRestQuery().getContext().getHttpMethod(), info.getRestQuery().getStorage().getDevId());
            throw new RestException(404, msg);
        }
    }

    /**
     * A null or empty array is refused as a missing parameter. Otherwise at most 8 names are
     * allowed, and each must pass the character and length rules. The first failing name is
     * reported.
     */
    private static void mandatoryCheckForUserGroupName(ValidationInfo info, String[] userGroupNames) throws RestException {
        // If the body contain null userGroupsNames
        if ((userGroupNames != null) && (!(userGroupNames.length == 0))) {

            // Example: 9 names are rejected here before any name's characters are checked.
            if ((userGroupNames != null) && (userGroupNames.length > 8)) {
                LogMsg userMsg = RipMessage.get().REST_HANDLER_INVALID_MAXNUMBER("userGroupNames", 8);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                throw new RestException(400, msg);
            }

            // Validating the user group name characters
            if (userGroupNames != null) {
                for (String userGroupName : userGroupNames) {
                    // Pattern.matches needs the whole name to match. A single character outside
                    // the allowed class rejects the name.
                    if (!(Pattern.matches(USER_GROUP_NAME, userGroupName))) {
                        LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("userGroupNames",
                                userGroupName);
                        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                        throw new RestException(400, msg);
                    }

                    // Checked after the characters, so a name that is both too long and has a bad
                    // character reports the character error. A name of 64 characters is accepted,
                    // and 65 is refused.
                    if (userGroupName.length() > 64) {
                        LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE("userGroupNames",
                                userGroupName.length(), 64L);
                        LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                        throw new RestException(400, msg);
                    }

                }
            }

        } else {
            LogMsg userMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
            throw new RestException(400, msg);
        }

    }

    /**
     * Returns true on the first name already seen. Example: {"a","b","a"} returns true at the
     * third element. The comparison is exact string equality, so letter case matters.
     */
    private boolean checkDuplicate(String[] userGroupName) {
        Set<String> temp = new HashSet<>();
        for (String i : userGroupName) {
            if (temp.contains(i)) {
                return true;
            }
            temp.add(i);
        }
        return false;
    }

    /**
     * Despite the name, this limits how many group names there are, not their length. Only HM800
     * storage is limited, to one name, and it expects a non-null array, which the mandatory check
     * guarantees.
     */
    private static void maxLengthCheckForUserGroupName(ValidationInfo info, String[] userGroupNames) throws RestException {

        if (StorageSeries.HM800 == info.getRestQuery().getStorage().getModel().getSeries()) {
            if (userGroupNames.length > 1) {
                LogMsg userMsg = RipMessage.get().REST_HANDLER_INVALID_MAXNUMBER("userGroupNames", 1);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(userMsg, info.getRestQuery().getContext()));
                throw new RestException(400, msg);
            }

        }
    }

    /**
     * Reads the password from the body as a User, so it fits only POST and password-change PUT
     * bodies. A null password passes here and is judged by the caller.
     */
    private static void validateUserPassword(ValidationInfo info) throws RestException {
        final String METHOD_NAME = "validateUserPassword";
        User user = (User) info.getRestQuery().getBodyRootModel();
        String password = user.getUserPassword();

        if (null != password) {
            // Length is checked before characters. Example: a 5-character password gets the
            // minimum error, and a 257-character one gets the maximum error.
            if (password.length() < USERPASSWORD_MIN_LENGTH) {

                LogMsg chapMsg = RipMessage.get().REST_HANDLER_INVALID_MINVALUE(USERPASSWORD, USERPASSWORD_MIN_LENGTH);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

                // Each failure is logged before it is thrown.
                logger.put(METHOD_NAME, msg);

                throw new RestException(400, msg);

            } else if (password.length() > USERPASSWORD_MAX_LENGTH) {
                LogMsg chapMsg = RipMessage.get().REST_HANDLER_INVALID_MAXVALUE(USERPASSWORD, USERPASSWORD_MAX_LENGTH);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

                logger.put(METHOD_NAME, msg);

                throw new RestException(400, msg);

            } else if (!(Pattern.matches("^[\\w.@_!#$%&'*+/=?<>,:;|^`{}()\\[\\]|~\\\\-]{6,256}", password))) {

                // Reached only for lengths from 6 to 256 that contain a character outside the
                // allowed set, such as a space. This message is built from the attribute name
                // only, unlike the length messages, which also pass the limit.
                LogMsg chapMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE_WITHOUT_VALUE(USERPASSWORD);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(chapMsg, info.getRestQuery().getContext()));

                logger.put(METHOD_NAME, msg);

                throw new RestException(400, msg);

            }

        }
    }

}
