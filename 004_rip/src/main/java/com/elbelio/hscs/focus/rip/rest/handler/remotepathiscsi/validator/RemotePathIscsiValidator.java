/*
 * Checks remote iSCSI path requests before they run, choosing checks by HTTP method. POST first
 * rejects unsupported storage series, then requires either a device id alone or a serial number
 * plus type id, then checks the IP address format, the serial number's digits and that the address
 * is allowed. DELETE and GET check the storage series and validate only the serial number from the
 * object id; GET first runs RemotePathIscsiValidatorUtil.validateGET. Every failure raises a
 * RestException with 400, or 404 for an unsupported storage; other HTTP methods pass without
 * checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePathIscsi;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.RemotePathIscsiObjectIdModel;

public class RemotePathIscsiValidator implements IRestValidator {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePathIscsiValidator.class);

    private static final String HTTP_METHOD_POST = "POST";
    private static final String HTTP_METHOD_DELETE = "DELETE";

    public RemotePathIscsiValidator() {
    }

    @Override
    public void validate(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validate";
        logger.beginMethod(METHOD_NAME);

        // The HTTP method is compared without case, so "post" and "POST" both take this branch.
        if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {

            checkUnsupportedStorageSystems(info);

            RemotePathIscsi remotePathIscsi = (RemotePathIscsi) info.getRestQuery().getBodyRootModel();

            String remoteStorageDeviceId = remotePathIscsi.getRemoteStorageDeviceId();
            String remoteSerialNumber = remotePathIscsi.getRemoteSerialNumber();
            String remoteStorageTypeId = remotePathIscsi.getRemoteStorageTypeId();
            // 必須パラメタチェック　(remoteStorageDeviceId or remoteSerialNumber and remoteStorageTypeId)
            if (remoteStorageDeviceId == null && remoteSerialNumber == null && remoteStorageTypeId == null) {
                LogMsg remoteErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // 必須パラメタチェック　(remoteStorageDeviceId or remoteSerialNumber and remoteStorageTypeId)
            if (remoteStorageDeviceId == null && (remoteSerialNumber == null || remoteStorageTypeId == null)) {
                LogMsg remoteErrorMsg = RipMessage.get().FW_REST_VALIDATOR_REQUIRED_PARAMETERS_NOT_SPECIFIED();
                LogMsg msg  = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(remoteErrorMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }

            //不整合チェック
            if (!validateCombinationError(remoteStorageDeviceId, remoteSerialNumber, remoteStorageTypeId)) {
                LogMsg combinationErrorMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
                LogMsg msg = RipMessage.get()
                        .REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(combinationErrorMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }

            String remoteIpAddress = remotePathIscsi.getRemoteIpAddress();
            // formatチェック
            if (!IpAddressUtil.isValidIpv4ORIpv6LiteralAddress(remoteIpAddress)) {
                LogMsg invalidFormatIpv4OrIpv6Msg = RipMessage.get().REST_INVALID_FORMAT_IPADDRESS("remoteIpAddress", remoteIpAddress);
                LogMsg msg = RipMessage.get()
                        .REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(invalidFormatIpv4OrIpv6Msg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
            // remoteSerialNumberチェック
            validateRemoteSerialNumber(remoteSerialNumber);
            // 使用禁止なIP addressチェック
            if (IpAddressUtil.isIPv4LiteralAddress(remoteIpAddress) && !IpAddressUtil.isAllowedIpv4IpAddress(remoteIpAddress)
                    || IpAddressUtil.isIPv6LiteralAddress(remoteIpAddress) && !IpAddressUtil.isAllowedIpv6IpAddress(remoteIpAddress)) {
                LogMsg restrictedIpv4Msg = RipMessage.get().REST_RESTRICTED_IPADDRESS(remoteIpAddress);
                LogMsg msg = RipMessage.get()
                        .REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(restrictedIpv4Msg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(400, msg);
            }
        } else if (HTTP_METHOD_DELETE.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            checkUnsupportedStorageSystems(info);
            // DELETEの場合はremoteSerialNumberだけチェックを行う
            RemotePathIscsiObjectIdModel rcu = (RemotePathIscsiObjectIdModel) info.getRestQuery().getRequestData().getObjectIdModel();
            String remoteSerialId = null;
            if (rcu != null) {
                remoteSerialId = rcu.getRemoteSerialNumber();
            }
            validateRemoteSerialNumber(remoteSerialId);
        } else if ("GET".equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
            // GET runs the X700 model check before the series check shared with POST and DELETE.
            RemotePathIscsiValidatorUtil.validateGET(info);
            checkUnsupportedStorageSystems(info);
            // GETの場合はremoteSerialNumberだけチェックを行う
            RemotePathIscsiObjectIdModel rcu = (RemotePathIscsiObjectIdModel) info.getRestQuery().getRequestData().getObjectIdModel();
            String remoteSerialId = null;
            if (rcu != null) {
                remoteSerialId = rcu.getRemoteSerialNumber();
            }
            validateRemoteSerialNumber(remoteSerialId);
        }
    }

    /**
     * 不整合チェック
     * @param remoteStorageDeviceId
     * @param remoteSerialNumber
     * @param remoteStorageTypeId
     * @return
     */
    private static boolean validateCombinationError(String remoteStorageDeviceId, String remoteSerialNumber, String remoteStorageTypeId) {
        // True only for exactly one of two forms: serial number and type id without a device id,
        // or a device id with neither of the others.
        if ((remoteSerialNumber != null && remoteStorageTypeId != null && remoteStorageDeviceId == null)
                || (remoteStorageDeviceId != null && remoteSerialNumber == null && remoteStorageTypeId == null)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 非対応ストレージチェック
     * @param info ValidationInfo
     * @throws RestException
     */
    private void checkUnsupportedStorageSystems(ValidationInfo info) throws RestException {
        // Both the R700 and HM700 series are refused with 404, with the request path, method and
        // device id in the message.
        if (StorageSeries.R700.equals(info.getRestQuery().getStorage().getModel().getSeries())
                || StorageSeries.HM700.equals(info.getRestQuery().getStorage().getModel().getSeries())) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
                    info.getRestQuery().getContext().getHttpMethod(), info.getRestQuery().getStorage().getDevId());
            throw new RestException(404, msg);
        }
    }

    /**
     * @param remoteSerialNumber
     * @throws RestException
     */
    public static void validateRemoteSerialNumber(String remoteSerialNumber) throws RestException {
        // Accepts null; any other value must parse as a Java int, so "12345" passes while "12a" or
        // "3000000000" (above Integer.MAX_VALUE) gives 400.
        try {
            if (remoteSerialNumber != null) {
                Integer.parseInt(remoteSerialNumber);
            }
        } catch (NumberFormatException e) {
            LogMsg remoteErrorMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("remoteSerialNumber", remoteSerialNumber);
            throw new RestException(400, remoteErrorMsg);
        }
    }
}
