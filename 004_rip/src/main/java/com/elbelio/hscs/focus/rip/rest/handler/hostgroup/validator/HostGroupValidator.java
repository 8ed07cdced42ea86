/*
 * Checks the host group request body before a POST or PUT is handled, and passes GET requests to
 * HostGroupValidatorUtil. validate reads the HTTP method from the request context and casts the
 * body root model to HostGroup. It then runs a chain of checks that each throw on the first
 * failure, so later checks can assume earlier ones passed. The storage model and series from the
 * same query decide which parameters are allowed and the range of host mode options. The shared
 * regex constants fix the lengths and characters of names, and both POST and PUT reuse
 * checkHostModeValueForUvm.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationMode;
import com.elbelio.hscs.focus.rip.rest.enums.HostMode;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;

import java.util.regex.Pattern;

public class HostGroupValidator implements IRestValidator {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HostGroupValidator.class);

    private static final String HTTP_METHOD_PUT = "PUT";

    private static final String HTTP_METHOD_POST = "POST";

    /**
     * The first character comes from the set and 0 to 63 more may follow, so a full match needs 1
     * to 64 characters. The length check in validate runs first, so names over 64 get a max-length
     * message rather than an invalid-character message.
     */
    private static final String HOSTGRP_NAME = "^[\\w.:@_\\\\][\\w-.:@_\\\\]{0,63}$";

    /**
     * Uses the same character set as HOSTGRP_NAME but allows only 1 to 32 characters; it applies
     * when the POST body carries an iSCSI name.
     */
    private static final String ISCSI_TARGET_NAME = "^[\\w.:@_\\\\][\\w-.:@_\\\\]{0,31}$";

    /**
     * Pattern.matches must cover the whole string. "iqn." plus 1 to 219 characters gives at most
     * 223, which matches the 223 limit in validate. "eui." plus exactly 16 hex digits gives 20
     * characters.
     */
    public static final String HBA_ISCSI_NAME = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})";

    /**
     * These are the only values accepted for iscsiTargetDirection on PUT; they are compared
     * ignoring case, so "s" and "d" also pass.
     */
    private static final String iSCSI_TARGET_UNIDIRECTIONAL = "S";

    private static final String iSCSI_TARGET_BIDIRECTIONAL = "D";

    /**
     * Checks run only for POST, PUT and GET, matched ignoring case; any other method returns with
     * no checks. Each failure builds a detail message through ErrorUtil and throws, so at most one
     * error is reported per request.
     */
    @Override
    public void validate(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validate";
        if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            HostGroup hostGroup = (HostGroup) info.getRestQuery().getBodyRootModel();
            String hostGroupName = hostGroup.getHostGroupName();
            String iSCSIName = hostGroup.getIscsiName();
            //In X700 device, iSCSIName parameter is not supported.
            if (iSCSIName != null && StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
                // Unlike the body checks below, this 400 is thrown without a logger entry.
                LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE("iSCSIName",
                        info.getRestQuery().getStorage().getDevId());
                throw new RestException(400, msg);
            }
            // With an iSCSI name, the host group name is checked against ISCSI_TARGET_NAME, and
            // only the local copy is cut to 32 characters. For example, a 40-character name is
            // tested on its first 32 characters, and this code never changes the value held by the
            // model. Without an iSCSI name, names over 64 characters get a max-length error here.
            if (null != iSCSIName && hostGroupName.length() > 32) {
                hostGroupName = hostGroupName.substring(0, 32);
            } else if ((null == iSCSIName) && hostGroupName.length() > 64) {
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXNUM("hostGroupName",
                        hostGroupName, 64);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // This is reached only for names of 64 characters or fewer, so a failure here means a
            // character outside the allowed set. An empty name also fails, because the pattern
            // needs at least one character.
            if ((null == iSCSIName) && !Pattern.matches(HOSTGRP_NAME, hostGroupName)) {
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("hostGroupName",
                        hostGroupName);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            if ((null != iSCSIName) && !Pattern.matches(ISCSI_TARGET_NAME, hostGroupName)) {
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("hostGroupName",
                        hostGroupName);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // check charNum
            if ((iSCSIName != null) && iSCSIName.startsWith("iqn.") && (iSCSIName.length() > 223)) {
                // An "iqn." name over 223 characters is reported with a max-length message here.
                // The format regex below would also reject it, but only with an invalid-character
                // message.
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXNUM("iscsiName", iSCSIName,
                        223);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // The "eui." form must be exactly 20 characters, that is "eui." plus 16 hex digits. A
            // name of 19 or 21 characters stops here with a character-count message.
            if ((iSCSIName != null) && iSCSIName.startsWith("eui.") && (iSCSIName.length() != 20)) {
                LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_CHARNUM_INVALID(iSCSIName,
                        20);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // check iscsiName format
            if ((iSCSIName != null) && !Pattern.matches(HBA_ISCSI_NAME, iSCSIName)) {
                // Names with neither prefix skip both length checks and fail here. So do iqn or
                // eui names of valid length with characters outside the pattern, such as uppercase
                // letters after "iqn.".
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("iscsiName", iSCSIName);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }

            // Host mode
            String hostMode = hostGroup.getHostMode();
            // hostMode is optional on POST. When present, it must equal one HostMode getHostMode()
            // value, ignoring case, and then pass the UVM series rule.
            if (hostMode != null) {
                boolean isHostModeValid = false;
                for (HostMode hostmode : HostMode.values()) {
                    if (hostmode.getHostMode().equalsIgnoreCase(hostMode)) {
                        isHostModeValid = true;
                        break;
                    }
                }
                if (!isHostModeValid) {
                    LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("hostMode", hostMode);
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    // From here on, failures throw ValidationException rather than RestException
                    // with status 400.
                    throw new ValidationException(msg);
                }
                checkHostModeValueForUvm(info, hostMode);
            }

            Integer[] hostModeOpts = hostGroup.getHostModeOptions();
            if (null != hostModeOpts) {
                // A present but empty array is rejected and reports an empty string as the value;
                // null means the field is absent and skips every option check.
                if (hostModeOpts.length == 0) {
                    LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions", "");
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new ValidationException(msg);
                }
                // The series is read again for each element. R700 and HM700 accept 0 to 95 and
                // every other series accepts 0 to 127, and the first value out of range stops the
                // loop. For example, 100 passes on other series but fails on R700.
                for (Integer i : hostModeOpts) {
                    // R700/HM700 hostModeOpts check
                    if (StorageSeries.R700.equals(info.getRestQuery().getStorage().getModel().getSeries())
                            || StorageSeries.HM700.equals(info.getRestQuery().getStorage().getModel().getSeries())) {
                        if (i < 0 || i > 95) {
                            String hostModeOptions = i.toString();
                            LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions",
                                    hostModeOptions);
                            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                    ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                            logger.put(METHOD_NAME, msg);
                            throw new ValidationException(msg);
                        }
                    }
                    // Non R700/HM700 hostModeOpts check
                    else {
                        if (i < 0 || i > 127) {
                            String hostModeOptions = i.toString();
                            LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions",
                                    hostModeOptions);
                            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                    ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                            logger.put(METHOD_NAME, msg);
                            throw new ValidationException(msg);
                        }
                    }
                }
            }

        }

        // PUT checks the X700 restrictions first, then host mode, authentication mode, host mode
        // options and finally target direction.
        if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            HostGroup hostGroup = (HostGroup) info.getRestQuery().getBodyRootModel();
            String iSCSITargetDirection = hostGroup.getIscsiTargetDirection();
            //In X700 device, iscsiTargetDirection parameter is not supported.
            if (iSCSITargetDirection != null
                    && StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
                LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE(
                        "iscsiTargetDirection", info.getRestQuery().getStorage().getDevId());
                throw new RestException(400, msg);
            }
            //In X700 device, Authentication Mode parameter is not supported.
            if (hostGroup.getAuthenticationMode() != null
                    && StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
                LogMsg msg = RipMessage.get().REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE(
                        "authenticationMode", info.getRestQuery().getStorage().getDevId());
                throw new RestException(400, msg);
            }
            // Host mode
            String hostMode = hostGroup.getHostMode();
            // Unlike POST, there is no null guard here. equalsIgnoreCase(null) is false for every
            // constant, so a PUT body without hostMode fails this check.
            boolean isHostModeValid = false;
            for (HostMode hostmode : HostMode.values()) {
                if (hostmode.getHostMode().equalsIgnoreCase(hostGroup.getHostMode())) {
                    isHostModeValid = true;
                    break;
                }
            }
            if (!isHostModeValid) {

                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
                        "hostMode", hostMode);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }
            // This runs only after hostMode has matched a HostMode value, so the UVM rule sees
            // only valid modes.
            checkHostModeValueForUvm(info, hostMode);

            Integer[] hostModeOpts = hostGroup.getHostModeOptions();
            String authenticationMode = null;
            boolean isAuthenticationValid;
            // authenticationMode is compared with the AuthenticationMode constant names, ignoring
            // case, whereas hostMode is compared with each constant's getHostMode() value.
            if (hostGroup.getAuthenticationMode() != null) {
                authenticationMode = hostGroup.getAuthenticationMode();
                isAuthenticationValid = false;
                for (AuthenticationMode authenticationModeValid : AuthenticationMode.values()) {
                    if (authenticationModeValid.name().equalsIgnoreCase(hostGroup.getAuthenticationMode())) {
                        isAuthenticationValid = true;
                        break;
                    }
                }
                if (!isAuthenticationValid) {

                    LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER(
                            "authenticationMode", authenticationMode);
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new ValidationException(msg);
                }

            }
            if (null != hostModeOpts) {
                // PUT also accepts -1, so the ranges are -1 to 95 for R700/HM700 and -1 to 127
                // otherwise. The same -1 would fail the POST check.
                for (Integer i : hostModeOpts) {
                    // R700/HM700 hostModeOpts check
                    if (StorageSeries.R700.equals(info.getRestQuery().getStorage().getModel().getSeries())
                            || StorageSeries.HM700.equals(info.getRestQuery().getStorage().getModel().getSeries())) {
                        if (i < -1 || i > 95) {
                            String hostModeOptions = i.toString();
                            LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions",
                                    hostModeOptions);
                            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                    ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                            logger.put(METHOD_NAME, msg);
                            throw new ValidationException(msg);
                        }
                    }

                    // Non R700/HM700 hostModeOpts check
                    else {
                        if (i < -1 || i > 127) {
                            String hostModeOptions = i.toString();
                            LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions",
                                    hostModeOptions);
                            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                    ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                            logger.put(METHOD_NAME, msg);
                            throw new ValidationException(msg);
                        }
                    }
                }
            }

            // This runs after the range loop, which does nothing for an empty array, so an empty
            // array still ends here with an empty reported value.
            if ((null != hostModeOpts) && (hostModeOpts.length == 0)) {
                LogMsg hostGroupMsg = RipMessage.get().REST_HANDLER_INVALID_VALUE("hostModeOptions", "");
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }

            // iscsiTargetDirection
            if ((iSCSITargetDirection != null) && !(iSCSI_TARGET_UNIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection))
                    && !(iSCSI_TARGET_BIDIRECTIONAL.equalsIgnoreCase(iSCSITargetDirection))) {
                // Any value other than "S" or "D", in either case, is rejected; a null direction
                // skips this check.
                LogMsg hostGroupMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("iscsiTargetDirection",
                        iSCSITargetDirection);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(hostGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }

        }

        // Request bodies on GET are not checked; only query parameters are, through the utility
        // class.
        if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            HostGroupValidatorUtil.validateGET(info);
        }

    }

    /**
     * Check Hostmode value for UVM. Hostmode UVM is only allowed for R700 storage systems.
     * 
     * @param info
     * @param hostMode
     * @throws ValidationException
     */
    private void checkHostModeValueForUvm(ValidationInfo info, String hostMode) throws ValidationException {
        // The series is compared by identity with the R700 constant, so HM700 still rejects UVM
        // even though it shares R700's option limits. The hostMode comparison ignores case.
        if ((HostMode.UVM.name().equalsIgnoreCase(hostMode))
                && (StorageSeries.R700 != info.getRestQuery().getStorage().getModel().getSeries())) {
            LogMsg hostModemsg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE("hostMode",
                    hostMode, info.getRestQuery().getStorage().getDevId());
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(hostModemsg, info.getRestQuery().getContext()));
            throw new ValidationException(msg);
        }
    }
}
