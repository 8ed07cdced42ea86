/*
 * Validates Ldev REST requests before they are handled. Each protected static method takes a
 * ValidationInfo, pulls the parsed body model or query model out of its RestQuery, and throws on
 * the first rule broken; otherwise it returns normally. Errors are built in two layers: a detail
 * LogMsg is wrapped into a body-level or query-level message through ErrorUtil with the request
 * context, usually logged under the method name, then thrown as a RestException with HTTP 400 or
 * 404 or as a ValidationException. Besides the logger and constants the class keeps no state, and
 * private helpers share the parity group range check and the tier rate checks. Checks run in a
 * fixed order, so when a request breaks several rules the earliest one decides the message.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidationException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.enums.LdevOptions;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.logic.ClprTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ExpandTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.FormatTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.LdevConstants;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.ShredTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.logic.VirtualLdevTemplate;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ldev;
import com.elbelio.hscs.focus.rip.rest.model.v1.TieringPolicyLdev;
import com.elbelio.hscs.focus.rip.rest.query.v1.LdevQueryModel;

import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Validation for Ldev API.
 */
public class LdevValidatorUtil {

    /** Logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LdevValidatorUtil.class);

    /**
     * Separator between the group number and sub-group number of a parity group ID such as 1-3.
     * String.split reads it as a regular expression, where a hyphen outside brackets is a literal
     * character.
     */
    private static final String PARITY_GROUP_SPLIT = "-";
    /**
     * Lowest allowed group and sub-group number for both internal and external parity group IDs,
     * so 0-1 and 1-0 are rejected.
     */
    private static final int MIN_GNO_SGNO_NO = 1;
    /**
     * Inclusive upper bounds for internal parity group IDs: group 1 to 52 and sub-group 1 to 32.
     * So 52-32 passes, while 53-1 and 1-33 fail.
     */
    private static final int MAX_PARITY_GNO = 52;
    private static final int MAX_PARITY_SGNO = 32;
    /**
     * Inclusive upper bounds for external parity group IDs, checked only in validatePOST: group 1
     * to 16384 and sub-group 1 to 4096.
     */
    private static final int MAX_EXTERNAL_PARITY_GNO = 16384;
    private static final int MAX_EXTERNAL_PARITY_SGNO = 4096;
    /**
     * Parameter names reported in REST_HANDLER_INVALID_VALUE messages, so the caller sees which
     * field was rejected.
     */
    private static final String EXTERNAL_PARITY_GROUP_ID = "externalParityGroupId";
    private static final String PARITY_GROUP_ID = "parityGroupId";
    private static final String DATA_REDUCTION_MODE = "dataReductionMode";
    /**
     * Validate POST request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validatePOST(ValidationInfo info) throws RipException {
        // Checks a create request body in this order: internal parity group ID format, external
        // parity group ID format, exactly one capacity field, exactly one placement source, then
        // the data reduction mode. A missing body skips every check.
        final String METHOD_NAME = "validatePOST";

        // The cast assumes the body root model of this request is an Ldev; another model type
        // would raise ClassCastException here.
        Ldev newResource = (Ldev) info.getRestQuery().getBodyRootModel();

        if(newResource != null) {

            // validation of parityGroupId format
            if ((newResource.getParityGroupId()) != null) {
                // Splitting on the hyphen gives the group and sub-group parts, so 1-3 yields [1,
                // 3]. A string without a hyphen, or with nothing after it such as 5-, gives fewer
                // than two elements because split drops trailing empty strings, and is rejected
                // below. Only the first two parts are read, so any further segments are not
                // examined.
                String[] noms = newResource.getParityGroupId().split(PARITY_GROUP_SPLIT);
                if(noms.length < 2) {
                    // Each failure in this method builds the same two-layer message: the
                    // field-level invalid-value detail, localized through ErrorUtil with the
                    // request context, is wrapped as a body-invalid message, logged and thrown as
                    // HTTP 400.
                    LogMsg parityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(PARITY_GROUP_ID, newResource.getParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
                // NumberUtils.toInt returns the default -1 when a part is not a number, as in A-1
                // or the empty leading part of -1. Valid numbers start at 1, so -1 serves as the
                // parse-failure marker.
                int gno = NumberUtils.toInt(noms[0], -1);
                int sgno = NumberUtils.toInt(noms[1], -1);
                if(gno == -1 || sgno == -1) {
                    LogMsg parityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(PARITY_GROUP_ID, newResource.getParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
                // Range check against 1..52 for the group and 1..32 for the sub-group. For
                // example, 12-40 fails because its sub-group exceeds 32.
                if (MIN_GNO_SGNO_NO > gno || MAX_PARITY_GNO < gno
                         || MIN_GNO_SGNO_NO > sgno || MAX_PARITY_SGNO < sgno) {
                    LogMsg parityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(PARITY_GROUP_ID, newResource.getParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
            }

            // validation of externalParityGroupId format
            if ((newResource.getExternalParityGroupId()) != null) {
                // External IDs use the same hyphen format and parse steps as internal ones, but
                // the range check below allows wider limits.
                String[] noms = newResource.getExternalParityGroupId().split(PARITY_GROUP_SPLIT);
                if(noms.length < 2) {
                    LogMsg externalparityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(EXTERNAL_PARITY_GROUP_ID, newResource.getExternalParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(externalparityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
                // Parsing mirrors the internal case: a non-numeric part becomes -1 and fails, for
                // example 1-B.
                int gno = NumberUtils.toInt(noms[0], -1);
                int sgno = NumberUtils.toInt(noms[1], -1);
                if(gno == -1 || sgno == -1) {
                    LogMsg externalparityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(EXTERNAL_PARITY_GROUP_ID, newResource.getExternalParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(externalparityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
                // For example, 200-100 passes here even though it would fail the internal limits,
                // while 16385-1 and 1-4097 fail.
                if (MIN_GNO_SGNO_NO > gno || MAX_EXTERNAL_PARITY_GNO < gno
                         || MIN_GNO_SGNO_NO > sgno || MAX_EXTERNAL_PARITY_SGNO < sgno) {
                    LogMsg parityGroupMsg =
                            RipMessage.get().REST_HANDLER_INVALID_VALUE(EXTERNAL_PARITY_GROUP_ID, newResource.getExternalParityGroupId());
                    LogMsg msg =
                            RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
            }
            

            //validation of byteFormatCapacity and blockCapacity combination
            if ((null == newResource.getBlockCapacity())
                    && (null == newResource.getByteFormatCapacity())) {
                // Neither capacity was given, but one of blockCapacity and byteFormatCapacity must
                // be present.
                LogMsg bodyInputMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // Giving both is also rejected, so together with the check above exactly one capacity
            // field is allowed.
            if ((null != newResource.getBlockCapacity())
                    && (null != newResource.getByteFormatCapacity())) {
                LogMsg bodyInputMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            
            //validation of poolId , parityGroupId and externalParityGroupId combination
            if ((((newResource.getPoolId() != null) ^ (newResource.getParityGroupId() != null) ^ (newResource.getExternalParityGroupId() != null))^((newResource.getPoolId() != null) && (newResource.getParityGroupId() != null) && (newResource.getExternalParityGroupId() != null)))==false) {
                // The condition above throws unless exactly one of poolId, parityGroupId and
                // externalParityGroupId is set. The chained XOR of the three presence flags is
                // true when one or three are set, and XOR with the all-three flag removes the
                // three case. Traces: one set gives true ^ false = true and passes; two set give
                // false ^ false and throw; three set give true ^ true = false and throw; none set
                // gives false and throws.
                LogMsg bodyInputMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            
            // Only compression, compression_deduplication or disabled is accepted, compared
            // ignoring case, so COMPRESSION passes; an absent mode is allowed. The same list is
            // repeated in validatePUT, so a new mode must be added in both places.
            if ((null != newResource.getDataReductionMode()) &&
                    (false == newResource.getDataReductionMode().equalsIgnoreCase("compression")) &&
                    (false == newResource.getDataReductionMode().equalsIgnoreCase("compression_deduplication")) &&
                    (false == newResource.getDataReductionMode().equalsIgnoreCase("disabled"))) {
                LogMsg bodyInputMsg = RipMessage.get()
                        .REST_HANDLER_INVALID_VALUE(DATA_REDUCTION_MODE , newResource.getDataReductionMode());
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }


        }
    }

    /**
     * Validate GET request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateGET(ValidationInfo info) throws RipException {
        // Checks the GET query parameters in this order: storage-model support for the virtual
        // parameters, the ldevOption value, then which filters may be combined. Each given filter
        // is first reduced to a boolean flag, so the combination rules below read as flag tests.
        final String METHOD_NAME = "validateGET";
        logger.beginMethod(METHOD_NAME);

        // Get input parameter

        Integer headLdevId = null;
        Integer headVirtualLdevId = null;
        Integer resourceGrp = null;
        Integer poolId = null;
        String ldevOption = null;
        String virtualSerialNumber = null;

        // Presence flags for each filter. The switch below sets condition for defined, undefined
        // and externalvolume, and sets option for lumapped, luunmapped, dpvolume and thpvolume.
        boolean userHeadLdevId = false;
        boolean isUserHeadVirtualLdevId = false;
        boolean isUserVirtualSerialNumber = false;
        boolean condition = false;
        boolean option = false;
        boolean resourceGrpPresent = false;
        boolean isPoolValue = false;
        Integer journalId = null;
        boolean isJournalId = false;
        String parityGroupId = null;

        // The cast assumes the request's query model is an LdevQueryModel. The code below treats a
        // null value from any getter as a parameter that was not given.
        LdevQueryModel ldevQueryModel =
                (LdevQueryModel) info.getRestQuery().getRequestData().getQueryModel();
        headLdevId = ldevQueryModel.getHeadLdevId();
        headVirtualLdevId = ldevQueryModel.getHeadVirtualLdevId();
        virtualSerialNumber = ldevQueryModel.getVirtualSerialNumber();
        ldevOption = ldevQueryModel.getLdevOption();
        resourceGrp = ldevQueryModel.getResourceGroupId();
        poolId = ldevQueryModel.getPoolId();
        journalId = ldevQueryModel.getJournalId();
        parityGroupId = ldevQueryModel.getParityGroupId();

        // check value is specified or not
        if (null != headLdevId) {
            userHeadLdevId = true;
        }

        if (null != headVirtualLdevId) {
            isUserHeadVirtualLdevId = true;
        }

        if (null != virtualSerialNumber) {
            isUserVirtualSerialNumber = true;
        }
        // poolId only takes part in the combination rules; its value is not range checked here.
        if (null != poolId) {
            isPoolValue = true;
        }

        if (null != journalId) {
            isJournalId = true;
        }

        // check virtualSerialNumber is specified or not for the specified storage
        if (null != virtualSerialNumber
                && StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            // virtualSerialNumber is refused, with the storage device ID in the message, for
            // storage models that StorageModelUtil.checkIsX700Storage accepts. Unlike most
            // failures in this method, it is thrown without a log entry.
            LogMsg msg = RipMessage.get()
                    .REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE("virtualSerialNumber",
                            info.getRestQuery().getStorage().getDevId());
            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        // check headVirtualLdevId is specified or not for the specified storage
        if (null != headVirtualLdevId
                && StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            // headVirtualLdevId is refused for the same storage models. This check runs after the
            // virtualSerialNumber one, so that parameter is reported first when both are given.
            LogMsg msg = RipMessage.get()
                    .REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE("headVirtualLdevId",
                            info.getRestQuery().getStorage().getDevId());
            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }

        // check ldevOption is given or not
        if (null != ldevOption) {
            // Lower-casing with Locale.ENGLISH keeps the comparison independent of the server's
            // default locale, so DPVOLUME and dpvolume both match.
            ldevOption = ldevOption.toLowerCase(Locale.ENGLISH);
            // parse enums
            boolean isldevOptionValid = false;
            // After lower-casing, the value must exactly equal the name() of some LdevOptions
            // constant, so only constants whose names are lower case can ever match.
            for (LdevOptions optionSpecified : LdevOptions.values()) {
                if (optionSpecified.name().equals(ldevOption)) {
                    isldevOptionValid = true;
                    break;
                }
            }
            if (isldevOptionValid == false) {
                // An unknown option is reported as a query error through a ValidationException
                // rather than a RestException.
                LogMsg ldevOptionMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_CHARACTER("ldevOption",
                                ldevOption);
                LogMsg msg = RipMessage.get()
                        .REST_REQ_QUERY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(ldevOptionMsg,
                                        info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }
        } else {
            // A null option is replaced by the sentinel NoInput so the switch can handle it. User
            // input has already been lower-cased, so no caller value can reach the NoInput case,
            // whose label contains capitals.
            ldevOption = "NoInput";
        }

        // based on ldevOption value
        switch (ldevOption) {

        // defined and undefined set condition, which later blocks poolId, both head IDs, journalId
        // and parityGroupId.
        case ("defined"):
            condition = true;
            break;
        case ("undefined"):
            condition = true;
            break;
        // lumapped, luunmapped, dpvolume and thpvolume set option, which, unlike condition, may be
        // combined with poolId.
        case ("lumapped"):
            option = true;
            break;
        case ("luunmapped"):
            option = true;
            break;
        case ("dpvolume"):
            // Dynamic Provisioning volume
            option = true;
            break;
        case ("thpvolume"):
            option = true;
            break;
        // externalvolume is grouped with defined and undefined under condition.
        case ("externalvolume"):
            // External volume
            condition = true;
            break;
        case ("NoInput"):
            break;
        // Reached by an LdevOptions name that has no case here; it is rejected with the same
        // message as an unknown option.
        default:
            LogMsg ldevOptionMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_CHARACTER("ldevOption", ldevOption);
            LogMsg msg =
                    RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(ldevOptionMsg, info.getRestQuery().getContext()));
            logger.put(METHOD_NAME, msg);
            throw new ValidationException(msg);
        }

        // resourceGroupId is tracked only for the head ID rule below. It may still be combined
        // with poolId, any option, journalId and parityGroupId.
        if (null != resourceGrp) {
            resourceGrpPresent = true;
        }

        // Head IDs cannot be combined with any option, resourceGroupId or poolId. For example,
        // headLdevId=10 with poolId=1 is rejected.
        if ((condition || option || resourceGrpPresent || isPoolValue)
                && (userHeadLdevId || isUserHeadVirtualLdevId)) {
            LogMsg inputCombinationMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);

            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }

        // headLdevId excludes both virtual filters, virtualSerialNumber and headVirtualLdevId.
        if ((isUserVirtualSerialNumber || isUserHeadVirtualLdevId)
                && userHeadLdevId) {
            LogMsg inputCombinationMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);

            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }

        // headVirtualLdevId requires virtualSerialNumber, while virtualSerialNumber alone is
        // allowed.
        if (isUserHeadVirtualLdevId && !isUserVirtualSerialNumber) {
            LogMsg inputCombinationMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);

            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }

        // check ldevOption is combined with poolId
        if (condition && isPoolValue) {
            // Condition-type options such as defined cannot be narrowed by pool, while option-type
            // ones such as dpvolume can.
            LogMsg inputCombinationMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);

            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }

        // journalId excludes every option, poolId and both head IDs. Of the other filters, it may
        // be combined with resourceGroupId and virtualSerialNumber but not with parityGroupId,
        // which is checked below.
        if (null != journalId && (condition || option || isPoolValue
                || isUserHeadVirtualLdevId || userHeadLdevId)) {
            LogMsg inputCombinationMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);

            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
        // parityGroupId must first pass the internal range check, so 1-1 passes and 60-1 fails. It
        // must then be the only filter besides resourceGroupId and virtualSerialNumber.
        if (null != parityGroupId) {
            if (!validateParityGroupInput(parityGroupId)) {
                LogMsg parityGroupMsg =
                        RipMessage.get().REST_HANDLER_INVALID_VALUE(PARITY_GROUP_ID, parityGroupId);
                LogMsg msg =
                        RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }

            if (isJournalId || condition || option || isPoolValue
                    || isUserHeadVirtualLdevId || userHeadLdevId ) {
                LogMsg inputCombinationMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_QUERY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(inputCombinationMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
        }

    }

    /**
     * Validate ActionAssign PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionAssignPut(ValidationInfo info) throws RipException {
    	// Refuses the assign action with HTTP 404 for storage models matched by
    	// checkIsX700Storage, naming the request path, HTTP method and device ID; only then is the
    	// requested virtual LDEV ID checked.
    	final String METHOD_NAME = "validateActionAssignPut";
        // check assign is specified or not for the specified storage
        if(StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
                    info.getRestQuery().getContext().getHttpMethod(),
                    info.getRestQuery().getStorage().getDevId());
            throw new RestException(HttpServletResponse.SC_NOT_FOUND, msg);
        }
        // The action body carries its parameters inside ActionTemplateBodyModel, and they are cast
        // to VirtualLdevTemplate. A missing template skips the range check.
        VirtualLdevTemplate template = (VirtualLdevTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        if (null != template) {
            // IDs 65280 through 65534 are refused and reported against a maximum of 65279. For
            // example, 65300 fails, while 65279 and 65535 both pass this check.
            Integer virtualLdevId = template.getVirtualLdevId();
            // reserved virtual LDEV id range
            if ((65280 <= virtualLdevId)
                    && (virtualLdevId <= 65534)) {
                LogMsg virtualLdevIdMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE(
                                "virtualLdevId", virtualLdevId,
                                65279L);
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(virtualLdevIdMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }
        }
    }

    /**
     * Validate ActionUnAssign PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionUnAssignPut(ValidationInfo info) throws RipException {
    	// Runs the same model check and reserved-range check as validateActionAssignPut, logged
    	// under this method's name. A change to the range must be made in both methods.
    	final String METHOD_NAME = "validateActionUnAssignPut";
        // check unassign is specified or not for the specified storage
        if(StorageModelUtil.checkIsX700Storage(info.getRestQuery().getStorage().getModel())) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
                    info.getRestQuery().getContext().getHttpMethod(),
                    info.getRestQuery().getStorage().getDevId());
            throw new RestException(HttpServletResponse.SC_NOT_FOUND, msg);
        }
        VirtualLdevTemplate template = (VirtualLdevTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        if (null != template) {
            Integer virtualLdevId = template.getVirtualLdevId();
            // reserved virtual LDEV id range
            if ((65280 <= virtualLdevId)
                    && (virtualLdevId <= 65534)) {
                // The message reports 65279 as the maximum, the highest ID below the refused
                // range.
                LogMsg virtualLdevIdMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_MAXVALUE(
                                "virtualLdevId", virtualLdevId,
                                65279L);
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                                ErrorUtil.getMessage(virtualLdevIdMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new ValidationException(msg);
            }
        }
    }

    /**
     * Validate ActionExpand PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionExpandPut(ValidationInfo info) throws RipException {
        // At most one of additionalBlockCapacity and additionalByteFormatCapacity may be given.
        // Unlike validatePOST, giving neither is not rejected here, and a missing template skips
        // the check.
        final String METHOD_NAME = "validateActionExpandPut";
        ExpandTemplate template = (ExpandTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();

        if (null != template) {
            if ((null != template.getAdditionalBlockCapacity())
                    && (null != template.getAdditionalByteFormatCapacity())) {
                LogMsg bodyInputMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);

            }
        }
    }

    /**
     * Validate ActionFormat PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionFormatPut(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateActionFormatPut";
        FormatTemplate template = (FormatTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        // operationType is required. Its absence is reported through a ValidationException as an
        // invalid character with the literal value null; the content of a given value is not
        // checked here.
        if (null == template.getOperationType()) {
            LogMsg bodyInputMsg = RipMessage.get()
                    .FW_REST_VALIDATOR_INVALID_CHARACTER("operationType",
                            "null");
            LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                    ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                            .getContext()));
            logger.put(METHOD_NAME, msg);
            throw new ValidationException(msg);

        }


    }

    /**
     * Validate ActionShred PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionShredPut(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateActionShredPut";
        ShredTemplate template = (ShredTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        // Only a stop operation, matched ignoring case, is checked, and it must not carry a
        // pattern. Other operation types, or none at all, may have a pattern.
        if ((null != template.getOperationType()) && ("stop".equalsIgnoreCase(template.getOperationType()))) {
            if (null != template.getPattern()) {
                LogMsg bodyInputMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery()
                                .getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);

            }
        }
    }

    /**
     * Validate ActionAssignClpr PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validateActionAssignClprPut(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateActionAssignClprPut";
        ClprTemplate template = (ClprTemplate)
                ((ActionTemplateBodyModel) info.getRestQuery().getBodyRootModel()).getParameters();
        // clprId is required; a missing value is reported as a required parameter not specified,
        // with HTTP 400.
        if (template.getClprId() == null) {
            LogMsg ParityGroupMsg =
                    RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
            LogMsg msg =
                    RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(ParityGroupMsg, info.getRestQuery().getContext()));
            logger.put(METHOD_NAME, msg);
            throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
        }
    }
    /**
     * Validate ParityGroup.
     * @param argParityGroupId String
     * @return true if the parity group id is null or valid
     */
    private static boolean validateParityGroupInput(String argParityGroupId) {
        // A null ID counts as valid, so a caller that needs the field must test for null itself;
        // validateGET only calls this with a non-null value. The rules match the parityGroupId
        // check in validatePOST, but this returns false instead of throwing. For example, 3 fails
        // the length test, x-2 fails parsing, 53-1 fails the range, and 52-32 returns true.
        if (argParityGroupId != null) {
            String[] noms = argParityGroupId.split(PARITY_GROUP_SPLIT);
            if(noms.length < 2) {
                return false;
            }
            int gno = NumberUtils.toInt(noms[0], -1);
            int sgno = NumberUtils.toInt(noms[1], -1);
            if(gno == -1 || sgno == -1) {
                return false;
            }
            if (MIN_GNO_SGNO_NO > gno || MAX_PARITY_GNO < gno
                     || MIN_GNO_SGNO_NO > sgno || MAX_PARITY_SGNO < sgno) {
                return false;
            }
        }
        return true;
    }
    /**
     * Validate PUT request.
     *
     * @param info
     *            ValidationInfo error information.
     * @throws RipException
     */
    protected static void validatePUT(ValidationInfo info) throws RipException {
        // Checks an update body in this order: storage support for isFullAllocationEnabled, that
        // at least one updatable field is present, the tiering policy rules, and then the data
        // reduction mode. A missing body skips every check.
        final String METHOD_NAME = "validatePUT";
        logger.beginMethod(METHOD_NAME);

        // Get input parameter
        Ldev ldev = (Ldev) info.getRestQuery().getBodyRootModel();
        if(ldev != null){
            // The rate variables stay null when tieringPolicy is absent, so each later rate test
            // also requires tieringPolicy to be non-null.
            Boolean isRelocationEnabled = ldev.getIsRelocationEnabled();
            TieringPolicyLdev tieringPolicy = ldev.getTieringPolicy();
            Integer tierLevel = null;
            Integer tier1AllocationRateMax = null;
            Integer tier1AllocationRateMin = null;
            Integer tier3AllocationRateMax = null;
            Integer tier3AllocationRateMin = null;
            if(tieringPolicy != null) {
                tierLevel = tieringPolicy.getTierLevel();
                tier1AllocationRateMax = tieringPolicy.getTier1AllocationRateMax();
                tier1AllocationRateMin = tieringPolicy.getTier1AllocationRateMin();
                tier3AllocationRateMax = tieringPolicy.getTier3AllocationRateMax();
                tier3AllocationRateMin = tieringPolicy.getTier3AllocationRateMin();
            }
            Boolean isFullAllocationEnabled = ldev.getIsFullAllocationEnabled();
            String tierLevelForNewPageAllocation = ldev.getTierLevelForNewPageAllocation();
            String label = ldev.getLabel();
            String dataReductionMode = ldev.getDataReductionMode();
            // isFullAllocationEnabled is refused for models matched by checkIsX700Storage. This
            // runs before any other body rule and throws without a log entry.
            if (null != isFullAllocationEnabled) {
                // check isFullAllocationEnabled is specified or not for the
                // specified
                // storage
                if (StorageModelUtil.checkIsX700Storage(
                        info.getRestQuery().getStorage().getModel())) {
                    LogMsg ldevMsg = RipMessage.get()
                            .REST_UNSUPPORTED_PARAMETER_FOR_THE_SPECIFIED_STORAGE(
                                    "isFullAllocationEnabled",
                                    info.getRestQuery().getStorage().getDevId());
                    LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                            ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                    throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
                }
            }
            // At least one of isRelocationEnabled, tieringPolicy, isFullAllocationEnabled,
            // tierLevelForNewPageAllocation, label or dataReductionMode must be present, so an
            // empty update body is rejected.
            if((isRelocationEnabled == null)&&(tieringPolicy == null)&&(isFullAllocationEnabled == null)&&(tierLevelForNewPageAllocation == null) && (label == null) && (dataReductionMode == null)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // A tier level given together with isRelocationEnabled explicitly false is rejected as
            // an invalid combination. isRelocationEnabled true or absent is accepted with a tier
            // level.
            if((isRelocationEnabled != null)&&(!isRelocationEnabled.booleanValue())&&(tieringPolicy != null)&&(tierLevel != null)){
                LogMsg ldevMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_VALUES_COMBINATION(
                        "isRelocationEnabled");
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // A tieringPolicy must carry tierLevel. After this check, a non-null tieringPolicy
            // also means a non-null tierLevel for every test below.
            if((tieringPolicy != null)&&(tierLevel == null)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // Levels below LdevConstants.TIER_LEVEL_EXISTING_POLICY_MAX accept no allocation
            // rates; any one of the four rates given with such a level is rejected.
            if((tieringPolicy != null)&&(tierLevel != null)
                    &&(tierLevel <LdevConstants.TIER_LEVEL_EXISTING_POLICY_MAX.intValue())
                    &&((tier1AllocationRateMax != null)||(tier1AllocationRateMin != null)||(tier3AllocationRateMax != null)||(tier3AllocationRateMin != null))){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // For levels strictly between TIER_LEVEL_CUSTOM_POLICY_MIN and
            // TIER_LEVEL_CUSTOM_POLICY_MAX, the four rates are all or nothing. Giving only
            // tier1AllocationRateMax and tier1AllocationRateMin fails, while all four or none
            // pass.
            if((tieringPolicy != null)&&(tierLevel != null)
                    &&(tierLevel > LdevConstants.TIER_LEVEL_CUSTOM_POLICY_MIN.intValue())
                    &&(tierLevel < LdevConstants.TIER_LEVEL_CUSTOM_POLICY_MAX.intValue())&&(!allTierParametersPassed(tieringPolicy))&&(!allTierParametersNotPassed(tieringPolicy))){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // Each rate must be a multiple of 10. Rates are checked one by one in the order tier1
            // max, tier1 min, tier3 max, tier3 min, so the first bad one is reported. For example,
            // 35 fails because 35 % 10 is 5, while 30 passes.
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier1AllocationRateMax != null)&&(tier1AllocationRateMax % 10 != 0)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier1AllocationRateMax", tier1AllocationRateMax.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier1AllocationRateMin != null)&&(tier1AllocationRateMin % 10 != 0)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier1AllocationRateMin",tier1AllocationRateMin.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier3AllocationRateMax != null)&&(tier3AllocationRateMax % 10 != 0)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier3AllocationRateMax", tier3AllocationRateMax.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier3AllocationRateMin != null)&&(tier3AllocationRateMin % 10 != 0)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier3AllocationRateMin",tier3AllocationRateMin.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // Within a tier the maximum may not be below the minimum, and equal values such as 40
            // and 40 pass. The error names the max field.
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier1AllocationRateMax != null)&&(tier1AllocationRateMin != null)&&(tier1AllocationRateMax < tier1AllocationRateMin)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier1AllocationRateMax",tier1AllocationRateMax.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // The same max-not-below-min rule applied to tier 3; for example, max 20 with min 30
            // fails.
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier3AllocationRateMax != null)&&(tier3AllocationRateMin != null)&&(tier3AllocationRateMax < tier3AllocationRateMin)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier3AllocationRateMax",tier3AllocationRateMax.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            // The two minimum rates together may not exceed 100. For example, 60 and 50 sum to 110
            // and fail, while 50 and 50 sum to exactly 100 and pass. Both values appear in the
            // message.
            if((tieringPolicy != null)&&(tierLevel != null)&&(tier1AllocationRateMin != null)&&(tier3AllocationRateMin != null)&&((tier1AllocationRateMin + tier3AllocationRateMin) > 100)){
                LogMsg ldevMsg =
                        RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("tier1AllocationRateMin , tier3AllocationRateMin",tier1AllocationRateMin.toString() + " , " + tier3AllocationRateMin.toString());
                LogMsg msg =
                        RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(ldevMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }
            
            // Uses the same accepted list as validatePOST. It is tested last, so tiering errors
            // are reported first.
            if ((null != dataReductionMode) &&
                    (false == dataReductionMode.equalsIgnoreCase("compression")) &&
                    (false == dataReductionMode.equalsIgnoreCase("compression_deduplication")) &&
                    (false == dataReductionMode.equalsIgnoreCase("disabled"))) {
                LogMsg bodyInputMsg = RipMessage.get()
                        .REST_HANDLER_INVALID_VALUE(DATA_REDUCTION_MODE , dataReductionMode);
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(
                        ErrorUtil.getMessage(bodyInputMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpServletResponse.SC_BAD_REQUEST, msg);
            }

    	}
    }

    /**
     * Checks whether all tier allocation rate parameters are specified.
     */
    private static boolean allTierParametersPassed(TieringPolicyLdev tieringPolicy){
        // True only when all four rates are non-null. It is used with allTierParametersNotPassed
        // to enforce the all-or-nothing rule for custom tier levels, and the caller must pass a
        // non-null policy.
        Integer tier1AllocationRateMax = tieringPolicy.getTier1AllocationRateMax();
        Integer tier1AllocationRateMin = tieringPolicy.getTier1AllocationRateMin();
        Integer tier3AllocationRateMax = tieringPolicy.getTier3AllocationRateMax();
        Integer tier3AllocationRateMin = tieringPolicy.getTier3AllocationRateMin();
        if((tier1AllocationRateMax != null)&&(tier1AllocationRateMin != null)&&(tier3AllocationRateMax != null)&&(tier3AllocationRateMin != null)){
            return true;
        }
        return false;
    }
    /**
     * Checks whether no tier allocation rate parameter is specified.
     */
    private static boolean allTierParametersNotPassed(TieringPolicyLdev tieringPolicy){
        // True only when all four rates are null. With three rates given, both this and
        // allTierParametersPassed are false, which makes the custom-level check in validatePUT
        // throw.
        Integer tier1AllocationRateMax = tieringPolicy.getTier1AllocationRateMax();
        Integer tier1AllocationRateMin = tieringPolicy.getTier1AllocationRateMin();
        Integer tier3AllocationRateMax = tieringPolicy.getTier3AllocationRateMax();
        Integer tier3AllocationRateMin = tieringPolicy.getTier3AllocationRateMin();
        if((tier1AllocationRateMax == null)&&(tier1AllocationRateMin == null)&&(tier3AllocationRateMax == null)&&(tier3AllocationRateMin == null)){
            return true;
        }
        return false;
    }
}
